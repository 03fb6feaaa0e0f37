/*
 * Butterknife binding for one popup row. The constructor sets the holder's tvcategoryname to the
 * TextView with that id and line to the view with id line, and the required lookups throw if
 * either view is missing. unbind clears both fields.
 */
package cn.galnorex.finance.ui.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class OptionalCategoryBox$CategoryHolder_ViewBinding implements Unbinder {
  private OptionalCategoryBox.CategoryHolder target;

  @UiThread
  public OptionalCategoryBox$CategoryHolder_ViewBinding(OptionalCategoryBox.CategoryHolder target,
      View source) {
    this.target = target;

    target.tvcategoryname = Utils.findRequiredViewAsType(source, R.id.tvcategoryname, "field 'tvcategoryname'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionalCategoryBox.CategoryHolder target = this.target;
    // A second unbind fails here, because the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvcategoryname = null;
    target.line = null;
  }
}
