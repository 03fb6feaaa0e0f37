/*
 * Binds the view fields of OptionalFragmentObsolete to views found by id under a given root, and
 * clears them again on unbind. The constructor assigns every field through Butter Knife's
 * required-view lookup, which fails if an id is absent, and unbind sets them to null so the
 * fragment holds no views after its layout is gone.
 */
package cn.galnorex.finance.ui.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.viewpage.NoScrollViewPager;

public class OptionalFragmentObsolete_ViewBinding implements Unbinder {
  private OptionalFragmentObsolete target;

  @UiThread
  public OptionalFragmentObsolete_ViewBinding(OptionalFragmentObsolete target, View source) {
    this.target = target;

    // Plain View fields use findRequiredView; typed fields use findRequiredViewAsType, which also
    // checks the view's class.
    target.llSearch = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.ivRemind = Utils.findRequiredView(source, R.id.ivRemind, "field 'ivRemind'");
    target.ivMore = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore'");
    target.tvInvestment = Utils.findRequiredViewAsType(source, R.id.tvInvestment, "field 'tvInvestment'", TextView.class);
    target.ivTriangle = Utils.findRequiredView(source, R.id.ivTriangle, "field 'ivTriangle'");
    target.tvInformation = Utils.findRequiredViewAsType(source, R.id.tvInformation, "field 'tvInformation'", TextView.class);
    target.vpOptional = Utils.findRequiredViewAsType(source, R.id.vpOptional, "field 'vpOptional'", NoScrollViewPager.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalFragmentObsolete target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.ivRemind = null;
    target.ivMore = null;
    target.tvInvestment = null;
    target.ivTriangle = null;
    target.tvInformation = null;
    target.vpOptional = null;
    target.tvTitle = null;
  }
}
