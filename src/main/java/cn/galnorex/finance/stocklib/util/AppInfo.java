package cn.galnorex.finance.stocklib.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.galnorex.finance.framework.base.application.BaseApplication;

/**
 * The app's own version, read from the package manager through the application context.
 */
public class AppInfo {

    public static String getVersionName() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
