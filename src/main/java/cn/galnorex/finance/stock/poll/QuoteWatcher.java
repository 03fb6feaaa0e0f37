/*
 * Drives periodic quote polling with delayed Handler messages. start() queues the first message,
 * and each handled message fires one listener callback and then queues the next, so only one tick
 * is pending while polling. The flag running is true while idle and false while polling; start()
 * acts only when it is true, so repeated start() calls do not stack messages. Failures reported
 * through recordFailure switch the callback to onGiveUp and the delay to 180000 ms once they reach
 * three; clearFailures restores normal polling. cancel() alone leaves the flag false, so only
 * reset() lets a later start() restart polling.
 */
package cn.galnorex.finance.stock.poll;

import android.os.Handler;
import android.os.Message;

import cn.galnorex.finance.util.UserManager;

/**
 * 行情轮询 watcher。
 * <p>
 * 用 Handler 的延时消息触发轮询，每次 handleMessage 后重新注册下一次。
 * <p>
 * 请求失败由调用方通过 {@link #recordFailure()} 上报。失败累计达到 3 次后，
 * 轮询间隔改为 180s，并在每轮回调 {@link QuoteListener#onGiveUp()} 代替 onPoll()。
 */
public class QuoteWatcher extends Handler {

    private static final int QUOTE_WATCHER_START = 1;

    private QuoteListener listener;

    /**
     * 标记当前 watcher 是否处于空闲/已停止状态。
     * start() 把它翻成 false，reset() 翻回 true。
     */
    private boolean running = true;

    /**
     * 轮询失败计数；达到 3 次后改用 180s 间隔并回调 onGiveUp()。
     */
    private volatile int failureCount = 0;

    public QuoteWatcher(QuoteListener listener) {
        this.listener = listener;
    }

    /**
     * 注册下一次轮询：失败少于 3 次时按 UserManager.getRefreshInterval() 的间隔，否则固定 180s。
     */
    private void scheduleNext() {
        // The delay is chosen when the tick is queued. For example, failureCount 2 uses
        // UserManager's refresh interval, while 3 or more uses 180000 ms.
        long delay = failureCount < 3 ? UserManager.getRefreshInterval() : 180000L;
        sendEmptyMessageDelayed(QUOTE_WATCHER_START, delay);
    }

    public void start() {
        if (running) {
            running = false;
            scheduleNext();
            return;
        }
    }

    public void cancel() {
        // This drops any pending tick but leaves the running flag alone, so start() stays a no-op
        // until reset() is called.
        removeMessages(QUOTE_WATCHER_START);
    }

    /**
     * 复位内部状态：置回空闲标志并 cancel 待触发消息；下一次 start() 重启轮询。
     */
    public void reset() {
        running = true;
        cancel();
    }

    public synchronized void recordFailure() {
        failureCount++;
    }

    /**
     * 清空失败计数。
     */
    public synchronized void clearFailures() {
        failureCount = 0;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        QuoteWatcher thisHandler = this;
        // After reset() sets the flag back to true, a tick that was already being delivered does
        // nothing and queues no follow-up.
        if (!running) {
            cancel();
            if (listener != null) {
                if (running) {
                    return;
                }
                if (failureCount >= 3) {
                    // 失败累计达到 3 次：通知调用方
                    listener.onGiveUp();
                } else {
                    listener.onPoll();
                }
                // Rescheduling happens only inside the listener check, so with a null listener
                // polling stops after the first tick.
                thisHandler.scheduleNext(); // 注册下一次轮询
            }
        }
    }

    public interface QuoteListener {
        /**
         * 定时轮询触发。
         */
        void onPoll();

        /**
         * 失败累计达到 3 次后，每轮轮询时代替 onPoll() 回调。
         */
        void onGiveUp();
    }
}
