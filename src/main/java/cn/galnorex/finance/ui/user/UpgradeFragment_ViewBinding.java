/*
 * Looks up UpgradeFragment's seven views by id and assigns them to its public fields, checking
 * each view's class where the field type requires it. No click listeners are set here; the
 * fragment attaches its own in bindView. unbind nulls every field and throws if it is called a
 * second time.
 */
package cn.galnorex.finance.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class UpgradeFragment_ViewBinding implements Unbinder {
    private UpgradeFragment target;

    @UiThread
    public UpgradeFragment_ViewBinding(UpgradeFragment target, View source) {
        this.target = target;

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btnUpgrade, "field 'btnUpgrade'", TextView.class);
        // ivBack and rlUpgradeProgress are plain Views, so only their presence is checked, not
        // their class.
        target.ivBack = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.rlUpgradeProgress = Utils.findRequiredView(source, R.id.rlUpgradeProgress, "field 'rlUpgradeProgress'");
        target.tvUpgtadeProgress = Utils.findRequiredViewAsType(source, R.id.tvUpgtadeProgress, "field 'tvUpgtadeProgress'", TextView.class);
        target.pbUpgtadeProgress = Utils.findRequiredViewAsType(source, R.id.pbUpgtadeProgress, "field 'pbUpgtadeProgress'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UpgradeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // After unbind, any fragment code that touches these views, such as updataEvent, would
            // hit null.
            target.tvVersion = null;
            target.tvContent = null;
            target.btnUpgrade = null;
            target.ivBack = null;
            target.rlUpgradeProgress = null;
            target.tvUpgtadeProgress = null;
            target.pbUpgtadeProgress = null;
        }
    }
}
