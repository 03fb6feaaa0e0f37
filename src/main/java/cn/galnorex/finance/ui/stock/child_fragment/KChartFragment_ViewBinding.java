/*
 * Binds the seven view fields of a KChartFragment to views found by id inside a source view, and
 * clears them again on unbind. The constructor keeps the target and fills each field through
 * ButterKnife's findRequiredViewAsType, which fails if an id is missing or the view has the wrong
 * type; unbind may run only once per binding.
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
import cn.galnorex.finance.stocklib.stockchart.VerticalKLineLayout;

public class KChartFragment_ViewBinding implements Unbinder {
  private KChartFragment target;

  @UiThread
  public KChartFragment_ViewBinding(KChartFragment target, View source) {
    this.target = target;

    target.mIvSmallLoading = Utils.findRequiredViewAsType(source, R.id.ivSmallLoading, "field 'mIvSmallLoading'", ImageView.class);
    target.mTvLoadMore = Utils.findRequiredViewAsType(source, R.id.tvLoadMore, "field 'mTvLoadMore'", TextView.class);
    target.mTvLoadMoreBefore = Utils.findRequiredViewAsType(source, R.id.tvLoadMoreBefore, "field 'mTvLoadMoreBefore'", TextView.class);
    target.mKLineLayout = Utils.findRequiredViewAsType(source, R.id.kLineLayout, "field 'mKLineLayout'", VerticalKLineLayout.class);
    target.mLoadingContent = Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'", LinearLayout.class);
    target.mLoadFailContainer = Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KChartFragment target = this.target;
    // A null target means unbind already ran, so a second call fails at once instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first both releases the fragment and arms the check above for any
    // later call.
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
