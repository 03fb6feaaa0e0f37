/*
 * Assigns TitleHolder's title and llDelete from the layout by id, throwing if either is missing.
 * unbind nulls them and may be called only once.
 */
package cn.galnorex.finance.ui.search.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class TitleHolder_ViewBinding implements Unbinder {
  private TitleHolder target;

  @UiThread
  public TitleHolder_ViewBinding(TitleHolder target, View source) {
    this.target = target;

    // title is also cast to TextView, so a view of another type under that id throws.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.llDelete = Utils.findRequiredView(source, R.id.llDelete, "field 'llDelete'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.llDelete = null;
  }
}
