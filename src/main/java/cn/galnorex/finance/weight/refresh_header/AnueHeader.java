/*
 * Supplies a pull-down refresh header for the SmartRefreshLayout library: a 20dp icon centred in a
 * row of at least 44dp, with a tip label to its right. The layout drives it through callbacks.
 * While the user drags, onMoving turns the icon in step with the pull. onStartAnimator then spins
 * it with a loaded animation, onStateChanged shows the tip only during Refreshing, and onFinish
 * stops the spin and hides the tip. The animation is created on the first refresh and kept in
 * loadingAnimation for later ones, so onFinish expects onStartAnimator to have run first.
 */
package cn.galnorex.finance.weight.refresh_header;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * <p>描述：内联头部刷新</p>
 */
public class AnueHeader extends RelativeLayout implements RefreshHeader {
    private ImageView iconView;
    private TextView tipText;
    /**
     * Public, and filled lazily by onStartAnimator; it stays null until the first refresh starts.
     */
    public Animation loadingAnimation;

    public AnueHeader(Context context) {
        super(context);
        initView(context);
    }

    public AnueHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnueHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        iconView = new ImageView(context);
        iconView.setImageResource(R.mipmap.icon_loading_pulldown);

        RelativeLayout.LayoutParams relativeParmster = new RelativeLayout.LayoutParams((int) ScreenAdapter.dpToPx(getContext(), 20),
                (int) ScreenAdapter.dpToPx(getContext(), 20));
        // The id must be set, because the tip's RIGHT_OF rule below points at it.
        iconView.setId(R.id.ivIcon);
        relativeParmster.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(relativeParmster);

        RelativeLayout.LayoutParams textRelative = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipText = new TextView(context);
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dp value already converted to pixels is
        // applied as it is.
        tipText.setTextSize(0, (int) ScreenAdapter.dpToPx(getContext(), 10));
        tipText.setTextColor(ContextCompat.getColor(getContext(), R.color.C1_day));
        textRelative.setMarginStart((int) ScreenAdapter.dpToPx(getContext(), 8));
        textRelative.addRule(RelativeLayout.RIGHT_OF, R.id.ivIcon);
        textRelative.addRule(CENTER_VERTICAL);
        tipText.setLayoutParams(textRelative);

        addView(iconView, relativeParmster);
        addView(tipText, textRelative);
        setMinimumHeight((int) (ScreenAdapter.dpToPx(getContext(), 44)));
    }

    /**
     * Example: an offset of 22 with headerHeight 44 gives 0.5 times 360, which is 180 degrees; any
     * pull at or beyond the header height is capped at a full turn.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
        // 按偏移量与头部高度之比旋转图标，最多一圈
        iconView.setRotation(Math.min((float) offset / headerHeight, 1.0f) * 360f);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Stops the spin started in onStartAnimator; this field is only set there.
        loadingAnimation.cancel();
        tipText.setVisibility(INVISIBLE);
        // The returned 500 is the delay in milliseconds that the layout waits before closing the
        // header.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // The tip label is visible only while Refreshing; each other listed state hides it, and
        // unlisted states leave it unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                tipText.setVisibility(INVISIBLE);
                break;
            case Refreshing:
                tipText.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                tipText.setVisibility(INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override

    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
    }

    @NonNull
    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能null
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    // 开始刷新时播放加载动画
    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {
        // The animation resource is loaded once; later refreshes restart the same instance on the
        // icon.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.progress_loading_bg);
            iconView.startAnimation(loadingAnimation);
        } else {
            iconView.startAnimation(loadingAnimation);
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

}
