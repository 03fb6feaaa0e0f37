/*
 * Stand-in for the JPush SDK (not available here): only the members the app calls. It records
 * the settings; no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static Context context;
    private static boolean debugMode;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
