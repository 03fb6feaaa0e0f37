/*
 * Fills the activity's six view fields by looking up their ids in the given root view, and sets
 * them back to null in unbind. Each lookup is required, so a layout missing one of these ids fails
 * when the binding is constructed.
 */
package cn.galnorex.finance.ui.optional;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

public class StockEditActivity_ViewBinding implements Unbinder {
    private StockEditActivity target;

    @UiThread
    public StockEditActivity_ViewBinding(StockEditActivity target, View source) {
        this.target = target;
        target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.rvStock = Utils.findRequiredViewAsType(source, R.id.rvStock, "field 'rvStock'", RecyclerView.class);
        target.rbAllCheck = Utils.findRequiredViewAsType(source, R.id.rbAllCheck, "field 'rbAllCheck'", CheckBox.class);
        target.tvDel = Utils.findRequiredViewAsType(source, R.id.tvDel, "field 'tvDel'", TextView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StockEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails the check above instead of
        // running twice.
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.rvStock = null;
        target.rbAllCheck = null;
        target.tvDel = null;
        target.emptyView = null;
    }
}
