/*
 * Collects title, message or custom view, button texts and flags, then produces a CommonDialog.
 * Setters write into the nested bundles or into the shared arguments Bundle. create() nests the
 * title, content and button bundles under the ARGUMENT_* keys that CommonDialog.onCreate reads.
 * applyTo then passes what the Bundle does not carry: the custom view, the cancelable flag and
 * both listeners.
 * The confirm text (setPositiveButton, setConfirmText, setSubmitText) goes on the button that
 * reports Dialog.BUTTON_NEGATIVE (-2) and the cancel text (setNegativeButton, setCancelText) on the
 * one that reports BUTTON_POSITIVE (-1), because every caller takes -2 as its confirm action. The
 * other pairs (setView/setContentView, build/create, set*ClickListener) are the names callers use.
 */
package cn.galnorex.finance.weight.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;

public class MessageDialogBuilder {

    Bundle arguments = new Bundle();

    ContentBundle contentBundle = new ContentBundle();

    TitleBundle titleBundle = new TitleBundle();

    ButtonBundle positiveButton = new ButtonBundle();

    ButtonBundle neutralButton = new ButtonBundle();

    ButtonBundle negativeButton = new ButtonBundle();

    private CommonDialog.DialogClickListener buttonClickListener;

    private CommonDialog.OnDialogControlListener lifecycleListener;

    /**
     * A Boolean, so null can mean "never set", in which case applyTo leaves the Dialog default.
     */
    private Boolean cancelable;

    private Context context;

    private boolean showCancelButton = true;

    protected MessageDialogBuilder(Context context) {
        this.context = context;
    }

    /**
     * The arguments Bundle must be complete before applyTo hands it over, because the dialog reads
     * it only later, in onCreate.
     */
    public CommonDialog create() {
        if (!showCancelButton) {
            positiveButton = new ButtonBundle();
        }
        arguments.putBundle("ARGUMENT_TITLE", titleBundle.getBundle());
        arguments.putBundle("ARGUMENT_CONTENT_VIEW", contentBundle.getBundle());
        arguments.putBundle("ARGUMENT_POSITIVE", positiveButton.getBundle());
        arguments.putBundle("ARGUMENT_NEGATIVE", negativeButton.getBundle());
        arguments.putBundle("ARGUMENT_NEUTRAL", neutralButton.getBundle());

        CommonDialog dialog = new CommonDialog(context);
        applyTo(dialog);
        return dialog;
    }

    public MessageDialogBuilder setGravity(int gravity) {
        contentBundle.setGravity(gravity);
        return this;
    }

    public CommonDialog build() {
        return create();
    }

    public MessageDialogBuilder setContentView(View customView) {
        contentBundle.setView(customView);
        return this;
    }

    public MessageDialogBuilder setView(View customView) {
        return setContentView(customView);
    }

    public MessageDialogBuilder setCustomView(View customView) {
        return setContentView(customView);
    }

    public MessageDialogBuilder setOnButtonClickListener(CommonDialog.DialogClickListener listener) {
        this.buttonClickListener = listener;
        return this;
    }

    public MessageDialogBuilder setDialogClickListener(CommonDialog.DialogClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public MessageDialogBuilder setClickListener(CommonDialog.DialogClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public MessageDialogBuilder setOnDialogClickListener(CommonDialog.DialogClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    public MessageDialogBuilder setOnClickListener(CommonDialog.DialogClickListener listener) {
        return setOnButtonClickListener(listener);
    }

    /**
     * The argument must be non-null because it is unboxed for putBoolean. If this is never called,
     * the dialog reads false and stays open after a button click.
     */
    public MessageDialogBuilder setDismissOnClick(Boolean dismissOnClick) {
        arguments.putBoolean("ARGUMENT_ONCLICK_DISMISS", dismissOnClick);
        return this;
    }

    public MessageDialogBuilder setMessage(CharSequence message) {
        contentBundle.setMessage(message);
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public MessageDialogBuilder setMessageResource(@StringRes int messageId) {
        contentBundle.setMessageResource(context, messageId);
        return this;
    }

    public MessageDialogBuilder setMessage(@StringRes int messageId) {
        return setMessageResource(messageId);
    }

    /**
     * The key is written only when this is called; otherwise CommonDialog leaves touch-outside
     * cancelling at the Dialog default.
     */
    public MessageDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        arguments.putBoolean("ARGUMENT_CANCELED_TOUCH_OUTSIDE", cancel);
        return this;
    }

    public MessageDialogBuilder setPositiveButtonText(@StringRes int textId) {
        positiveButton.setText(context, textId);
        return this;
    }

    public MessageDialogBuilder setNegativeButtonText(@StringRes int textId) {
        negativeButton.setText(context, textId);
        return this;
    }

    /** Confirm text: on the button reporting BUTTON_NEGATIVE. */
    public MessageDialogBuilder setPositiveButton(@StringRes int textId) {
        return setNegativeButtonText(textId);
    }

    public MessageDialogBuilder setConfirmText(@StringRes int textId) {
        return setNegativeButtonText(textId);
    }

    public MessageDialogBuilder setSubmitText(@StringRes int textId) {
        return setNegativeButtonText(textId);
    }

    /** Cancel text: on the button reporting BUTTON_POSITIVE. */
    public MessageDialogBuilder setNegativeButton(@StringRes int textId) {
        return setPositiveButtonText(textId);
    }

    public MessageDialogBuilder setCancelText(@StringRes int textId) {
        return setPositiveButtonText(textId);
    }

    /** Without the cancel button only the confirm button is shown. */
    public MessageDialogBuilder setShowCancelButton(boolean show) {
        this.showCancelButton = show;
        return this;
    }

    public MessageDialogBuilder setShowBothButtons(boolean show) {
        return setShowCancelButton(show);
    }

    public MessageDialogBuilder setShowTitle(boolean show) {
        if (!show) {
            titleBundle = new TitleBundle();
        }
        return this;
    }

    /** The dividers always follow the shown buttons (CommonDialog.updateDividers). */
    public MessageDialogBuilder setShowDividers(boolean show) {
        return this;
    }

    /**
     * Must run before the dialog is shown, since onCreate consumes the arguments and custom view.
     */
    void applyTo(CommonDialog dialog) {
        dialog.setArguments(arguments);
        if (cancelable != null) {
            dialog.setCancelable(cancelable);
        }
        if (contentBundle.getView() != null) {
            dialog.setCustomView(contentBundle.getView());
        }
        dialog.setOnButtonClickListener(buttonClickListener);
        dialog.setOnLifecycleListener(lifecycleListener);
    }
}
