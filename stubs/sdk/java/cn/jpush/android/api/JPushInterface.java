/*
 * Stand-in for the JPush SDK (not available here): only the members the app calls. It records
 * the settings and, as the SDK does, starts its PushService; no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class JPushInterface {
    private static Context context;
    private static boolean debugMode;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        context.startService(new Intent(context, PushService.class));
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
