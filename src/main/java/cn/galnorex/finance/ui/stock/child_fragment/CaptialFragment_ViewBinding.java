/*
 * Finds the chart, status and message views of the capital flow screen in the given root view by
 * resource id and stores them in the matching public fields of a CaptialFragment; unbind clears
 * them again. initData and setCaptialData use these fields, so they must be bound first.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.Columnview;
import cn.galnorex.finance.stocklib.weight.Piechartview;

public class CaptialFragment_ViewBinding implements Unbinder {
  private CaptialFragment target;

  @UiThread
  public CaptialFragment_ViewBinding(CaptialFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the found view is not of the
    // given class, for example a piechart id not holding a Piechartview.
    target.mPiechart = Utils.findRequiredViewAsType(source, R.id.piechart, "field 'mPiechart'", Piechartview.class);
    target.mColumnViewIn = Utils.findRequiredViewAsType(source, R.id.columnViewIn, "field 'mColumnViewIn'", Columnview.class);
    target.mColumnViewOut = Utils.findRequiredViewAsType(source, R.id.columnViewOut, "field 'mColumnViewOut'", Columnview.class);
    target.mLoadingContent = Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'", LinearLayout.class);
    target.mLoadFailContainer = Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptialFragment target = this.target;
    // Only one unbind is allowed: target is nulled before the fields, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPiechart = null;
    target.mColumnViewIn = null;
    target.mColumnViewOut = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvState = null;
  }
}
