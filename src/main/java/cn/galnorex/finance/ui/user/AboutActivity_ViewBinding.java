/*
 * Binds AboutActivity's four clickable views by id and sends every click to the activity's single
 * onClick, which switches on the view id. References to the views are kept only so unbind can
 * remove the listeners again. It must be built on the UI thread after the layout is inflated, and
 * unbound once.
 */
package cn.galnorex.finance.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class AboutActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks a binding that has already been released.
     */
    private AboutActivity target;
    private View llAboutView;
    private View rlServiceView;
    private View rlPrivacyPolicyView;
    private View llBackView;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        View llAbout;
        View rlService;
        View rlPrivacyPolicy;
        View llBack;
        // findRequiredView throws if the id is absent from the layout, so a layout without this
        // view fails at bind time rather than on click.
        llAbout = Utils.findRequiredView(source, R.id.llAbout, "method 'onClick'");
        this.llAboutView = llAbout;
        // DebouncingOnClickListener drops further clicks until the main thread has run again, so a
        // double tap cannot open two browser screens.
        llAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlService = Utils.findRequiredView(source, R.id.rlService, "method 'onClick'");
        this.rlServiceView = rlService;
        rlService.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        rlPrivacyPolicy = Utils.findRequiredView(source, R.id.rlPrivacyPolicy, "method 'onClick'");
        this.rlPrivacyPolicyView = rlPrivacyPolicy;
        rlPrivacyPolicy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        llBack = Utils.findRequiredView(source, R.id.llBack, "method 'onClick'");
        this.llBackView = llBack;
        llBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws instead of silently doing nothing, which exposes a double
        // release.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Removing the listeners stops the views from holding the anonymous listeners and,
            // through them, the activity.
            this.llAboutView.setOnClickListener(null);
            this.llAboutView = null;
            this.rlServiceView.setOnClickListener(null);
            this.rlServiceView = null;
            this.rlPrivacyPolicyView.setOnClickListener(null);
            this.rlPrivacyPolicyView = null;
            this.llBackView.setOnClickListener(null);
            this.llBackView = null;
        }
    }
}
