/*
 * Binds MainActivity's views by id into its public fields and routes clicks on the Optional, Find
 * and Account tabs to MainActivity.onClick. llNews is bound without a click listener because its
 * touches go to a gesture detector. The constructor needs the inflated layout as source, and
 * unbind undoes everything exactly once.
 */
package cn.galnorex.finance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MainActivity target;

    /**
     * Separate references to the clickable views so their listeners can still be removed after the
     * target's fields are cleared.
     */
    private View llOptionalView;
    private View llFindView;
    private View llAccountView;

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.llNews = Utils.findRequiredView(source, R.id.llNews, "field 'llNews'");
        // findRequiredView throws when the id is missing from the layout, and this description
        // names the field and method in that error. DebouncingOnClickListener drops a click that
        // follows another too quickly.
        view = Utils.findRequiredView(source, R.id.llOptional, "field 'llOptional' and method 'onClick'");
        target.llOptional = view;
        llOptionalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFind, "field 'llFind' and method 'onClick'");
        target.llFind = view;
        llFindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAccount, "field 'llAccount' and method 'onClick'");
        target.llAccount = view;
        llAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.flMainContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flMainContainer'", FrameLayout.class);
        target.flOther = Utils.findRequiredViewAsType(source, R.id.flOther, "field 'flOther'", FrameLayout.class);
        target.tvEnvironment = Utils.findRequiredViewAsType(source, R.id.tvEnvironment, "field 'tvEnvironment'", TextView.class);
    }

    /**
     * Clears the target first, so a second call throws IllegalStateException. It then nulls each
     * bound field and detaches the three click listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.llNews = null;
        target.llOptional = null;
        target.llFind = null;
        target.llAccount = null;
        target.flMainContainer = null;
        target.flOther = null;
        target.tvEnvironment = null;

        llOptionalView.setOnClickListener(null);
        llOptionalView = null;
        llFindView.setOnClickListener(null);
        llFindView = null;
        llAccountView.setOnClickListener(null);
        llAccountView = null;
    }
}
