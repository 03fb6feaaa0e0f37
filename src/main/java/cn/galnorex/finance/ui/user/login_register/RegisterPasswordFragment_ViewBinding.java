/*
 * Finds the register-password fragment's views by id in a root view and stores them in the
 * fragment's fields, then clears them again on unbind. The constructor must run before the
 * fragment uses any of these fields, and unbind may run only once for each binding.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.editText.PasswordEditText;

public class RegisterPasswordFragment_ViewBinding implements Unbinder {
  private RegisterPasswordFragment target;

  @UiThread
  public RegisterPasswordFragment_ViewBinding(RegisterPasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, and the message names the field. The
    // AsType variant also casts the view to the given class.
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", PasswordEditText.class);
    target.ivEye = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye'");
    target.tvInputHint = Utils.findRequiredView(source, R.id.tvInputHint, "field 'tvInputHint'");
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btnSubmit, "field 'btnSubmit'", TextView.class);
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.ivEye = null;
    target.tvInputHint = null;
    target.btnSubmit = null;
    target.ivBack = null;
  }
}
