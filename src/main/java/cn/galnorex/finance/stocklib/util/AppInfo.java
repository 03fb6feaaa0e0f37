package cn.galnorex.finance.stocklib.util;

import android.content.Context;

import cn.galnorex.finance.framework.base.application.BaseApplication;

/**
 * The app's own package information.
 */
public class AppInfo {
    /** versionName of the installed app, "" when it cannot be read. */
    public static String getVersionName() {
        try {
            Context context = BaseApplication.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
