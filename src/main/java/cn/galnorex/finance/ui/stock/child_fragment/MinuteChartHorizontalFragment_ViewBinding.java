/*
 * Butter Knife binding for MinuteChartHorizontalFragment: the constructor finds twelve views in
 * the inflated layout by id and assigns them to the fragment's public fields, and unbind sets the
 * same fields back to null. The fragment's code depends on these fields being set from the time
 * its views are bound.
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
import cn.galnorex.finance.stocklib.stockchart.HorizontalMinuteLineLayout;

public class MinuteChartHorizontalFragment_ViewBinding implements Unbinder {
  private MinuteChartHorizontalFragment target;

  @UiThread
  public MinuteChartHorizontalFragment_ViewBinding(MinuteChartHorizontalFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time when an id is missing or has the wrong type, and
    // the quoted field name appears in that error.
    target.mLlBuySellContent = Utils.findRequiredViewAsType(source, R.id.llBuySellContent, "field 'mLlBuySellContent'", LinearLayout.class);
    target.mIvSmallLoading = Utils.findRequiredViewAsType(source, R.id.ivSmallLoading, "field 'mIvSmallLoading'", ImageView.class);
    target.mTvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'", TextView.class);
    target.mTvLoadMoreBefore = Utils.findRequiredViewAsType(source, R.id.tvLoadMoreBefore, "field 'mTvLoadMoreBefore'", TextView.class);
    target.mKLineLayout = Utils.findRequiredViewAsType(source, R.id.kLineLayout, "field 'mKLineLayout'", HorizontalMinuteLineLayout.class);
    target.mLoadingContent = Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'", LinearLayout.class);
    target.mLoadFailContainer = Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'", LinearLayout.class);
    target.mTvAverage = Utils.findRequiredViewAsType(source, R.id.tvAverage, "field 'mTvAverage'", TextView.class);
    target.mLlMaContent = Utils.findRequiredViewAsType(source, R.id.llMaContent, "field 'mLlMaContent'", LinearLayout.class);
    target.mTvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'mTvPlaceholder'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinuteChartHorizontalFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind sees null and throws instead of
    // running again.
    this.target = null;

    target.mLlBuySellContent = null;
    target.mIvSmallLoading = null;
    target.mTvLoadMore = null;
    target.mTvLoadMoreBefore = null;
    target.mKLineLayout = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvAverage = null;
    target.mLlMaContent = null;
    target.mTvPlaceholder = null;
    target.mTvDate = null;
    target.mTvState = null;
  }
}
