/*
 * Binds the views of the minute-chart layout to the matching fields of a MinuteChartFragment, and
 * clears them again. The constructor finds each view by id under the given root and assigns it to
 * the target; unbind nulls every field and throws if called a second time.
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
import cn.galnorex.finance.stocklib.stockchart.VerticalMinuteLineLayout;

public class MinuteChartFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private MinuteChartFragment target;

  @UiThread
  public MinuteChartFragment_ViewBinding(MinuteChartFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws at once, naming the field, so the layout
    // must contain all seven views.
    target.mIvSmallLoading =
        Utils.findRequiredViewAsType(source, R.id.ivSmallLoading, "field 'mIvSmallLoading'",
            ImageView.class);
    target.mTvLoadMore =
        Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'",
            TextView.class);
    target.mTvLoadMoreBefore =
        Utils.findRequiredViewAsType(source, R.id.tvLoadMoreBefore, "field 'mTvLoadMoreBefore'",
            TextView.class);
    target.mKLineLayout =
        Utils.findRequiredViewAsType(source, R.id.kLineLayout, "field 'mKLineLayout'",
            VerticalMinuteLineLayout.class);
    target.mLoadingContent =
        Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'",
            LinearLayout.class);
    target.mLoadFailContainer =
        Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'",
            LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinuteChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mIvSmallLoading = null;
    target.mTvLoadMore = null;
    target.mTvLoadMoreBefore = null;
    target.mKLineLayout = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvState = null;
  }
}
