/*
 * Connects OptionalFragment's view fields to the inflated layout: the constructor looks up each id
 * in the source view and assigns it to the fragment, and unbind nulls the same fields so the
 * fragment no longer holds the views.
 */
package cn.galnorex.finance.ui.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.weight.notice.NoticeView;

public class OptionalFragment_ViewBinding implements Unbinder {
  private OptionalFragment target;

  /**
   * findRequiredView throws when the id is absent from the source view; the AsType variants also
   * cast the view to the given class.
   */
  @UiThread
  public OptionalFragment_ViewBinding(OptionalFragment target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.ivRemind = Utils.findRequiredView(source, R.id.ivRemind, "field 'ivRemind'");
    target.ivMore = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore'");
    target.ivCalendar = Utils.findRequiredView(source, R.id.ivCalendar, "field 'ivCalendar'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.xtlOptional = Utils.findRequiredViewAsType(source, R.id.xtlOptional, "field 'xtlOptional'", XTabLayout.class);
    target.vpOptionalInner = Utils.findRequiredViewAsType(source, R.id.vpOptionalInner, "field 'vpOptionalInner'", ViewPager.class);
    target.nvNotice = Utils.findRequiredViewAsType(source, R.id.nvNotice, "field 'nvNotice'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalFragment target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.ivRemind = null;
    target.ivMore = null;
    target.ivCalendar = null;
    target.tvTitle = null;
    target.xtlOptional = null;
    target.vpOptionalInner = null;
    target.nvNotice = null;
  }
}
