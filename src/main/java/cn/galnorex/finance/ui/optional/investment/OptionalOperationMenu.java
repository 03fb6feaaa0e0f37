/*
 * Shows a popup menu with delete, modify-category and edit actions for one stock category, and
 * passes the chosen action to a listener as an integer code. show records the category and places
 * the popup above the anchor view, and onClick maps the tapped entry to a code and then dismisses
 * the popup. The category sent to the listener is the one from the most recent show call, so
 * onClick relies on show having run first.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.galnorex.finance.R;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.weight.popup.CustomPopupWindow;

public class OptionalOperationMenu implements View.OnClickListener{
    public OptionalOperationMenu(OnOperationListener listener) {
        this.listener = listener;
    }

    public interface OnOperationListener {
        void onOperationSelected(int operation, StockCategoryId category);
    }

    private CustomPopupWindow popupWindow;
    private OnOperationListener listener;
    private StockCategoryId category;

    public void show(View v, MotionEvent ev, StockCategoryId categoryId) {
        category = categoryId;

        // The popup is built once and reused, so the click listeners are attached only on that
        // first creation.
        if (popupWindow == null) {
            popupWindow = new CustomPopupWindow(v.getContext(), R.layout.pop_optional_operation_box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            View delete = popupWindow.getContentView().findViewById(R.id.tvDelete);
            delete.setOnClickListener(this);
            View mdfcategory = popupWindow.getContentView().findViewById(R.id.tvMdfcategory);
            mdfcategory.setOnClickListener(this);
            View edit = popupWindow.getContentView().findViewById(R.id.tvEdit);
            edit.setOnClickListener(this);
        }

        // The category entry and its divider are set visible on every show, so a hidden state on
        // the shared popup does not carry over between calls.
        View mdfcategory = popupWindow.getContentView().findViewById(R.id.tvMdfcategory);
        mdfcategory.setVisibility(View.VISIBLE);
        View lineView = popupWindow.getContentView().findViewById(R.id.line);
        lineView.setVisibility(View.VISIBLE);

        // place the popup above the anchor, horizontally centered or at the touch x
        float x = (v.getWidth() - popupWindow.getWidth()) * 0.5f;
        // Offsets are relative to the anchor's bottom-left corner. For example, an anchor 100 tall
        // and a popup 40 tall give yoff = -(50 + 60) = -110, which lifts the popup above the
        // anchor.
        float y = -(v.getHeight() * 0.5f + popupWindow.getHeight() * 1.5f);
        int xoff = (int) x;
        int yoff = (int) y;

        // With a touch event, the popup is centred horizontally on the touch x instead of on the
        // anchor, and the vertical offset is kept.
        if (ev != null) {
            x = ev.getX() - popupWindow.getWidth() * 0.5f;
            xoff = (int) x;
        }

        popupWindow.showAsDropDown(v, xoff, yoff);
    }

    @Override
    public void onClick(View v) {
        // The codes are delete 0, edit 1 and modify-category 2, which is not the order in which
        // the views are looked up.
        switch (v.getId()) {
            case R.id.tvDelete:
                listener.onOperationSelected(0, category);
                break;
            case R.id.tvMdfcategory:
                listener.onOperationSelected(2, category);
                break;
            case R.id.tvEdit:
                listener.onOperationSelected(1, category);
                break;
            default:
                break;
        }
        // The popup closes after any click, including one on an id that no case matches.
        popupWindow.dismiss();
    }
}
