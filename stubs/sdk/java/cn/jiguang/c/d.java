/*
 * Stand-in for the JPush/JCore SDK (not available here): only the members that
 * cn/jpush/android/service/PushService calls, so that file compiles as written. No push service
 * is reached.
 * Log output, one method per level.
 */
package cn.jiguang.c;

import android.util.Log;

public class d {
    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void h(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
