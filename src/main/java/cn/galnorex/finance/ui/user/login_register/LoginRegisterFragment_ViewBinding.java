/*
 * Links each of the fragment's eight view fields to its view in the inflated layout by resource
 * id, and sets them back to null on unbind.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class LoginRegisterFragment_ViewBinding implements Unbinder {
  private LoginRegisterFragment target;

  @UiThread
  public LoginRegisterFragment_ViewBinding(LoginRegisterFragment target, View source) {
    this.target = target;

    // The findRequired calls throw if the id is absent or the view is of the wrong type, using the
    // quoted field description in the message.
    target.tvUserTerms = Utils.findRequiredViewAsType(source, R.id.tvUserTerms, "field 'tvUserTerms'", TextView.class);
    target.tvUserState = Utils.findRequiredViewAsType(source, R.id.tvUserState, "field 'tvUserState'", TextView.class);
    target.ivWeChat = Utils.findRequiredView(source, R.id.ivWeChat, "field 'ivWeChat'");
    target.ivWeiBo = Utils.findRequiredView(source, R.id.ivWeiBo, "field 'ivWeiBo'");
    target.ivQQ = Utils.findRequiredView(source, R.id.ivQQ, "field 'ivQQ'");
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.tvThird = Utils.findRequiredView(source, R.id.tvThird, "field 'tvThird'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterFragment target = this.target;
    // Unbinding works once. Clearing target makes a second call throw instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserTerms = null;
    target.tvUserState = null;
    target.ivWeChat = null;
    target.ivWeiBo = null;
    target.ivQQ = null;
    target.line1 = null;
    target.line2 = null;
    target.tvThird = null;
  }
}
