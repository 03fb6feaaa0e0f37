/*
 * This fragment runs the first step of phone-number registration. The user types an 11-character
 * number, requests an SMS code for it and then types the 4-character code. The code is checked
 * with the server as soon as it is complete, or when Next or the error hint is tapped. Two text
 * watchers keep phoneNumber and smsCode in step with the fields, and sendSmsCode and checkSmsCode
 * read those values. A successful send starts a 120-second countdown on the send button, and a
 * successful check posts ToInputPasswordEvent carrying a RegisterRequest so the password step can
 * take over.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.animation.AnimationFactory;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.DeviceInfo;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.ToInputPasswordEvent;
import cn.galnorex.finance.model.eventbean.ToLoginEvent;
import cn.galnorex.finance.model.m_enum.SmsCodeType;
import cn.galnorex.finance.model.m_enum.TelephoneCode;
import cn.galnorex.finance.model.request.user.RegisterRequest;
import cn.galnorex.finance.model.request.user.SmsCodeRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.ui.browser.CommonBrowserActicity;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.editText.MaskedEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterFragment extends ReportFragment implements View.OnClickListener {
    @BindView(R.id.tvCode)
    public TextView tvCode;
    @BindView(R.id.etUserName)
    public MaskedEditText etUserName;
    @BindView(R.id.tvSendSmsCode)
    public TextView tvSendSmsCode;
    @BindView(R.id.btnNext)
    public View btnNext;
    @BindView(R.id.tvLogin)
    public TextView tvLogin;
    @BindView(R.id.etSmsCode)
    public EditText etSmsCode;
    @BindView(R.id.tvErrorHint)
    public TextView tvErrorHint;
    @BindView(R.id.ivCodeCheck)
    public View ivCodeCheck;
    @BindView(R.id.ivBack)
    public View ivBack;
    @BindView(R.id.tvUserTerms)
    public TextView tvUserTerms;

    /**
     * Style key handed to AnimationFactory.create in onCreateAnimation. It is 0 unless
     * setAnimStyle is called before the transition is created.
     */
    private int animStyle = 0;

    /**
     * Latest text of etSmsCode, written by its watcher and read by checkSmsCode and by the
     * error-hint click.
     */
    public String smsCode;
    /**
     * Raw text of etUserName, refreshed on every edit. It stays null until the first edit, and the
     * TextUtils.isEmpty checks cover that case.
     */
    private String phoneNumber;

    /**
     * Subscription of the running countdown, kept so onPauseView can stop it. It is null until the
     * first successful send.
     */
    private Disposable countdownDisposable;

    /**
     * Popup shown on the phone field when the server answers that the number is already
     * registered. It is created in bindView and released in onDestroyView.
     */
    private RegisteredHintPopup editHelper;

    public void setAnimStyle(int style) {
        this.animStyle = style;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_register;
    }

    @Override
    public void bindView(View contentView) {
        ivBack.setOnClickListener(this);
        tvSendSmsCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvErrorHint.setOnClickListener(this);

        // The dial-code label is fixed to TelephoneCode.CHINA, the same code both SMS requests
        // send.
        tvCode.setText(TelephoneCode.CHINA.toString());

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value comes from getRawText() rather than from s, and every 11-character
                // check in this class is made against this value.
                phoneNumber = etUserName.getRawText();
                // Any edit to the number hides an error left over from an earlier request.
                tvErrorHint.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                smsCode = s.toString();
                tvErrorHint.setVisibility(View.INVISIBLE);
                ivCodeCheck.setVisibility(View.INVISIBLE);
                // An automatic check needs exactly 4 code characters, an 11-character number and a
                // disabled btnNext. For example, typing the fourth digit after a valid number
                // calls checkSmsCode once, and that call disables btnNext until the server
                // answers.
                if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 4 && !btnNext.isEnabled() &&
                        !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    checkSmsCode();
                } else if ((TextUtils.isEmpty(phoneNumber) || phoneNumber.length() != 11) && !TextUtils.isEmpty(smsCode)) {
                    tvErrorHint.setText(R.string.user_input_phone_no_err_hint);
                    tvErrorHint.setVisibility(View.VISIBLE);
                } else {
                    tvErrorHint.setVisibility(View.INVISIBLE);
                    // Any other state, such as a partial code or an edit while btnNext is enabled,
                    // leaves Next disabled until a later check answers.
                    btnNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupTermsText();
        setupLoginLink();

        editHelper = new RegisteredHintPopup(getContext());
    }

    /**
     * Builds hint1, then the service link, then the "and" text, then the privacy link in
     * tvUserTerms. LinkMovementMethod is what lets the ClickableSpans receive taps, and the
     * transparent highlight colour hides the tap flash.
     */
    private void setupTermsText() {
        tvUserTerms.setText(R.string.user_register_hint1);
        tvUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
        tvUserTerms.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        SpannableString serviceTerm = new SpannableString(getString(R.string.user_register_hint3));
        ClickableSpan serviceAgreementClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonBrowserActicity.class);
                // The service page is passed as a plain path under EXTRA_URL. The privacy page
                // below is built through UrlUtil.resolveApiUrl and carries the current user's uid.
                intent.putExtra("EXTRA_URL", "/api/system/service");
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_service));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links are drawn in the C2_day colour with no underline.
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C2_day));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole string, so all of the link text is tappable.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text appended right after
        // it.
        serviceTerm.setSpan(serviceAgreementClick, 0, serviceTerm.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyTerm = new SpannableString(getString(R.string
                .user_register_hint2));
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CommonBrowserActicity.class);
                intent.putExtra("EXTRA_URL", UrlUtil.resolveApiUrl
                        ("/api/system/privacyPolicy?uid=" + UserManager.getUser()
                                .uid));
                intent.putExtra("EXTRA_TITLE", getString(R.string
                        .user_privacy_policy));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C2_day));
                ds.setUnderlineText(false);
            }
        };
        privacyTerm.setSpan(privacyClick, 0, privacyTerm.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        // The append order sets the sentence order. Each append keeps the spans of the earlier
        // pieces.
        tvUserTerms.append(serviceTerm);
        tvUserTerms.append(getString(R.string.user_register_and));
        tvUserTerms.append(privacyTerm);

    }

    /**
     * Requests a registration SMS for phone. Both the error hint and the send button are disabled
     * first, so neither can retry while the request is in flight. The send button comes back on
     * every path except a real send; there the countdown re-enables it after 120 seconds.
     */
    private void sendSmsCode(final String phone) {
        tvErrorHint.setEnabled(false);
        tvSendSmsCode.setEnabled(false);

        SmsCodeRequest request = new SmsCodeRequest(TelephoneCode.CHINA, phone, SmsCodeType
                .REGISTER);
        ServiceFactory.getService(User.class).sendSmsCode(request)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // A success code can still mean the number already has an account. In
                            // that case the popup is shown for this phone, no countdown starts and
                            // sending stays available.
                            if (response.code == HttpCode.HTTPCODE_CODE_REGISTERED) {
                                editHelper.show(etUserName, phone);
                                tvSendSmsCode.setEnabled(true);
                            } else {
                                tvSendSmsCode.setEnabled(false);
                                // Focus moves to the code field so the user can type the code
                                // right away.
                                etSmsCode.setFocusable(true);
                                etSmsCode.setFocusableInTouchMode(true);
                                etSmsCode.requestFocus();
                                startCountdown();
                                tvErrorHint.setVisibility(View.INVISIBLE);
                            }
                        } else if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
                            tvSendSmsCode.setEnabled(true);
                            showMassage(response);
                        } else {
                            tvSendSmsCode.setEnabled(true);
                            String errMsg = getString(R.string.user_send_sms_err);
                            // A non-empty server message replaces the generic send-failure text.
                            if (!TextUtils.isEmpty(response.msg))
                                errMsg = response.msg;
                            tvErrorHint.setText(errMsg);
                            tvErrorHint.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        tvSendSmsCode.setEnabled(true);
                    }
                });
    }

    /**
     * Uses the same span setup as setupTermsText. The tap only posts ToLoginEvent on the default
     * EventBus and does no navigation here.
     */
    private void setupLoginLink() {
        tvLogin.setText(R.string.user_do_login);
        tvLogin.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogin.setHighlightColor(ContextCompat.getColor(getContext(), R.color.transparent));

        SpannableString login = new SpannableString(getString(R.string.user_login));
        ClickableSpan loginClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                EventBus.getDefault().post(new ToLoginEvent());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(getContext(), R.color.C1_day));
                ds.setUnderlineText(false);
            }
        };
        login.setSpan(loginClick, 0, login.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLogin.append(login);

    }


    /**
     * interval(0, 1 s) emits 0, 1, 2 and so on, with the first value at once, and take(121) stops
     * after 120. The first setText covers the moment before tick 0 arrives. Ticks arrive on the
     * main thread, so they can update views directly.
     */
    private void startCountdown() {
        tvSendSmsCode.setText(getString(R.string.user_send_time_hint, 120L));
        countdownDisposable = Observable
                .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(121)
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long i) throws Exception {
                        // Tick 120 is the last one, 120 seconds after the first. Every earlier
                        // tick shows 120 - i; for example, i = 115 shows 5 seconds.
                        if (i == 120) {
                            tvSendSmsCode.setEnabled(true);
                            tvSendSmsCode.setText(R.string.user_send_code);
                        } else {
                            tvSendSmsCode.setText(getString(R.string.user_send_time_hint, 120 -
                                    i));
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cast requires the host activity to be a BaseActivity.
            case R.id.ivBack:
                ((BaseActivity) getContext()).finish();
                break;
            case R.id.tvErrorHint:
                // Tapping the hint retries the check for a 4-character code. The hint stays
                // disabled until a check ends in a stream error, whose handler enables it again.
                tvErrorHint.setEnabled(false);
                tvErrorHint.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 4) {
                    checkSmsCode();
                }
                break;
            case R.id.tvSendSmsCode:
                // Sending needs an 11-character number. Otherwise the phone error is shown and no
                // request is made.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    sendSmsCode(phoneNumber);
                } else {
                    tvErrorHint.setText(R.string.user_input_phone_no_err_hint);
                    tvErrorHint.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btnNext:
                // Next calls checkSmsCode directly, without the length tests the watcher applies.
                checkSmsCode();
                break;
        }
    }

    /**
     * Checks phoneNumber and smsCode with the server for registration. btnNext is disabled for the
     * request and enabled again on every reply and on error.
     */
    private void checkSmsCode() {
        btnNext.setEnabled(false);
        ivCodeCheck.setVisibility(View.INVISIBLE);
        SmsCodeRequest request = new SmsCodeRequest(TelephoneCode.CHINA, phoneNumber, smsCode,
                SmsCodeType.REGISTER);

        ServiceFactory.getService(User.class).checkSmsCode(request)
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            ivCodeCheck.setVisibility(View.VISIBLE);
                            // The third RegisterRequest argument is an empty string, and the
                            // password step writes its own password into this same object.
                            EventBus.getDefault().post(new ToInputPasswordEvent(new RegisterRequest(phoneNumber,
                                    DeviceInfo.getDeviceId(getContext().getApplicationContext()), "")));
                        } else if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
                            showMassage(response);
                        } else {
                            ivCodeCheck.setVisibility(View.INVISIBLE);
                            // A failure shows the phone-number hint text unless the server sent
                            // its own message.
                            String errMsg = getString(R.string.user_input_phone_no_err_hint);
                            if (!TextUtils.isEmpty(response.msg))
                                errMsg = response.msg;
                            tvErrorHint.setText(errMsg);
                            tvErrorHint.setVisibility(View.VISIBLE);
                        }
                        btnNext.setEnabled(true);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        btnNext.setEnabled(true);
                        tvErrorHint.setEnabled(true);
                        ivCodeCheck.setVisibility(View.INVISIBLE);
                        tvErrorHint.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Runs on the main thread when LoginSuccess arrives, which RegisterPasswordFragment posts
     * after registering, and clears both inputs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginSuccess success) {
        etSmsCode.setText("");
        etUserName.setText("");
    }

    /**
     * Both report hooks return null for this screen.
     */
    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * Uses animStyle with a fixed 300 ms duration. transit and nextAnim are ignored.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        return AnimationFactory.create(animStyle, enter, 300L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is released after the base class has handled the view teardown.
        editHelper.release();
    }

    /**
     * Stops any running countdown and hides the keyboard. A stopped countdown never restores the
     * send button, so onResumeView resets it.
     */
    @Override
    public void onPauseView() {
        super.onPauseView();
        if (countdownDisposable != null && !countdownDisposable.isDisposed())
            countdownDisposable.dispose();
        InputMethodManager mInputMethodManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(etUserName.getWindowToken(), 0);
    }

    /**
     * Each resume starts with a blank form. Emptying both fields runs their watchers again, which
     * refreshes phoneNumber and smsCode, and the send button is enabled and relabelled by hand.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        etUserName.setText("");
        etSmsCode.setText("");

        tvSendSmsCode.setEnabled(true);
        tvSendSmsCode.setText(R.string.user_send_code);
    }
}
