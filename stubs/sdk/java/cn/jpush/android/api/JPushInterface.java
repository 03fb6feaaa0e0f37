/*
 * Stand-in for the JPush SDK (not available here): only the members the app calls. As the SDK
 * does, init starts its PushService; no push service is reached.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.PushService;

public class JPushInterface {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        context.startService(new Intent(context, PushService.class));
    }

    public static void setDebugMode(boolean debug) {
    }
}
