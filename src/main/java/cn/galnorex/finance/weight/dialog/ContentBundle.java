/*
 * Holds the dialog body settings: message text and gravity in a Bundle carried inside the dialog
 * arguments. A custom View is kept as a separate field because it is not stored in that Bundle.
 * CommonDialog rebuilds one from ARGUMENT_CONTENT_VIEW and its own customView in onCreate.
 */
package cn.galnorex.finance.weight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;

class ContentBundle {
    private Bundle arguments;
    private View view;

    public ContentBundle() {
        this.arguments = new Bundle();
    }

    public ContentBundle(Bundle arguments, View view) {
        this.arguments = arguments;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public ContentBundle setGravity(int gravity) {
        arguments.putInt("gravity", gravity);
        return this;
    }

    /**
     * Uses the same "message" key as setMessage, so whichever is called last wins.
     */
    public ContentBundle setMessageResource(Context context, @StringRes int messageId) {
        arguments.putCharSequence("message", context.getString(messageId));
        return this;
    }

    public ContentBundle setView(View v) {
        this.view = v;
        return this;
    }

    public ContentBundle setMessage(CharSequence message) {
        arguments.putCharSequence("message", message);
        return this;
    }

    /**
     * Returns null when no message was stored.
     */
    public CharSequence getMessage() {
        return arguments.getCharSequence("message");
    }

    /**
     * Falls back to Gravity.LEFT when no gravity was stored.
     */
    public int getGravity() {
        return arguments.getInt("gravity", Gravity.LEFT);
    }

    public Bundle getBundle() {
        return arguments;
    }
}
