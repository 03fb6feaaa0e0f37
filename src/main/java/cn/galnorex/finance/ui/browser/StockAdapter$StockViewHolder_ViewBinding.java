/*
 * Binds the ten view fields of a StockAdapter row holder from its inflated row and clears them
 * again on unbind. The constructor looks up each id in the row view, casting where the field is
 * typed narrower than View. unbind nulls every field and may run only once per binding.
 */
package cn.galnorex.finance.ui.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class StockAdapter$StockViewHolder_ViewBinding implements Unbinder {
  private StockAdapter.StockViewHolder target;

  @UiThread
  public StockAdapter$StockViewHolder_ViewBinding(StockAdapter.StockViewHolder target, View source) {
    this.target = target;

    // A row layout without this id fails here, with the quoted field name in the message, instead
    // of leaving a null field to fail later in bindData.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // ivClose and llOptional are declared as plain View, so they are looked up without a type
    // check.
    target.ivClose = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    target.llOptional = Utils.findRequiredView(source, R.id.llOptional, "field 'llOptional'");
    target.tvOptional = Utils.findRequiredViewAsType(source, R.id.tvOptional, "field 'tvOptional'", TextView.class);
    target.ivOptional = Utils.findRequiredViewAsType(source, R.id.ivOptional, "field 'ivOptional'", ImageView.class);
    target.tvOptional2 = Utils.findRequiredViewAsType(source, R.id.tvOptional2, "field 'tvOptional2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target into a local and nulling the field first makes a second unbind call hit the
    // IllegalStateException below instead of clearing fields twice.
    StockAdapter.StockViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.ivClose = null;
    target.tvPrice = null;
    target.ivState = null;
    target.tvRange = null;
    target.tvState = null;
    target.llOptional = null;
    target.tvOptional = null;
    target.ivOptional = null;
    target.tvOptional2 = null;
  }
}
