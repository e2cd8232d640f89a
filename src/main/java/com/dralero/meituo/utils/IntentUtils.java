package com.dralero.meituo.utils;

import android.os.SystemClock;

public class IntentUtils {

    private static final long DELAY = 1000;
    private static long lastClick = -DELAY;

    /**
     * False when called again within DELAY ms of the last accepted call.
     */
    public static synchronized boolean detectionForDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < DELAY) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
