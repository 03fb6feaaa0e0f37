/*
 * Scales the app's display density so the screen's width in portrait, or its height in landscape,
 * equals designWidth dp. adaptDensity overwrites density and scaledDensity in a context's
 * DisplayMetrics, and also in a hidden temporary metrics object when the Resources subclass has
 * one of two names. After register, the application's metrics are adapted at once, and both
 * application and activity metrics again on every activity create, start and resume. dpToPx then
 * reads the adapted metrics.
 */
package cn.galnorex.finance.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 屏幕适配
 */
public class ScreenAdapter {

    /**
     * The value from the constructor always replaces this 720 default.
     */
    private float designWidth = 720;//默认设计稿为720
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private Application application;

    public ScreenAdapter(Application application, float designWidth) {
        this.application = application;
        this.designWidth = designWidth;
        // The same adaptation runs on create, start and resume, so a value changed in between, for
        // example by a configuration change, is set again before the activity shows.
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                adaptDensity(application, ScreenAdapter.this.designWidth);
                adaptDensity(activity, ScreenAdapter.this.designWidth);

            }

            @Override
            public void onActivityStarted(Activity activity) {
                adaptDensity(application, ScreenAdapter.this.designWidth);
                adaptDensity(activity, ScreenAdapter.this.designWidth);

            }

            @Override
            public void onActivityResumed(Activity activity) {
                adaptDensity(application, ScreenAdapter.this.designWidth);
                adaptDensity(activity, ScreenAdapter.this.designWidth);

            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };

    }

    private static DisplayMetrics getTmpMetrics(Resources resources) {
        DisplayMetrics tmpMetrics = null;
        // Only Resources subclasses with these two simple names are read, through the private
        // mTmpMetrics field. Any reflection failure leaves the result null and is ignored.
        if ("MiuiResources".equals(resources.getClass().getSimpleName()) ||
                "XResources".equals(resources.getClass().getSimpleName())) {
            try {
                Field field = Resources.class.getDeclaredField("mTmpMetrics");
                field.setAccessible(true);
                tmpMetrics = (DisplayMetrics) field.get(resources);
            } catch (Exception e) {
            }
        }
        return tmpMetrics;
    }

    /**
     * 适配density
     *
     * @param context 上下文
     */
    public static void adaptDensity(Context context, float designWidth) {
        if (context != null) {
            Point size = new Point();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getSize(size);
            int shortSide = size.x;
            int longSide = size.y;
            Resources resources = context.getResources();
            // The first density seen is kept before any overwrite; later calls leave it unchanged.
            if (defaultDensity == -1) {
                defaultDensity = resources.getDisplayMetrics().density;
            }
            int length = shortSide;
            // In landscape the display's current height is used. Example: a 1080x1920 screen gives
            // x=1080 in portrait and y=1080 in landscape, so the density stays the same after
            // rotation.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                length = longSide;
            }
            // Example: 1080 px over a designWidth of 720 gives 1.5, so 720 dp fills the screen
            // exactly. Values are not rounded.
            float density = length / designWidth;
            resources.getDisplayMetrics().density = density;
            // Making scaledDensity equal to density makes sp sizes scale exactly like dp, without
            // the font scale.
            resources.getDisplayMetrics().scaledDensity = resources.getDisplayMetrics().density;
            DisplayMetrics metrics = getTmpMetrics(context.getResources());
            if (metrics != null) {
                metrics.density = density;
                metrics.scaledDensity = metrics.density;
            }
        }
    }

    /**
     * Holds -1 until adaptDensity first reads the density of a context.
     */
    public static float defaultDensity = -1;

    public static void resetDensity(Context context, float designWidth) {
    }

    /**
     * 根据手机的分辨率从 单位 转成为 像素 // from dp
     *
     * @param context 上下文
     * @param dpValue 值
     * @return 像素值
     */
    public static float dpToPx(Context context, float dpValue) {
        // Uses the context's current metrics, so after adaptation 10 dp with density 1.5 gives 15
        // px.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }


    /**
     * Adapts the application at once, then registers the callbacks; nothing is adapted per
     * activity until this is called.
     */
    public void register() {
        adaptDensity(application, designWidth);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


}
