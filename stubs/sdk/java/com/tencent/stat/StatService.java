/*
 * Stand-in for the Tencent MTA statistics SDK (not available here): only the members the app calls.
 * It logs the session start and page resume/pause; there is no statistics server here.
 */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatService {
    private static final String TAG = "StatService";

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        if (context == null) {
            throw new MtaSDkException("context is null");
        }
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "start " + context.getPackageName() + " sdk " + sdkVersion);
        }
        return true;
    }

    public static void onResume(Context context) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "resume " + context.getClass().getName());
        }
    }

    public static void onPause(Context context) {
        if (StatConfig.isDebugEnable()) {
            Log.d(TAG, "pause " + context.getClass().getName());
        }
    }
}
