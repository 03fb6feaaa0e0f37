/*
 * Attaches each view field of UserInfoActivity to the view with the matching id under source, and
 * later releases them. Plain View fields use findRequiredView, and ImageView or TextView fields
 * use findRequiredViewAsType, which casts to the given class. A required id that is missing from
 * the layout makes binding fail at once instead of leaving a null field. unbind clears the stored
 * target before nulling every bound field, so a second call throws.
 */
package cn.galnorex.finance.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect repeated calls.
   */
  private UserInfoActivity target;

  /**
   * Must run on the UI thread; it writes every view field of target in one pass.
   */
  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // The quoted text names the field for the error message produced when the id is absent.
    target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.tvTitle = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.lUnLogin = Utils.findRequiredView(source, R.id.lUnLogin, "field 'lUnLogin'");
    target.lLogin = Utils.findRequiredView(source, R.id.lLogin, "field 'lLogin'");
    target.tvLogin = Utils.findRequiredView(source, R.id.tvLogin, "field 'tvLogin'");
    target.tvRegister = Utils.findRequiredView(source, R.id.tvRegister, "field 'tvRegister'");
    // The class argument checks the view's type, so a layout that puts a different widget under
    // this id fails here and not later in the activity.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.lAccount = Utils.findRequiredView(source, R.id.lAccount, "field 'lAccount'");
    target.rlPassword = Utils.findRequiredView(source, R.id.rlPassword, "field 'rlPassword'");
    target.rlPhone = Utils.findRequiredView(source, R.id.rlPhone, "field 'rlPhone'");
    target.rlThirdAccount = Utils.findRequiredView(source, R.id.rlThirdAccount, "field 'rlThirdAccount'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ivAccountIcon = Utils.findRequiredViewAsType(source, R.id.ivAccountIcon, "field 'ivAccountIcon'", ImageView.class);
    target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tvAccountTitle, "field 'tvAccountTitle'", TextView.class);
    target.rlClearCache = Utils.findRequiredView(source, R.id.rlClearCache, "field 'rlClearCache'");
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.rlUpdataApp = Utils.findRequiredView(source, R.id.rlUpdataApp, "field 'rlUpdataApp'");
    target.tvUpdataHint = Utils.findRequiredViewAsType(source, R.id.tvUpdataHint, "field 'tvUpdataHint'", TextView.class);
    target.btnLogout = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before clearing the field, so the nulling below still
    // reaches the activity.
    UserInfoActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops this object's references to the views.
    target.llBack = null;
    target.tvTitle = null;
    target.lUnLogin = null;
    target.lLogin = null;
    target.tvLogin = null;
    target.tvRegister = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.lAccount = null;
    target.rlPassword = null;
    target.rlPhone = null;
    target.rlThirdAccount = null;
    target.tvPhone = null;
    target.ivAccountIcon = null;
    target.tvAccountTitle = null;
    target.rlClearCache = null;
    target.tvCacheSize = null;
    target.rlUpdataApp = null;
    target.tvUpdataHint = null;
    target.btnLogout = null;
  }
}
