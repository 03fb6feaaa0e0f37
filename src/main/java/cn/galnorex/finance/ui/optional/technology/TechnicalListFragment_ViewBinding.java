/*
 * Attaches TechnicalListFragment to its list, refresh layout and empty view inside the inflated
 * source view, and detaches it again in unbind. Each lookup fails at once if the id is missing or
 * the view has another type. unbind nulls target first, so a second call throws.
 */
package cn.galnorex.finance.ui.optional.technology;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TechnicalListFragment_ViewBinding implements Unbinder {
    private TechnicalListFragment target;

    @UiThread
    public TechnicalListFragment_ViewBinding(TechnicalListFragment target, View source) {
        this.target = target;

        target.rvTechnical = Utils.findRequiredViewAsType(source, R.id.rvTechnical, "field 'rvTechnical'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TechnicalListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references keeps the fragment from holding the destroyed view hierarchy.
        target.rvTechnical = null;
        target.refreshLayout = null;
        target.emptyView = null;
    }
}
