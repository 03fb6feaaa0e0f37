/*
 * Fills an IndexAdapter.ViewHolder's three text views and its clickable row from the item view,
 * with every lookup required. unbind clears those fields and the target reference, and a repeated
 * call throws IllegalStateException.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class IndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IndexAdapter.ViewHolder target;

  @UiThread
  public IndexAdapter$ViewHolder_ViewBinding(IndexAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tvIndex, "field 'tvIndex'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    target.rlIndex = Utils.findRequiredView(source, R.id.rlIndex, "field 'rlIndex'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIndex = null;
    target.tvDate = null;
    target.tvRange = null;
    target.rlIndex = null;
  }
}
