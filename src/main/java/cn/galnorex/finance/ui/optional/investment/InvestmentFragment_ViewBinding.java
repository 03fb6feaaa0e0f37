/*
 * Binds the fragment's tab strip and pager fields to views found by id in the inflated layout, and
 * unbind nulls both fields again; unbind may run only once per binding.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.tabstrip.TabStrip;

public class InvestmentFragment_ViewBinding implements Unbinder {
  private InvestmentFragment target;

  @UiThread
  public InvestmentFragment_ViewBinding(InvestmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // field name is used in that error message.
    target.tpiOptional = Utils.findRequiredViewAsType(source, R.id.tpiOptional, "field 'tpiOptional'", TabStrip.class);
    target.vpOptionalInner = Utils.findRequiredViewAsType(source, R.id.vpOptionalInner, "field 'vpOptionalInner'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvestmentFragment target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tpiOptional = null;
    target.vpOptionalInner = null;
  }
}
