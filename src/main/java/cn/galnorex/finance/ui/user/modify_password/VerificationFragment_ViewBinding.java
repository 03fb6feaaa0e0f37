/*
 * Connects VerificationFragment's seven view fields to views in the inflated layout by id, and
 * clears them again on unbind. Each binding object serves one target, and after unbind it refuses
 * a second call.
 */
package cn.galnorex.finance.ui.user.modify_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.editText.MaskedEditText;

public class VerificationFragment_ViewBinding implements Unbinder {
    private VerificationFragment target;

    @UiThread
    public VerificationFragment_ViewBinding(VerificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class. The description string names the field in that error.
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tvCode, "field 'tvCode'", TextView.class);
        target.tvSendSmsCode = Utils.findRequiredViewAsType(source, R.id.tvSendSmsCode, "field 'tvSendSmsCode'", TextView.class);
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", MaskedEditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.etSmsCode, "field 'etSmsCode'", EditText.class);
        // ivCodeCheck and btnNext are bound as plain View, so no type cast is checked for them.
        target.ivCodeCheck = Utils.findRequiredView(source, R.id.ivCodeCheck, "field 'ivCodeCheck'");
        target.tvErrorHint = Utils.findRequiredViewAsType(source, R.id.tvErrorHint, "field 'tvErrorHint'", TextView.class);
        target.btnNext = Utils.findRequiredView(source, R.id.btnNext, "field 'btnNext'");
    }

    @Override
    @CallSuper
    public void unbind() {
        VerificationFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of nulling
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCode = null;
        target.tvSendSmsCode = null;
        target.etUserName = null;
        target.etSmsCode = null;
        target.ivCodeCheck = null;
        target.tvErrorHint = null;
        target.btnNext = null;
    }
}
