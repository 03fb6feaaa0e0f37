/*
 * A LinearLayout that reserves room for the status bar. After inflation it adds the status bar
 * height to its top padding, and when the shadow attribute is set it paints a gradient over that
 * same top strip. The height comes from a platform internal dimension, looked up by reflection and
 * then rescaled. Both the padding and the shadow use this height, so they cover the same band.
 */
package cn.galnorex.finance.framework.weight.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

import cn.galnorex.finance.framework.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.utils.LogUtil;

public class ActionBarLayout extends LinearLayout {

    private Paint shadowPaint;

    private boolean shadowEnabled = false;

    public ActionBarLayout(@NonNull Context context) {
        this(context, null);
    }

    public ActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shadow attribute defaults to false and is forced off below API 21, so older devices
        // never draw it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
        shadowEnabled = typedArray.getBoolean(R.styleable.ActionBarLayout_shadow, false);
        typedArray.recycle();
        if(Build.VERSION.SDK_INT < 21){
            shadowEnabled = false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActionBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ActionBarLayout);
        shadowEnabled = typedArray.getBoolean(R.styleable.ActionBarLayout_shadow, false);
        typedArray.recycle();
        if(Build.VERSION.SDK_INT < 21){
            shadowEnabled = false;
        }
    }

    // Reads the status bar height from the internal resources and scales it to the default density
    private int getInternalDimensionSize() {
        // This fallback is returned when the reflection throws or the resource id is not positive.
        int result = 49;
        try {
            Class<?> cs = Class.forName("com.android.internal.R$dimen");
            Object obj = cs.newInstance();
            Field field = cs.getField("status_bar_height");
            // The field holds a resource id, not a size. It is read as an int through its string
            // form and then resolved to pixels.
            int x = Integer.parseInt(field.get(obj).toString());
            if (x > 0) {
                result = getResources().getDimensionPixelSize(x);
                // For example, 72 px on a density 3.0 screen with defaultDensity 2.0 gives 72 × 2
                // / 3 = 48.
                result = (int) (result * ScreenAdapter.defaultDensity / getResources().getDisplayMetrics().density);
                LogUtil.e("setupStatus:" + result + ",realDensity:" + ScreenAdapter.defaultDensity);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shadowEnabled) {
            // The paint and its gradient are built once on the first draw and then reused. The
            // gradient runs from translucent black at the top to transparent at the bottom of the
            // strip.
            if (shadowPaint == null) {
                shadowPaint = new Paint();
                LinearGradient shader = new LinearGradient(0, 0, 0, getInternalDimensionSize(),
                        new int[]{0x7f000000, 0x00000000}, null, Shader.TileMode.CLAMP);
                shadowPaint.setShader(shader);
                shadowPaint.setStyle(Paint.Style.FILL);
            }
            canvas.drawRect(0, 0, getWidth(), getInternalDimensionSize(), shadowPaint);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
          // This step is skipped in edit mode, so the layout preview keeps its declared padding.
          // onFinishInflate runs once per inflation, so the height is added to the top padding
          // only once.
          setPadding(getPaddingLeft(), getPaddingTop() + getInternalDimensionSize(), getPaddingRight(), getPaddingBottom());
        }
    }
}
