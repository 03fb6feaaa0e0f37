package cn.galnorex.finance.framework.base.glide;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

import java.io.File;

public final class GlideHelper {
    /**
     * Returns the request manager for the given fragment.
     */
    public static GlideRequests with(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Returns Glide's cache directory for the given context.
     */
    public static File getDiskCacheFile(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    /**
     * Returns the request manager for the given context.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
