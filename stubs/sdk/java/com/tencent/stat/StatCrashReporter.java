/*
 * Stand-in for the Tencent MTA statistics SDK (not available here): only the members the app calls.
 * With the Java crash handler on, uncaught Java exceptions go to every added callback, then to
 * the handler that was installed before. Native crashes cannot be caught here.
 */
package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatCrashReporter {
    private static StatCrashReporter instance;

    private final List<StatCrashCallback> callbacks = new CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler previous;
    private Thread.UncaughtExceptionHandler handler;

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter();
        }
        return instance;
    }

    public synchronized void setJavaCrashHandlerStatus(boolean enable) {
        if (enable && handler == null) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            handler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    for (StatCrashCallback callback : callbacks) {
                        try {
                            callback.onJavaCrash(thread, throwable);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            };
            Thread.setDefaultUncaughtExceptionHandler(handler);
        } else if (!enable && handler != null) {
            if (Thread.getDefaultUncaughtExceptionHandler() == handler) {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
            handler = null;
        }
    }

    public void setJniNativeCrashStatus(boolean enable) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }
}
