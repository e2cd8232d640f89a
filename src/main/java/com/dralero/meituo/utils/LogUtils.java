/*
 * Logs at error level under the tag "meituo"; a null message becomes the text "null".
 */
package com.dralero.meituo.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "meituo";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
