package cn.galnorex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.ui.user.DisclaimerAndServiceActicity;
import cn.galnorex.finance.ui.user.UserInfoFragment;
import cn.galnorex.finance.ui.user.login_register.LoginFragment;
import cn.galnorex.finance.ui.user.login_register.LoginRegisterActivity;
import cn.galnorex.finance.ui.user.login_register.RegisterFragment;
import cn.galnorex.finance.ui.user.login_register.RegisterPasswordFragment;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;
import cn.galnorex.finance.ui.user.modify_password.ResetPasswordFragment;
import cn.galnorex.finance.ui.user.modify_password.VerificationFragment;
import cn.galnorex.finance.util.CacheUtils;
import cn.galnorex.finance.util.UserManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.shadows.ShadowApplication;

import stubserver.ReplacementServer;

/** The account screens against the replacement server, whose SMS codes are read from stdout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static ReplacementServer server;
    private static PrintStream out;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @BeforeClass
    public static void serve() {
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
        server = Launch.server();
    }

    @AfterClass
    public static void stopServing() {
        server.stop();
        System.setOut(out);
    }

    /** Destroys the screens a test opened, so that they leave the event bus. */
    @After
    public void close() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
    }

    private static String smsCode(String mobile, int type) throws Exception {
        Pattern sent = Pattern.compile("SMS code for \\S* ?" + mobile + " \\(type " + type + "\\): (\\d+)");
        String[] code = {null};
        Launch.runUntil("the SMS code", () -> {
            synchronized (console) {
                Matcher m = sent.matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
                while (m.find()) code[0] = m.group(1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static <T> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        Launch.runUntil(type.getSimpleName(), () -> activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()) != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Opens the screen that from has started, which must be of the given type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Launch.runUntil(type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(type, intent);
    }

    private static LoginRegisterActivity open(int mode) {
        return show(LoginRegisterActivity.class, new Intent().putExtra(LoginRegisterActivity.EXTRA_MODE, mode));
    }

    /** The account tab of the started app. */
    private static UserInfoFragment accountTab() throws Exception {
        ActivityController<MainActivity> main = Launch.start();
        screens.add(main);
        main.get().llAccount.performClick();
        return fragment(main.get(), UserInfoFragment.class);
    }

    private static void register(LoginRegisterActivity activity, String mobile, String password) throws Exception {
        RegisterFragment register = fragment(activity, RegisterFragment.class);
        register.etUserName.setText(mobile);
        register.tvSendSmsCode.performClick();
        register.etSmsCode.setText(smsCode(mobile, 0));
        RegisterPasswordFragment choose = fragment(activity, RegisterPasswordFragment.class);
        choose.etPassword.setText(password);
        choose.btnSubmit.performClick();
        agree(activity);
        Launch.runUntil("the registration", activity::isFinishing);
    }

    /** Agrees to the terms the screen opened, which the system pauses and stops meanwhile and restarts and resumes after. */
    private static void agree(Activity below) throws Exception {
        DisclaimerAndServiceActicity terms = next(below, DisclaimerAndServiceActicity.class);
        ActivityController<?> screen = screens.stream().filter(s -> s.get() == below).findFirst().get();
        screen.pause().stop();
        terms.findViewById(R.id.btAgree).performClick();
        screen.restart().resume();
    }

    private static LoginFragment logIn(LoginRegisterActivity activity, String mobile, String password) throws Exception {
        LoginFragment login = fragment(activity, LoginFragment.class);
        login.etUserName.setText(mobile);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return login;
    }

    @Test
    public void registerThenLogOutAndLogInWithTheNewPassword() throws Exception {
        UserInfoFragment account = accountTab();
        account.getView().findViewById(R.id.tvRegister).performClick();
        register(next(account.getActivity(), LoginRegisterActivity.class), "13900000001", "secret01");
        String uid = UserManager.getUser().uid;
        Launch.runUntil("the profile", () -> account.btnLogout.getVisibility() == View.VISIBLE && account.userInfo != null);

        account.btnLogout.performClick();
        Launch.runUntil("the logout", () -> !UserManager.isLoggedIn() && account.lUnLogin.getVisibility() == View.VISIBLE);
        account.getView().findViewById(R.id.tvLogin).performClick();
        LoginRegisterActivity login = next(account.getActivity(), LoginRegisterActivity.class);
        logIn(login, "13900000001", "secret01");
        Launch.runUntil("the login", login::isFinishing);
        assertEquals(uid, UserManager.getUser().uid);
        assertTrue(UserManager.isLoggedIn());
    }

    @Test
    public void logOutWorksWithoutALoadedProfile() throws Exception {
        register(open(LoginRegisterActivity.MODE_REGISTER), "13900000005", "secret05");
        UserInfoFragment account = accountTab();
        Launch.runUntil("the profile", () -> account.btnLogout.getVisibility() == View.VISIBLE && account.userInfo != null);
        // As if the profile request had failed: the button is shown from the login state alone.
        account.userInfo = null;
        account.btnLogout.performClick();
        Launch.runUntil("the logout", () -> !UserManager.isLoggedIn() && account.lUnLogin.getVisibility() == View.VISIBLE);
    }

    @Test
    public void wrongPasswordAndEmptyPhoneShowTheirMessagesAndLogNobodyIn() throws Exception {
        LoginFragment login = logIn(open(LoginRegisterActivity.MODE_LOGIN), "13900000002", "wrong02");
        Launch.runUntil("the error", () -> login.tvErrorHint.getVisibility() == View.VISIBLE);
        assertEquals("手机号或密码错误", login.tvErrorHint.getText().toString());

        RegisterFragment register = fragment(open(LoginRegisterActivity.MODE_REGISTER), RegisterFragment.class);
        register.tvSendSmsCode.performClick();
        assertEquals(View.VISIBLE, register.tvErrorHint.getVisibility());
        assertEquals(register.getString(R.string.user_input_phone_no_err_hint), register.tvErrorHint.getText().toString());
        assertFalse(UserManager.isLoggedIn());
    }

    @Test
    public void resetThePasswordAndLogInWithIt() throws Exception {
        register(open(LoginRegisterActivity.MODE_REGISTER), "13900000003", "before03");
        LoginRegisterActivity activity = open(LoginRegisterActivity.MODE_REGISTER);
        RegisterFragment registered = fragment(activity, RegisterFragment.class);
        registered.etUserName.setText("13900000003");
        registered.tvSendSmsCode.performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Launch.runUntil("the registered hint", () -> app.getLatestPopupWindow() != null);
        app.getLatestPopupWindow().getContentView().findViewById(R.id.tvLogin).performClick();
        assertEquals("13900000003", fragment(activity, LoginFragment.class).etUserName.getRawText());
        activity.findViewById(R.id.tvFrogetPsw).performClick();
        ModifyPasswordActicity modify = next(activity, ModifyPasswordActicity.class);
        VerificationFragment verification = fragment(modify, VerificationFragment.class);
        verification.etUserName.setText("13900000003");
        assertTrue(verification.tvSendSmsCode.isEnabled());
        verification.tvSendSmsCode.performClick();
        verification.etSmsCode.setText(smsCode("13900000003", 3));
        ResetPasswordFragment reset = fragment(modify, ResetPasswordFragment.class);
        Launch.runUntil("the new password page", reset::isVisible);
        reset.etPassword.setText("after003");
        reset.btnSubmit.performClick();
        Launch.runUntil("the reset", modify::isFinishing);

        LoginRegisterActivity withNew = open(LoginRegisterActivity.MODE_LOGIN);
        logIn(withNew, "13900000003", "after003");
        Launch.runUntil("the login", withNew::isFinishing);
        LoginRegisterActivity withOld = open(LoginRegisterActivity.MODE_LOGIN);
        LoginFragment old = logIn(withOld, "13900000003", "before03");
        Launch.runUntil("the error", () -> old.tvErrorHint.getVisibility() == View.VISIBLE);
        assertFalse(withOld.isFinishing());
    }

    @Test
    public void weiboSignInShowsTheTermsOnlyTheFirstTimeAndNoPhoneOfTheUserBefore() throws Exception {
        register(open(LoginRegisterActivity.MODE_REGISTER), "13900000004", "secret04");
        UserInfoFragment account = accountTab();
        Launch.runUntil("the profile", () -> account.tvPhone.length() > 0);
        account.btnLogout.performClick();
        Launch.runUntil("the logout", () -> account.lUnLogin.getVisibility() == View.VISIBLE);
        account.getView().findViewById(R.id.tvLogin).performClick();
        LoginRegisterActivity activity = next(account.getActivity(), LoginRegisterActivity.class);
        activity.ivWeiBo.performClick();
        agree(activity);
        Launch.runUntil("the Weibo profile", () -> account.rlThirdAccount.getVisibility() == View.VISIBLE);
        assertEquals("", account.tvPhone.getText().toString());

        String uid = UserManager.getUser().uid;
        LoginRegisterActivity again = open(LoginRegisterActivity.MODE_LOGIN);
        again.ivWeiBo.performClick();
        Launch.runUntil("the second sign-in", () -> again.isFinishing() || shadowOf(again).peekNextStartedActivity() != null);
        assertTrue(again.isFinishing());
        assertEquals(uid, UserManager.getUser().uid);
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // Glide 4.2 keeps itself and its disk cache (bound to the first folder) once per process,
        // where each test has its own Application and cache folder.
        Glide.tearDown();
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        UserInfoFragment account = accountTab();
        Context context = RuntimeEnvironment.getApplication();
        for (File dir : new File[]{GlideHelper.getDiskCacheFile(context), new File(context.getFilesDir(), "cache/apk")}) {
            dir.mkdirs();
            try (FileOutputStream file = new FileOutputStream(new File(dir, "cached"))) {
                file.write(new byte[4096]);
            }
        }
        assertTrue(CacheUtils.getCacheSize(context) > 0f);
        account.getView().findViewById(R.id.rlClearCache).performClick();
        String empty = account.getString(R.string.user_file_size, 0f);
        Launch.runUntil("the cleared cache", () -> CacheUtils.getCacheSize(context) == 0f && account.tvCacheSize.getText().toString().equals(empty));
    }
}
