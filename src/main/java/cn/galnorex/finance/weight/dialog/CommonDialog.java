/*
 * Shows a dialog with an optional title and icon, a message or caller-supplied view, and up to
 * three text buttons, all configured from an arguments Bundle that MessageDialogBuilder fills in
 * before the dialog is shown. onCreate reads that Bundle once and inflates the layout. It wraps
 * the nested bundles in TitleBundle, ContentBundle and ButtonBundle and hides any button whose
 * text is empty. Clicks pass through onClick to the DialogClickListener with the dialog id and a
 * Dialog.BUTTON_* code, and the dialog then dismisses if configured to. The public view setters
 * read view fields assigned in onCreate, so they must be called after the dialog has been created.
 */
package cn.galnorex.finance.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.utils.LogUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView messageView;

    /**
     * Parent of the three buttons; updateDividers hides it when all three are gone.
     */
    private View buttonPanel;

    private TextView positiveButtonView;

    private TextView neutralButtonView;

    private TextView negativeButtonView;

    /**
     * Shown only when both the neutral and the positive buttons are shown.
     */
    private View dividerFirst;

    /**
     * Shown only when the negative button and at least one of the other two are shown.
     */
    private View dividerSecond;

    /**
     * Set through setArguments by MessageDialogBuilder.applyTo; onCreate reads its ARGUMENT_* keys
     * directly, so it must be set before the dialog is created.
     */
    Bundle arguments;

    ButtonBundle positiveButton;

    ButtonBundle neutralButton;

    ButtonBundle negativeButton;

    private DialogClickListener buttonClickListener;

    private OnDialogControlListener lifecycleListener;

    /**
     * When a custom view was supplied, onCreate removes this panel's children and adds that view
     * in their place.
     */
    public ViewGroup contentPanel;

    /**
     * onCreate overwrites this initial value with ARGUMENT_ONCLICK_DISMISS, and getBoolean returns
     * false when that key was never put.
     */
    private boolean dismissOnClick = true;

    /**
     * Kept as a field because a View is not carried in the arguments Bundle; when non-null it
     * replaces the message text.
     */
    private View customView;

    /**
     * Passed unchanged as the first argument to both listener interfaces.
     */
    private int dialogId;

    private Context context;

    /**
     * onCreated fires at the end of onCreate, once every view is bound; onStarted fires in
     * onStart, after the dim settings are applied and before super.onStart.
     */
    public interface OnDialogControlListener {
        default void onCreated(int dialogId, Dialog dialog) {
        }

        /** By default hands on to onShow. */
        default void onStarted(int dialogId, Dialog dialog) {
            onShow(dialogId, dialog);
        }

        default void onShow(int dialogId, Dialog dialog) {
        }

        /** Called from onStop, when the dialog has gone. */
        default void onDismiss(int dialogId, Dialog dialog) {
        }
    }

    /**
     * Instances come from builder(context).create(); the context is kept so the text setters can
     * resolve string resources.
     */
    protected CommonDialog(Context context) {
        super(context, R.style.AnueDialog);
        this.context = context;
    }

    /**
     * Routes the button's clicks to onClick and sets its label; setButtonVisibilities decides
     * visibility afterwards.
     */
    private TextView setupButton(@IdRes int id, ButtonBundle buttonBundle) {
        TextView button = findViewById(id);
        button.setOnClickListener(this);
        button.setText(buttonBundle.getText());
        return button;
    }

    public static MessageDialogBuilder builder(Context context) {
        return new MessageDialogBuilder(context);
    }

    public static MessageDialogBuilder newBuilder(Context context) {
        return builder(context);
    }

    Bundle getArguments() {
        return arguments;
    }

    private void notifyButtonClick(int which, Dialog dialog) {
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick(dialogId, which, dialog);
        }
    }

    /**
     * The listener runs before the dismiss check, so it still sees the dialog showing. A click
     * from any other view only reaches the dismiss check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.button_positive) {
            notifyButtonClick(Dialog.BUTTON_POSITIVE, this);
        } else if (id == R.id.button_neutral) {
            notifyButtonClick(Dialog.BUTTON_NEUTRAL, this);
        } else if (id == R.id.button_negative) {
            notifyButtonClick(Dialog.BUTTON_NEGATIVE, this);
        }
        if (dismissOnClick) {
            dismiss();
        }
    }

    /**
     * A `which` value that is not one of the three Dialog.BUTTON_* codes leaves button null, and
     * the call does nothing.
     */
    private void setButtonText(int which, CharSequence text) {
        TextView button = null;
        if (which == Dialog.BUTTON_POSITIVE) {
            button = positiveButtonView;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            button = neutralButtonView;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            button = negativeButtonView;
        }
        if (button != null) {
            button.setText(text);
        }
    }

    /**
     * Example: positive and negative shown, neutral gone, gives dividerFirst gone because neutral
     * is gone, dividerSecond visible because negative and positive are both shown, and the panel
     * visible.
     */
    private void updateDividers() {
        if (neutralButtonView.getVisibility() != View.GONE
                && positiveButtonView.getVisibility() != View.GONE) {
            dividerFirst.setVisibility(View.VISIBLE);
        } else {
            dividerFirst.setVisibility(View.GONE);
        }
        if (negativeButtonView.getVisibility() != View.GONE
                && (neutralButtonView.getVisibility() != View.GONE
                || positiveButtonView.getVisibility() != View.GONE)) {
            dividerSecond.setVisibility(View.VISIBLE);
        } else {
            dividerSecond.setVisibility(View.GONE);
        }
        if (neutralButtonView.getVisibility() == View.GONE
                && positiveButtonView.getVisibility() == View.GONE
                && negativeButtonView.getVisibility() == View.GONE) {
            buttonPanel.setVisibility(View.GONE);
        } else {
            buttonPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only View.VISIBLE, INVISIBLE and GONE are applied; any other int leaves the button
     * unchanged.
     */
    private void setButtonVisibility(int which, int visibility) {
        View button = null;
        if (which == Dialog.BUTTON_POSITIVE) {
            button = positiveButtonView;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            button = neutralButtonView;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            button = negativeButtonView;
        }
        if (button != null) {
            switch (visibility) {
                case View.VISIBLE:
                    button.setVisibility(View.VISIBLE);

                    break;
                case View.INVISIBLE:
                    button.setVisibility(View.INVISIBLE);

                    break;
                case View.GONE:
                    button.setVisibility(View.GONE);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each single-button setter recomputes the dividers at once, so they stay consistent when only
     * one button changes.
     */
    public void setPositiveVisibility(int visibility) {
        setButtonVisibility(Dialog.BUTTON_POSITIVE, visibility);
        updateDividers();
    }

    public void setNeutralVisibility(int visibility) {
        setButtonVisibility(Dialog.BUTTON_NEUTRAL, visibility);
        updateDividers();
    }

    public void setNegativeVisibility(int visibility) {
        setButtonVisibility(Dialog.BUTTON_NEGATIVE, visibility);
        updateDividers();
    }

    /**
     * Each setter it calls already refreshes the dividers, so the last call repeats the same
     * result.
     */
    public void setButtonVisibilities(int positive, int neutral, int negative) {
        setPositiveVisibility(positive);
        setNeutralVisibility(neutral);
        setNegativeVisibility(negative);
        updateDividers();
    }

    /**
     * Unknown `which` values are ignored here, as in the ColorStateList overload below.
     */
    public void setButtonTextColor(int which, @ColorInt int color) {
        TextView button = null;
        if (which == Dialog.BUTTON_POSITIVE) {
            button = positiveButtonView;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            button = neutralButtonView;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            button = negativeButtonView;
        }
        if (button != null) {
            button.setTextColor(color);
        }
    }

    public void setButtonTextColorStates(int which, ColorStateList colorStateList) {
        setButtonTextColor(which, colorStateList);
    }

    public void setButtonTextColor(int which, ColorStateList colorStateList) {
        TextView button = null;
        if (which == Dialog.BUTTON_POSITIVE) {
            button = positiveButtonView;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            button = neutralButtonView;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            button = negativeButtonView;
        }
        if (button != null) {
            button.setTextColor(colorStateList);
        }
    }
    /**
     * A disabled button does not deliver taps, so onClick and the dismiss-on-click check are not
     * reached from it.
     */
    public void setButtonEnabled(int which, boolean enabled) {
        TextView button = null;
        if (which == Dialog.BUTTON_POSITIVE) {
            button = positiveButtonView;
        } else if (which == Dialog.BUTTON_NEUTRAL) {
            button = neutralButtonView;
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            button = negativeButtonView;
        }
        if (button != null) {
            LogUtil.e("--------------->>>>enabled:"+enabled);
            button.setEnabled(enabled);
        }
    }
    /**
     * Package-private setters called by the builder; onCreate reads both values, so they only take
     * effect if set before the first show.
     */
    void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    void setCustomView(View view) {
        this.customView = view;
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnLifecycleListener(OnDialogControlListener listener) {
        this.lifecycleListener = listener;
    }

    public void setOnDialogControlListener(OnDialogControlListener listener) {
        setOnLifecycleListener(listener);
    }

    public void setOnControlListener(OnDialogControlListener listener) {
        setOnLifecycleListener(listener);
    }

    /** The confirm button is the one reporting BUTTON_NEGATIVE (see MessageDialogBuilder). */
    public void setConfirmVisibility(int visibility) {
        setNegativeVisibility(visibility);
    }

    public void setCancelVisibility(int visibility) {
        setPositiveVisibility(visibility);
    }

    public void setConfirmText(@StringRes int text) {
        setNegativeButtonText(text);
    }

    public void setCancelText(@StringRes int text) {
        setPositiveButtonText(text);
    }

    /**
     * Only the label changes; a button hidden in onCreate because its text was empty stays gone.
     */
    public void setPositiveButtonText(@StringRes int text) {
        setButtonText(Dialog.BUTTON_POSITIVE, context.getString(text));
    }

    public void setNegativeButtonText(@StringRes int text) {
        setButtonText(Dialog.BUTTON_NEGATIVE, context.getString(text));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Both checks are needed: the window type switches to a system alert only when the flag is
        // present and true. The type is set before the content view is attached.
        if (arguments.containsKey("ARGUMENT_GLOBAL")
                && arguments.getBoolean("ARGUMENT_GLOBAL")) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        setContentView(R.layout.alert_dialog_default);

        contentPanel = findViewById(R.id.content_panel);

        // The top panel is made visible only for a non-empty title, and the icon only when a title
        // is present and the icon is not -1.
        final TitleBundle titleBundle = new TitleBundle(
                arguments.getBundle("ARGUMENT_TITLE")
        );

        if (!TextUtils.isEmpty(titleBundle.getTitle())) {

            findViewById(R.id.top_panel).setVisibility(View.VISIBLE);

            titleView = findViewById(R.id.alert_title);

            titleView.setText(titleBundle.getTitle());
            titleView.setGravity(titleBundle.getGravity());
            if (titleBundle.getIcon() != -1) {
                findViewById(R.id.top_panel).setVisibility(View.VISIBLE);
                ImageView iconView = findViewById(R.id.icon);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(titleBundle.getIcon());
            }
        }

        ContentBundle contentBundle = new ContentBundle(
                arguments.getBundle("ARGUMENT_CONTENT_VIEW"),
                customView
        );

        // A custom view takes priority; the message text and gravity are then not applied.
        if (customView != null) {
            contentPanel.removeAllViews();
            contentPanel.addView(customView);
        } else {
            messageView = findViewById(R.id.message);
            messageView.setText(contentBundle.getMessage());
            messageView.setGravity(contentBundle.getGravity());
        }

        buttonPanel = findViewById(R.id.button_panel);
        dismissOnClick = arguments.getBoolean("ARGUMENT_ONCLICK_DISMISS");

        dividerFirst = findViewById(R.id.button_divider_1);
        dividerSecond = findViewById(R.id.button_divider_2);

        positiveButton = new ButtonBundle(arguments.getBundle("ARGUMENT_POSITIVE"));
        neutralButton = new ButtonBundle(arguments.getBundle("ARGUMENT_NEUTRAL"));
        negativeButton = new ButtonBundle(arguments.getBundle("ARGUMENT_NEGATIVE"));
        positiveButtonView = setupButton(R.id.button_positive, positiveButton);
        neutralButtonView = setupButton(R.id.button_neutral, neutralButton);
        negativeButtonView = setupButton(R.id.button_negative, negativeButton);

        // Example: positive "OK", negative "Cancel" and no neutral text make the neutral button
        // gone, dividerFirst gone and dividerSecond visible.
        setButtonVisibilities(TextUtils.isEmpty(positiveButton.getText()) ? View.GONE : View.VISIBLE,
                TextUtils.isEmpty(neutralButton.getText()) ? View.GONE : View.VISIBLE,
                TextUtils.isEmpty(negativeButton.getText()) ? View.GONE : View.VISIBLE);

        // Without this key the Dialog keeps its default touch-outside behaviour.
        if (arguments.containsKey("ARGUMENT_CANCELED_TOUCH_OUTSIDE")) {
            setCanceledOnTouchOutside(arguments.getBoolean("ARGUMENT_CANCELED_TOUCH_OUTSIDE"));
        }

        if (arguments.containsKey("ARGUMENT_BACKGROUND_RESOURCE")) {
            findViewById(R.id.layout).setBackgroundResource(
                    arguments.getInt("ARGUMENT_BACKGROUND_RESOURCE")
            );
        }
        // This runs after the resource branch, so when both keys are present the color replaces
        // the background resource.
        if (arguments.containsKey("ARGUMENT_BACKGROUND_COLOR")) {
            findViewById(R.id.layout).setBackgroundColor(
                    arguments.getInt("ARGUMENT_BACKGROUND_COLOR")
            );
        }

        if (lifecycleListener != null) {
            lifecycleListener.onCreated(dialogId, this);
        }

    }

    /**
     * Applies a 0.7 dim behind the window every time the dialog starts, before notifying the
     * listener.
     */
    @Override
    protected void onStart() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.7f;
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(layoutParams);
        if (lifecycleListener != null) {
            lifecycleListener.onStarted(dialogId, this);
        }
        super.onStart();
    }

    /**
     * onCreate looks up titleView only when a title was supplied, so the view is looked up here
     * when it is still null.
     */
    @Override
    public void setTitle(CharSequence title) {
        if(titleView == null){
            titleView = findViewById(R.id.alert_title);
        }
        findViewById(R.id.top_panel).setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleListener != null) {
            lifecycleListener.onDismiss(dialogId, this);
        }
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * `which` is one of Dialog.BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE, as sent by
     * onClick.
     */
    public interface DialogClickListener {
        /** By default hands on to onClick. */
        default void onButtonClick(int sourceDialogId, int which, Dialog dialog) {
            onClick(sourceDialogId, which, dialog);
        }

        default void onClick(int sourceDialogId, int which, Dialog dialog) {
        }
    }

}
