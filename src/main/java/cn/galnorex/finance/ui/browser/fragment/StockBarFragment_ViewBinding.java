/*
 * Binds StockBarFragment's public view fields to views found by id under the given root view, and
 * sets them back to null on unbind. Each field keeps its view only between the constructor and
 * unbind.
 */
package cn.galnorex.finance.ui.browser.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.weight.notice.NoticeView;

public class StockBarFragment_ViewBinding implements Unbinder {
  private StockBarFragment target;

  @UiThread
  public StockBarFragment_ViewBinding(StockBarFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing, and the quoted field name goes into that
    // error message. flStockChart is bound to flContent, the container that child fragments are
    // added to.
    target.llParent = Utils.findRequiredView(source, R.id.llParent, "field 'llParent'");
    target.titleBar = Utils.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.llBody = Utils.findRequiredView(source, R.id.llBody, "field 'llBody'");
    target.flStockChart = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flStockChart'", FrameLayout.class);
    target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.llInputBox = Utils.findRequiredView(source, R.id.llInputBox, "field 'llInputBox'");
    target.xTablayoutBottom = Utils.findRequiredViewAsType(source, R.id.xTablayoutBottom, "field 'xTablayoutBottom'", XTabLayout.class);
    target.nvNotice = Utils.findRequiredViewAsType(source, R.id.nvNotice, "field 'nvNotice'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockBarFragment target = this.target;
    // Unbinding is allowed only once. target is cleared before the fields are nulled, so a second
    // call throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.titleBar = null;
    target.llBody = null;
    target.flStockChart = null;
    target.llBack = null;
    target.llInputBox = null;
    target.xTablayoutBottom = null;
    target.nvNotice = null;
  }
}
