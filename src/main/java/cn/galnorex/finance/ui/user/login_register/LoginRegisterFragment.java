/*
 * Hosts a login, a register and a register-password child fragment in one container, switches
 * between them by tab index, and offers WeChat, Weibo and QQ sign-in buttons. bindView reuses any
 * children the child fragment manager already holds under their class-name tags, or creates new
 * ones, and stores them at fixed indexes 0, 1 and 2. It then builds the auth manager and shows
 * whatever currentTab holds. The EventBus handlers at the end set child animation styles and call
 * onTabSelected. A completed third-party auth is sent to the login service, and a successful
 * response saves the user and posts LoginSuccess.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.CloseFragmentEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ToInputPasswordEvent;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.model.eventbean.ToRegisterEvent;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.ThirdPartLoginRequest;
import cn.galnorex.finance.social.auth.AuthBean;
import cn.galnorex.finance.social.auth.AuthManager;
import cn.galnorex.finance.ui.user.DisclaimerAndServiceActicity;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录注册选择
 */

public class LoginRegisterFragment extends AnueFragment implements View.OnClickListener {
    @BindView(R.id.tvUserTerms)
    public TextView tvUserTerms;
    @BindView(R.id.tvUserState)
    public TextView tvUserState;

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
    private AuthManager thirdPartAuth;

    /**
     * Only stored by setCurrentTab and onTabSelected, and read by bindView and onPauseView. With
     * the initial -1, the showTab call from bindView matches no index, so no child is added and
     * any attached child is hidden.
     */
    private int currentTab = -1;
    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;
    private RegisterPasswordFragment registerPasswordFragment;

