/*
 * Fills LoginFragment's view fields from views found under a root view and later releases them.
 * The constructor sets each of the ten fields from its id. unbind nulls them again so the fragment
 * holds no references to a discarded view.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.editText.MaskedEditText;
import cn.galnorex.finance.weight.editText.PasswordEditText;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source, and the typed form also
    // checks the view's class; the quoted field name appears in the error message.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", MaskedEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", PasswordEditText.class);
    target.btnLogin = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.tvRegister = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister'");
    target.tvFrogetPsw = Utils.findRequiredView(source, R.id.tvFrogetPsw, "field 'tvFrogetPsw'");
    target.ivEye = Utils.findRequiredView(source, R.id.ivEye, "field 'ivEye'");
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tvErrorHint, "field 'tvErrorHint'", TextView.class);
    target.ivClear = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear'");
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.tvUserTerms = Utils.findRequiredViewAsType(source, R.id.tvUserTerms, "field 'tvUserTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // unbind can succeed only once, because target is cleared here and a second call finds it null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so adding a binding means adding it in
    // both places.
    target.etUserName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.tvFrogetPsw = null;
    target.ivEye = null;
    target.tvErrorHint = null;
    target.ivClear = null;
    target.ivBack = null;
    target.tvUserTerms = null;
  }
}
