/*
 * Drives the account screen: it shows either a logged-out panel or the signed-in profile, along
 * with the cache size and upgrade status, and routes taps on its rows. Each resume starts four
 * independent async loads: an upgrade check, the cache size, the cached profile from the local
 * database and the profile from the server. Each load delivers on the main thread and is tied to
 * the fragment's lifecycle. Both profile loads end in showUserInfo and updateLoginState, so the
 * cached row can fill the screen while the network call runs, and the later result wins. userInfo
 * and latestUpgrade hold the last answers that the logout and upgrade taps reuse.
 */
package cn.galnorex.finance.ui.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.CacheUtils;
import cn.galnorex.finance.util.ConfigApi;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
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
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.m_enum.LoginType;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.request.user.LogoutRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.ui.browser.CommonBrowserActicity;
import cn.galnorex.finance.ui.user.login_register.LoginRegisterActivity;
import cn.galnorex.finance.ui.user.modify_password.ModifyPasswordActicity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户信息界面
 */
public class UserInfoFragment extends ReportFragment implements View.OnClickListener {

    /**
     * updateLoginState shows lUnLogin and lLogin opposite each other; lAccount and btnLogout
     * follow lLogin.
     */
    @BindView(R.id.lUnLogin)
    public View lUnLogin;
    @BindView(R.id.lLogin)
    public View lLogin;
    @BindView(R.id.ivHead)
    public ImageView ivHead;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.lAccount)
    public View lAccount;
    /**
     * showUserInfo switches rlPassword, rlPhone and rlThirdAccount according to the account's
     * login type.
     */
    @BindView(R.id.rlPassword)
    public View rlPassword;
    @BindView(R.id.rlPhone)
    public View rlPhone;
    @BindView(R.id.rlThirdAccount)
    public View rlThirdAccount;

    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.ivAccountIcon)
    public ImageView ivAccountIcon;
    @BindView(R.id.tvAccountTitle)
    public TextView tvAccountTitle;
    @BindView(R.id.tvCacheSize)
    public TextView tvCacheSize;
    @BindView(R.id.tvUpdataHint)
    public TextView tvUpdataHint;
    @BindView(R.id.btnLogout)
    public View btnLogout;
    /**
     * Marks an upgrade the user has not seen yet; checkUpgrade can show it, and the upgrade tap or
     * a hinted check hides it.
     */
    @BindView(R.id.ivDotRed)
    public View ivDotRed;

    /**
     * The last profile passed to showUserInfo, from either the database or the server. logout
     * reads its loginType and sends null while this is still unset.
     */
    public UserInfoBean userInfo;
    /**
     * The last successful upgrade answer. Once set it is only replaced, never cleared, so later
     * taps on the upgrade row reuse it instead of asking the server again.
     */
    public UpgradeBean latestUpgrade;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public void bindView(View view) {
    }

    /**
     * Runs on the main thread for each LoginSuccess event, and logout posts one too. It re-reads
     * the profile both locally and remotely so the screen follows the new account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess success) {
        loadLocalUserInfo();
        loadUserInfo();
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // false keeps the check silent: it may raise the red dot but shows no hint when there is
        // no upgrade.
        checkUpgrade(false);
        loadCacheSize();
        loadLocalUserInfo();
        loadUserInfo();
        ConfigApi.onViewResume(this);
    }

    @OnClick({R.id.tvLogin, R.id.tvRegister, R.id.btnLogout, R.id.rlPassword, R.id.rlOpinionFeedback, R.id.rlClearCache, R.id.rlUpdataApp, R.id.rlAbout})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tvLogin:
                intent = new Intent(getContext(), LoginRegisterActivity.class);
                intent.putExtra("EXTRA_MODE", LoginRegisterActivity.MODE_LOGIN);
                startActivity(intent);
                break;
            case R.id.tvRegister:
                intent = new Intent(getContext(), LoginRegisterActivity.class);
                intent.putExtra("EXTRA_MODE", LoginRegisterActivity.MODE_REGISTER);
                startActivity(intent);
                break;
            case R.id.rlPassword:
                intent = new Intent(getContext(), ModifyPasswordActicity.class);
                intent.putExtra("EXTRA_MODIF_TYPE", ModifyPasswordActicity.TYPE_MODIFY_PASSWORD);
                startActivity(intent);
                break;
            case R.id.btnLogout:
                logout();
                break;
            case R.id.rlOpinionFeedback:
                intent = new Intent(getContext(), CommonBrowserActicity.class);
                // Example: for uid "123" the browser receives "/api/system/feedback?uid=123".
                intent.putExtra("EXTRA_URL", "/api/system/feedback?uid=" + UserManager.getUser().uid);
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_opinion_feedback));
                startActivity(intent);
                break;
            case R.id.rlClearCache:
                // Clearing runs on the io thread; the loading indicator stays up until the
                // main-thread callback below hides it.
                showLoading();
                Observable.just(v)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<View, ObservableSource<View>>() {
                            @Override
                            public ObservableSource<View> apply(@NonNull View view) throws Exception {
                                // The cache is cleared before the size is recomputed.
                                // loadCacheSize launches its own stream, which updates the label
                                // independently of this one.
                                CacheUtils.clearCache(view.getContext());
                                loadCacheSize();//每次清除缓存都要更新布局
                                return Observable.just(view);
                            }
                        })
                        .compose(this.<View>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<View>() {
                            @Override
                            public void accept(View view) throws Exception {
                                hideLoading();
                                showMassage(R.string.user_do_clear_cache);
                            }
                        });
                break;
            case R.id.rlUpdataApp:
                // While a download is running, a tap only tells the user it continues in the
                // background; no second download is started.
                if (DownloadService.isDownloading){
                    showMassage(R.string.apk_updata_download_background_hint);
                }else {
                    // With a known upgrade, the tap marks that version seen, hides the dot and
                    // posts the bean on EventBus for whichever subscriber handles it. Without one,
                    // it asks the server with showHint true, which takes the same path on success.
                    if (latestUpgrade != null) {
                        UserManager.markVersionSeen(latestUpgrade.version);
                        ivDotRed.setVisibility(View.GONE);
                        EventBus.getDefault().post(latestUpgrade);
                    } else {
                        checkUpgrade(true);
                    }
                }
                break;
            case R.id.rlAbout:

                startActivity(new Intent(getContext(), AboutActivity.class));

                break;
        }
    }

    private void loadLocalUserInfo() {
        // The stored user decides which uid the database is queried for.
        final UserBean user = UserManager.getUser();
//        用数据库查询
        GreenDaoManager.getInstance().getQueryRX(UserInfoBean.class)
                .where(UserInfoBeanDao.Properties.Uid.like(user.uid))
                .list()
                .compose(this.<List<UserInfoBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<UserInfoBean>>() {
                    @Override
                    public void accept(List<UserInfoBean> userInfoBeen) throws Exception {
                        // A null or empty result leaves the previous profile on screen, but the
                        // login views are still resynced from UserManager.
                        if (userInfoBeen != null && !userInfoBeen.isEmpty()) {
                            showUserInfo(userInfoBeen.get(0));
                        }
                        updateLoginState();
                    }
                });
    }

    private void loadUserInfo() {
        ServiceFactory.getService(User.class).userInfo()
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<UserInfoBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<UserInfoBean>>() {
                               @Override
                               public void accept(AnueResponse<UserInfoBean> response) throws Exception {
                                   // A success code has three outcomes. An empty uid only shows
                                   // the server message. A VISITOR login type downgrades the
                                   // stored user to a visitor without displaying or caching the
                                   // profile. Any other answer is shown and written to the
                                   // database with insertOrReplace, so repeated loads replace the
                                   // row with the same key instead of adding one.
                                   if (ResponseHelper.getInstance().isSuccessCode(response)) {
                                       if (TextUtils.isEmpty(response.data.uid)) {
//                                           uid为空，用户异常，只提示不作处理
                                           showMassage(response);
                                       } else if (response.data.loginType == LoginType.VISITOR) {
//                                           服务端返回游客，更新本地用户类型
                                           UserBean user = UserManager.getUser();
                                           user.type = UserType.VISITOR;
                                           UserManager.saveUser(user);
                                       } else {
                                           showUserInfo(response.data);
//                                           不允许游客回来更新用户信息
                                           GreenDaoManager.getInstance().getDaoRX(UserInfoBean.class)
                                                   .insertOrReplace(response.data)
                                                   .subscribe();
                                       }
                                   } else {
                                       showMassage(response);
                                   }
                                   // Runs after both response branches, so the visible panel
                                   // matches whatever UserManager reports once this response has
                                   // been handled.
                                   updateLoginState();
                               }
                           },
                        new ErrorConsumer(this) {
                            @Override
                            public void accept() {

                            }
                        });

    }

    /**
     * Fills the profile views from one UserInfoBean and records it in userInfo. The portrait URL
     * goes through UrlUtil.resolveStaticUrl and is cropped to a circle, with the default head
     * image shown while loading or on failure. Example: uid "123" is formatted into the
     * user_username string.
     */
    private void showUserInfo(final UserInfoBean user) {
        this.userInfo = user;
//        loadHeadIv
        GlideHelper
                .with(this)
                .load(UrlUtil.resolveStaticUrl(user.portrait))
                .circleCrop()
                .placeholder(R.mipmap.login_headportrait)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.login_headportrait)
                .into(ivHead);
