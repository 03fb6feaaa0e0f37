/*
 * Drives the app's background upkeep under Robolectric: an offered upgrade is downloaded and
 * handed to the installer, a forced upgrade survives recreation, and stored usage rows are
 * uploaded once the main looper is idled for thirty minutes. Further tests cover the
 * connectivity-loss notice, the session-expired dialog that turns the user into a visitor, a crash
 * written to the crash folder, and the push service being started. Tests that launch keep the
 * controller in main so close can tear it down afterwards. Service starts are pulled from the
 * application's queue of started-service intents and then run by hand, since Robolectric only
 * records them.
 */
package cn.galnorex.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.framework.updata.DownloadService;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.report.ReportRequest;
import cn.galnorex.finance.ui.find.FindFragment;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.user.UpgradeFragment;
import cn.galnorex.finance.ui.user.UserInfoFragment;
import cn.galnorex.finance.util.UserManager;
import cn.jpush.android.service.PushService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** From the app's start: the upgrade download, usage reports, network notice, session expiry, crash log, push service. */
@RunWith(RobolectricTestRunner.class)
public class UpkeepTest {
    /**
     * A class rule, so one Launch.Served instance wraps all the tests here rather than each test.
     */
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    /**
     * The launched main screen, or null when a test launches nothing or has already destroyed it
     * itself.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // The crash and push-service tests never set main, and the usage test nulls it after
        // destroying it, so this guard avoids both a null dereference and a second destroy.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void anOfferedUpgradeIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        main = Launch.start();
        main.get().llAccount.performClick();
        // The account page gets its latestUpgrade asynchronously after the tab opens, so the
        // upgrade row is only clicked once an offer exists.
        Launch.runUntil("the upgrade offer", () -> account() != null && account().latestUpgrade != null);
        final UserInfoFragment account = account();
        account.getView().findViewById(R.id.rlUpdataApp).performClick();
        Launch.runUntil("the upgrade overlay", () -> upgrade() != null && upgrade().isVisible());
        final UpgradeFragment upgrade = upgrade();
        assertEquals("V2.0.0", upgrade.tvVersion.getText().toString());

        Context app = RuntimeEnvironment.getApplication();
        // The download is expected at the external files directory plus cache/apk/galnorex_
        // followed by the offer's version and .apk, which the last assertion compares against the
        // served file of the same name.
        File apk = new File(app.getExternalFilesDir(null) + "/cache/apk/galnorex_" + account.latestUpgrade.version + ".apk");
        // Gives the installed package and an archive at this exact path the same signatures, so
        // any signature comparison on the downloaded file sees them as alike.
        signAlike(app, apk);
        upgrade.btnUpgrade.performClick();
        // The click only records the service start, so the intent is taken from the queue and the
        // service is built and given one start command (flags 0, start id 1) to run the download.
        Intent download = startedService(DownloadService.class);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);

        final Intent[] install = new Intent[1];
        // getNextStartedActivity consumes the entry it returns, so the one-element array keeps the
        // intent the moment the lambda sees it.
        Launch.runUntil("the installer", () -> (install[0] = shadowOf(main.get()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(install[0].getData().toString().endsWith(apk.getName()));
        assertEquals(100, upgrade.pbUpgtadeProgress.getProgress());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/files/" + apk.getName()).toPath()), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void aForcedUpgradeInTheIntentIsShownAgainWhenTheScreenIsRecreated() throws Exception {
        main = Launch.start();
        UpgradeBean bean = new UpgradeBean();
        bean.versionName = "2.0.0";
        bean.updateInfo = "";
        bean.forceUpdate = 1;
        Intent intent = new Intent(main.getIntent()).putExtra(MainActivity.EXTRA_UPDATE, bean);
        // The first screen is torn down before the new one is built, so only one MainActivity is
        // live when the intent's extra is acted on.
        main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Launch.runUntil("the upgrade overlay", () -> upgrade() != null && upgrade().isVisible());
        // Recreation reuses the same intent, so the overlay must come back and still show the
        // bean's versionName with a leading V.
        main.recreate();
        Launch.runUntil("the upgrade overlay again", () -> upgrade() != null && upgrade().isVisible());
        assertEquals("V2.0.0", upgrade().tvVersion.getText().toString());
    }

    @Test
    public void theAppsStartStartsThePushService() throws Exception {
        // No launch is needed: the application's own start is expected to have queued a
        // PushService start, and startedService fails the test otherwise.
        Robolectric.buildService(PushService.class, startedService(PushService.class)).create().startCommand(0, 1).destroy();
    }

    /**
     * Drains the application's started-service queue until an intent for the given class appears;
     * intents for other services met on the way are consumed, so a later call cannot find them.
     */
    private static Intent startedService(Class<?> type) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    private UserInfoFragment account() {
        // Looked up by tag, so the result is null until the fragment is added, which is why the
        // waits check for null before touching it.
        return (UserInfoFragment) main.get().getSupportFragmentManager().findFragmentByTag("UserInfoFragment");
    }

