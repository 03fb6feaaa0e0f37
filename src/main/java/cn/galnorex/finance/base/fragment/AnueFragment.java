/*
 * Fragment counterpart of AnueActivity that manages a loading dialog and turns server responses
 * into toasts or a login-invalid dialog. The dialog is created lazily on the first show, and it is
 * dismissed and dropped in onDestroyView so the next view builds one with the current context.
 * Toasts appear only while isResume is set.
 */
package cn.galnorex.finance.base.fragment;

import android.support.annotation.StringRes;
import android.text.TextUtils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.ui.user.dialog.MessageDialogHandler;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.dialog.LoadingDialog;
import cn.galnorex.finance.weight.toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class AnueFragment extends BaseFragment {

    private LoadingDialog mApProgress;


    private void showLoginInvalidDialog(String msg) {
        MessageDialogHandler.getInstance().postMessage(msg);
    }

    public void hideLoading() {
        // There is no isShowing check, so dismiss is called on any dialog that exists.
        if (mApProgress != null) {
            mApProgress.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        // Cleared so the next showLoading creates a fresh dialog for the new view.
        mApProgress = null;
        MessageDialogHandler.getInstance().dismissDialog(getContext());
    }

    public void showLoading() {
        if (mApProgress == null) {
            mApProgress = new LoadingDialog(getContext());
        }
        mApProgress.show();
    }

    public void showLoading(String msg) {
        if (mApProgress == null) {
            mApProgress = new LoadingDialog(getContext());
        }
        mApProgress.show(msg);
    }

    public void showMassage(@StringRes int resId) {
        if (isResume) {
            ToastUtil.show(this.getContext(), resId);
        }
    }

    @Override
    public void showMassage(BaseResponse response) {
        LogUtil.e(response.toString());
        // Token-invalid is checked before an empty message, the reverse of AnueActivity. So an
        // expired-token reply resets the user to a visitor and broadcasts LoginSuccess even when
        // msg is empty, and the dialog then receives that empty message.
        if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID && response.extra2 instanceof LoginBean) {
            LogUtil.e(response.toString());
            LoginBean loginBean = (LoginBean) response.extra2;
            LogUtil.e(loginBean.toString());
            UserManager.saveUser(new UserBean(loginBean.uid, loginBean.token, UserType.VISITOR));
            EventBus.getDefault().post(new LoginSuccess());
            showLoginInvalidDialog(response.msg);
        }else if (TextUtils.isEmpty(response.msg)) {
            showMassage(R.string.text_network_error);
        } else {
            showMassage(response.msg);
        }
    }

    @Override
    public void showMassage(String msg) {
        if (isResume) {
            LogUtil.e(msg);
            ToastUtil.show(this.getContext(), msg);
        }
    }
}
