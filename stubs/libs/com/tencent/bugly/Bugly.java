// Stand-in for Tencent Bugly crash reporting: YsxApplication's init call is accepted (no reporting here).
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
