/*
 * Looks up the two header views by id in the source view and stores them in the holder's public
 * fields. unbind() clears them again and may run only once per binding.
 */
package cn.galnorex.finance.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class FindFragment$HeadViewHolder_ViewBinding  implements Unbinder {
  private FindFragment.HeadViewHolder target;

  @UiThread
  public FindFragment$HeadViewHolder_ViewBinding(FindFragment.HeadViewHolder target, View source) {
    this.target = target;

    target.llDirection = Utils.findRequiredView(source, R.id.llDirection, "field 'llDirection'");
    target.ivDirection = Utils.findRequiredViewAsType(source, R.id.ivDirection, "field 'ivDirection'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment.HeadViewHolder target = this.target;
    // A second unbind call reaches this throw, because the first call has already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDirection = null;
    target.ivDirection = null;
  }
}
