/*
 * Stand-in for the Tencent MTA statistics SDK (not available here): only the members the app calls.
 * It keeps the settings; there is no statistics server to send anything to.
 */
package com.tencent.stat;

import android.content.Context;

public class StatConfig {
    private static boolean debugEnable;

    public static void init(Context ctx) {
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    static boolean isDebugEnable() {
        return debugEnable;
    }
}
