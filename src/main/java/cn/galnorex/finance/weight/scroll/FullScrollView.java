/*
 * A ScrollView that ignores the user's touches and jumps toward its lower end whenever its size
 * changes.
 */
package cn.galnorex.finance.weight.scroll;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class FullScrollView extends ScrollView {
    public FullScrollView(Context context) {
        super(context);
    }

    public FullScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FullScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requests an offset equal to the new height; ScrollView clamps it to its scroll range, so
        // when that range is smaller the view rests at its bottom.
        scrollTo(0, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reporting every event as handled, without calling super, stops drag scrolling.
        return true;
    }
}
