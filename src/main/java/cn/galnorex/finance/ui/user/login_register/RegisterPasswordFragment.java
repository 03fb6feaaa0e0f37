/*
 * This fragment runs the second registration step. It takes the RegisterRequest posted by the SMS
 * step and lets the user type a password of 6 to 18 characters. Submit opens the disclaimer screen
 * instead of registering. Registration starts only when a ClauseAgreeEvent with isAgree arrives,
 * and then half a second later. On success the returned uid and token are saved as a registered
 * user, LoginSuccess is posted so the SMS step clears its fields, and the host activity finishes.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.animation.AnimationFactory;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.cipher.MD5;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.user.RegisterBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.ClauseAgreeEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ToInputPasswordEvent;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.RegisterRequest;
import cn.galnorex.finance.ui.user.DisclaimerAndServiceActicity;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.editText.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterPasswordFragment extends AnueFragment implements View.OnClickListener {
    @BindView(R.id.ivBack)
    public View ivBack;
    @BindView(R.id.etPassword)
    public PasswordEditText etPassword;
    @BindView(R.id.btnSubmit)
    public TextView btnSubmit;
    @BindView(R.id.ivEye)
    public View ivEye;
    @BindView(R.id.tvInputHint)
    public View tvInputHint;

    /**
     * Set by the ToInputPasswordEvent handler. The watcher guards against null and keeps Submit
     * disabled while it is unset.
     */
    private RegisterRequest registerRequest;

    private int animStyle = 0;

    public void setAnimStyle(int style) {
        this.animStyle = style;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_register_password;
    }

    @Override
    public void bindView(View contentView) {
        ivBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        ivEye.setOnClickListener(this);

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher stores the password as typed, and submitRegistration overwrites it
                // with the MD5 form just before sending.
                if (registerRequest != null)
                    registerRequest.password = s.toString();
                if (registerRequest != null && !TextUtils.isEmpty(registerRequest.password)) {
                    // Submit is enabled only for lengths 6 to 18. For example, 5 characters
                    // disables it, and 19 disables it and also selects the hint to mark the text
                    // as too long.
                    btnSubmit.setEnabled(registerRequest.password.length() >= 6 && registerRequest
                            .password.length() <= 18);
                    tvInputHint.setSelected(registerRequest.password.length() > 18);
                } else {
                    tvInputHint.setSelected(false);
                    btnSubmit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Focus goes to the password field as soon as the view is bound.
        etPassword.setFocusable(true);
        etPassword.setFocusableInTouchMode(true);
        etPassword.requestFocus();
    }


    /**
     * Precondition: registerRequest must already have been set by the ToInputPasswordEvent
     * handler. The hash is taken from the field's current text.
     */
    public void submitRegistration() {
        registerRequest.password = MD5.encode(etPassword.getText().toString());
        ServiceFactory.getService(User.class).register(registerRequest)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<RegisterBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<RegisterBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // uid and token are saved as a REGISTERED user before LoginSuccess is
                            // posted, so handlers of that event run after the user has been
                            // stored.
                            UserBean user = new UserBean(response.data.uid, response.data.token,
                                    UserType.REGISTERED);
                            UserManager.saveUser(user);
                            ToastUtil.showToast(getContext(), getString(R.string.user_register_success),
                                    0);
                            etPassword.setText("");

                            EventBus.getDefault().post(new LoginSuccess());
                            ((BaseActivity) getContext()).finish();
                        } else {
                            showMassage(response);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void register(ToInputPasswordEvent event) {
        // Keeps the posted object itself, so later changes to its password field act on that same
        // instance.
        registerRequest = event.request;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clauseAgreeEvent(ClauseAgreeEvent _event) {
        if (_event.isAgree) {
            // After agreement, registration is scheduled 500 ms later on etPassword, so it runs on
            // the UI thread. A refusal only hides the loading indicator.
            etPassword.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitRegistration();
                }
            }, 500);
        } else {
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                ((BaseActivity) getContext()).finish();
                break;
            case R.id.btnSubmit:
                // Submit only opens the disclaimer screen, and registration waits for the
                // ClauseAgreeEvent that screen leads to.
                startActivity(new Intent(getContext(),
                        DisclaimerAndServiceActicity.class));
                break;
            case R.id.ivEye:
                // The eye's selected state flips on each tap and decides whether the password is
                // shown or hidden.
                ivEye.setSelected(!ivEye.isSelected());
                if (ivEye.isSelected()) {
                    etPassword.showPassword();
                } else {
                    etPassword.hidePassword();
                }
                break;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Same transition as the SMS step: animStyle with a fixed 300 ms duration.
        return AnimationFactory.create(animStyle, enter, 300L);
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Hides the keyboard using the password field's window token whenever the view pauses.
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }


}
