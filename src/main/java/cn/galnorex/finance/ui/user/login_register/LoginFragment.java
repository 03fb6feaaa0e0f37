/*
 * Login screen that keeps the account and password in cached fields through two text watchers and
 * enables the login button only while both are non-empty. Pressing login sends the account and an
 * MD5 hash of the password through the User service on an IO thread and handles the reply on the
 * main thread. On success it saves the user, posts LoginSuccess on the event bus and closes the
 * host activity. Other buttons toggle password visibility, clear the account, open the
 * password-reset screen or post a ToRegisterEvent, and an incoming ToLoginEvent fills in the user
 * name. A terms line under the form holds two tappable links that open in-app browser pages.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.animation.AnimationFactory;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.cipher.MD5;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.model.eventbean.ToRegisterEvent;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.LoginRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.ui.browser.CommonBrowserActicity;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.editText.MaskedEditText;
import cn.galnorex.finance.weight.editText.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFragment extends ReportFragment implements View.OnClickListener {

    @BindView(R.id.etUserName)
    public MaskedEditText etUserName;

    @BindView(R.id.etPassword)
    public PasswordEditText etPassword;

    @BindView(R.id.btnLogin)
    public View btnLogin;

    @BindView(R.id.tvRegister)
    public View tvRegister;

    @BindView(R.id.tvFrogetPsw)
    public View tvFrogetPsw;

    @BindView(R.id.ivEye)
    public View ivEye;

    @BindView(R.id.tvErrorHint)
    public TextView tvErrorHint;

    @BindView(R.id.ivClear)
    public View ivClear;

    @BindView(R.id.ivBack)
    public View ivBack;

    @BindView(R.id.tvUserTerms)
    public TextView tvUserTerms;

    /**
     * The text watchers update these and attemptLogin reads them. Both start null, which
     * TextUtils.isEmpty treats as empty.
     */
    private String account;
    private String password;
    /**
     * Passed to AnimationFactory for both enter and exit transitions; it stays 0 unless
     * setAnimationType is called before the fragment animates.
     */
    private int animationType = 0;

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public void bindView(View rootView) {
        ivBack.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvFrogetPsw.setOnClickListener(this);
        ivClear.setOnClickListener(this);

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                account = etUserName.getRawText();
                // The button state is recomputed from both cached values. For example, typing an
                // account while password is still null leaves login disabled.
                btnLogin.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
                // Any edit to the account hides the last server error, and the clear icon shows
                // only while there is account text.
                tvErrorHint.setVisibility(View.INVISIBLE);
                ivClear.setVisibility(TextUtils.isEmpty(account) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password is cached as typed and is hashed only when attemptLogin sends it.
                password = s.toString();
                btnLogin.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupTerms();
    }

    private void setupTerms() {
        tvUserTerms.setText(R.string.user_register_hint1);
        // LinkMovementMethod is needed for the ClickableSpans below to receive taps; the
        // transparent highlight keeps a pressed link from being tinted.
        tvUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserTerms.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        // This span covers the whole string and is drawn in the C2_day color with no underline,
        // like the second link.
        SpannableString spanString1 = new SpannableString(getString(R.string.user_register_hint3));
        spanString1.setSpan(new ClickableSpan() {

            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommonBrowserActicity.class);
                // This path is passed as written, while the privacy link below goes through
                // UrlUtil.resolveApiUrl.
                String url = "/api/system/service";
                intent.putExtra("EXTRA_URL", url);
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_service));
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C2_day));
                ds.setUnderlineText(false);
            }

        }, 0, spanString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        SpannableString spanString2 = new SpannableString(getString(R.string.user_register_hint2));
        spanString2.setSpan(new ClickableSpan() {

            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommonBrowserActicity.class);
                // The privacy policy URL carries the current user's uid as a query parameter.
                String url = UrlUtil.resolveApiUrl("/api/system/privacyPolicy?uid=" + UserManager.getUser().uid);
                intent.putExtra("EXTRA_URL", url);
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_privacy_policy));
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C2_day));
                ds.setUnderlineText(false);
            }

        }, 0, spanString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The final text reads: hint1, then the service link, then the "and" string, then the
        // privacy link.
        tvUserTerms.append(spanString1);
        tvUserTerms.append(getString(R.string.user_register_and));
        tvUserTerms.append(spanString2);
    }

    @Override
    public String getViewCode() {
        // Supplies no view code or report extra for this screen.
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(ToLoginEvent event) {
        // setText also fires the account watcher, so account, the clear icon and the button state
        // update too. event.userName must be non-null because its length is read for the cursor
        // position.
        etUserName.setText(event.userName);
        etUserName.setSelection(event.userName.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                ((BaseActivity) getContext()).finish();
                break;
            case R.id.tvFrogetPsw:
                Intent intent = new Intent(getContext(), ModifyPasswordActicity.class);
                intent.putExtra("EXTRA_MODIF_TYPE", ModifyPasswordActicity.TYPE_FORGET_PASSWORD);
                startActivity(intent);
                break;
            case R.id.btnLogin:
                attemptLogin();
                break;
            case R.id.ivEye:
                // The selected state flips first and the password display follows it, so selected
                // means the password is visible.
                ivEye.setSelected(!ivEye.isSelected());
                if (ivEye.isSelected()) {
                    etPassword.showPassword();
                } else {
                    etPassword.hidePassword();
                }
                break;
            case R.id.tvRegister:
                EventBus.getDefault().post(new ToRegisterEvent());
                break;
            case R.id.ivClear:
                // setText("") already fires the watcher, which reads the cleared field into
                // account; the next line also sets account to "" directly.
                etUserName.setText("");
                account = "";
                break;
        }
    }

    private void attemptLogin() {
        // This repeats the button-enable condition, so a call made while either value is empty
        // sends nothing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return;
        }
        User user = ServiceFactory.getService(User.class);
        // bindToLifecycle ties the request to this fragment's lifecycle, so the callbacks below do
        // not run after it is torn down.
        user.login(new LoginRequest(account, MD5.encode(password)))
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<LoginBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<LoginBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<LoginBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // The uid and token from the reply are saved as a registered user
                            // before LoginSuccess is posted.
                            UserManager.saveUser(new UserBean(response.data.uid, response.data.token, UserType.REGISTERED));
                            showMassage(R.string.user_login_success);
                            etUserName.setText("");
                            etPassword.setText("");
                            EventBus.getDefault().post(new LoginSuccess());
                            ((BaseActivity) getContext()).finish();
                        } else {
                            if (TextUtils.isEmpty(response.msg)) {
                                showMassage(response.msg);
                            } else {
                                // A non-empty server message is shown in the inline hint under the
                                // form.
                                tvErrorHint.setVisibility(View.VISIBLE);
                                tvErrorHint.setText(response.msg);
                            }
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        // When the request fails, the inline hint is hidden; ErrorConsumer
                        // receives this fragment.
                        tvErrorHint.setVisibility(View.INVISIBLE);
                    }
                });
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Enter and exit both use a 300 ms animation of the configured type.
        return AnimationFactory.create(animationType, enter, 300);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Both fields are cleared on every resume. Through the watchers this also disables login
        // and hides the clear icon.
        etUserName.setText("");
        etPassword.setText("");
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Hides the soft keyboard when the view pauses, using the account field's window token.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
    }
}
