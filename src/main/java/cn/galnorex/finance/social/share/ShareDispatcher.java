/*
 * Builds a OnekeyShare request from the given text, link and image, shows it, and trims the shared
 * image cache after a completed share. A null platform leaves the platform choice to the share
 * panel, and Line is sent only text and image.
 */
package cn.galnorex.finance.social.share;

import android.content.Context;

import cn.galnorex.finance.social.storage.ImageCache;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.line.Line;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;

public class ShareDispatcher implements PlatformActionListener {

    public void share(Context context, String platform, String title, String titleUrl, String content, ShareImage img) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // Line gets no title or title link; Line.NAME.equals also handles a null platform without
        // throwing.
        if (!Line.NAME.equals(platform)) {
            oks.setTitle(title);
            oks.setTitleUrl(titleUrl);
        }
        oks.setText(content);
        if (img != null) {
            String path = img.getPath();
            // Paths starting with http, which includes https, are sent as remote URLs; anything
            // else is treated as a local file, and a null path sets no image.
            if (path != null && path.startsWith("http")) {
                oks.setImageUrl(path);
            } else if (path != null) {
                oks.setImagePath(path);
            }
        }
        oks.setCallback(this);
        oks.show(context);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a completed share prunes the cache to its newest files; errors and cancels leave it
        // as is.
        ImageCache.trimCache();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

}
