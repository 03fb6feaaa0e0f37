/*
 * Stand-in for ShareSDK's OnekeyShare (not available here): only the members the app calls.
 * show() hands the share parameters to the chosen platform and answers the callback's onComplete
 * with them; no share service is reached.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Without a platform set, the real OnekeyShare opens its platform menu; this stub calls
     * onError instead, ignores the context and does nothing without a callback.
     */
    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) params.get("platform"));
        if (callback == null) {
            return;
        }
        if (platform == null) {
            callback.onError(null, Platform.ACTION_SHARE, new IllegalStateException("no platform chosen"));
        } else {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<>(params));
        }
    }
}
