/*
 * Sends the handler message 1 at once through schedule, and calls the timeout listener when it is
 * handled only if disarm has cleared the enabled flag. reset sets the flag again and drops pending
 * messages. While the flag is set, handled messages do nothing.
 */
package cn.galnorex.finance.ui.optional.investment.timer;

import android.os.Handler;
import android.os.Message;

/**
 * Notifies the listener when a scheduled message arrives after {@link #disarm()}.
 */
public class AutoHideHandler extends Handler {
    public interface OnTimeoutListener {
        void onTimeout();
    }
    private boolean enabled = true;
    private OnTimeoutListener listener;
    public AutoHideHandler(OnTimeoutListener lis) {
        listener = lis;
    }

    public void disarm() {
        if (enabled)
            enabled = false;
    }

    public void cancel() {
        this.removeMessages(1);
    }

    public void reset() {
        enabled = true;
        cancel();
    }
    public void schedule() {
        this.sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // While disarmed, pending copies of message 1 are removed before the listener runs, so
        // each disarmed handling fires at most once per queued batch.
        if (!enabled) {
            cancel();
            if (listener != null && !enabled)
                listener.onTimeout();
        }
    }
}
