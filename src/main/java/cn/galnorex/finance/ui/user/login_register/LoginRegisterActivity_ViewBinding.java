/*
 * Connects the activity's layout to its fields and handlers. It looks up each required view by id,
 * stores the social buttons, divider lines and tvThird on the activity, and routes clicks on the
 * three social buttons to onClick and a long press on llWeChat to onLongClick. unbind reverses
 * this by clearing those fields and listeners.
 */
package cn.galnorex.finance.ui.user.login_register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
  private LoginRegisterActivity target;

  /**
   * Views with listeners are kept here so unbind can detach them; llWeChat has no field on the
   * activity.
   */
  private View viewIvWeChat;

  private View viewIvWeiBo;

  private View viewIvQQ;

  private View viewLlWeChat;

  @UiThread
  public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // its message.
    view = Utils.findRequiredView(source, R.id.ivWeChat, "field 'ivWeChat' and method 'onClick'");
    target.ivWeChat = view;
    viewIvWeChat = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so rapid taps do
    // not start several authorisations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWeiBo, "field 'ivWeiBo' and method 'onClick'");
    target.ivWeiBo = view;
    viewIvWeiBo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivQQ, "field 'ivQQ' and method 'onClick'");
    target.ivQQ = view;
    viewIvQQ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.tvThird = Utils.findRequiredView(source, R.id.tvThird, "field 'tvThird'");
    view = Utils.findRequiredView(source, R.id.llWeChat, "method 'onLongClick'");
    viewLlWeChat = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginRegisterActivity target = this.target;
    // A second unbind fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWeChat = null;
    target.ivWeiBo = null;
    target.ivQQ = null;
    target.line1 = null;
    target.line2 = null;
    target.tvThird = null;

    viewIvWeChat.setOnClickListener(null);
    viewIvWeChat = null;
    viewIvWeiBo.setOnClickListener(null);
    viewIvWeiBo = null;
    viewIvQQ.setOnClickListener(null);
    viewIvQQ = null;
    viewLlWeChat.setOnLongClickListener(null);
    viewLlWeChat = null;
  }
}
