/*
 * Fills DisclaimerAndServiceActicity's web view, tab layout and close fields from the inflated
 * layout, and routes the close, disagree and agree clicks to its onClick. Only the click views are
 * also kept here, so unbind can remove their listeners as well as clear the activity's fields.
 */
package cn.galnorex.finance.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;

public class DisclaimerAndServiceActicity_ViewBinding implements Unbinder {
    private DisclaimerAndServiceActicity target;
    private View closeView;
    private View btnDisagreeView;
    private View btAgreeView;

    @UiThread
    public DisclaimerAndServiceActicity_ViewBinding(DisclaimerAndServiceActicity target,
                                                    View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks both presence and class, so a wrong widget type fails at
        // bind time with the field name in the message.
        target.awvContent = Utils.findRequiredViewAsType(source, R.id.awvContent, "field 'awvContent'", BaseWebView.class);
        target.xTablayout = Utils.findRequiredViewAsType(source, R.id.xTablayout, "field 'xTablayout'", XTabLayout.class);
        // close is both an injected field and a click target, so it is stored on the activity and
        // kept locally for unbind.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
        target.close = view;
        this.closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btnDisagree and btAgree are not fields on the activity; they are kept only here so their
        // listeners can be removed.
        view = Utils.findRequiredView(source, R.id.btnDisagree, "method 'onClick'");
        this.btnDisagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btAgree, "method 'onClick'");
        this.btAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the activity's fields can still be cleared after this.target is set
        // to null.
        DisclaimerAndServiceActicity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After unbind these activity fields are null, so any later access to awvContent, for
            // example in onDestroy, would throw.
            target.awvContent = null;
            target.xTablayout = null;
            target.close = null;
            this.closeView.setOnClickListener(null);
            this.closeView = null;
            this.btnDisagreeView.setOnClickListener(null);
            this.btnDisagreeView = null;
            this.btAgreeView.setOnClickListener(null);
            this.btAgreeView = null;
        }
    }
}
