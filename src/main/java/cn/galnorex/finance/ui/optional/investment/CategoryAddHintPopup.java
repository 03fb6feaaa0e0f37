/*
 * Shows a small centred hint popup that closes itself two seconds after each show, and whose
 * modify-category entry opens a ModifyCategoryDialog for the stock and position given to the last
 * show call. The popup window is built on the first show and reused, so its click listener reads
 * the stock and position fields rather than captured arguments. The timer in dismissTimer is
 * disposed by cancel() and whenever the popup is dismissed. The context must be a BaseActivity,
 * because show casts it to bind the timer to that activity's lifecycle.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.weight.popup.CustomPopupWindow;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class CategoryAddHintPopup {
    private Context context;
    private Disposable dismissTimer;
    /**
     * Despite its name this holds the popup window itself. It is null until the first show and is
     * kept for later calls.
     */
    private CustomPopupWindow cancelTimer;
    private ModifyCategoryDialog categoryDialog;
    private StockBean stock;
    private int position;

    /**
     * The dialog is created once here, and selectionCallback is passed straight to it, so the
     * owner of the callback learns what the user picked.
     */
    public CategoryAddHintPopup(Context context, ModifyCategoryDialog.SelectionCallback selectionCallback) {
        this.context = context;
        categoryDialog = new ModifyCategoryDialog(this.context, selectionCallback);
    }

    /**
     * Stops a pending auto-dismiss without closing the popup. Calling it when no timer has
     * started, or after the timer has fired, does nothing.
     */
    public void cancel() {
        if (dismissTimer != null && !dismissTimer.isDisposed()) {
            dismissTimer.dispose();
        }
    }

    public void show(View parent, StockBean stock, final int position) {
        // These fields are overwritten on every call, so the listener created only once below acts
        // on the stock from the latest show.
        this.stock = stock;
        this.position = position;
        if (cancelTimer == null) {
            cancelTimer = new CustomPopupWindow(context, R.layout.pop_category_add_hint,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            cancelTimer.getContentView().findViewById(R.id.tvMdfCate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewPopup) {
                    // The hint is closed before the dialog opens, so both never stay on screen
                    // together.
                    cancelTimer.dismiss();
                    categoryDialog.showForStock(CategoryAddHintPopup.this.stock, CategoryAddHintPopup.this.position);
                }
            });
            cancelTimer.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Disposing here means that after a manual dismiss or a click, the timer
                    // started by show cannot call dismiss again later.
                    if (dismissTimer != null && !dismissTimer.isDisposed()) {
                        dismissTimer.dispose();
                    }
                }
            });
        }
        cancelTimer.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // After two seconds the timer emits once on the main thread and closes the popup. The cast
        // throws ClassCastException if the context is not a BaseActivity.
        dismissTimer = Observable.timer(2, TimeUnit.SECONDS)
                .compose(((BaseActivity) context).<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        cancelTimer.dismiss();
                    }
                });
    }
}
