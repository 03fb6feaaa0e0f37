/*
 * Shows server messages in one shared dialog over whichever activity is current. Callers pass text
 * to postMessage, which queues it on this handler, and handleMessage then builds or reuses the
 * single CommonDialog kept in the dialog field. The dialog is rebuilt when the current activity
 * differs from the dialog's context, so it is shown on the foreground activity. dismissDialog lets
 * an activity close a dialog that belongs to another context.
 */
package cn.galnorex.finance.ui.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import cn.galnorex.finance.MainActivity;
import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.AppManager;
import cn.galnorex.finance.weight.dialog.CommonDialog;

public class MessageDialogHandler extends Handler {
    /**
     * Single shared instance, built with the no-argument Handler constructor, so messages run on
     * the looper of the thread that first loads this class.
     */
    private static final MessageDialogHandler instance = new MessageDialogHandler();
    private CommonDialog dialog;

    public static MessageDialogHandler getInstance() {
        return instance;
    }

    private void showDialog(String content) {
        Activity activity = AppManager.getInstance().getCurrentActivity();
        if (activity != null) {
            // The existing dialog is reused only if it belongs to the current activity; the
            // message text is set only when the dialog is built, so a reused dialog keeps the text
            // it was built with.
            if (dialog == null || dialog.getContext() != activity) {
                // A dialog still showing on a previous activity is closed before its replacement
                // is built.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = CommonDialog.newBuilder(activity)
                        .setMessage(content)
                        .setGravity(Gravity.CENTER)
                        .setPositiveButton(R.string.iknow)
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(false)
                        .setDismissOnClick(true)
                        .setShowTitle(false)
                        .setClickListener(new CommonDialog.DialogClickListener() {
                            @Override
                            public void onClick(int which, int buttonText, Dialog dialog) {
                                MainActivity.startMain(AppManager.getInstance().getCurrentActivity(), 1);
                            }
                        })
                        .build();
            }
            if(!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismissDialog(Context context){
        // Only a dialog owned by a different context is closed; a dialog on the given context
        // stays open.
        if (dialog != null && dialog.isShowing() && dialog.getContext() != context) {
            dialog.dismiss();
        }
    }

    public void postMessage(String msg) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = msg;
        sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message is shown, whatever its what code.
        showDialog((String) msg.obj);
    }
}
