/*
 * Finds the modify-password screen's back button, title, step tabs and scroll body by id in a root
 * view and stores them in the activity's fields, then sets them to null on unbind. The constructor
 * assigns all seven fields, so the activity can use them only after it returns. unbind clears the
 * same seven fields.
 */
package cn.galnorex.finance.ui.user.modify_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.scroll.FullScrollView;

public class ModifyPasswordActicity_ViewBinding implements Unbinder {
  private ModifyPasswordActicity target;

  @UiThread
  public ModifyPasswordActicity_ViewBinding(ModifyPasswordActicity target, View source) {
    this.target = target;

    // A view missing from source makes the lookup throw, with the quoted field name in the
    // message. The AsType lookups also cast the view to the given class.
    target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvVerification = Utils.findRequiredViewAsType(source, R.id.tvVerification, "field 'tvVerification'", TextView.class);
    target.tvVerificationTitle = Utils.findRequiredViewAsType(source, R.id.tvVerificationTitle, "field 'tvVerificationTitle'", TextView.class);
    target.tvReset = Utils.findRequiredViewAsType(source, R.id.tvReset, "field 'tvReset'", TextView.class);
    target.tvResetTitle = Utils.findRequiredViewAsType(source, R.id.tvResetTitle, "field 'tvResetTitle'", TextView.class);
    target.svBody = Utils.findRequiredViewAsType(source, R.id.svBody, "field 'svBody'", FullScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActicity target = this.target;
    // A second unbind throws rather than clearing the fields twice, because target is set to null
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvTitle = null;
    target.tvVerification = null;
    target.tvVerificationTitle = null;
    target.tvReset = null;
    target.tvResetTitle = null;
    target.svBody = null;
  }
}
