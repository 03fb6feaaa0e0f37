/*
 * Drives the account screen: it shows whether a user is logged in, the user's profile and linked
 * account, the local cache size, the app update state, and it offers logout. onCreate wires the
 * click handlers, starts a silent update check, builds the update dialog and measures the cache
 * off the main thread. Each onResume renders the profile stored in the local greenDAO table for
 * the saved user's uid, then asks the server for a fresh one; both paths end in setUserInfo and
 * setLoginState. Two fields are shared across callbacks: bean feeds the login type to logout, and
 * mUpgradeBean lets the update row reuse an earlier check. Every request runs on the io scheduler,
 * delivers on the main thread and is disposed at DESTROY.
 */
package cn.galnorex.finance.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.CacheUtils;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.base.greendao.dao.UserInfoBeanDao;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.updata.DownloadService;
import cn.galnorex.finance.model.api.Config;
import cn.galnorex.finance.model.api.User;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.bean.user.UserInfoBean;
import cn.galnorex.finance.model.eventbean.LoginRegisterEvent;
import cn.galnorex.finance.model.eventbean.QuitAppEvent;
import cn.galnorex.finance.model.m_enum.LoginType;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.LogoutRequest;
import cn.galnorex.finance.ui.updata.UpgradeBox;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户信息Activity
 */
public class UserInfoActivity extends AnueActivity implements View.OnClickListener {
    @BindView(R.id.llBack)
    public View llBack;//返回按钮
    @BindView(R.id.tvTitle)
    public View tvTitle;//标题
    @BindView(R.id.lUnLogin)
    public View lUnLogin;//未登录布局,包含登录、注册入口
    @BindView(R.id.lLogin)
    public View lLogin;//已登录提示语
    @BindView(R.id.tvLogin)
    public View tvLogin;
    @BindView(R.id.tvRegister)
    public View tvRegister;
    @BindView(R.id.ivHead)
    public ImageView ivHead;//头像
    @BindView(R.id.tvUserName)
    public TextView tvUserName;//用户名
    @BindView(R.id.lAccount)
    public View lAccount;//设置列表的总布局

    @BindView(R.id.rlPassword)
    public View rlPassword;//登录密码
    @BindView(R.id.rlPhone)
    public View rlPhone;//绑定手机号

    @BindView(R.id.rlThirdAccount)
    public View rlThirdAccount;//三方登录的布局
    @BindView(R.id.tvPhone)
    public TextView tvPhone;//绑定的手机号
    @BindView(R.id.ivAccountIcon)
    public ImageView ivAccountIcon;//三方登录icon
    @BindView(R.id.tvAccountTitle)
    public TextView tvAccountTitle;//三方登录名

    @BindView(R.id.rlClearCache)
    public View rlClearCache;//清除缓存
    @BindView(R.id.tvCacheSize)
    public TextView tvCacheSize;//缓存大小

    @BindView(R.id.rlUpdataApp)
    public View rlUpdataApp;//更新APP
    @BindView(R.id.tvUpdataHint)
    public TextView tvUpdataHint;//更新app的提示语

    @BindView(R.id.btnLogout)
    public View btnLogout;//退出按钮

    /**
     * Last profile passed to setUserInfo; logout reads its loginType and sends null if no profile
     * has been shown yet.
     */
    public UserInfoBean bean;

    public UpgradeBox mUpgradeBox;//更新提示框
    /**
     * Filled only by a successful update check; while it is null, tapping the update row runs a
     * new check with hints enabled.
     */
    public UpgradeBean mUpgradeBean;//更新App的bean

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        llBack.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        rlPassword.setOnClickListener(this);

        rlClearCache.setOnClickListener(this);
        rlUpdataApp.setOnClickListener(this);
        btnLogout.setOnClickListener(this);

        //初始化之前，判断是否有版本更新
        getUpgrade(false);
        // Built after the silent check starts, which works because getUpgrade(false) never opens
        // the dialog. Choosing to quit posts QuitAppEvent for other subscribers, then closes this
        // screen.
        mUpgradeBox = new UpgradeBox(this, new UpgradeBox.OnUpdataEventListener() {
            @Override
            public void onQuitRequested() {
                EventBus.getDefault().post(new QuitAppEvent());
                finish();
            }
        });

