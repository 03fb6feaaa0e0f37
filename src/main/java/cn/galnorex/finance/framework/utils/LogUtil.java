package cn.galnorex.finance.framework.utils;

import android.util.Log;

/**
 * Logcat output that is written only when the application runs in debug mode.
 */
public class LogUtil {

    private static final String TAG = "galnorex";

    public static boolean DEBUG = false;

    public static void init(boolean debug) {
        DEBUG = debug;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
