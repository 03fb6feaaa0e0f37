/*
 * Base activity that prepares the window before the base class creates its view, points Retrofit
 * at the user's stored server URL when needed, and owns a loading dialog. It also reports resume
 * and pause to the Tencent stat service and turns server responses into toasts or a login-invalid
 * dialog. In onCreate, the theme and status-bar setup run before super.onCreate because a theme
 * has to be set before any view is inflated. The loading dialog is created only after
 * super.onCreate returns. Toasts appear only while the base class marks the activity as resumed.
 */
package cn.galnorex.finance.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.ui.user.dialog.MessageDialogHandler;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.dialog.LoadingDialog;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.tencent.stat.StatService;

import org.greenrobot.eventbus.EventBus;

public class AnueActivity extends BaseActivity {


    private LoadingDialog mApProgress;

    /**
     * On Lollipop and above, content is laid out under a transparent status bar. On KitKat only,
     * the translucent-status window flag is set instead. Below KitKat the window is left
     * unchanged.
     */
    private void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                // The light-status-bar flag, which gives dark icons, exists only from Marshmallow.
                // It is used only when a subclass returns true from isDarkFont and the device runs
                // API 23 or higher.
                decorView.setSystemUiVisibility(isDarkFont() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
                // setStatusBarColor only takes effect when the window draws the system bar
                // backgrounds itself, so this flag must be added first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                attributes.flags |= flagTranslucentStatus;
                window.setAttributes(attributes);
            }
        }
    }

    private void showLoginInvalidDialog(String msg) {
        MessageDialogHandler.getInstance().postMessage(msg);
    }


    /**
     * Subclasses return true to request dark status-bar icons on a light background.
     */
    protected boolean isDarkFont() {
        return false;
    }

    @Override
    public void onContentView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateTheme();
        fullScreen(this);
        // The comparison uses the same default URL that AnueApplication.initRetrofit passes in.
        // Retrofit is rebuilt only when the manager still holds that default and the user has
        // stored a different server.
        if (RetrofitManager.getInstance().mBaseUrl.equals("https://api.finance-app.example")
                && !UserManager.getServerUrl().equals("https://api.finance-app.example")) {
            RetrofitManager.getInstance().resetRetrofit(UserManager.getServerUrl());
        }
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so any show or hide call made before this point hits the
        // null checks and does nothing.
        mApProgress = new LoadingDialog(this);
    }

    public void onCreateTheme() {
        setTheme(R.style.AppTheme_White);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so its window does not outlive the activity.
        hideLoading();
        MessageDialogHandler.getInstance().dismissDialog(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    public void hideLoading() {
        if (mApProgress != null && mApProgress.isShowing()) {
            mApProgress.dismiss();
        }
    }

    public void showLoading() {
        if (mApProgress != null && !mApProgress.isShowing()) {
            mApProgress.show();
        }
    }

    /**
     * Unlike showLoading(), this overload calls show(msg) directly without the null or isShowing
     * checks.
     */
    public void showLoading(String msg) {
        mApProgress.show(msg);
    }


    /**
     * isResume comes from BaseActivity, and messages arriving while paused are dropped.
     */
    public void showMassage(@StringRes int resId) {
        if (isResume) {
            ToastUtil.show(this, resId);
        }
    }

    @Override
    public void showMassage(BaseResponse response) {
        // An empty message is checked first, so a token-invalid reply without a message only shows
        // the generic network error. With a message and a LoginBean in extra2, the user is
        // replaced by a visitor built from the returned uid and token, LoginSuccess is broadcast,
        // and the message goes to the login-invalid dialog.
        if (TextUtils.isEmpty(response.msg)) {
            showMassage(R.string.text_network_error);
        } else if (response.code == HttpCode.HTTPCODE_CODE_TOKEN_INVALID && response.extra2 instanceof LoginBean) {
            LoginBean loginBean = (LoginBean) response.extra2;
            LogUtil.e(loginBean.toString());
            UserManager.saveUser(new UserBean(loginBean.uid, loginBean.token, UserType.VISITOR));
            EventBus.getDefault().post(new LoginSuccess());
            showLoginInvalidDialog(response.msg);
        } else {
            showMassage(response.msg);
        }
    }

    @Override
    public void showMassage(String msg) {
        if (isResume) {
            ToastUtil.show(this, msg);
        }
    }

}
