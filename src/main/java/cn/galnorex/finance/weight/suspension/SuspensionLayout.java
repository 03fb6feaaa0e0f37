/*
 * A FrameLayout that wires its children into a SuspensionHelper once it is inflated: child 0
 * becomes the floating view, and child 1 the content whose list controls it.
 */
package cn.galnorex.finance.weight.suspension;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SuspensionLayout extends FrameLayout {
    protected SuspensionHelper helper;

    public SuspensionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SuspensionLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // More than two children are rejected with a RuntimeException; with fewer, getChildAt
        // returns null for each missing index.
        if (getChildCount() > 2) {
            throw new RuntimeException("最多只支持2个子View，Most only support three sub view");
        } else {
            helper = new SuspensionHelper(getContext());
            helper.setFloatingView(getChildAt(0));
            helper.bindContentView(getChildAt(1));
            // Moving the floating view to the end of the child order draws it above the content.
            bringChildToFront(helper.getFloatingView());
        }
    }
}
