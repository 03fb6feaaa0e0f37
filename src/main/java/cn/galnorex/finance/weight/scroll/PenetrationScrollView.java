/*
 * A ScrollView that can let touches pass through to its parent. Its onTouchEvent reports an event
 * as not handled when touchEnabled is set or when the touch lands inside a target child named by
 * an XML attribute. The target id is read at construction and is turned into a view in
 * onFinishInflate, once the children exist.
 */
package cn.galnorex.finance.weight.scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.galnorex.finance.R;

public class PenetrationScrollView extends ScrollView {
    private View targetView;
    /**
     * Stays 0 when the attribute is absent, because the field's default is kept; a present value
     * that is not a resource gives -1.
     */
    private int targetViewId;

    private boolean touchEnabled = false;

    public PenetrationScrollView(Context context) {
        this(context, null);
    }

    public PenetrationScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenetrationScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PenetrationScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PenetrationScrollView);
        if (a.hasValue(0)) {
            targetViewId = a.getResourceId(0, -1);
        }
        a.recycle();
    }

    private boolean isEventInView(View view, MotionEvent event) {
        boolean isEventInView = false;

        if (view != null) {
            int viewX;
            int viewY;
            int[] location = new int[2];

            view.getLocationInWindow(location);
            viewX = location[0];
            viewY = location[1];

            // Subtracting this view's window position turns the target's window position into this
            // view's coordinates, which is what event.getX and getY use. Example: a target at y
            // 300 and this view at y 100 give 200, so a touch at y 250 is inside if the target is
            // at least 50 tall; the edges count as inside.
            getLocationInWindow(location);
            viewX = viewX - location[0];
            viewY = viewY - location[1];

            if ((event.getX() >= viewX) && (event.getX() <= viewX + view.getWidth()) && (event.getY() >= viewY)
                    && (event.getY() <= viewY + view.getHeight())) {
                isEventInView = true;
            }
        }

        return isEventInView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        targetView = findViewById(targetViewId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果父scrollview不拦截，或者触摸点在目标View里面，则本ScrollView不触摸
        return (touchEnabled || isEventInView(targetView, event)) ? false : super.onTouchEvent(event);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

}
