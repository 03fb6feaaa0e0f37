/*
 * Connects the news fragment's view fields to the views in its inflated layout, looking each one
 * up by id, and clears them again when unbinding. Each lookup requires the view to exist with the
 * expected type. unbind nulls both the target reference and every field, so a second call hits the
 * already-cleared check.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

public class StockNewsFragment_ViewBinding implements Unbinder {
  private StockNewsFragment target;

  @UiThread
  public StockNewsFragment_ViewBinding(StockNewsFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'mRecyclerView'", RecyclerView.class);
    target.loadingContent = Utils.findRequiredView(source, R.id.loadingContent, "field 'loadingContent'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.nsvLoadMore = Utils.findRequiredView(source, R.id.nsvLoadMore, "field 'nsvLoadMore'");
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.ivLoading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockNewsFragment target = this.target;
    // The target is nulled on the first unbind, so a repeated call fails here instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.loadingContent = null;
    target.emptyView = null;
    target.nsvLoadMore = null;
    target.ivLoading = null;
  }
}
