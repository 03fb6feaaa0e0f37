/*
 * Lifecycle callbacks that keep AppManager's activity list and current-activity pointer matched to
 * the system. Created activities are added and become current, a resumed activity becomes current
 * again, a paused one is cleared only if it is still current, and destroyed activities are removed
 * from the list.
 */
package cn.galnorex.finance.framework.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.galnorex.finance.framework.utils.LogUtil;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private AppManager appManager;

    public ActivityTracker(AppManager appManager) {
        this.appManager = appManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        LogUtil.e("onActivityCreated:" + activity.getClass().getSimpleName());
        appManager.addActivity(activity);
        // Set on creation as well as on resume, so AppManager can start activities or show
        // messages from the activity's first callback.
        appManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtil.e("onActivityResumed:" + activity.getClass().getSimpleName());
        appManager.setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtil.e("onActivityPaused:" + activity.getClass().getSimpleName());
        // Comparing by identity keeps a pause from clearing a different activity that has already
        // become current.
        if (appManager.getCurrentActivity() == activity)
            appManager.setCurrentActivity(null);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appManager.removeActivity(activity);
    }
}
