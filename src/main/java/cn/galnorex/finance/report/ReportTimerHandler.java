/*
 * Handler that schedules cached-report uploads. Message 2 fires 30 minutes after the last run, and
 * message 1 fires immediately on resume. Unless paused, each handled message schedules the next
 * timeout and calls uploadCachedReports.
 */
package cn.galnorex.finance.report;

import android.os.Handler;
import android.os.Message;

public class ReportTimerHandler extends Handler{

    private boolean paused;

    public ReportTimerHandler() {
        paused = false;
    }

    public void pause() {
        paused = true;
        cancelMessages();
    }

    public void resume() {
        paused = false;
        sendEmptyMessage(1);
    }

    public void startTimeout() {
        sendTimeoutMessage();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!paused) {
            // Clearing pending messages first keeps only one timeout queued.
            cancelMessages();
            sendTimeoutMessage();
            ReportManager.getInstance().uploadCachedReports(msg.what);
        }
    }

    // 30分钟后再次触发上传
    private void sendTimeoutMessage() {
        sendEmptyMessageDelayed(2, 1800000L);
    }

    public void cancelMessages() {
        removeMessages(1);
        removeMessages(2);
    }
}
