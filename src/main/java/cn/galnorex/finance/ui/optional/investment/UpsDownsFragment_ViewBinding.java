/*
 * Butter Knife binding for UpsDownsFragment. The constructor finds the refresh layout, the stock
 * list, the empty view and the header container in source, checking each type, and assigns them to
 * the fragment's public fields. unbind nulls those fields. It may run only once, and a second call
 * throws.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class UpsDownsFragment_ViewBinding implements Unbinder {
  private UpsDownsFragment fragment;

  @UiThread
  public UpsDownsFragment_ViewBinding(UpsDownsFragment fragment, View source) {
    this.fragment = fragment;

    // The fragment reads these fields in bindView, so this constructor must run before bindView
    // uses any of them.
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.rvOptional = Utils.findRequiredViewAsType(source, R.id.rvOptional, "field 'rvOptional'", RecyclerView.class);
    fragment.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    // rlStock is only handed to HeadViewHolder as its item view, so no type check is made.
    fragment.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpsDownsFragment fragment = this.fragment;
    // Clearing this.fragment first is what makes a second unbind throw, rather than null the
    // fields again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.refreshLayout = null;
    fragment.rvOptional = null;
    fragment.emptyView = null;
    fragment.rlStock = null;
  }
}
