/*
 * Fills the six view fields of a CategoryAdapter.CategoryHolder from its row view by id and sets
 * them back to null on unbind. Each lookup is a required one, so a row layout missing any of these
 * ids fails at holder creation with the field name in the message; only tvCategoryname is cast to
 * TextView, the rest stay plain views. unbind drops its target before clearing the fields, so
 * calling it again throws IllegalStateException.
 */
package cn.galnorex.finance.ui.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class CategoryAdapter$CategoryHolder_ViewBinding implements Unbinder {
  private CategoryAdapter.CategoryHolder target;

  @UiThread
  public CategoryAdapter$CategoryHolder_ViewBinding(CategoryAdapter.CategoryHolder target,
      View source) {
    this.target = target;

    target.tvCategoryname = Utils.findRequiredViewAsType(source, R.id.tvCategoryname, "field 'tvCategoryname'", TextView.class);
    target.llMove = Utils.findRequiredView(source, R.id.llMove, "field 'llMove'");
    target.llDel = Utils.findRequiredView(source, R.id.llDel, "field 'llDel'");
    target.llEdit = Utils.findRequiredView(source, R.id.llEdit, "field 'llEdit'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rlCategory = Utils.findRequiredView(source, R.id.rlCategory, "field 'rlCategory'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryAdapter.CategoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryname = null;
    target.llMove = null;
    target.llDel = null;
    target.llEdit = null;
    target.line = null;
    target.rlCategory = null;
  }
}
