/*
 * Fills CategoryActivity's four view fields from the inflated layout by id and clears them again
 * on unbind. The required-view lookups use the field name in their failure message when an id is
 * absent from the layout, and the typed lookups also cast to TextView or RecyclerView. unbind
 * clears its own target reference first, so a second call throws IllegalStateException instead of
 * clearing twice.
 */
package cn.galnorex.finance.ui.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tvEdit, "field 'tvEdit'", TextView.class);
    target.rvCategory = Utils.findRequiredViewAsType(source, R.id.rvCategory, "field 'rvCategory'", RecyclerView.class);
    target.llAddCategory = Utils.findRequiredView(source, R.id.llAddCategory, "field 'llAddCategory'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBack = null;
    target.tvEdit = null;
    target.rvCategory = null;
    target.llAddCategory = null;
  }
}
