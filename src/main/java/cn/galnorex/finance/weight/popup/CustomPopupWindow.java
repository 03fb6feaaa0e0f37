package cn.galnorex.finance.weight.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

/**
 * A PopupWindow whose content view is inflated from a layout. A focusable one is also closed by
 * a touch outside it.
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(Context context, @LayoutRes int layoutRes, int width, int height, boolean focusable) {
        super(LayoutInflater.from(context).inflate(layoutRes, null), width, height, focusable);
        if (focusable) {
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(true);
        }
    }
}
