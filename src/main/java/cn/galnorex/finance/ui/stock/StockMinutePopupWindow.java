/*
 * Shows a drop-down menu of four minute-period radio buttons anchored to a view, and keeps the
 * chosen index (0 to 3) in the "file_user_info" preferences under "key_pop_position". The
 * constructor reads that index to pre-check a button. toggle shows or hides the popup and switches
 * the shared arrow ImageView between its fold and unfold images. A click on a button saves the new
 * index, notifies the OnPeriodSelectListener and dismisses the popup. Dismissal restores the
 * unfold image only after toggle has registered dismissListener.
 */
package cn.galnorex.finance.ui.stock;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.stocklib.util.DeviceUtil;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.PreferenceUtil;
import cn.galnorex.finance.stocklib.util.ResourceUtil;

/**
 * 股票分钟折线图菜单
 */
public class StockMinutePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private final RadioGroup periodGroup;
    private final RadioButton oneItemButton;
    private final RadioButton twoItemButton;
    private final RadioButton threeItemButton;
    private final RadioButton fourItemButton;
    /**
     * Restores the unfold arrow whenever the popup closes, whether by a selection, a second toggle
     * or an outside touch; it is attached only inside toggle.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            arrowIcon.setImageDrawable(ResourceUtil.getMipmapDrawable(context, "minute_icon_unfold"));//展开
        }
    };
    private ImageView arrowIcon;
    private boolean fullScreen;
    private OnPeriodSelectListener periodListener;
    
    /**
     * 选择分钟级别
     */
    public interface OnPeriodSelectListener {
        /**
         * Receives the index 0 to 3 of the clicked button, which is the same value saved to
         * preferences.
         */
        void onPeriodSelected(int i);
    }
    
    public StockMinutePopupWindow(Activity context, boolean fullScreen, ImageView arrowIcon) {
        this.context = context;
        assert context != null;
        this.fullScreen = fullScreen;
        this.arrowIcon = arrowIcon;
        // The saved index picks which button starts checked; a value outside 0 to 3 leaves none
        // checked.
        int position = PreferenceUtil.getInt(this.context, "file_user_info", "key_pop_position");
        if (fullScreen) {
            // This runs before the layout is inflated, so the menu views are built with the reset
            // density.
            ScreenAdapter.resetDensity(context, 375.0F);     //强制设置竖屏的屏幕参数
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_stock_minute, null);
        periodGroup = view.findViewById(R.id.rgContent);
        oneItemButton = view.findViewById(R.id.rbOneItem);
        twoItemButton = view.findViewById(R.id.rbTwoItem);
        threeItemButton = view.findViewById(R.id.rbThreeItem);
        fourItemButton = view.findViewById(R.id.rbFourItem);
        oneItemButton.setOnClickListener(this);
        twoItemButton.setOnClickListener(this);
        threeItemButton.setOnClickListener(this);
        fourItemButton.setOnClickListener(this);
        switch (position) {
            case 0:
                oneItemButton.setChecked(true);
                break;
            case 1:
                twoItemButton.setChecked(true);
                break;
            case 2:
                threeItemButton.setChecked(true);
                break;
            case 3:
                fourItemButton.setChecked(true);
                break;
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // A fully transparent background drawable is set so that outside touches can dismiss the
        // popup without drawing any frame.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimationUpPreview);
    }
    
    /**
     * 选择item级别
     */
    private void selectItem(int position, RadioButton item) {
        // Saved first, so the next popup built from preferences opens with this item checked.
        PreferenceUtil.putValue(this.context, "file_user_info", "key_pop_position", position);
        item.setChecked(true);
        if (this.periodListener != null) {
            this.periodListener.onPeriodSelected(position);
        }
        this.dismiss();
    }
    
    /**
     * 切换菜单的显示和隐藏
     */
    public void toggle(View v) {
        // Showing switches the arrow to the fold image. On one device model in landscape, the
        // horizontal offset is pulled back by one and a half navigation-bar heights; for example,
        // a width of 1920 and a bar of 120 give 1920 - 360 / 2 = 1740.
        if (!this.isShowing()) {
            if ("ALE-TL00".equals(DeviceUtil.getModel()) && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                showAsDropDown(v, DisplayUtil.getScreenWidth(this.context) - DeviceUtil.getNavigationBarHeight(this.context) * 3 / 2, 0);
            } else {
                showAsDropDown(v, DisplayUtil.getScreenWidth(this.context), 0);
            }
            arrowIcon.setImageDrawable(ResourceUtil.getMipmapDrawable(context, "minute_icon_fold"));//收缩
        } else {
            this.dismiss();
        }
        // Registered on every call, so the first toggle is what makes any later dismissal restore
        // the unfold icon.
        this.setOnDismissListener(dismissListener);
    }
    
    public void setOnPeriodSelectListener(OnPeriodSelectListener listener) {
        this.periodListener = listener;
    }
    
    @Override
    public void onClick(View view) {
        // Clearing the group before selectItem re-checks the clicked button leaves exactly one
        // item checked.
        periodGroup.clearCheck();
        arrowIcon.setImageDrawable(ResourceUtil.getMipmapDrawable(context, "minute_icon_unfold"));//展开
        switch (view.getId()) {
            case R.id.rbOneItem:
                selectItem(0, oneItemButton);
                break;
            case R.id.rbTwoItem:
                selectItem(1, twoItemButton);
                break;
            case R.id.rbThreeItem:
                selectItem(2, threeItemButton);
                break;
            case R.id.rbFourItem:
                selectItem(3, fourItemButton);
                break;
        }
    }
}
