/*
 * Wraps a loading dialog that shows an animated image and an optional message line. The wrapper
 * builds its AnimatedLoadingDialog in the constructor and forwards show, message and dismiss calls
 * to it, printing and ignoring exceptions thrown while showing. The inner dialog stores the
 * message until onCreate binds the views. It starts the image animation in onStart and the
 * drawable animation in show, and stops the drawable on dismiss.
 */
package cn.galnorex.finance.weight.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnorex.finance.R;

public class LoadingDialog {

    private Context context;

    private AnimatedLoadingDialog loadingDialog;

    /**
     * The context must be an Activity because AnimatedLoadingDialog casts it; setCancelable(false)
     * keeps the back key from closing the dialog.
     */
    public LoadingDialog(Context context) {

        this.context = context;
        if (loadingDialog == null) {
            loadingDialog = new AnimatedLoadingDialog(this.context);
            loadingDialog.setCancelable(false);
        }
    }

    public void show() {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new AnimatedLoadingDialog(context);
                loadingDialog.setCancelable(true);
            }
            // Exceptions from show are printed and swallowed, so a failed show never reaches the
            // caller.
            try {
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The message is stored before show, so on the first show onCreate applies it; on later calls
     * setMessage updates the bound view directly.
     */
    public void show(String message) {
        if (context != null) {
            if (loadingDialog == null) {
                loadingDialog = new AnimatedLoadingDialog(context);
                loadingDialog.setCancelable(true);
            }
            try {
                loadingDialog.setMessage(message);
                loadingDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Reports false when no inner dialog exists.
     */
    public boolean isShowing() {
        return loadingDialog != null ? loadingDialog.isShowing() : false;
    }

    public void dismiss() {
        if (context != null && loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Inner class, so it can use the outer context field when loading its animation.
     */
    class AnimatedLoadingDialog extends Dialog {
        private TextView messageView;
        private ImageView loadingImage;
        private String message;

        public AnimatedLoadingDialog(Context context) {
            super(context, R.style.AnueDialog);
            // Throws ClassCastException when the context is not an Activity.
            setOwnerActivity((Activity) context);
        }

        /**
         * Calls Dialog.dismiss directly, bypassing the override below, which would otherwise call
         * back into this method.
         */
        private void dismissInternal() {
            if (isShowing()) {
                super.dismiss();
            }
        }


        public void setMessage(String message) {
            this.message = message;
            // Before onCreate the view does not exist yet; onCreate applies the stored message.
            if (messageView == null) {
                return;
            }
            if (!TextUtils.isEmpty(this.message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(this.message);
            } else {
                messageView.setVisibility(View.GONE);
            }

        }

        /**
         * The isShowing guard also ensures onCreate has run, so loadingImage is bound before its
         * drawable is read.
         */
        @Override
        public void dismiss() {
            if (isShowing()) {
                Drawable drawable = loadingImage.getDrawable();
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).stop();
                }
                dismissInternal();
            }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_loading_layout);
            messageView = findViewById(R.id.messageTV);
            loadingImage = findViewById(R.id.loadingIV);

            if (!TextUtils.isEmpty(message)) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }

        }

        /**
         * Runs on every show, restarting the image animation loaded with the outer LoadingDialog
         * context.
         */
        @Override
        protected void onStart() {
            loadingImage.startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_loading_bg));
            super.onStart();
        }

        /**
         * super.show runs onCreate on the first show, which binds loadingImage before its drawable
         * is read here.
         */
        @Override
        public void show() {
            super.show();
            Drawable drawable = loadingImage.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }
}