//        loadUserName
        tvUserName.setText(getString(R.string.user_username, user.uid));
        tvPhone.setText(user.mobile);
        // MOBILE accounts show the password and phone rows. WECHAT, QQ and WEIBO show the
        // third-party row with that network's icon and title instead. Any other login type, such
        // as VISITOR or null, leaves all three rows as they were.
        if (user.loginType == LoginType.MOBILE) {
            rlPassword.setVisibility(View.VISIBLE);
            rlPhone.setVisibility(View.VISIBLE);
            rlThirdAccount.setVisibility(View.GONE);
        } else if (user.loginType == LoginType.WECHAT) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_weixin);
            tvAccountTitle.setText(R.string.user_weixin);
        } else if (user.loginType == LoginType.QQ) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_qq);
            tvAccountTitle.setText(R.string.user_qq);
        } else if (user.loginType == LoginType.WEIBO) {
            rlPassword.setVisibility(View.GONE);
            rlPhone.setVisibility(View.GONE);
            rlThirdAccount.setVisibility(View.VISIBLE);
            ivAccountIcon.setImageResource(R.mipmap.login_icon_weibo);
            tvAccountTitle.setText(R.string.user_weibo);
        }
    }

    private void updateLoginState() {
        // Login state comes from UserManager, not from userInfo, so a profile already filled in is
        // hidden once the stored user no longer counts as logged in.
        if (UserManager.isLoggedIn()) {
//                不是游客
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

    private void logout() {
        // The server receives the login type of the account being closed, or null if no profile
        // has been shown yet.
        ServiceFactory.getService(User.class).logout(new LogoutRequest(userInfo == null ? null : userInfo.loginType))
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<LoginBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<LoginBean>>() {
                               @Override
                               public void accept(AnueResponse<LoginBean> response) throws Exception {
                                   if (ResponseHelper.getInstance().isSuccessCode(response)) {
                                       // A successful logout replaces the stored user with a
                                       // visitor that carries the uid and token the server
                                       // returned. It then posts LoginSuccess so subscribers
                                       // reload for the new state.
                                       UserManager.saveUser(new UserBean(response.data.uid, response.data.token, UserType.VISITOR));
//                                       通知登录状态变化
                                       EventBus.getDefault().post(new LoginSuccess());
                                       showMassage(R.string.user_logout_suc);
                                   } else {
                                       showMassage(response);
                                   }
                                   updateLoginState();
                               }
                           },
                        new ErrorConsumer(this) {
                            @Override
                            public void accept() {

                            }
                        });
    }

    /**
     * Computes the cache size on the io thread and writes the formatted user_file_size string into
     * tvCacheSize on the main thread. tvCacheSize is passed through only to supply a Context off
     * the main thread.
     */
    private void loadCacheSize() {
        Observable.just(tvCacheSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<View, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull View view) throws Exception {
                        return Observable.just(getString(R.string.user_file_size, CacheUtils.getCacheSize(view.getContext())));
                    }
                })
                .compose(this.<String>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String cacheSize) throws Exception {
                        tvCacheSize.setText(cacheSize);
                    }
                });
    }

    /**
     * Asks the server for the latest upgrade. On success it stores the bean and shows its fileSize
     * in tvUpdataHint. When showHint is true it then marks the version seen, hides the dot and
     * posts the bean on EventBus; when false it only raises the dot if UserManager has not marked
     * that version seen. A silent check never hides the dot, so a dot already showing stays until
     * the row is tapped. Without a success code, or on error, only a showHint call hides the dot
     * and says there is no upgrade.
     */
    private void checkUpgrade(final boolean showHint) {
        ServiceFactory.getService(Config.class).upgrade()
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<UpgradeBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<UpgradeBean>>() {
                               @Override
                               public void accept(AnueResponse<UpgradeBean> response) throws Exception {
                                   if (ResponseHelper.getInstance().isSuccessCode(response)) {
                                       tvUpdataHint.setText(response.data.fileSize);
                                       latestUpgrade = response.data;

                                       if (showHint) {
                                           UserManager.markVersionSeen(latestUpgrade.version);
                                           ivDotRed.setVisibility(View.GONE);
                                           EventBus.getDefault().post(latestUpgrade);
                                       } else if (!UserManager.isVersionSeen(latestUpgrade.version)) {
                                           ivDotRed.setVisibility(View.VISIBLE);
                                       }
                                   } else {
                                       if (showHint) {
                                           ivDotRed.setVisibility(View.GONE);
                                           showMassage(R.string.user_not_upgrade_hint);
                                       }
                                   }
                               }
                           },
                        new ErrorConsumer(this, false) {
                            @Override
                            public void accept() {
                                if (showHint) {
                                    ivDotRed.setVisibility(View.GONE);
                                    showMassage(R.string.user_not_upgrade_hint);
                                }
                            }
                        });
    }
}
