package cn.galnorex.finance.stocklib.util;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.utils.AppUtil;

/**
 * The app's own package information.
 */
public class AppInfo {
    /** versionName of the installed app, "" when it cannot be read. */
    public static String getVersionName() {
        return AppUtil.getVersionName(BaseApplication.getContext());
    }
}
