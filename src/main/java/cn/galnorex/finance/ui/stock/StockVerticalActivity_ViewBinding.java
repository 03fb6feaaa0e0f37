/*
 * Connects StockVerticalActivity to its layout by finding six views by id and assigning them to
 * the activity's public fields; no listeners are attached here. unbind clears those fields and
 * must be called only once.
 */
package cn.galnorex.finance.ui.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.bar.ActionBarLayout;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.weight.notice.NoticeView;

public class StockVerticalActivity_ViewBinding implements Unbinder {
  private StockVerticalActivity target;

  @UiThread
  public StockVerticalActivity_ViewBinding(StockVerticalActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, and the AsType variant also throws
    // if the view has the wrong class.
    target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", ActionBarLayout.class);
    target.llInputBox = Utils.findRequiredView(source, R.id.llInputBox, "field 'llInputBox'");
    target.nvNotice = Utils.findRequiredViewAsType(source, R.id.nvNotice, "field 'nvNotice'", NoticeView.class);
    target.xTablayoutBottom = Utils.findRequiredViewAsType(source, R.id.xTablayoutBottom, "field 'xTablayoutBottom'", XTabLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockVerticalActivity target = this.target;
    // A second call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.titleBar = null;
    target.llInputBox = null;
    target.nvNotice = null;
    target.xTablayoutBottom = null;
    target.flContent = null;
  }
}
