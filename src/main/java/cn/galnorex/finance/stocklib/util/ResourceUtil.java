/*
 * Looks up app resources by name at runtime through Resources.getIdentifier in the context's own
 * package. Theme colors add a "_night" or "_day" suffix based on a boolean "theme" flag read from
 * SharedPrefs, so each themed color needs both variants defined.
 */
package cn.galnorex.finance.stocklib.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import cn.galnorex.finance.stocklib.them.theme.SharedPrefs;

public class ResourceUtil {
    public static int getThemeColor(Context context, String name) {
        String background = name;
        int id = 0;
        // For example, the name "text" resolves to text_night when the flag is true and to
        // text_day otherwise. An unknown name gives id 0, and getColor then throws
        // Resources.NotFoundException.
        if (SharedPrefs.getBoolean("theme", false)) {
            background = background + "_night";
            id = context.getResources().getIdentifier(background, "color", context.getPackageName());
        } else {
            background = background + "_day";
            id = context.getResources().getIdentifier(background, "color", context.getPackageName());
        }
        return context.getResources().getColor(id);
    }

    public static Drawable getMipmapDrawable(Context context, String name) {
        String background = name;
        int id = 0;
        id = context.getResources().getIdentifier(background, "mipmap", context.getPackageName());
        return context.getResources().getDrawable(id);
    }

    /**
     * getDimension returns the value already converted to pixels for the current display.
     */
    public static float getDimen(Context context, String name) {
        int dimen = context.getResources().getIdentifier(name, "dimen", context.getPackageName());
        return context.getResources().getDimension(dimen);
    }


    public static String getStringByName(Context context, String name) {
        int dimen = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return context.getResources().getString(dimen);
    }

}
