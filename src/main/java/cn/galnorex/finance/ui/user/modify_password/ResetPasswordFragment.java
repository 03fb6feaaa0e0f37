/*
 * Second step of the password flow: collects a new password, checks its length while it is typed,
 * and sends it hashed to the forgetPwd service. The request object arrives with a
 * ToResetPasswordEvent and is stored. The text watcher then writes the typed text into it, and
 * submit replaces that text with its MD5 hash before sending. A success response shows a toast and
 * posts ModifyPasswordSuccessEvent. Other responses go to showMassage, and errors go to
 * ErrorConsumer.
 */
package cn.galnorex.finance.ui.user.modify_password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.cipher.MD5;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.eventbean.ModifyPasswordSuccessEvent;
import cn.galnorex.finance.model.eventbean.ToResetPasswordEvent;
import cn.galnorex.finance.model.request.user.ForgetPwdRequest;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.editText.PasswordEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResetPasswordFragment extends AnueFragment implements View.OnClickListener {
    @BindView(R.id.etPassword)
    public PasswordEditText etPassword;
    @BindView(R.id.ivEye)
    public View ivEye;
    @BindView(R.id.tvInputHint)
    public View tvInputHint;
    @BindView(R.id.btnSubmit)
    public TextView btnSubmit;

    /**
     * Only resetPassword sets this, to the same object the event carried. The text watcher and
     * submit therefore need that event to have arrived first.
     */
    private ForgetPwdRequest forgetPwdRequest;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public void bindView(View view) {
        btnSubmit.setOnClickListener(this);
        ivEye.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The raw text is stored in the request on every change, and the checks below read
                // its length from there.
                forgetPwdRequest.password = s.toString();
                // For example, 5 characters leave submit disabled, 6 to 18 enable it, and 19
                // disable it and select the hint view to flag the input as too long. Empty text
                // clears both.
                if (!TextUtils.isEmpty(forgetPwdRequest.password)) {
                    // a valid password has 6 to 18 characters
                    btnSubmit.setEnabled(forgetPwdRequest.password.length() >= 6 && forgetPwdRequest.password.length() <= 18);
                    tvInputHint.setSelected(forgetPwdRequest.password.length() > 18);
                } else {
                    btnSubmit.setEnabled(false);
                    tvInputHint.setSelected(false);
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
            case R.id.btnSubmit:
                submit();
                break;
            case R.id.ivEye:
                // The selected state is toggled first so the check below can use it: selected
                // shows the plain text, and unselected masks it again.
                ivEye.setSelected(!ivEye.isSelected());
                if (ivEye.isSelected()) {
                    etPassword.showPassword();
                } else {
                    etPassword.hidePassword();
                }
                break;
        }
    }

    public void submit() {
        // The typed text is replaced here by its MD5 hash, so the request is sent with the hash
        // rather than the typed password.
        forgetPwdRequest.password = MD5.encode(etPassword.getText().toString());
        // The call runs on the io scheduler, is tied to the fragment lifecycle through
        // bindToLifecycle, and delivers its result on the main thread, where the toast and event
        // are handled.
        ServiceFactory.getService(User.class)
                .forgetPwd(forgetPwdRequest)
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseResponse>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            ToastUtil.show(getContext(), getString(R.string.user_modify_success), Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(new ModifyPasswordSuccessEvent());
                        } else {
                            showMassage(response);
                        }
                    }
                }, new ErrorConsumer(ResetPasswordFragment.this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetPassword(ToResetPasswordEvent request) {
        forgetPwdRequest = request.request;
    }
}