        getCacheSize();
    }

    /**
     * 获取缓存的大小
     */
    private void getCacheSize() {
        // The cache TextView is wrapped only so its Context can be read on the io thread, where
        // CacheUtils.getCacheSize runs. The size is formatted with R.string.user_file_size and set
        // on the main thread.
        Observable.just(tvCacheSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<View, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull View view) throws Exception {
                        return Observable.just(getString(R.string.user_file_size, CacheUtils.getCacheSize(view.getContext())));
                    }
                })
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        tvCacheSize.setText(s);
                    }
                });
    }

    /**
     * 检查更新
     *
     * @param showHint 在回调中加入提示语的显示
     */
    private void getUpgrade(final boolean showHint) {
        // The same request serves both the silent check at startup (showHint false) and the
        // user-triggered check (showHint true). Only the user-triggered one reports "no update" or
        // a failure, and only it opens the dialog.
        ServiceFactory.getService(Config.class)
                .upgrade()
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<UpgradeBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<UpgradeBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<UpgradeBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // fileSize goes into the hint text on every successful check, so the
                            // row shows the download size even when no dialog appears.
                            tvUpdataHint.setText(response.data.fileSize);
                            mUpgradeBean = response.data;
                            if (showHint) {
                                // forceUpdate equal to 1 makes the dialog mandatory; the download
                                // name is "galnorex" plus the version, e.g. version 2.1 gives
                                // "galnorex2.1".
                                mUpgradeBox.showUpdateBox(mUpgradeBean.forceUpdate == 1, UrlUtil.resolveApiUrl(mUpgradeBean.filePath), "galnorex" + mUpgradeBean.version);
                            }
                        } else if (showHint) {
                            showMassage(R.string.user_not_upgrade_hint);
                        }
                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        if (showHint) {
                            //请求出错
                            showMassage(R.string.user_not_upgrade_hint);
                        }
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // A success reply is handled in one of three ways. An empty uid shows the server message.
        // A non-visitor login is rendered and cached. A visitor login marks the saved user as a
        // visitor.
        ServiceFactory.getService(User.class).userInfo()
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<UserInfoBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<UserInfoBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<UserInfoBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            if (TextUtils.isEmpty(response.data.uid)) {
                                //uid为空
                                showMassage(response);
                            } else if (response.data.loginType != LoginType.VISITOR) {
                                setUserInfo(response.data);
                                // Upserts the profile so getUserInfoCache can show it on the next
                                // resume; the subscribe has no handlers, so the result of the
                                // write is ignored.
                                GreenDaoManager.getInstance().getDaoRX(UserInfoBean.class).insertOrReplace(response.data).subscribe();
                            } else {
                                //登陆方式为游客时，发送消息标识未登录
                                UserBean user = UserManager.getUser();
                                // The stored user is downgraded to VISITOR and its uid and token
                                // are posted as a LoginBean, so subscribers learn that the session
                                // is not a full login.
                                user.type = UserType.VISITOR;
                                UserManager.saveUser(user);
                                EventBus.getDefault().post(new LoginBean(user.uid, user.token));
                            }
                        } else {
                            showMassage(response);
                        }
                        // Runs after every server reply, including failed ones, but not when the
                        // request errors, because that path goes to ErrorConsumer.
                        setLoginState();
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * 获取用户信息缓存
     */
    private void getUserInfoCache() {
        // With no saved user there is no uid to query, so nothing is shown from the cache.
        UserBean user = UserManager.getUser();
        if (user == null) {
            return;
        }
        GreenDaoManager.getInstance().getQueryRX(UserInfoBean.class)
                .where(UserInfoBeanDao.Properties.Uid.eq(user.uid))
                .list()
                .compose(this.<List<UserInfoBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserInfoBean>>() {
                    @Override
                    public void accept(@NonNull List<UserInfoBean> list) throws Exception {
                        // The uid query may match nothing when the profile was never saved; only
                        // the first match is rendered.
                        if (list != null && !list.isEmpty()) {
                            setUserInfo(list.get(0));
                            setLoginState();
                        }
                    }
                });

    }

    /**
     * 设置用户信息
     */
    private void setUserInfo(UserInfoBean infoBean) {
        // Stored before any view work so that a logout started after this point sends this
        // profile's login type.
        bean = infoBean;
        // The default head image shows while loading and also replaces a portrait that fails to
        // load; DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        GlideHelper.with(this)
                .load(UrlUtil.resolveStaticUrl(infoBean.portrait))
                .centerCrop()
                .placeholder(R.mipmap.login_headportrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.login_headportrait)
                .into(ivHead);

        // The uid, not a display name, fills the user_username format string.
        tvUserName.setText(getString(R.string.user_username, infoBean.uid));
        // Mobile logins show the password and phone rows and hide the third-party row. WeChat, QQ
        // and Weibo do the reverse and set a matching icon and title. Any other login type leaves
        // the rows as they were.
        if (infoBean.loginType == LoginType.MOBILE) {
            rlPassword.setVisibility(View.VISIBLE);
            rlPhone.setVisibility(View.VISIBLE);

            rlThirdAccount.setVisibility(View.GONE);
            tvPhone.setText(infoBean.mobile);
        } else if (infoBean.loginType == LoginType.WECHAT) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);

            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_weixin);
            tvAccountTitle.setText(R.string.user_weixin);
        } else if (infoBean.loginType == LoginType.QQ) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);

            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_qq);
            tvAccountTitle.setText(R.string.user_qq);
        } else if (infoBean.loginType == LoginType.WEIBO) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);

            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_weibo);
            tvAccountTitle.setText(R.string.user_weibo);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The cached profile is requested first and the server copy second. Both are asynchronous
        // and each one renders when it arrives, so the fresher server data normally replaces the
        // cached view. Running this in onResume refreshes the screen after returning from screens
        // such as password change.
        getUserInfoCache();
        getUserInfo();
    }

    /**
     * 设置登录状态
     */
    private void setLoginState() {
        // Visibility follows UserManager.isLogin(), not bean, so a stale profile can remain in the
        // hidden account views after logout.
        if (UserManager.isLogin()) {
            lUnLogin.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
            lLogin.setVisibility(View.VISIBLE);
            lAccount.setVisibility(View.VISIBLE);
        } else {
            lUnLogin.setVisibility(View.VISIBLE);
            lAccount.setVisibility(View.GONE);
            btnLogout.setVisibility(View.GONE);
            lLogin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.tvLogin:
                // Login and register are only requested through EventBus (0 means login, 1 means
                // register); this screen does not open them itself.
                EventBus.getDefault().post(new LoginRegisterEvent(0));
                break;
            case R.id.tvRegister:
                EventBus.getDefault().post(new LoginRegisterEvent(1));
                break;
            case R.id.rlPassword:
                Intent intent = new Intent(this, ModifyPasswordActicity.class);
                // The password screen receives its mode under the EXTRA_MODIF_TYPE key.
                intent.putExtra("EXTRA_MODIF_TYPE", ModifyPasswordActicity.TYPE_MODIFY_PASSWORD);
                startActivity(intent);
                break;
            case R.id.rlClearCache:
                // The loading indicator is hidden only in the success consumer. If the screen is
                // destroyed first, the chain is disposed and hideLoading is skipped.
                showLoading();
                Observable.just(v)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<View, ObservableSource<View>>() {
                            @Override
                            public ObservableSource<View> apply(@NonNull View view) throws Exception {
                                CacheUtils.clearCache(view.getContext());
                                // Called after clearing so the shown size is measured again; it
                                // starts its own independent chain.
                                getCacheSize();
                                return Observable.just(view);
                            }
                        })
                        .compose(this.<View>bindUntilEvent(ActivityEvent.DESTROY))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<View>() {
                            @Override
                            public void accept(@NonNull View view) throws Exception {
                                hideLoading();
                                showMassage(R.string.user_do_clear_cache);
                            }
                        });
                break;
            case R.id.rlUpdataApp:
                //更新App
                if (DownloadService.isDownloading) {
                    showMassage(R.string.apk_updata_download_background_hint);
                } else if (mUpgradeBean != null) {
                    mUpgradeBox.showUpdateBox(mUpgradeBean.forceUpdate == 1, UrlUtil.resolveApiUrl(mUpgradeBean.filePath), "galnorex" + mUpgradeBean.version);
                } else {
                    getUpgrade(true);
                }
                break;
            case R.id.btnLogout:
                logout();
                break;
        }
    }

    /**
     * 注销登录
     */
    private void logout() {
        // On success the server returns a fresh uid and token. These are saved as a VISITOR user
        // and posted as a LoginBean before the login views are refreshed.
        ServiceFactory.getService(User.class).logout(new LogoutRequest(bean == null ? null : bean.loginType))
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<LoginBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<LoginBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<LoginBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            UserManager.saveUser(new UserBean(response.data.uid, response.data.token, UserType.VISITOR));
                            EventBus.getDefault().post(response.data);
                        } else {
                            showMassage(response);
                        }
                        setLoginState();
                    }
                }, new ErrorConsumer(this));
    }
}
