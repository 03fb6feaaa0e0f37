/*
 * Connects a TestActivity to its inflated layout: the constructor looks up the text view and ten
 * buttons by id, stores each button, and gives it a listener that calls the matching TestActivity
 * method, and unbind later undoes all of it. The optional text view lookup leaves null when the id
 * is absent, while any required lookup fails the whole binding when its button is missing. A
 * binding is created once and unbound once; a second unbind throws.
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

public class TestActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, which uses null here to detect a repeated call.
     */
    private TestActivity target;

    @UiThread
    public TestActivity_ViewBinding(TestActivity target, View source) {
        this.target = target;
        // Optional lookup, matching the @Nullable on the field: a layout without tvData leaves the
        // field null instead of failing.
        target.tvData = Utils.findOptionalViewAsType(source, R.id.tvData, "field 'tvData'", TextView.class);

        View view;
        // Required lookup; a missing id raises an exception whose message carries the description
        // string, e.g. "method 'testLogin'".
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'testLogin'");
        // Kept so unbind can remove this listener later.
        this.testLoginView = view;
        // The debouncing listener drops a repeat click that arrives before its re-enable has run
        // on the main thread, so a quick double tap calls testLogin once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.testLogin();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnBrowser, "method 'test'");
        this.testView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.test();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnMvp, "method 'toBrowser'");
        this.toBrowserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toBrowser();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnConfig, "method 'getConfig'");
        this.getConfigView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getConfig();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnReadDb, "method 'readDb'");
        this.readDbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readDb();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnQQShare, "method 'qqShare'");
        this.qqShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.qqShare();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnSinaShare, "method 'sinaShare'");
        this.sinaShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sinaShare();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnFBShare, "method 'fbShare'");
        this.fbShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fbShare();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnLineShare, "method 'lineShare'");
        this.lineShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.lineShare();
            }
        });

        view = Utils.findRequiredView(source, R.id.btnWXShare, "method 'wxShare'");
        this.wxShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wxShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied into a local before the field is cleared, so the rest of the method can still
        // reach the activity.
        TestActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a second unbind hits the check above and throws instead of touching
        // views that are already detached.
        this.target = null;

        target.tvData = null;

        // Removing the listener drops the view's reference to the anonymous listener and, through
        // it, to the activity.
        this.testLoginView.setOnClickListener(null);
        this.testLoginView = null;

        this.testView.setOnClickListener(null);
        this.testView = null;

        this.toBrowserView.setOnClickListener(null);
        this.toBrowserView = null;

        this.getConfigView.setOnClickListener(null);
        this.getConfigView = null;

        this.readDbView.setOnClickListener(null);
        this.readDbView = null;

        this.qqShareView.setOnClickListener(null);
        this.qqShareView = null;

        this.sinaShareView.setOnClickListener(null);
        this.sinaShareView = null;

        this.fbShareView.setOnClickListener(null);
        this.fbShareView = null;

        this.lineShareView.setOnClickListener(null);
        this.lineShareView = null;

        this.wxShareView.setOnClickListener(null);
        this.wxShareView = null;
    }

    private View testLoginView;

    private View testView;

    private View toBrowserView;

    private View getConfigView;

    private View readDbView;

    private View qqShareView;

    private View sinaShareView;

    private View fbShareView;

    private View lineShareView;

    private View wxShareView;
}
