/*
 * Binds the views of a horizontal K-line layout to the matching fields of a
 * KChartHorizontalFragment, and clears them again. The constructor finds each view by id under the
 * given root view and assigns it to the target. unbind drops every reference and refuses a second
 * call, so one instance binds one target once.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.stockchart.HorizontalKLineLayout;

public class KChartHorizontalFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private KChartHorizontalFragment target;

  @UiThread
  public KChartHorizontalFragment_ViewBinding(KChartHorizontalFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent under source or the view is not of
    // the given class, so a layout missing any of these ten views fails at bind time.
    target.mKLineLayout =
        Utils.findRequiredViewAsType(source, R.id.kLineLayout, "field 'mKLineLayout'",
            HorizontalKLineLayout.class);
    target.mTvMa20 = Utils.findRequiredViewAsType(source, R.id.tvMa20, "field 'mTvMa20'",
        TextView.class);
    target.mIvSmallLoading =
        Utils.findRequiredViewAsType(source, R.id.ivSmallLoading, "field 'mIvSmallLoading'",
            ImageView.class);
    target.mTvLoadMore =
        Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'",
            TextView.class);
    target.mTvLoadMoreBefore =
        Utils.findRequiredViewAsType(source, R.id.tvLoadMoreBefore, "field 'mTvLoadMoreBefore'",
            TextView.class);
    target.mLoadingContent =
        Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'",
            LinearLayout.class);
    target.mLoadFailContainer =
        Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'",
            LinearLayout.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'",
        TextView.class);
    target.mTvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'mTvMarket'",
        TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KChartHorizontalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target before nulling the fields makes any later unbind hit the check
    // above and throw.
    this.target = null;

    // After this the fragment must not touch these fields until it is bound again.
    target.mKLineLayout = null;
    target.mTvMa20 = null;
    target.mIvSmallLoading = null;
    target.mTvLoadMore = null;
    target.mTvLoadMoreBefore = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvDate = null;
    target.mTvMarket = null;
    target.mTvState = null;
  }
}
