package cn.galnorex.finance.stocklib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Device facts the stock screens adjust their layout to: ROM build, model and the height of the
 * system navigation bar.
 */
public class DeviceUtil {
    /** The ROM's build display id (for example "OS105"). */
    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static int getNavBarHeight(Activity activity) {
        return getNavigationBarHeight(activity);
    }

    /** Height of the system navigation bar in px, 0 when the system declares none. */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
