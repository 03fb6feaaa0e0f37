/*
 * Connects TechnicalShapeCandleFragment to its layout by looking up each annotated field by id
 * under the root view and assigning it. The description block and the share and transaction
 * buttons get click listeners that forward to the fragment's onClick. Those three views are also
 * held here so unbind can detach their listeners after nulling the fragment's fields, and unbind
 * on an already cleared binding throws.
 */
package cn.galnorex.finance.ui.stock.technical_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.trend.TrendView;

public class TechnicalShapeCandleFragment_ViewBinding implements Unbinder {
  private TechnicalShapeCandleFragment target;

  /**
   * Held here because unbind nulls the fragment's own rlTechnicalDescribe before removing
   * listeners, and the two buttons have no fragment field at all.
   */
  private View rlTechnicalDescribeView;

  private View btnShareView;

  private View btnTransactionView;

  @UiThread
  public TechnicalShapeCandleFragment_ViewBinding(final TechnicalShapeCandleFragment target,
      View source) {
    this.target = target;

    // view is reused for each clickable lookup; findRequiredView fails when the id is absent, and
    // the quoted text names the field and method involved.
    View view;
    target.tvTechnicalName = Utils.findRequiredViewAsType(source, R.id.tvTechnicalName, "field 'tvTechnicalName'", TextView.class);
    target.tvTechnicalTrend = Utils.findRequiredViewAsType(source, R.id.tvTechnicalTrend, "field 'tvTechnicalTrend'", TextView.class);
    target.tvTechnicalType = Utils.findRequiredViewAsType(source, R.id.tvTechnicalType, "field 'tvTechnicalType'", TextView.class);
    target.ivTechnicalTrend = Utils.findRequiredViewAsType(source, R.id.ivTechnicalTrend, "field 'ivTechnicalTrend'", ImageView.class);
    target.tvTrendName = Utils.findRequiredViewAsType(source, R.id.tvTrendName, "field 'tvTrendName'", TextView.class);
    target.ivTrendImg = Utils.findRequiredViewAsType(source, R.id.ivTrendImg, "field 'ivTrendImg'", ImageView.class);
    target.tvTechnicalDescribe = Utils.findRequiredViewAsType(source, R.id.tvTechnicalDescribe, "field 'tvTechnicalDescribe'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlTechnicalDescribe, "field 'rlTechnicalDescribe' and method 'onClick'");
    target.rlTechnicalDescribe = view;
    rlTechnicalDescribeView = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so rapid taps do not
    // open the page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.trTrendChart = Utils.findRequiredViewAsType(source, R.id.trTrendChart, "field 'trTrendChart'", TrendView.class);
    target.llHint = Utils.findRequiredView(source, R.id.llHint, "field 'llHint'");
    target.tvTechnicalMore = Utils.findRequiredView(source, R.id.tvTechnicalMore, "field 'tvTechnicalMore'");
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    btnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTransaction, "method 'onClick'");
    btnTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target before clearing the held reference so its fields can still be nulled; a null
    // target means the binding was already cleared.
    TechnicalShapeCandleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTechnicalName = null;
    target.tvTechnicalTrend = null;
    target.tvTechnicalType = null;
    target.ivTechnicalTrend = null;
    target.tvTrendName = null;
    target.ivTrendImg = null;
    target.tvTechnicalDescribe = null;
    target.rlTechnicalDescribe = null;
    target.tvTime = null;
    target.trTrendChart = null;
    target.llHint = null;
    target.tvTechnicalMore = null;

    // Listeners are removed last, through the views held here, so the anonymous listeners no
    // longer reach the fragment.
    rlTechnicalDescribeView.setOnClickListener(null);
    rlTechnicalDescribeView = null;
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnTransactionView.setOnClickListener(null);
    btnTransactionView = null;
  }
}
