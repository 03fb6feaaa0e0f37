package cn.galnorex.finance.base;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;

/**
 * The Application Robolectric makes for each test in place of AnueApplication (it looks for this
 * name). Unlike a device, one test process makes many of them: the Rx DAOs cached for the previous
 * test's database are dropped, and onTerminate, which a device never calls and whose release of
 * ReportManager no later Application could undo, is left out.
 */
public class TestAnueApplication extends AnueApplication {

    @Override
    public void onCreate() {
        GreenDaoManager.getInstance().rxDaomap.clear();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
