/*
 * Runs the phone verification step of the password flow. The user enters an 11-digit mobile number
 * and asks for an SMS code. When the type is MODIFY_PASSWORD, that number is instead loaded from
 * the local database for the current user and the field is locked. A 4-character code is then
 * checked against the server, either automatically while typing or from the next button. A
 * successful check posts a ToResetPasswordEvent on EventBus. The text watchers keep the
 * phoneNumber and smsCode fields up to date, and the network calls read them. Call setSmsCodeType
 * before the view is bound, because bindView reads the type once.
 */
package cn.galnorex.finance.ui.user.modify_password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.base.greendao.dao.UserInfoBeanDao;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.user.UserInfoBean;
import cn.galnorex.finance.model.eventbean.ToResetPasswordEvent;
import cn.galnorex.finance.model.m_enum.SmsCodeType;
import cn.galnorex.finance.model.m_enum.TelephoneCode;
import cn.galnorex.finance.model.request.user.ForgetPwdRequest;
import cn.galnorex.finance.model.request.user.SmsCodeRequest;
import cn.galnorex.finance.weight.editText.MaskedEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles clicks for three views: the send-code label, the next button and the error hint.
 */
public class VerificationFragment extends AnueFragment implements View.OnClickListener{

    @BindView(R.id.tvCode)
    public TextView tvCode;
    @BindView(R.id.tvSendSmsCode)
    public TextView tvSendSmsCode;
    @BindView(R.id.etUserName)
    public MaskedEditText etUserName;
    @BindView(R.id.etSmsCode)
    public EditText etSmsCode;
    @BindView(R.id.ivCodeCheck)
    public View ivCodeCheck;
    @BindView(R.id.tvErrorHint)
    public TextView tvErrorHint;
    @BindView(R.id.btnNext)
    public View btnNext;

    /**
     * Holds the number read with getRawText, or the stored mobile in modify mode. Sending and
     * checking both require exactly 11 characters here.
     */
    public String phoneNumber;
    /**
     * Holds the latest text of etSmsCode. A value of exactly 4 characters can start a check.
     */
    public String smsCode;
    /**
     * Decides whether the number is prefilled and locked. It is sent with both SMS requests and
     * selects the 0/1 flag in the reset event.
     */
    private SmsCodeType smsCodeType;

    public void setSmsCodeType(SmsCodeType type) {
        this.smsCodeType = type;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_verification_layout;
    }

    @Override
    public void bindView(View view) {
        tvSendSmsCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvErrorHint.setOnClickListener(this);
        // The country code label is fixed to China, matching the TelephoneCode.CHINA passed in
        // both requests.
        tvCode.setText(TelephoneCode.CHINA.toString());

        // In modify-password mode the number comes from the stored user record and cannot be
        // edited.
        if (smsCodeType == SmsCodeType.MODIFY_PASSWORD) {
            loadUserMobile();
            etUserName.setEnabled(false);
        }

        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Refreshes phoneNumber on every edit. Once it reaches 11 characters, any visible
                // error hint is hidden.
                phoneNumber = etUserName.getRawText();
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {

                    tvErrorHint.setVisibility(View.INVISIBLE);
                }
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
                // Auto-checks only when the code is exactly 4 characters, the phone has 11, and
                // btnNext is currently disabled. For example, typing the fourth digit of "1234"
                // with phone "13800000000" starts a check only while the button is off.
                // checkSmsCode re-enables the button after every reply, so later edits go to the
                // else branch.
                if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 4
                        && !btnNext.isEnabled()
                        && !TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                    checkSmsCode();
                } else {
                    // Any other edit, such as a fifth character or a deletion, just hides the
                    // hint.
                    tvErrorHint.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnNext:

                checkSmsCode();
                break;
            case R.id.tvErrorHint:

                // Tapping the hint disables and hides it. Only the error path of checkSmsCode
                // enables it again.
                tvErrorHint.setEnabled(false);
                tvErrorHint.setVisibility(View.INVISIBLE);

                //点击提示框，检测当前短信验证码
                if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 4) {
                    checkSmsCode();
                }
                break;
            case R.id.tvSendSmsCode:

