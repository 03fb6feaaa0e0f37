package cn.galnorex.finance.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.ui.user.login_register.LoginFragment;
import cn.galnorex.finance.ui.user.login_register.LoginRegisterActivity;
import cn.galnorex.finance.ui.user.login_register.RegisterFragment;
import cn.galnorex.finance.ui.user.login_register.RegisterPasswordFragment;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;
import cn.galnorex.finance.ui.user.modify_password.ResetPasswordFragment;
import cn.galnorex.finance.ui.user.modify_password.VerificationFragment;
import cn.galnorex.finance.util.CacheUtils;
import cn.galnorex.finance.util.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;

/** The account screens against the replacement server: register, log in and out, reset, third-party sign-in, cache. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static ReplacementServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static PrintStream out;

    @BeforeClass
    public static void startServer() {
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (console) {
                    console.write(b);
                }
            }
        }, true));
        server = ReplacementServer.start(0);
        System.setProperty("galnorex.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.setOut(out);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroys the screens a test opened, so that they leave the event bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : started) {
            screen.pause().stop().destroy();
        }
        started.clear();
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        started.add(screen);
        return screen.get();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static String smsCode(String mobile, int type) throws Exception {
        Pattern p = Pattern.compile("SMS code for \\S* ?" + mobile + " \\(type " + type + "\\): (\\d+)");
        final String[] code = {null};
        waitFor(() -> {
            synchronized (console) {
                Matcher m = p.matcher(console.toString("UTF-8"));
                while (m.find()) code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    @SuppressWarnings("unchecked")
    private static <T> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private static LoginRegisterActivity open(int mode) {
        return show(LoginRegisterActivity.class, new Intent().putExtra(LoginRegisterActivity.EXTRA_MODE, mode));
    }

    private static void register(String mobile, String password) throws Exception {
        LoginRegisterActivity activity = open(LoginRegisterActivity.MODE_REGISTER);
        RegisterFragment register = fragment(activity, RegisterFragment.class);
        register.etUserName.setText(mobile);
        register.tvSendSmsCode.performClick();
        register.etSmsCode.setText(smsCode(mobile, 0));
        RegisterPasswordFragment password2 = fragment(activity, RegisterPasswordFragment.class);
        password2.etPassword.setText(password);
        password2.btnSubmit.performClick();
        next(activity, DisclaimerAndServiceActicity.class).findViewById(R.id.btAgree).performClick();
        waitFor(activity::isFinishing);
    }

    private static LoginRegisterActivity login(String mobile, String password) {
        LoginRegisterActivity activity = open(LoginRegisterActivity.MODE_LOGIN);
        LoginFragment login = (LoginFragment) activity.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        login.etUserName.setText(mobile);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return activity;
    }

    /** Holds the account tab the way MainActivity shows it. */
    public static class Host extends AnueActivity {
        final UserInfoFragment account = new UserInfoFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.flContainer);
            setContentView(container);
            addFragment(R.id.flContainer, account, UserInfoFragment.class.getSimpleName());
            account.setUserVisibleHint(true);
        }
    }

    private static UserInfoFragment account() {
        return show(Host.class, null).account;
    }

    @Test
    public void registerThenLogOutAndLogInWithTheNewPassword() throws Exception {
        register("13900000001", "secret01");
        assertTrue(UserManager.isLoggedIn());
        String uid = UserManager.getUser().uid;
        UserInfoFragment account = account();
        waitFor(() -> account.btnLogout.getVisibility() == View.VISIBLE && account.userInfo != null);
        account.btnLogout.performClick();
        waitFor(() -> !UserManager.isLoggedIn());
        waitFor(login("13900000001", "secret01")::isFinishing);
        assertTrue(UserManager.isLoggedIn());
        assertEquals(uid, UserManager.getUser().uid);
    }

    @Test
    public void wrongPasswordAndEmptyPhoneShowTheirMessagesAndLogNobodyIn() throws Exception {
        LoginFragment login = (LoginFragment) login("13900000002", "wrong02").getSupportFragmentManager().findFragmentByTag("LoginFragment");
        waitFor(() -> login.tvErrorHint.getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", login.tvErrorHint.getText().toString());

        RegisterFragment register = fragment(open(LoginRegisterActivity.MODE_REGISTER), RegisterFragment.class);
        register.tvSendSmsCode.performClick();
        assertEquals(register.getString(R.string.user_input_phone_no_err_hint), register.tvErrorHint.getText().toString());
        assertEquals(View.VISIBLE, register.tvErrorHint.getVisibility());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void resetThePasswordAndLogInWithIt() throws Exception {
        register("13900000003", "before03");
        LoginRegisterActivity activity = open(LoginRegisterActivity.MODE_LOGIN);
        activity.findViewById(R.id.tvFrogetPsw).performClick();
        ModifyPasswordActicity modify = next(activity, ModifyPasswordActicity.class);
        VerificationFragment verification = fragment(modify, VerificationFragment.class);
        verification.etUserName.setText("13900000003");
        verification.tvSendSmsCode.performClick();
        verification.etSmsCode.setText(smsCode("13900000003", 3));
        ResetPasswordFragment reset = fragment(modify, ResetPasswordFragment.class);
        waitFor(() -> reset.isVisible());
        reset.etPassword.setText("after003");
        reset.btnSubmit.performClick();
        waitFor(modify::isFinishing);

        waitFor(login("13900000003", "after003")::isFinishing);
        LoginRegisterActivity old = login("13900000003", "before03");
        LoginFragment oldLogin = (LoginFragment) old.getSupportFragmentManager().findFragmentByTag("LoginFragment");
        waitFor(() -> oldLogin.tvErrorHint.getVisibility() == View.VISIBLE);
        assertFalse(old.isFinishing());
    }

    @Test
    public void thirdPartySignInShowsTheTermsOnTheFirstLogin() throws Exception {
        LoginRegisterActivity activity = open(LoginRegisterActivity.MODE_LOGIN);
        activity.ivWeChat.performClick();
        next(activity, DisclaimerAndServiceActicity.class).findViewById(R.id.btAgree).performClick();
        waitFor(activity::isFinishing);
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{GlideHelper.getDiskCacheFile(context), new File(context.getFilesDir(), "cache/apk")}) {
            dir.mkdirs();
            try (FileOutputStream file = new FileOutputStream(new File(dir, "cached"))) {
                file.write(new byte[4096]);
            }
        }
        assertTrue(CacheUtils.getCacheSize(context) > 0f);
        UserInfoFragment account = account();
        account.getView().findViewById(R.id.rlClearCache).performClick();
        waitFor(() -> account.tvCacheSize.getText().toString().equals(account.getString(R.string.user_file_size, 0f)));
        assertEquals(0f, CacheUtils.getCacheSize(context), 0f);
    }
}
