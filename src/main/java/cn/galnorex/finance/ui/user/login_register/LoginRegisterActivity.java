/*
 * Hosts the login, registration and set-password screens as three fragments in one container, plus
 * a row of WeChat, Weibo and QQ sign-in buttons. The intent's mode picks the starting fragment.
 * Event-bus events then move between fragments by index through onTabSelected, which also hides
 * the social row on the password screen. A social sign-in runs AuthManager, then asks the server
 * whether this is a first login. If it is, the disclaimer screen opens and a later
 * ClauseAgreeEvent resumes the flow; otherwise the third-party login runs, saves the user, posts
 * LoginSuccess and closes the activity, with the loading indicator on across that whole chain.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.ThirdPartLoginQueryBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.ClauseAgreeEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ToInputPasswordEvent;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.model.eventbean.ToRegisterEvent;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.ThirdPartLoginQueryRequest;
import cn.galnorex.finance.model.request.user.ThirdPartLoginRequest;
import cn.galnorex.finance.social.auth.AuthBean;
import cn.galnorex.finance.social.auth.AuthManager;
import cn.galnorex.finance.ui.user.DisclaimerAndServiceActicity;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginRegisterActivity extends AnueActivity implements View.OnClickListener {

    /**
     * Intent modes read from EXTRA_MODE; onCreate maps MODE_LOGIN to fragment index 0 and
     * MODE_REGISTER to index 1.
     */
    public static final int MODE_LOGIN = 1;
    public static final int MODE_REGISTER = 2;
    public static final String TAG = "LoginRegisterFragment";
    public static final String EXTRA_MODE = "EXTRA_MODE";
    @BindView(R.id.ivWeChat)
    public View ivWeChat;
    @BindView(R.id.ivWeiBo)
    public View ivWeiBo;
    @BindView(R.id.ivQQ)
    public View ivQQ;
    @BindView(R.id.line1)
    public View line1;
    @BindView(R.id.line2)
    public View line2;
    @BindView(R.id.tvThird)
    public View tvThird;

    public int mode = MODE_LOGIN;
    /**
     * Index into fragments of the fragment now shown; -1 means none, which onPause and onResume
     * check before calling getFragment.
     */
    private int mCurrentItem = -1;
    /**
     * Indexes are fixed by the add order in initView: 0 login, 1 register, 2 password.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;
    private AuthManager mAuth;
    private RegisterPasswordFragment mRegisterPasswordFragment;

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to 2, so callers guard against -1.
     */
    private BaseFragment getFragment(int index) {
        return fragments.get(index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // Any other mode value leaves mCurrentItem at -1; onTabSelected(-1) then matches no
        // fragment, so all of them stay hidden while the social row shows.
        mode = getIntent().getIntExtra(EXTRA_MODE, MODE_LOGIN);
        if (mode == MODE_LOGIN) {
            mCurrentItem = 0;
        } else if (mode == MODE_REGISTER) {
            mCurrentItem = 1;
        }
        initView();
    }

    public void initView() {

        // Each fragment is looked up by its simple class name, the same tag onTabSelectedFragment
        // adds it under, so a recreated activity reuses the instance already in the fragment
        // manager instead of adding a second one.
        mLoginFragment = (LoginFragment) findFragmentByTag(LoginFragment.class.getSimpleName());
        if (mLoginFragment == null) {
            mLoginFragment = new LoginFragment();
            mLoginFragment.setUserVisibleHint(true);
        }
        fragments.add(mLoginFragment);

        mRegisterFragment = (RegisterFragment) findFragmentByTag(RegisterFragment.class.getSimpleName());
        if (mRegisterFragment == null) {
            mRegisterFragment = new RegisterFragment();
            mRegisterFragment.setUserVisibleHint(true);
        }
        fragments.add(mRegisterFragment);

        mRegisterPasswordFragment = (RegisterPasswordFragment) findFragmentByTag(RegisterPasswordFragment.class.getSimpleName());
        if (mRegisterPasswordFragment == null) {
            mRegisterPasswordFragment = new RegisterPasswordFragment();
            mRegisterPasswordFragment.setUserVisibleHint(true);
        }
        fragments.add(mRegisterPasswordFragment);

        // Auth results are moved onto the UI thread before any view or toast is touched.
        mAuth = new AuthManager(new AuthManager.AuthListener() {
            @Override
            public void onAuthResult(final AuthBean authBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the COMPLETE branch leaves the loading indicator on, since the
                        // server query follows; every other branch hides it right away.
                        showLoading();
                        if (authBean.code == AuthBean.AuthCode.COMPLETE) {//授权完成
                            // Kept in a field because on a first login the flow finishes later in
                            // clauseAgreeEvent.
                            mAuthBean = authBean;
                            isFristLogin(mAuthBean);
                        } else if (authBean.code == AuthBean.AuthCode.CANCEL) {//取消授权
                            hideLoading();
                        } else if (authBean.code == AuthBean.AuthCode.UNINSTALL) {//应用未安装
                            ToastUtil.show(LoginRegisterActivity.this, getString(R.string.user_thirdpart_login_err_uninstall, authBean.getPlatformName(LoginRegisterActivity.this)));
                            hideLoading();
                        } else {
                            ToastUtil.show(LoginRegisterActivity.this, getString(R.string.user_thirdPart_login_err, authBean.getPlatformName(LoginRegisterActivity.this)));
                            hideLoading();
                        }
                    }
                });
            }
        });
        onTabSelected(mCurrentItem);
    }

    @Override
    public boolean isPauseEventBus() {
        return false;
    }

    @OnClick({R.id.ivWeChat, R.id.ivWeiBo, R.id.ivQQ})
    @Override
    public void onClick(View v) {
        // Shown before authorisation starts; it is hidden by the auth callback, by the login
        // requests or by onResume.
        showLoading();
        switch (v.getId()) {
            case R.id.ivWeChat:
                mAuth.authWechat();
                break;
            case R.id.ivWeiBo:
                mAuth.authWeibo();
                break;
            case R.id.ivQQ:
                mAuth.authQq();
                break;
        }
    }

    @OnLongClick({R.id.llWeChat})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.llWeChat:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("weChat", "ExampleMarkets"));
                ToastUtil.show(this, "微信号已复制，快去微信粘贴");
                break;
        }
        // Returning true consumes the long press.
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Puts the animation settings back to 0, clearing the 3 or 4 that the event handlers set
        // for the last transition.
        mLoginFragment.setAnimationType(0);
        mRegisterFragment.setAnimStyle(0);
        mRegisterPasswordFragment.setAnimStyle(0);

        if (mCurrentItem != -1) {
            BaseFragment fragment = getFragment(mCurrentItem);
            // The tag check skips a fragment that has never been added to the fragment manager.
            if (fragment != null
                    && findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragment.onPauseView();
            }
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the window supplies the token needed to close the keyboard; tvThird is one
        // that is always bound.
        manager.hideSoftInputFromWindow(tvThird.getWindowToken(), 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrentItem != -1) {
            BaseFragment fragment = getFragment(mCurrentItem);
            if (fragment != null
                    && findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragment.onResumeView();
            }
        }
        // Also clears a loading indicator left on when the disclaimer screen was opened and the
        // user then returns here.
        hideLoading();
    }

    public void onTabSelected(int index) {
        LogUtil.e("onTabSelected:" + index);
        // The social row goes invisible only on the password screen, index 2.
        setThridView(index == 2);
        onTabSelectedFragment(index);
        mCurrentItem = index;
    }

    public void onTabSelectedFragment(int index) {
        BaseFragment fragment = null;
        // Walks every fragment: the chosen one is added on first use, or else shown and resumed;
        // each other one already in the manager is hidden and, if resumed, paused. For example,
        // index 1 after index 0 hides and pauses the login fragment, then adds the register
        // fragment if it is absent.
        for (int i = 0; i < fragments.size(); i++) {
            fragment = fragments.get(i);
            if (i == index) {
                if (findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                    // A freshly added fragment gets no onResumeView call here.
                    addFragment(R.id.flBody, fragment, fragment.getClass().getSimpleName());
                } else {
                    showFragment(fragment);
                    fragment.onResumeView();
                }
            } else {
                if (findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                    hideFragment(fragment);
                    if (fragment.isResume()) {
                        fragment.onPauseView();
                    }
                }
            }
        }
    }

    private AuthBean mAuthBean;

    /**
     * Asks the server whether this third-party account is logging in for the first time. On
     * success with a first login, the disclaimer screen opens and loading stays on until a
     * ClauseAgreeEvent or onResume; otherwise login proceeds with mAuthBean. A non-success code
     * shows the server message and hides loading.
     */
    private void isFristLogin(AuthBean authBean) {
        // The request runs on the IO scheduler and its result is handled on the main thread.
        ServiceFactory.getService(User.class)
                .thirdPartLoginQuery(new ThirdPartLoginQueryRequest(authBean))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<ThirdPartLoginQueryBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<ThirdPartLoginQueryBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            if (response.data.isFirstLogin()) {
                                Intent intent = new Intent(LoginRegisterActivity.this, DisclaimerAndServiceActicity.class);
                                startActivity(intent);
                            } else {
                                thirdPartLogin(mAuthBean);
                            }
                        } else {
                            showMassage(response);
                            hideLoading();
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        hideLoading();
                    }
                });
    }

    private void thirdPartLogin(final AuthBean authBean) {
        // With a null bean nothing is sent and the loading indicator is left as it is.
        if (authBean != null) {
            ServiceFactory.getService(User.class)
                    .thirdPartLogin(new ThirdPartLoginRequest(authBean))
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AnueResponse<LoginBean>>() {
                        @Override
                        public void accept(@NonNull AnueResponse<LoginBean> response) throws Exception {
                            if (ResponseHelper.getInstance().isSuccessCode(response)) {
                                // The returned uid and token are stored as a REGISTERED user
                                // before LoginSuccess is posted and the activity finishes.
                                UserManager.saveUser(new UserBean(response.data.uid, response.data.token, UserType.REGISTERED));
                                showMassage(R.string.user_login_success);
                                EventBus.getDefault().post(new LoginSuccess());
                                finish();
                            } else {
                                showMassage(response);
                            }
                            // Runs on both success and failure; a transport error instead reaches
                            // the ErrorConsumer, which also hides loading.
                            hideLoading();
                        }
                    }, new ErrorConsumer(this) {
                        @Override
                        public void accept() {
                            hideLoading();
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clauseAgreeEvent(ClauseAgreeEvent event) {
        // Declining, or agreeing when no auth result is stored, ends the flow by hiding loading.
        if (event.isAgree && mAuthBean != null) {
            thirdPartLogin(mAuthBean);
        } else {
            hideLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRegister(ToRegisterEvent registerEvent) {
        // Animation value 3 is set on both fragments before the switch and stays until onPause
        // resets it to 0.
        mLoginFragment.setAnimationType(3);
        mRegisterFragment.setAnimStyle(3);
        onTabSelected(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLogin(ToLoginEvent loginEvent) {
        // Value 4 is used for the switch back to login, again reset in onPause.
        mLoginFragment.setAnimationType(4);
        mRegisterFragment.setAnimStyle(4);
        onTabSelected(0);
        // Commits the pending add or show so the login fragment is attached before
        // login(loginEvent) is handed the event.
        getSupportFragmentManager().executePendingTransactions();
        mLoginFragment.login(loginEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toInputPassword(ToInputPasswordEvent pwdEvent) {
        mRegisterPasswordFragment.setAnimStyle(3);
        mRegisterFragment.setAnimStyle(3);
        // The event is handed to the password fragment before it is shown at index 2.
        mRegisterPasswordFragment.register(pwdEvent);
        onTabSelected(2);
    }

    public void setThridView(boolean is) {
        if (!is) {
            ivWeChat.setVisibility(View.VISIBLE);
            ivWeiBo.setVisibility(View.VISIBLE);
            ivQQ.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            tvThird.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout space, so the form above it does
            // not shift.
            ivWeChat.setVisibility(View.INVISIBLE);
            ivWeiBo.setVisibility(View.INVISIBLE);
            ivQQ.setVisibility(View.INVISIBLE);
            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.INVISIBLE);
            tvThird.setVisibility(View.INVISIBLE);
        }
    }
}
