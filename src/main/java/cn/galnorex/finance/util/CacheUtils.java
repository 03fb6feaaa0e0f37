/*
 * Measures and clears cached data in three places: Glide's disk cache folder and the cache
 * subfolders of the internal and external files directories.
 */
package cn.galnorex.finance.util;

import android.content.Context;

import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.framework.utils.FileUtil;

import com.bumptech.glide.Glide;

import java.io.File;

public class CacheUtils {
    public static float getCacheSize(Context context) {
        // The total is divided by 1024 twice, so a combined size of 3,145,728 is returned as 3.0.
        return (FileUtil.getSize(GlideHelper.getDiskCacheFile(context))
                + FileUtil.getSize(new File(context.getFilesDir() + "/cache/"))
                + FileUtil.getSize(new File(context.getExternalFilesDir(null) + "/cache/")))
                / 1024f / 1024f;
    }

    public static void clearCache(Context context) {
        // Glide's disk cache is cleared on the application context before both cache folders are
        // deleted.
        Glide.get(context.getApplicationContext()).clearDiskCache();
        FileUtil.deleteDir(new File(context.getFilesDir() + "/cache/"), null);
        FileUtil.deleteDir(new File(context.getExternalFilesDir(null) + "/cache/"), null);
    }
}
