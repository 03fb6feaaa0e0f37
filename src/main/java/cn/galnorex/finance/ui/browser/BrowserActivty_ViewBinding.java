/*
 * Fills the view fields of a BrowserActivty from its inflated layout and clears them again on
 * unbind. Every lookup is required, so a layout missing any of the thirteen ids fails binding with
 * an exception that names the field. No click listeners are attached here, so unbind only nulls
 * fields, and like the other bindings it throws if run twice.
 */
package cn.galnorex.finance.ui.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.loopView.LoopLayout;
import cn.galnorex.finance.weight.web.AnueWebView;

public class BrowserActivty_ViewBinding implements Unbinder {

    private BrowserActivty target;

    @UiThread
    public BrowserActivty_ViewBinding(BrowserActivty target, View source) {
        this.target = target;
        // A typed lookup casts the found view to the given class, so an id bound to a different
        // widget type fails here rather than at first use.
        target.mAwvContent = Utils.findRequiredViewAsType(source, R.id.awvContent, "field 'mAwvContent'", AnueWebView.class);
        // An untyped lookup leaves the field as a plain View with no cast.
        target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
        target.vpStock = Utils.findRequiredViewAsType(source, R.id.vpStock, "field 'vpStock'", LoopLayout.class);
        // tvTitle is bound as an EditText, so the title widget in the layout must be an EditText
        // or a subclass of it.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", EditText.class);
        target.ivSecurity = Utils.findRequiredViewAsType(source, R.id.ivSecurity, "field 'ivSecurity'", ImageView.class);
        target.ivRefresh = Utils.findRequiredView(source, R.id.ivRefresh, "field 'ivRefresh'");
        target.llEmpty = Utils.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
        target.ivMiniBar = Utils.findRequiredViewAsType(source, R.id.ivMiniBar, "field 'ivMiniBar'", ImageView.class);
        target.ivMore = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore'");
        target.loadingLayout = Utils.findRequiredView(source, R.id.loadingLayout, "field 'loadingLayout'");
        target.loadingIV = Utils.findRequiredViewAsType(source, R.id.loadingIV, "field 'loadingIV'", ImageView.class);
        target.flStockBar = Utils.findRequiredViewAsType(source, R.id.flStockBar, "field 'flStockBar'", FrameLayout.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BrowserActivty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a later unbind fails the null check instead of running again.
        this.target = null;

        target.mAwvContent = null;
        target.llBack = null;
        target.vpStock = null;
        target.tvTitle = null;
        target.ivSecurity = null;
        target.ivRefresh = null;
        target.llEmpty = null;
        target.ivMiniBar = null;
        target.ivMore = null;
        target.loadingLayout = null;
        target.loadingIV = null;
        target.flStockBar = null;
        target.mEmptyView = null;
    }
}
