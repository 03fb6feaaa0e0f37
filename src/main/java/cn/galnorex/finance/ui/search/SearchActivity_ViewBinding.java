/*
 * Fills the six view fields of SearchActivity from a source view by resource id.
 * Utils.findRequiredView fails when a view is missing, and the typed variants also check the
 * view's class. unbind nulls the same fields again.
 */
package cn.galnorex.finance.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rvResult, "field 'rvResult'", RecyclerView.class);
        target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.llInputBox = Utils.findRequiredView(source, R.id.llInputBox, "field 'llInputBox'");
        target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // unbind may run only once; the first call clears target, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvResult = null;
        target.llBack = null;
        target.etInput = null;
        target.llInputBox = null;
        target.llEmpty = null;
        target.emptyView = null;
    }
}
