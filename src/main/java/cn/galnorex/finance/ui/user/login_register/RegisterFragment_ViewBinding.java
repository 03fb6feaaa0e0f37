/*
 * Connects RegisterFragment's view fields to a layout. The constructor finds each id under source
 * and stores it in the matching public field. Utils.findRequiredView and findRequiredViewAsType
 * fail when a view is missing or has the wrong type. unbind sets every field back to null and may
 * run only once, because a second call finds target already cleared and throws.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.editText.MaskedEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", MaskedEditText.class);
    target.tvSendSmsCode = Utils.findRequiredViewAsType(source, R.id.tvSendSmsCode, "field 'tvSendSmsCode'", TextView.class);
    target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.etSmsCode, "field 'etSmsCode'", EditText.class);
    // btnNext, ivCodeCheck and ivBack are declared as plain View, so no type check is made for
    // them.
    target.btnNext = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tvLogin, "field 'tvLogin'", TextView.class);
    target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tvErrorHint, "field 'tvErrorHint'", TextView.class);
    target.ivCodeCheck = Utils.findRequiredView(source, R.id.ivCodeCheck, "field 'ivCodeCheck'");
    target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.tvUserTerms = Utils.findRequiredViewAsType(source, R.id.tvUserTerms, "field 'tvUserTerms'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, and that cleared target is what makes a repeated unbind
    // throw.
    this.target = null;

    target.tvCode = null;
    target.etUserName = null;
    target.tvSendSmsCode = null;
    target.etSmsCode = null;
    target.btnNext = null;
    target.tvLogin = null;
    target.tvErrorHint = null;
    target.ivCodeCheck = null;
    target.ivBack = null;
    target.tvUserTerms = null;
  }
}
