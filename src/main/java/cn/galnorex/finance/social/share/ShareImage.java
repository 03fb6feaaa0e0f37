/*
 * Wraps a share image given as a bitmap, a drawable resource id or a path, and turns a bitmap into
 * a cached file path only when getPath is first called.
 */
package cn.galnorex.finance.social.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.galnorex.finance.social.storage.ImageCache;

public class ShareImage {
    private Bitmap bitmap;
    private String path;
    private boolean isPath = false;

    public ShareImage(Context ctx, int logoId) {
        this(BitmapFactory.decodeResource(ctx.getResources(), logoId));
    }

    public ShareImage(Bitmap logo) {
        this.bitmap = logo;
    }

    public ShareImage(String path) {
        this.path = path;
        isPath = true;
    }

    /**
     * For bitmaps the first call writes the file through ImageCache and keeps the path, so later
     * calls reuse it; that call recycles the bitmap, and a failed write returns null.
     */
    public String getPath() {
        if (bitmap != null && TextUtils.isEmpty(path))
            path = ImageCache.cacheBitmap(bitmap);
        return path;
    }

}
