/*
 * Converts pixels to dp by dividing by the display density, unrounded; for example, 300 px at
 * density 3.0 gives 100.0 dp.
 */
package com.dralero.meituo.utils;

import android.content.Context;

public class DimenUtils {

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
