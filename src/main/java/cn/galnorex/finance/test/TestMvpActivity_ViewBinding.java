/*
 * Binds a TestMvpActivity to its layout: tvData is looked up optionally and left null if absent,
 * and the required login button gets a debouncing listener that calls testLogin. unbind clears the
 * field, detaches the listener, and throws if called again.
 */
package cn.galnorex.finance.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class TestMvpActivity_ViewBinding implements Unbinder {

    private TestMvpActivity target;

    @UiThread
    public TestMvpActivity_ViewBinding(TestMvpActivity target, View source) {
        this.target = target;
        target.tvData = Utils.findOptionalViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'testLogin'");
        this.testLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testLogin();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TestMvpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the field and the listener, so a repeated unbind fails at the null check.
        this.target = null;

        target.tvData = null;

        // Detached so the view no longer references the listener, which captures the activity.
        this.testLoginView.setOnClickListener(null);
        this.testLoginView = null;
    }

    private View testLoginView;
}
