/*
 * Wires each view field of a StockEditHolder to the view with the matching id inside one row.
 * unbind later sets those fields back to null so the holder no longer refers to the row's views.
 */
package cn.galnorex.finance.ui.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class StockEditAdapter$StockEditHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private StockEditAdapter.StockEditHolder target;

  @UiThread
  public StockEditAdapter$StockEditHolder_ViewBinding(StockEditAdapter.StockEditHolder target,
      View source) {
    this.target = target;

    // Every lookup here is required. If the row layout lacks an id, ButterKnife throws while this
    // constructor runs, with a message naming the field, so the layout and these ids must change
    // together.
    target.clStock = Utils.findRequiredView(source, R.id.clStock, "field 'clStock'");
    target.cbStock = Utils.findRequiredViewAsType(source, R.id.cbStock, "field 'cbStock'", CheckBox.class);
    target.llMove = Utils.findRequiredView(source, R.id.llMove, "field 'llMove'");
    target.llTop = Utils.findRequiredView(source, R.id.llTop, "field 'llTop'");
    target.ivTop = Utils.findRequiredView(source, R.id.ivTop, "field 'ivTop'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the holder.
    StockEditAdapter.StockEditHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clStock = null;
    target.cbStock = null;
    target.llMove = null;
    target.llTop = null;
    target.ivTop = null;
    target.tvName = null;
    target.tvCode = null;
    target.line = null;
    target.rlStock = null;
  }
}
