/*
 * Stand-in for the JPush/JCore SDK (not available here): only the members that
 * cn/jpush/android/service/PushService calls, so that file compiles as written. No push service
 * is reached.
 */
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class m {
    private static final m INSTANCE = new m();

    public static m a() {
        return INSTANCE;
    }

    public void a(Context context, String action, Bundle bundle) {
        Log.d("PushService", "action " + action + " not handled: no push service here");
    }
}
