/*
 * Stand-in for the JPush/JCore SDK (not available here): only the members that
 * cn/jpush/android/service/PushService calls, so that file compiles as written. No push service
 * is reached.
 */
package cn.jiguang.b.b;

import android.app.Service;
import android.content.Context;

public class e {
    private static final e INSTANCE = new e();

    public static e a() {
        return INSTANCE;
    }

    public void a(Context context) {
    }

    public void a(Service service) {
    }

    public void c() {
    }
}
