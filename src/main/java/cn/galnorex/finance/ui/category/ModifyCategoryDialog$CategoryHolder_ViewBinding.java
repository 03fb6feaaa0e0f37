/*
 * Butterknife binding for one row of the category dialog. The constructor sets the holder's
 * cbCategory field to the CheckBox with id cbCategory in the row view, and the required-view
 * lookup throws if that view is missing or has another type. unbind clears the field again.
 */
package cn.galnorex.finance.ui.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class ModifyCategoryDialog$CategoryHolder_ViewBinding implements Unbinder {
  private ModifyCategoryDialog.CategoryHolder target;

  @UiThread
  public ModifyCategoryDialog$CategoryHolder_ViewBinding(ModifyCategoryDialog.CategoryHolder target,
      View source) {
    this.target = target;

    target.cbCategory = Utils.findRequiredViewAsType(source, R.id.cbCategory, "field 'cbCategory'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyCategoryDialog.CategoryHolder target = this.target;
    // Unbinding twice fails here, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbCategory = null;
  }
}
