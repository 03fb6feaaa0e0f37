/*
 * Connects one FindAdapter.SignalHolder row to its item view with ButterKnife. The constructor
 * fills every view field the holder's bind logic uses and routes clicks on the stock area and the
 * add area to the holder's single onClick, which branches on the view id. unbind clears those
 * fields and both listeners and throws if called twice. Binding must finish before the holder's
 * bindSignal runs, because that method dereferences every field assigned here without null checks.
 */
package cn.galnorex.finance.ui.find.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

import me.grantland.widget.AutofitTextView;

public class FindAdapter$SignalHolder_ViewBinding implements Unbinder {
  private FindAdapter.SignalHolder target;

  /**
   * The two click views are remembered here so unbind can remove their listeners even after the
   * holder's fields are set to null.
   */
  private View llStockClickTarget;

  private View llAddClickTarget;

  @UiThread
  public FindAdapter$SignalHolder_ViewBinding(final FindAdapter.SignalHolder target, View source) {
    this.target = target;

    View view;
    // Both click targets share one onClick on the holder, which tells them apart by v.getId().
    // Registering them in this order does not matter, since each gets its own listener instance.
    view = Utils.findRequiredView(source, R.id.llStock, "field 'llStock' and method 'onClick'");
    target.llStock = view;
    llStockClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AutofitTextView.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'tvMarket'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.ivSignal, "field 'ivSignal'", ImageView.class);
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tvSignal, "field 'tvSignal'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    // These views are bound as plain View because the adapter only toggles their visibility or
    // background and never needs a narrower type.
    target.tvNoSignal = Utils.findRequiredView(source, R.id.tvNoSignal, "field 'tvNoSignal'");
    target.llDirection = Utils.findRequiredView(source, R.id.llDirection, "field 'llDirection'");
    target.ivDirection = Utils.findRequiredViewAsType(source, R.id.ivDirection, "field 'ivDirection'", ImageView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
    // The view local is reused for the second click target; llAddClickTarget captures it before
    // the variable moves on, which keeps the first listener's view reachable through
    // llStockClickTarget.
    view = Utils.findRequiredView(source, R.id.llAdd, "field 'llAdd' and method 'onClick'");
    target.llAdd = view;
    llAddClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivAdd = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd'");
    target.tvDel = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel'");
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.llHint = Utils.findRequiredView(source, R.id.llHint, "field 'llHint'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAdapter.SignalHolder target = this.target;
    // Clearing target first means an unbind during or after another unbind fails fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStock = null;
    target.tvName = null;
    target.tvMarket = null;
    target.tvCode = null;
    target.ivSignal = null;
    target.tvSignal = null;
    target.tvSource = null;
    target.tvNoSignal = null;
    target.llDirection = null;
    target.ivDirection = null;
    target.tvDirection = null;
    target.divisionLine = null;
    target.llAdd = null;
    target.ivAdd = null;
    target.tvDel = null;
    target.tvCategory = null;
    target.shadow = null;
    target.llHint = null;

    // Listeners are detached before the references are dropped so a recycled item view no longer
    // calls into this holder.
    llStockClickTarget.setOnClickListener(null);
    llStockClickTarget = null;
    llAddClickTarget.setOnClickListener(null);
    llAddClickTarget = null;
  }
}
