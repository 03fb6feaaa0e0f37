/*
 * Reads raw touch events to report changes in horizontal swipe direction and changes in scroll
 * state to a SwipeListener. onTouch handles the gesture: down resets the state and cancels any
 * pending timer, move reports each new horizontal direction once, and up or cancel clears pressed.
 * onTouchUp reports state 1 while pressed and 2 after release. When released, and the vertical
 * offset is small, it schedules a state 0 report 100 ms later on the main thread. detach drops the
 * listener and cancels that timer, so no callback fires afterwards.
 */
package cn.galnorex.finance.ui.browser;

import android.content.Context;
import android.view.MotionEvent;

import cn.galnorex.finance.stocklib.util.DisplayUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 记录横向滑动方向与滚动状态。
 */

public class SwipeGestureHelper {
    public Context context;
    private int direction = 0;              //0: initial, 1: left, 2: right
    public float startX = 0, startY = 0;
    private int pendingState = -1;
    /**
     * Set once in the constructor from 10 dp; horizontal movement must exceed it before a
     * direction counts.
     */
    public long slopThreshold;              //判定横向滑动的最小距离
    private SwipeListener listener;
    private boolean pressed = false;        //是否按下操作
    private Disposable subscription;

    public SwipeGestureHelper(Context context, SwipeListener listener) {
        this.listener = listener;
        this.context = context;
        slopThreshold = DisplayUtil.dp2px(context, 10);
    }


    /**
     * Every callback checks the listener for null, so clearing it here silences both touch and
     * timer paths even if a timer is already in flight.
     */
    public void detach() {
        listener = null;
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public void onTouch(int action, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press cancels any stop report still pending from the previous gesture.
                if (subscription != null && !subscription.isDisposed()) {
                    subscription.dispose();
                }
                pendingState = -1;
                pressed = true;
                startX = x;
                startY = y;
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets are measured from the down point, not the last move. For example, a
                // start at x=100 moving to x=70 gives -30 (left, 1), and a later move to x=130
                // gives +30 (right, 2), which is reported again. Zero offset counts as left.
                float touchX = x - startX;
                float topY = y - startY;
                int touchDirection = 1;                 //向右为2，否则为1
                if (touchX > 0) {
                    touchDirection = 2;
                }
                //方向改变，横向距离超过阈值且大于纵向距离
                if (touchDirection != direction
                        && Math.abs(touchX) > slopThreshold && Math.abs(touchX) > Math.abs(topY)) {
                    direction = touchDirection;
                    if (listener != null) {
                        listener.onSwipeDirection(1, direction);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }
    }

    /**
     * offsetY is currentY minus lastVisiblePosition. If it exceeds 1 dp, or the finger is still
     * down, only the immediate state is reported and no stop is scheduled.
     */
    public void onTouchUp(int currentX, int currentY, int touchSlop, int lastVisiblePosition) {
        int offsetX = currentX - touchSlop;
        int offsetY = currentY - lastVisiblePosition;
        int state = pressed ? 1 : 2;
        if (listener != null) {
            listener.onSwipeState(state, direction);
        }
        if (offsetY > DisplayUtil.dp2px(context, 1) || pressed) {
            return;
        }
        // Each call replaces the previous timer, so repeated calls keep postponing the stop report
        // until 100 ms after the last one.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The timer result is delivered on the main thread, and direction is read when it fires,
        // not when it is scheduled.
        subscription = Observable.timer(100, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (listener != null) {
                            listener.onSwipeState(0, direction);
                        }
                    }
                });
    }

    public interface SwipeListener {
        /**
         * 横向滑动方向改变
         * @param direction 始终为1
         * @param state     1: 向左, 2: 向右
         */
        void onSwipeDirection(int direction, int state);

        /**
         * @param state     0: 停止滚动, 1: 按下时滚动, 2: 松开后滚动
         * @param direction 0: 未判定, 1: 向左, 2: 向右
         */
        void onSwipeState(int state, int direction);
    }
}
