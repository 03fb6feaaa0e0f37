/*
 * Reads the screen size and pixel density from Android display metrics. The width and height
 * getters ask the application context's window manager for the default display on every call.
 * dp2px caches the application Resources in a static field on first use and reuses it after that.
 */
package cn.galnorex.finance.stocklib.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil {

    /**
     * Set by the first dp2px call that has an application context and never replaced afterwards,
     * so density always comes from that first Resources object.
     */
    private static Resources resources;

    public DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int dp2px(Context context, float dpValue) {
        // Stays 0, and is returned as 0, when the context has no application context.
        int size = 0;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            if (resources == null) {
                resources = applicationContext.getResources();
            }
            float scale = resources.getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10 dp at
            // density 2.75 gives 27.5 + 0.5, which truncates to 28.
            size = (int) (dpValue * scale + 0.5f);
        }
        return size;
    }


}
