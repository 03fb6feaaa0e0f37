/*
 * Process-wide singleton that holds the application context, the list of live activities and the
 * current foreground activity, all fed by ActivityTracker. It subscribes itself to its own
 * EventBus and turns Message codes into actions on these: starting activities, showing a Snackbar,
 * finishing every activity, or exiting. init must run before any start request that finds no
 * current activity, since that path uses the stored context. destroy unregisters from the bus and
 * drops all state.
 */
package cn.galnorex.finance.framework.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.design.widget.Snackbar;

import cn.galnorex.finance.framework.utils.LogUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 *  缺省Context
 *  缺省Bus
 *  [启动Activity，显示信息]
 *  [管理所有的Activity]
 */

public class AppManager {



    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final AppManager instance = new AppManager();

    public List<Activity> activities;

    private org.greenrobot.eventbus.EventBus eventBus;

    private Context context;

    private Activity currentActivity;

    protected final String tag = this.getClass().getSimpleName();

    private AppManager() {
        // The bus is private to this manager and built here, not taken from the default bus; the
        // next line subscribes onReceive to it.
        this.eventBus = org.greenrobot.eventbus.EventBus.builder().build();
        eventBus.register(this);
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * Delivered on the main thread, which the activity starts and Snackbar calls here need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(Message msg) {
        switch (msg.what) {
            case 0: // start activity
                if (msg.obj != null) {
                    dispatchMessage(msg);
                }
                break;
            case 1: // show snackbar
                if (msg.obj != null) {
                    // A nonzero arg1 selects the long duration; zero selects the short one.
                    showSnackbar((String) msg.obj, msg.arg1 != 0);
                }
                break;
            case 2: // close all activities
                finishAllActivities();
                break;
            case 3: // exit app
                exitApp();
                break;
            default:
                break;
        }
    }

    /**
     * Accepts either a ready Intent or an Activity class; any other obj type is ignored without
     * logging.
     */
    private void dispatchMessage(Message msg) {
        if (msg.obj instanceof Intent) {
            startActivity((Intent) msg.obj);
        } else if (msg.obj instanceof Class<?>) {
            startActivityByClass((Class) msg.obj);
        }
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }//自动调用

    public void init(Context context) {
        // Keeps the application context so that holding it in this singleton does not retain an
        // activity.
        this.context = context.getApplicationContext();
    }//必选初始化

    public void startActivity(Intent intent) {
        if (getCurrentActivity() == null) {
            LogUtil.e("mCurrentActivity == null when startActivity(Intent)");
            // With no current activity the start goes through the application context, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for a start from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            getCurrentActivity().startActivity(intent);
        }
    }

    public void startActivityByClass(Class clazz) {
        Intent intent = new Intent(context, clazz);
        startActivity(intent);
    }

    public void showSnackbar(String text, boolean isLong) {
        if (getCurrentActivity() == null) {
            LogUtil.e("mCurrentActivity == null when showSnackbar(String,boolean)");
            return;
        }
        // The Snackbar is anchored to the window's content view, android.R.id.content; with no
        // current activity the request is only logged.
        Snackbar.make(getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content), text, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }

    public void destroy() {
        eventBus.unregister(this);
        activities.clear();
        activities = null;
        currentActivity = null;
        context = null;
    }

    /**
     * The list is created lazily, and duplicates are skipped, so a second creation callback for
     * the same activity leaves one entry.
     */
    public void addActivity(Activity activity) {

        if (activities == null) {
            activities = new LinkedList<Activity>();
        }
        synchronized (AppManager.class) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }//已在tracker中调用

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void removeActivity(Activity activity) {
        if (activities == null) {
            LogUtil.e("mActivityList == null when removeActivity(Activity)");
            return;
        }
        // Both add and remove lock on the class object, so they do not change the list at the same
        // time.
        synchronized (AppManager.class) {
            if (activities.contains(activity)) {
                activities.remove(activity);
            }
        }
    }

    public List<Activity> getActivityList() {
        if (activities == null) {
            activities = new LinkedList<Activity>();
        }
        return activities;
    }

    public void finishAllActivities() {
        // Each activity is finished and removed through the iterator, so the list is empty once
        // the loop ends.
        for (Iterator<Activity> it = getActivityList().iterator(); it.hasNext(); ) {
            Activity activity = it.next();
            activity.finish();
            it.remove();
        }
    }

    /**
     * Order matters: activities are finished and the list dropped before background processes of
     * this package are killed and the VM exits. Any exception on the way is printed, and the exit
     * is skipped.
     */
    public void exitApp() {
        try {
            finishAllActivities();
            if (activities != null) {
                activities = null;
            }
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
