/*
 * Stand-in for the JPush/JCore SDK (not available here): only the members that
 * cn/jpush/android/service/PushService calls, so that file compiles as written. No push service
 * is reached.
 */
package cn.jiguang.e.a;

public class a extends cn.jiguang.android.b {
}
