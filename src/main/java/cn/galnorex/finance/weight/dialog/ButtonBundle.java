/*
 * Holds one button's label under "text" in a Bundle. A missing label reads as an empty string, and
 * CommonDialog hides a button with empty text.
 */
package cn.galnorex.finance.weight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;

class ButtonBundle {

    private Bundle bundle;

    public ButtonBundle() {
        bundle = new Bundle();
    }

    /**
     * Wraps the given Bundle itself, so reads reflect whatever the builder stored for this button.
     */
    public ButtonBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public CharSequence getText() {
        return bundle.getCharSequence("text", "");
    }

    public void setText(Context context, @StringRes int textId) {
        bundle.putCharSequence("text", context.getString(textId));
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String toString() {
        return "ButtonBundle{" +
                ",Text=" + getText() +
                '}';
    }
}
