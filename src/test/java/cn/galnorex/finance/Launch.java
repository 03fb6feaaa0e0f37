package cn.galnorex.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;

/** Starts the app from its launcher intent against the replacement server (the tests and StartApp). */
public final class Launch {

    private Launch() {
    }

    /** Starts the replacement server and points the app at it; call before the Application is made. */
    static ReplacementServer server() {
        ReplacementServer server = ReplacementServer.start(0);
        System.setProperty("galnorex.server", server.baseUrl());
        return server;
    }

    /** The replacement server of a test class: started before its tests (see server()), stopped after them. */
    public static final class Served extends ExternalResource {
        public ReplacementServer server;

        @Override
        protected void before() {
            server = server();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    /** Launches what the launcher intent names and runs until it opens MainActivity, which is then shown. */
    static ActivityController<MainActivity> start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splashClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final ActivityController<? extends Activity> splash = Robolectric.buildActivity(splashClass, launcher).setup();
        final Intent[] next = new Intent[1];
        runUntil("the splash to open the main screen", () -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        splash.pause().stop().destroy();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        runUntil("the main screen", () -> true);
        return main;
    }

    /** Runs the main looper (its clock and real time both moving, for the Rx threads) until done holds. */
    static void runUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
    }

    /** The first child fragment of that type in the parent. */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + parent);
    }
}
