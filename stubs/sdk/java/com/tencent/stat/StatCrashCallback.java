/*
 * Stand-in for the Tencent MTA statistics SDK (not available here): only the members the app calls.
 */
package com.tencent.stat;

public interface StatCrashCallback {
    void onJavaCrash(Thread thread, Throwable throwable);

    void onJniNativeCrash(String msg);
}
