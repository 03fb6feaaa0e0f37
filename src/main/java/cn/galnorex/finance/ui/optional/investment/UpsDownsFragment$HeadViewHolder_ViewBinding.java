/*
 * Butter Knife binding for UpsDownsFragment.HeadViewHolder. The constructor finds the header's
 * three clickable rows and its three sort icons inside source and writes them into the holder's
 * public fields. Any missing id makes Utils throw at bind time. unbind nulls those fields and can
 * run only once.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class UpsDownsFragment$HeadViewHolder_ViewBinding implements Unbinder {
  private UpsDownsFragment.HeadViewHolder holder;

  @UiThread
  public UpsDownsFragment$HeadViewHolder_ViewBinding(UpsDownsFragment.HeadViewHolder holder,
      View source) {
    this.holder = holder;

    // These three are bound as plain Views because the holder only attaches click listeners to
    // them.
    holder.llAll = Utils.findRequiredView(source, R.id.llAll, "field 'llAll'");
    holder.llPrice = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice'");
    holder.llRange = Utils.findRequiredView(source, R.id.llRange, "field 'llRange'");
    // The icons are checked as ImageView, because updateSortIcons calls setImageResource on them.
    holder.ivAllStock = Utils.findRequiredViewAsType(source, R.id.ivAllStock, "field 'ivAllStock'", ImageView.class);
    holder.ivLatestPrice = Utils.findRequiredViewAsType(source, R.id.ivLatestPrice, "field 'ivLatestPrice'", ImageView.class);
    holder.ivPriceRange = Utils.findRequiredViewAsType(source, R.id.ivPriceRange, "field 'ivPriceRange'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpsDownsFragment.HeadViewHolder holder = this.holder;
    // A second unbind finds holder already cleared and throws, rather than silently doing nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.llAll = null;
    holder.llPrice = null;
    holder.llRange = null;
    holder.ivAllStock = null;
    holder.ivLatestPrice = null;
    holder.ivPriceRange = null;
  }
}