                //发送短信验证码
                LogUtil.e("00000:" + phoneNumber);
                // With a number that is not 11 characters, no request is sent and the input hint
                // is shown instead.
                if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11)
                    sendSmsCode(phoneNumber);
                else {
                    tvErrorHint.setText(R.string.user_input_phone_no_err_hint);
                    tvErrorHint.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    //发送短信验证码
    private void sendSmsCode(String mPhoneNumber) {

        // Both views are disabled while the request is in flight so repeated taps cannot send
        // again. The send label comes back on failure or when the countdown ends.
        tvErrorHint.setEnabled(false);
        tvSendSmsCode.setEnabled(false);

        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(TelephoneCode.CHINA, mPhoneNumber, smsCodeType);

        // The request runs on the IO scheduler, is tied to the fragment lifecycle, and delivers
        // results on the main thread so the views can be updated directly.
        ServiceFactory.getService(User.class)
                .sendSmsCode(smsCodeRequest)
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseResponse>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {//发送短信成功
                            // The send label stays off on success; startCountdown re-enables it
                            // after 120 seconds.
                            tvSendSmsCode.setEnabled(false);
                            startCountdown();
                            // Moving focus into the code field lets the keyboard open for typing
                            // the code.
                            etSmsCode.setFocusable(true);//自动弹出键盘
                            etSmsCode.setFocusableInTouchMode(true);
                            etSmsCode.requestFocus();
                        } else if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {

                            // For the invalid-token code, the send label is re-enabled and the
                            // response is handed to showMassage instead of the hint.
                            tvSendSmsCode.setEnabled(true);
                            showMassage(response);
                        } else {

                            tvSendSmsCode.setEnabled(true);
                            // Shows the server message, or the generic send error when the message
                            // is empty.
                            tvErrorHint.setText(TextUtils.isEmpty(response.msg) ? getString(R.string.user_send_sms_err) : response.msg);
                            tvErrorHint.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {

                        // On a stream error, only the send label is restored, so the user can try
                        // again.
                        tvSendSmsCode.setEnabled(true);
                    }
                });
    }

    //检验短信验证码
    private void checkSmsCode() {

        // A disabled btnNext marks a check in progress. The text watcher reads this state before
        // auto-checking.
        btnNext.setEnabled(false);
        tvErrorHint.setVisibility(View.INVISIBLE);
        ivCodeCheck.setVisibility(View.INVISIBLE);

        // Unlike the send request, this one carries the code the user typed.
        SmsCodeRequest smsCodeRequest = new SmsCodeRequest(TelephoneCode.CHINA, phoneNumber, smsCode, smsCodeType);

        ServiceFactory.getService(User.class)
                .checkSmsCode(smsCodeRequest)
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseResponse>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {

                        if (ResponseHelper.getInstance().isSuccessCode(response)) {//验证通过

                            ivCodeCheck.setVisibility(View.VISIBLE);
                            // Hands the verified phone to the next step. The second argument is
                            // empty, and the last is 0 for MODIFY_PASSWORD and 1 for any other
                            // type.
                            EventBus.getDefault().post(new ToResetPasswordEvent(new ForgetPwdRequest(phoneNumber, "", smsCodeType == SmsCodeType.MODIFY_PASSWORD ? 0 : 1)));

                        } else if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {

                            showMassage(response);
                        } else {

                            ivCodeCheck.setVisibility(View.INVISIBLE);
                            tvErrorHint.setText(TextUtils.isEmpty(response.msg) ? getString(R.string.user_input_phone_no_err_hint) : response.msg);
                            tvErrorHint.setVisibility(View.VISIBLE);
                        }

                        // Runs after every non-error reply, whatever its code, so the button comes
                        // back on.
                        btnNext.setEnabled(true);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {

                        // A failed call resets the check mark and hint, and makes the hint
                        // tappable again so the user can retry.
                        btnNext.setEnabled(true);
                        tvErrorHint.setEnabled(true);
                        ivCodeCheck.setVisibility(View.INVISIBLE);
                        tvErrorHint.setVisibility(View.INVISIBLE);
                    }
                });
    }

    //发送短信验证码间隔
    private void startCountdown() {

        // Shows 120 seconds at once, before the first tick arrives.
        tvSendSmsCode.setText(getString(R.string.user_send_time_hint, 120L));
        // The interval emits 0, 1, 2… on the main thread. take(121) stops after the value 120, so
        // the display counts down from 120 to 1; tick 5, for example, shows 115. The lifecycle
        // binding ends the countdown with the fragment.
        Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .take(121)
                .compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long time) throws Exception {

                        // On the last tick the label is restored so another code can be requested.
                        if (time == 120) {
                            tvSendSmsCode.setEnabled(true);
                            tvSendSmsCode.setText(R.string.user_send_code);
                        } else {
                            tvSendSmsCode.setText(getString(R.string.user_send_time_hint, 120 - time));
                        }
                    }
                });
    }

    //初始化修改密码手机号
    private void loadUserMobile() {

        // Looks up stored user rows by the current user's uid and uses the first row's mobile.
        GreenDaoManager.getInstance().getQueryRX(UserInfoBean.class)
                .where(UserInfoBeanDao.Properties.Uid.eq(UserManager.getCurrentUser().uid))
                .list()
                .subscribe(new Consumer<List<UserInfoBean>>() {
                    @Override
                    public void accept(@NonNull List<UserInfoBean> userInfoBean) throws Exception {

                        etUserName.setText(userInfoBean.get(0).getMobile());
                        // Set after setText, so the stored mobile overwrites whatever the text
                        // watcher wrote into phoneNumber.
                        phoneNumber = userInfoBean.get(0).getMobile();
                    }
                });
    }
}
