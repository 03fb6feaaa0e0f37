/*
 * Connects the candle fragment's tab layout and chart container fields to views in the inflated
 * layout by id, requiring each view to exist with the expected type. unbind clears the target
 * reference and both fields, so only the first call succeeds.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;

public class TechnicalCandleFragment_ViewBinding implements Unbinder {
  private TechnicalCandleFragment target;

  @UiThread
  public TechnicalCandleFragment_ViewBinding(TechnicalCandleFragment target, View source) {
    this.target = target;

    target.xTablayoutChart = Utils.findRequiredViewAsType(source, R.id.xTablayoutChart, "field 'xTablayoutChart'", XTabLayout.class);
    target.flChartContent = Utils.findRequiredViewAsType(source, R.id.flChartContent, "field 'flChartContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalCandleFragment target = this.target;
    // A second unbind finds the target already nulled and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTablayoutChart = null;
    target.flChartContent = null;
  }
}
