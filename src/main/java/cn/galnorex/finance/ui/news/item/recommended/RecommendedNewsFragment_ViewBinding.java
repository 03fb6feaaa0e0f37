/*
 * Binds the fragment's list, refresh layout and empty view fields to their views by id when
 * constructed. unbind clears these fields again, and a second call throws.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class RecommendedNewsFragment_ViewBinding implements Unbinder {
    private RecommendedNewsFragment fragment;

    @UiThread
    public RecommendedNewsFragment_ViewBinding(RecommendedNewsFragment fragment, View source) {
        this.fragment = fragment;
        // findRequiredViewAsType fails if the id is missing or has a different type, and the
        // quoted text names the field in that error.
        fragment.rvNews = Utils.findRequiredViewAsType(source, R.id.rvNews, "field 'rvNews'", RecyclerView.class);
        fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        fragment.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendedNewsFragment fragment = this.fragment;
        // The fragment reference is nulled before the fields are cleared, so only the first unbind
        // succeeds.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;
        fragment.rvNews = null;
        fragment.refreshLayout = null;
        fragment.emptyView = null;
    }
}
