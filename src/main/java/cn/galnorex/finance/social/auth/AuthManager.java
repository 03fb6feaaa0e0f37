/*
 * Runs social login for Wechat, QQ and Weibo through ShareSDK and reports outcomes to one
 * AuthListener as AuthBean objects. authorize looks up the platform, clears a still-valid account
 * except on Wechat, attaches the shared platformListener and requests the user's profile; the
 * result arrives later through the callbacks. onComplete forwards only the profile action,
 * onCancel reports CANCEL, and onError either clears the account and retries or maps the exception
 * to UNINSTALL or ERROR.
 */
package cn.galnorex.finance.social.auth;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class AuthManager {
    private AuthListener authListener;

    public AuthManager(AuthListener listener) {
        this.authListener = listener;
    }

    /**
     * Returns the platform name at once; the login result arrives separately through the listener.
     */
    public String authWechat() {
        return authorize(Wechat.NAME);
    }

    public String authQq() {
        return authorize(QQ.NAME);
    }

    public String authWeibo() {
        return authorize(SinaWeibo.NAME);
    }

    private String authorize(String platform) {
        Platform plat = ShareSDK.getPlatform(platform);
        // An unknown or unconfigured platform is reported as ERROR right away, before any login
        // flow starts.
        if (plat == null) {
            authListener.onAuthResult(new AuthBean(AuthBean.AuthCode.ERROR, platform));
            return platform;
        }

        // 已授权则先移除帐号（微信除外），以便重新授权
        if (plat.isAuthValid() && !platform.equals(Wechat.NAME)) {
            plat.removeAccount(true);
        }

        plat.SSOSetting(false);

        // The listener must be attached before showUser, since results are delivered only through
        // it.
        plat.setPlatformActionListener(platformListener);
        // Requests the current user's own profile; success comes back in onComplete with the
        // profile action checked there.
        plat.showUser(null);
        return platform;
    }

    /**
     * One listener object serves every platform this manager authorizes.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // 授权仍有效时移除帐号并重新授权
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
                // The account is cleared before the retry, so the new attempt starts from an
                // unauthorized state.
                authorize(platform.getName());
            } else {
                AuthBean.AuthCode code = mapErrorCode(throwable);
                authListener.onAuthResult(new AuthBean(code, platform.getName()));
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            // 8: 获取用户资料
            if (action == 8) {
                // Profile fields come from the platform's local db, not from the hashMap in the
                // callback.
                AuthBean bean = new AuthBean(platform.getName(), platform.getDb(), AuthBean.AuthCode.COMPLETE);
                Log.e("onComplete", "platforml=" + bean.platforml + ", uid=" + bean.uid);
                authListener.onAuthResult(bean);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            authListener.onAuthResult(new AuthBean(AuthBean.AuthCode.CANCEL, platform.getName()));
        }
    };

    /**
     * Matches by simple class name, so the exception types need not be referenced here.
     * Client-missing or feature-unsupported names give UNINSTALL, e.g. QQClientNotExistException
     * becomes UNINSTALL, while any other throwable gives ERROR.
     */
    private AuthBean.AuthCode mapErrorCode(Throwable t) {
        AuthBean.AuthCode code = null;
        String erClzName = t.getClass().getSimpleName();
        if ("WechatClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("WechatTimelineNotSupportedException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("WechatFavoriteNotSupportedException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("GooglePlusClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("QQClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("TencentSSOClientNotInstalledException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("YixinClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("YixinTimelineNotSupportedException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("KakaoTalkClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("KakaoStoryClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("WhatsAppClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        } else if ("FacebookMessengerClientNotExistException".equals(erClzName)) {
            code = AuthBean.AuthCode.UNINSTALL;
        }

        if (code == null) {
            code = AuthBean.AuthCode.ERROR;
        }

        return code;
    }


    /**
     * Gets one AuthBean per finished attempt; completions for actions other than the profile fetch
     * are dropped and send nothing.
     */
    public static interface AuthListener {
        void onAuthResult(AuthBean authBean);
    }
}
