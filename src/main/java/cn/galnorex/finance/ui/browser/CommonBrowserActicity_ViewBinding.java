/*
 * Binds the web view, back view and title view of a CommonBrowserActicity by id, and clears them
 * on unbind. All three lookups are required, so a layout lacking any of the ids fails binding, and
 * the web view and the title are cast to BaseWebView and TextView. A second unbind throws.
 */
package cn.galnorex.finance.ui.browser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;

public class CommonBrowserActicity_ViewBinding implements Unbinder {

    private CommonBrowserActicity target;

    @UiThread
    public CommonBrowserActicity_ViewBinding(CommonBrowserActicity target, View source) {
        this.target = target;
        target.awvContent = Utils.findRequiredViewAsType(source, R.id.awvContent, "field 'awvContent'", BaseWebView.class);
        target.llBack = Utils.findRequiredView(source, R.id.llBack, "field 'llBack'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonBrowserActicity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated call fails the check above.
        this.target = null;

        target.awvContent = null;
        target.llBack = null;
        target.tvTitle = null;
    }
}
