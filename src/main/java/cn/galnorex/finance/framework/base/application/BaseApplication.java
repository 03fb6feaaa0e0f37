/*
 * On startup it registers a ScreenAdapter for the subclass's design width, stores itself in the
 * static context, sets logging from isDebug, initializes AppManager, registers an ActivityTracker
 * built on it, and initializes ResponseHelper. onTerminate unregisters the tracker and destroys
 * AppManager.
 */
package cn.galnorex.finance.framework.base.application;

import android.app.Application;
import android.content.Context;

import cn.galnorex.finance.framework.base.ActivityTracker;
import cn.galnorex.finance.framework.base.AppManager;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.utils.LogUtil;

/**
 * desc   : Application基类
 */
public abstract class BaseApplication extends Application {

  /**
   * Null until onCreate assigns it, so getContext returns null before then, including during the
   * ScreenAdapter call.
   */
  public static Context context;

  public abstract boolean isDebug();

  public abstract int getDesignWidth();

  public static Context getContext(){
    return context;
  }

  protected ActivityTracker mActivityLifecycle;

  @Override
  public void onCreate() {
    super.onCreate();

    new ScreenAdapter(this, getDesignWidth()).register();

    context = this;
    LogUtil.init(isDebug());

    // AppManager
    AppManager.getInstance().init(this);
    // Kept in a field so onTerminate can unregister the same callbacks.
    registerActivityLifecycleCallbacks(mActivityLifecycle = new ActivityTracker(AppManager.getInstance()));

    ResponseHelper.getInstance().init(this);
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    if (mActivityLifecycle != null){
      unregisterActivityLifecycleCallbacks(mActivityLifecycle);
    }
    AppManager.getInstance().destroy();
  }
}
