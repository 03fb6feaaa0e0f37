/*
 * Static entry point for push setup and sharing: initSdk configures JPush for the app, and each
 * shareTo method hands its platform name and content to one shared ShareDispatcher, which builds
 * and shows the share request.
 */
package cn.galnorex.finance.social;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.galnorex.finance.social.share.ShareDispatcher;
import cn.galnorex.finance.social.share.ShareImage;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class SocialSdk {
    /**
     * One dispatcher instance serves every share call, so all platforms share its completion
     * callback and the cache trim it triggers.
     */
    private static final ShareDispatcher dispatcher = new ShareDispatcher();

    public static void initSdk(Application app, boolean debug) {
        JPushInterface.init(app);
        JPushInterface.setDebugMode(debug);
    }

    public static void shareToLine(Context context, String title, ShareImage image) {
        // Line gets null for both title and link, and the caller's title is sent as the share text
        // instead.
        dispatcher.share(context, Line.NAME, null, null, title, image);
    }

    public static void shareToQq(Context context, String title, String url, String content, ShareImage image) {
        dispatcher.share(context, QQ.NAME, title, url, content, image);
    }

    public static void shareToWechat(Context context, String title, String url, String content, ShareImage image) {
        dispatcher.share(context, Wechat.NAME, title, url, content, image);
    }

    public static void shareToWeibo(Context context, String title, String url, String content, ShareImage image) {
        dispatcher.share(context, SinaWeibo.NAME, title, url, content, image);
    }

    public static void shareToFacebook(Context context, String title, String url, String content, ShareImage image) {
        dispatcher.share(context, Facebook.NAME, title, url, content, image);
    }

}