    private UpgradeFragment upgrade() {
        return (UpgradeFragment) main.get().getSupportFragmentManager().findFragmentByTag("UpgradeFragment");
    }

    /** The platform's answer for the downloaded file: signed like the installed app. */
    private static void signAlike(Context app, File apk) {
        // One array is set both on the installed package's info and on the archive info registered
        // for the apk path, so both sides report identical signatures.
        Signature[] signatures = {new Signature("3082010a0282010100c0ffee")};
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = signatures;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = signatures;
        shadowOf(pm).setPackageArchiveInfo(apk.getPath(), archive);
    }

    @Test
    public void usageRowsReachTheReplacementAfterHalfAnHourAndLeaveTheTable() throws Exception {
        main = Launch.start();
        // Visiting two tabs and then destroying the screen leaves the activity that the report
        // rows are expected to come from; the wait only requires at least one stored row.
        main.get().llFind.performClick();
        main.get().llOptional.performClick();
        main.pause().stop().destroy();
        // Cleared so close does not destroy this controller a second time.
        main = null;
        final AbstractDao<ReportRequest, ?> rows = GreenDaoManager.getInstance().getDao(ReportRequest.class);
        Launch.runUntil("stored report rows", () -> rows.count() > 0);
        // a quote request disposed just as it gets its new connection (as the poller does) leaves that socket closed
        OkHttpClient client = (OkHttpClient) RetrofitManager.getInstance().getRetrofit().callFactory();
        // With the pool emptied, the next call has to acquire a fresh connection, which is the one
        // the listener below cancels.
        client.connectionPool().evictAll();
        try {
            client.newBuilder().eventListener(new EventListener() {
                @Override
                public void connectionAcquired(Call call, Connection connection) {
                    call.cancel();
                }
            }).build().newCall(new Request.Builder().url(RetrofitManager.getInstance().mBaseUrl).build()).execute();
        } catch (IOException canceled) {
        }

        // Standard output is captured to find the replacement server's log line, and restored in
        // finally even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true));
        try {
            // Moves the main looper's clock thirty minutes ahead so delayed upload work becomes
            // due, then waits for the table to empty.
            shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.MINUTES);
            Launch.runUntil("the upload", () -> rows.count() == 0);
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString().contains("[stubserver] reports received"));
    }

    @Test
    public void losingTheNetworkShowsTheNotice() throws Exception {
        main = Launch.start();
        final OptionalFragment watchList = (OptionalFragment) main.get().getSupportFragmentManager().findFragmentByTag("OptionalFragment");
        ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and a connectivity broadcast, the watch-list tab's notice view is
        // expected to turn visible.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.get().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Launch.runUntil("the notice", () -> watchList.nvNotice.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anExpiredSessionShowsTheDialogAndMakesTheUserAVisitor() throws Exception {
        main = Launch.start();
        UserBean before = UserManager.getUser();
        // Keeps the same uid but saves a registered user carrying "no-longer-known", so the
        // request made when the find tab opens is expected to be refused.
        UserManager.saveUser(new UserBean(before.uid, "no-longer-known", UserType.REGISTERED));
        main.get().llFind.performClick();
        // The wait needs a showing dialog that also has the positive button, not just any latest
        // dialog.
        Launch.runUntil("the session-invalid dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_positive) != null);

        assertEquals(UserType.VISITOR, UserManager.getUser().type);
        // Becoming a visitor also gives the user a new uid.
        assertNotEquals(before.uid, UserManager.getUser().uid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_positive).performClick();
        assertFalse(dialog.isShowing());
        Intent back = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The default 0 would mean EXTRA_EVENT was absent; the restart must carry 1.
        assertEquals(1, back.getIntExtra(MainActivity.EXTRA_EVENT, 0));
        final FindFragment find = (FindFragment) main.get().getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
        // The find tab's refresh is left to finish so it is not still running when close tears the
        // screen down.
        Launch.runUntil("the signal list's refresh to end before leaving", () -> find.refreshLayout.getState() == RefreshState.None);
    }

    @Test
    public void aCrashIsWrittenToTheCrashFolder() throws Exception {
        // The uncaught exception goes to the thread's default handler; the test relies on the log
        // being written by the time join returns.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash for the log");
        });
        crashing.start();
        crashing.join();
        File[] logs = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "cache/crash").listFiles();
        assertTrue(logs.length > 0);
        // Only the first file listed is read, so the message must be in whichever file listFiles
        // returns first.
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("crash for the log"));
    }
}
