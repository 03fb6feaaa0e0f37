/*
 * Copies the views of a stock row layout into the fields of TechnicalListAdapter.StockViewHolder,
 * and clears them again. The constructor looks up each id in the source view. Butter Knife's
 * findRequired calls throw an IllegalStateException naming the field when the id is missing, and
 * the typed variants also cast to the field's declared type. unbind nulls every field and then
 * drops the target, so the holder no longer keeps view references.
 */
package cn.galnorex.finance.ui.optional.technology;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

import me.grantland.widget.AutofitTextView;

public class TechnicalListAdapter$StockViewHolder_ViewBinding implements Unbinder {
  private TechnicalListAdapter.StockViewHolder target;

  /**
   * Binding touches views, so it must run on the main thread.
   */
  @UiThread
  public TechnicalListAdapter$StockViewHolder_ViewBinding(
      TechnicalListAdapter.StockViewHolder target, View source) {
    this.target = target;

    target.rlStock = Utils.findRequiredView(source, R.id.rlStock, "field 'rlStock'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", AutofitTextView.class);
    target.tvMarket = Utils.findRequiredViewAsType(source, R.id.tvMarket, "field 'tvMarket'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.ivSignal, "field 'ivSignal'", ImageView.class);
    target.tvSignal = Utils.findRequiredViewAsType(source, R.id.tvSignal, "field 'tvSignal'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvNoSignal = Utils.findRequiredView(source, R.id.tvNoSignal, "field 'tvNoSignal'");
    target.ivDirection = Utils.findRequiredViewAsType(source, R.id.ivDirection, "field 'ivDirection'", ImageView.class);
    target.tvDirection = Utils.findRequiredViewAsType(source, R.id.tvDirection, "field 'tvDirection'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
    target.llPrice = Utils.findRequiredView(source, R.id.llPrice, "field 'llPrice'");
    target.ivRedPoint = Utils.findRequiredView(source, R.id.ivRedPoint, "field 'ivRedPoint'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvNewPrice = Utils.findRequiredViewAsType(source, R.id.tvNewPrice, "field 'tvNewPrice'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TechnicalListAdapter.StockViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The list of fields nulled here must match the constructor's assignments. A field added to
    // only one side is either never bound or keeps its view after unbind.
    target.rlStock = null;
    target.tvName = null;
    target.tvMarket = null;
    target.tvCode = null;
    target.ivSignal = null;
    target.tvSignal = null;
    target.tvSource = null;
    target.tvNoSignal = null;
    target.ivDirection = null;
    target.tvDirection = null;
    target.divisionLine = null;
    target.llPrice = null;
    target.ivRedPoint = null;
    target.tvTime = null;
    target.tvPrice = null;
    target.tvNewPrice = null;
    target.tvRange = null;
    target.shadow = null;
  }
}
