/*
 * Reads a title, its gravity and an icon resource from a Bundle, with defaults of left gravity and
 * -1 for no icon.
 */
package cn.galnorex.finance.weight.dialog;

import android.os.Bundle;
import android.view.Gravity;

class TitleBundle {

    private Bundle bundle;

    public TitleBundle() {
        bundle = new Bundle();
    }

    public TitleBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Null when absent, and CommonDialog then skips the title panel setup.
     */
    public CharSequence getTitle() {
        return bundle.getCharSequence("title");
    }

    public int getGravity() {
        return bundle.getInt("gravity", Gravity.LEFT);
    }

    public int getIcon() {
        return bundle.getInt("icon", -1);
    }

    public Bundle getBundle() {
        return bundle;
    }
}
