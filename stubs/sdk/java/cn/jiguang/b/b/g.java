/*
 * Stand-in for the JPush/JCore SDK (not available here): only the members that
 * cn/jpush/android/service/PushService calls, so that file compiles as written. No push service
 * is reached.
 */
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicBoolean;

public class g {
    public static final AtomicBoolean a_3 = new AtomicBoolean(false);
}
