/*
 * Binds the four views of TechnicalKChartFragment's layout into its fields and later clears them.
 * The constructor looks up each view by id under the given root and stores it on the target. Each
 * lookup fails if the id is missing or the view has another class, and the quoted string names the
 * field in that failure. unbind nulls the same fields and the held target.
 */
package cn.galnorex.finance.ui.stock.technical_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.ui.stock.view.TechnicalKLineLayout;

public class TechnicalKChartFragment_ViewBinding implements Unbinder {
  private TechnicalKChartFragment target;

  @UiThread
  public TechnicalKChartFragment_ViewBinding(TechnicalKChartFragment target, View source) {
    this.target = target;

    target.mKLineLayout = Utils.findRequiredViewAsType(source, R.id.frmlChartContent, "field 'mKLineLayout'", TechnicalKLineLayout.class);
    target.mLoadingContent = Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'", LinearLayout.class);
    target.mLoadFailContainer = Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the held reference so the fields can still be
    // cleared; a null target means unbind already ran, so a second call throws.
    TechnicalKChartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKLineLayout = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvState = null;
  }
}
