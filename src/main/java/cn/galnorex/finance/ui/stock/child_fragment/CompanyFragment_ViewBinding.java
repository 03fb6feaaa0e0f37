/*
 * Links the five @BindView fields of CompanyFragment to views found by id in the inflated layout,
 * and clears them again on unbind. Utils.findRequiredViewAsType is given the id, the expected
 * class and a description naming the field, which it uses when reporting a missing or mistyped
 * view.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class CompanyFragment_ViewBinding implements Unbinder {
  private CompanyFragment target;

  @UiThread
  public CompanyFragment_ViewBinding(CompanyFragment target, View source) {
    this.target = target;

    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
    target.mSclContent = Utils.findRequiredViewAsType(source, R.id.sclContent, "field 'mSclContent'", NestedScrollView.class);
    target.mLoadingContent = Utils.findRequiredViewAsType(source, R.id.loadingContent, "field 'mLoadingContent'", LinearLayout.class);
    target.mLoadFailContainer = Utils.findRequiredViewAsType(source, R.id.loadFailContainer, "field 'mLoadFailContainer'", LinearLayout.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'mTvState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyFragment target = this.target;
    // unbind works once. Clearing target makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlContent = null;
    target.mSclContent = null;
    target.mLoadingContent = null;
    target.mLoadFailContainer = null;
    target.mTvState = null;
  }
}
