/*
 * Connects StockHolder's view fields to the views in its row layout by id and clears them again on
 * unbind. The constructor fails at once if a required id is absent, and unbind may run only once.
 */
package cn.galnorex.finance.ui.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class StockHolder_ViewBinding implements Unbinder {
  private StockHolder target;

  @UiThread
  public StockHolder_ViewBinding(StockHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is missing from source;
    // the typed variants also cast the view to TextView.
    target.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'tvMarket'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.ivAdd = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd'");
    target.llDel = Utils.findRequiredView(source, R.id.llDel, "field 'llDel'");
    target.tvDel = Utils.findRequiredView(source, R.id.tvDel, "field 'tvDel'");
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StockHolder target = this.target;
    // A second unbind throws because target is nulled on the first call. Nulling the fields drops
    // the holder's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlStock = null;
    target.tvMarket = null;
    target.tvName = null;
    target.tvCode = null;
    target.ivAdd = null;
    target.llDel = null;
    target.tvDel = null;
    target.tvCategory = null;
    target.divisionLine = null;
  }
}
