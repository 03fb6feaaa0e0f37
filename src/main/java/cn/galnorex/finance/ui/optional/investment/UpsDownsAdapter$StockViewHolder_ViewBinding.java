/*
 * Wires the row views of an UpsDownsAdapter.StockViewHolder from an inflated row and later
 * releases them. The constructor looks up each view by id and stores it in the holder's public
 * field. unbind clears those fields and drops the holder, and it may run only once.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

import me.grantland.widget.AutofitTextView;

public class UpsDownsAdapter$StockViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled in; set to null by unbind, which is how a second unbind call is detected.
   */
  private UpsDownsAdapter.StockViewHolder target;

  @UiThread
  public UpsDownsAdapter$StockViewHolder_ViewBinding(UpsDownsAdapter.StockViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws, naming the field, when the id is absent from source, so the row
    // layout must contain every id looked up here.
    target.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AutofitTextView.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'tvMarket'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.tvLatestPrice = Utils.findRequiredViewAsType(source, R.id.tvLatestPrice, "field 'tvLatestPrice'", TextView.class);
    target.tvPriceRange = Utils.findRequiredViewAsType(source, R.id.tvPriceRange, "field 'tvPriceRange'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpsDownsAdapter.StockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStock = null;
    target.tvName = null;
    target.tvMarket = null;
    target.tvCode = null;
    target.tvLatestPrice = null;
    target.tvPriceRange = null;
    target.divisionLine = null;
  }
}
