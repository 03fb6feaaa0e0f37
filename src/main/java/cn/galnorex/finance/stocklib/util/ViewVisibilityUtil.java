/*
 * Switches a container between the two heights named "stock_folding_heigth" and
 * "stock_unfolding_height", read through ResourceUtil.getDimen, and rotates a toggle view by 180°.
 * applyFoldHeight sets the height at once and also sets clickability; animateFold animates the
 * rotation and the height over 300 ms and leaves clickability alone. Heights are applied by
 * writing LayoutParams.height and calling requestLayout, so the view must already have
 * LayoutParams. The Instant rotations use a 1 ms duration, so they still finish on a later frame
 * rather than synchronously.
 */
package cn.galnorex.finance.stocklib.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import cn.galnorex.finance.framework.utils.LogUtil;

public class ViewVisibilityUtil {

    /**
     * 无动画应用折叠/展开高度。
     * @param context   上下文
     * @param isFolding true: 收起并可点击, false: 展开并不可点击
     * @param rvChange  要变更高度的 RecyclerView / 容器
     */
    public static void setGridFolded(Context context, boolean isFolding, View rvChange) {
        applyFoldHeight(context, isFolding, rvChange);
    }

    public static void applyFoldHeight(Context context, boolean isFolding, View rvChange) {
        int newHeight;
        if(isFolding){
            newHeight = (int) ResourceUtil.getDimen(context,"stock_folding_heigth");
            rvChange.setClickable(true);
        } else {
            newHeight = (int) ResourceUtil.getDimen(context,"stock_unfolding_height");
            rvChange.setClickable(false);
        }
        rvChange.getLayoutParams().height = newHeight;
        rvChange.requestLayout();
    }

    public static void toggleFold(Context context, final boolean isFolding, final View btnFolding, final View rvChange) {
        animateFold(context, isFolding, btnFolding, rvChange);
    }

    public static void animateFold(Context context, final boolean isFolding, final View btnFolding, final View rvChange) {

        // With isFolding true the button rotates down (0°→180°), and the height animates from the
        // folding dimension to the unfolding one. That is the reverse of applyFoldHeight(true),
        // which sets the folding height.
        if(isFolding){
            rotateDown(btnFolding);
        } else {
            rotateUp(btnFolding);
        }

        // The measured height is used only in the log lines.
        int height = rvChange.getHeight();
        LogUtil.e("isFolding:"+isFolding+"----"+height+"----"+ResourceUtil.getDimen(context,"stock_folding_heigth") );
        ValueAnimator valueAnimator;
        if (isFolding) {
            valueAnimator = ValueAnimator.ofInt((int) ResourceUtil.getDimen(context,"stock_folding_heigth"), (int) ResourceUtil.getDimen(context,"stock_unfolding_height"));
        } else {
            valueAnimator = ValueAnimator.ofInt((int) ResourceUtil.getDimen(context,"stock_unfolding_height"), (int) ResourceUtil.getDimen(context,"stock_folding_heigth"));
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ofInt yields Integer values, so the cast cannot fail. Each frame rewrites the
                // height and requests a layout pass.
                int val = (Integer) animator.getAnimatedValue();
                rvChange.getLayoutParams().height = val;
                rvChange.requestLayout();
            }
        });
        LogUtil.e("isFolding:"+isFolding+"----"+height+"----"+ResourceUtil.getDimen(context,"stock_unfolding_height") );
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    public static void rotateUp(View view) {
        // The rotation always starts from the fixed 180°, so a view not already at 180° jumps
        // there before animating.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        rotation.setDuration(300);
        rotation.start();
    }

    public static void rotateDown(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        rotation.setDuration(300);
        rotation.start();
    }

    public static void showArrowUp(View view) {
        rotateUpInstant(view);
    }

    public static void rotateUpInstant(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        rotation.setDuration(1);
        rotation.start();
    }

    public static void showArrowDown(View view) {
        rotateDownInstant(view);
    }

    public static void rotateDownInstant(View view) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        rotation.setDuration(1);
        rotation.start();
    }
}
