/*
 * Looks up each view of a news row inside the given item view by resource id and stores it in the
 * matching public field of a NewsViewHolder, then clears those fields again on unbind. bindData
 * reads these fields, so they must be bound before a row is filled.
 */
package cn.galnorex.finance.ui.stock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class StockNewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private StockNewsAdapter.NewsViewHolder target;

  @UiThread
  public StockNewsAdapter$NewsViewHolder_ViewBinding(StockNewsAdapter.NewsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the row layout, so that layout must contain
    // every id listed here; the AsType variants also cast the found view to ImageView or TextView.
    target.llStock = Utils.findRequiredView(source, R.id.llStock, "field 'llStock'");
    target.ivStock = Utils.findRequiredViewAsType(source, R.id.ivStock, "field 'ivStock'", ImageView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStockName = Utils.findRequiredViewAsType(source, R.id.tvStockName, "field 'tvStockName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
    target.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
    target.rlNewsItem = Utils.findRequiredView(source, R.id.rlNewsItem, "field 'rlNewsItem'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StockNewsAdapter.NewsViewHolder target = this.target;
    // Only one unbind is allowed: target is nulled before the fields are cleared, so a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llStock = null;
    target.ivStock = null;
    target.tvStock = null;
    target.tvTitle = null;
    target.tvStockName = null;
    target.tvTime = null;
    target.divisionLine = null;
    target.rlStock = null;
    target.rlNewsItem = null;
  }
}