    /**
     * The index equals the tab position: 0 login, 1 register, 2 register-password. getFragment,
     * onPauseView and showTab all depend on this order.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * The base hint is set first and the two clickable spans are appended after it, joined by the
     * "and" string. LinkMovementMethod is required, or clicks on a ClickableSpan never reach
     * onClick. The transparent highlight removes the pressed background from a tapped span.
     */
    private void initTermsText() {
        tvUserTerms.setText(R.string.user_register_hint1);
        tvUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserTerms.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        SpannableString userService = new SpannableString(getString(R.string.user_register_hint2));
        userService.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), DisclaimerAndServiceActicity.class);
                // The only difference between the two links is this EXTRA_TYPE value: 1 here, and
                // 2 from the privacy span below.
                intent.putExtra("EXTRA_TYPE", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after super so this color and the removed underline replace the default
                // link styling.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C1_day));
                ds.setUnderlineText(false);
            }
        }, 0, userService.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString userPrivacy = new SpannableString(getString(R.string.user_register_hint3));
        userPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), DisclaimerAndServiceActicity.class);
                intent.putExtra("EXTRA_TYPE", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C1_day));
                ds.setUnderlineText(false);
            }
        }, 0, userPrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvUserTerms.append(userService);
        tvUserTerms.append(getString(R.string.user_register_and));
        tvUserTerms.append(userPrivacy);
    }

    /**
     * The request runs on the io scheduler and the result is handled on the main thread.
     * bindUntilEvent(DESTROY) ends the stream when the fragment is destroyed, so neither callback
     * touches views afterwards. On success the uid and token are saved as a REGISTERED user and
     * LoginSuccess is posted, which this class's loginSuccess handler also subscribes to.
     */
    private void thirdPartLogin(AuthBean bean) {
        LogUtil.e(bean.toString());
        ThirdPartLoginRequest request = new ThirdPartLoginRequest(bean);

        ServiceFactory.getService(User.class)
                .thirdPartLogin(request)
                .subscribeOn(Schedulers.io())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<LoginBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<LoginBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            UserManager.saveUser(new UserBean(response.data.uid, response.data.token, UserType.REGISTERED));
                            showMassage(R.string.user_login_success);
                            EventBus.getDefault().post(new LoginSuccess());
                        } else {
                            showMassage(response);
                        }
                        // Ends the loading that onClick started. It runs after both a success code
                        // and a failure code.
                        hideLoading();
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        // A network or stream error reaches this path instead of the consumer
                        // above, so the loading is hidden here too.
                        LoginRegisterFragment.this.hideLoading();
                    }
                });

    }

    /**
     * position must lie in 0..2. List.get throws IndexOutOfBoundsException otherwise, for example
     * when currentTab is still -1.
     */
    private BaseFragment getFragment(int position) {
        return fragments.get(position);
    }


    /**
     * Only records the value. It is applied when bindView later calls onTabSelected(currentTab).
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }

    /**
     * Passing true hides the row. INVISIBLE rather than GONE keeps its layout space, so the rest
     * of the screen does not shift between tabs.
     */
    public void setThirdPartVisible(boolean register) {
        if (!register) {
            ivWeChat.setVisibility(View.VISIBLE);
            ivWeiBo.setVisibility(View.VISIBLE);
            ivQQ.setVisibility(View.VISIBLE);

            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            tvThird.setVisibility(View.VISIBLE);
        } else {
            ivWeChat.setVisibility(View.INVISIBLE);
            ivWeiBo.setVisibility(View.INVISIBLE);
            ivQQ.setVisibility(View.INVISIBLE);

            line1.setVisibility(View.INVISIBLE);
            line2.setVisibility(View.INVISIBLE);
            tvThird.setVisibility(View.INVISIBLE);
        }
    }

    public void onTabSelected(int position) {
        LogUtil.e("onTabSelected:" + position);
        // The third-party row is hidden only for position 2, the password step, and shown for 0, 1
        // or any other value.
        setThirdPartVisible(position == 2);
        showTab(position);
        // Stored after the switch, so a later onPauseView pauses the newly shown child.
        currentTab = position;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.activity_login_register;
    }

    @Override
    public void bindView(View view) {
        ivWeChat.setOnClickListener(LoginRegisterFragment.this);
        ivWeiBo.setOnClickListener(LoginRegisterFragment.this);
        ivQQ.setOnClickListener(LoginRegisterFragment.this);

        initTermsText();

        // After recreation the child manager may still hold these children. Looking them up by the
        // same simple-name tag that showTab uses when adding them prevents a second copy being
        // added.
        loginFragment = (LoginFragment) findFragmentByTag(LoginFragment.class.getSimpleName());
        registerFragment = (RegisterFragment) findFragmentByTag(RegisterFragment.class.getSimpleName());
        registerPasswordFragment = (RegisterPasswordFragment) findFragmentByTag(RegisterPasswordFragment.class.getSimpleName());

        // Prevents a repeated bindView from growing the list past three, which would break the
        // index-to-tab mapping.
        fragments.clear();
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            loginFragment.setUserVisibleHint(true);
        }
        fragments.add(loginFragment);
        if (registerFragment == null) {
            registerFragment = new RegisterFragment();
            registerFragment.setUserVisibleHint(true);
        }
        fragments.add(registerFragment);
        if (registerPasswordFragment == null) {
            registerPasswordFragment = new RegisterPasswordFragment();
            registerPasswordFragment.setUserVisibleHint(true);
        }
        fragments.add(registerPasswordFragment);

        // The result is moved onto the UI thread before it shows messages or changes loading.
        // COMPLETE leaves the loading up until thirdPartLogin gets a response. CANCEL just hides
        // the loading. UNINSTALL and any other code show a message naming the platform, then hide
        // it.
        thirdPartAuth = new AuthManager(new AuthManager.AuthListener() {
            @Override
            public void onAuthResult(final AuthBean authBean) {
                ((AnueActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(authBean.toString());
                        if (authBean.code == AuthBean.AuthCode.COMPLETE) {
                            thirdPartLogin(authBean);
                        } else if (authBean.code == AuthBean.AuthCode.CANCEL) {
                            hideLoading();
                        } else if (authBean.code == AuthBean.AuthCode.UNINSTALL) {
                            showMassage(getString(R.string.user_thirdpart_login_err_uninstall, authBean.getPlatformName(getContext())));
                            hideLoading();
                        } else {
                            showMassage(getString(R.string.user_thirdPart_login_err, authBean.getPlatformName(getContext())));
                            hideLoading();
                        }
                    }
                });
            }
        });

        // Applies the stored tab to the freshly bound views, which also sets the third-party row
        // visibility.
        onTabSelected(currentTab);

        onResumeView();
    }

    /**
     * Only positions 0 and 1 change the title, so position 2 keeps the previous one. The selected
     * child is added on first use, or shown and resumed if already attached. Every other attached
     * child is hidden, and paused if it is resumed. commitAllowingStateLoss keeps these
     * transactions from throwing after the state has been saved.
     */
    public void showTab(int position) {
        switch (position) {
            case 0:
                tvUserState.setText(R.string.user_login);
                break;
            case 1:
                tvUserState.setText(R.string.user_register);
                break;
            default:
                break;
        }
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == position) {
                if (findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flBody, fragment, fragment.getClass().getSimpleName());
                } else {
                    getChildFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
                    fragment.onResumeView();
                }
            } else if (findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                getChildFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                if (fragment.isResume()) {
                    fragment.onPauseView();
                }
            }
        }
    }

    /**
     * Asks for this container to be closed by posting itself inside a CloseFragmentEvent. It
     * reacts to a LoginSuccess from thirdPartLogin or from any other poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccess event) {
        EventBus.getDefault().post(new CloseFragmentEvent(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Each button shows loading before starting its auth. The auth callback or thirdPartLogin is
     * what hides it again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivWeChat:
                showLoading();
                thirdPartAuth.authWechat();
                break;
            case R.id.ivWeiBo:
                showLoading();
                thirdPartAuth.authWeibo();
                break;
            case R.id.ivQQ:
                showLoading();
                thirdPartAuth.authQq();
                break;
        }

    }

    /**
     * Needs bindView to have created all three children and currentTab to be within 0..2.
     * Animation styles are reset to 0 before the current child is paused. The soft keyboard is
     * then hidden through any view's window token, here tvUserTerms.
     */
    @Override
    public void onPauseView() {
        super.onPauseView();
        loginFragment.setAnimationType(0);
        registerFragment.setAnimStyle(0);
        registerPasswordFragment.setAnimStyle(0);
        getFragment(currentTab).onPauseView();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvUserTerms.getWindowToken(), 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toInputPassword(ToInputPasswordEvent event) {
        // Both children get style 3 before the switch, and the event's data is handed to the
        // password child before it is shown.
        registerPasswordFragment.setAnimStyle(3);
        registerFragment.setAnimStyle(3);
        registerPasswordFragment.register(event);
        onTabSelected(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toLogin(ToLoginEvent event) {
        // Going back to login uses style 4 on both children, while toRegister below uses 3.
        loginFragment.setAnimationType(4);
        registerFragment.setAnimStyle(4);
        onTabSelected(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRegister(ToRegisterEvent event) {
        loginFragment.setAnimationType(3);
        registerFragment.setAnimStyle(3);
        onTabSelected(1);
    }

}
