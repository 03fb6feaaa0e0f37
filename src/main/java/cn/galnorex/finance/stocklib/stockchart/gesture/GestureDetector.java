/*
 * Classifies a touch sequence as a tap, a horizontal drag or a vertical drag. ACTION_DOWN records
 * the start point and clears the state. ACTION_MOVE locks the gesture to one axis once the
 * movement along its dominant direction passes the threshold. ACTION_UP counts as a tap only if no
 * axis was locked, then resets. The return value tells the caller whether the gesture is locked
 * horizontal.
 */
package cn.galnorex.finance.stocklib.stockchart.gesture;

import android.view.MotionEvent;

public class GestureDetector {

    private static final int STATE_NONE = 0;
    private static final int STATE_VERTICAL = 1;
    private static final int STATE_HORIZONTAL = 2;
    private final GestureListener listener;

    private float downX;
    private float downY;
    private int state = STATE_NONE;

    private boolean enabled = true;

    /**
     * Minimum travel before an axis is chosen, in the same units as x and y.
     */
    private int threshold = 20;
    private boolean dragging = false;

    public GestureDetector(GestureListener listener) {
        this.listener = listener;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean onTouchEvent(MotionEvent event, float x, float y) {

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                state = STATE_NONE;
                dragging = false;
                break;
            case MotionEvent.ACTION_UP:
                if (state == STATE_NONE && enabled) {
                    if(listener != null) {
                        listener.onTap(event, x, y);
                    }
                }
                state = STATE_NONE;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(y - downY);
                float dx = Math.abs(x - downX);

                // Once locked, dragging keeps this branch taken on every move. For example, down
                // at (100,100) and a move to (125,110) give dx 25 > dy 10 and 25 > 20, so the
                // gesture locks horizontal; dx of exactly 20, or dx equal to dy, locks nothing.
                if(state != STATE_VERTICAL && ( dragging || ( dx > dy && dx > threshold ) ) ) {
                    state = STATE_HORIZONTAL;
                    dragging = true;
                    if(listener != null) {
                        listener.onHorizontalDrag(event, x, y);
                    }
                } else if(state != STATE_HORIZONTAL && ( dragging || ( dx < dy && dy > threshold )) ) {
                    // The state != STATE_HORIZONTAL test stops the axis from switching once it has
                    // been chosen.
                    state = STATE_VERTICAL;
                    dragging = true;
                    if(listener != null) {
                        listener.onVerticalDrag(event, x, y);
                    }
                }
                break;
        }

        // True only after a horizontal lock, and false again after ACTION_UP or a new ACTION_DOWN.
        return state == STATE_HORIZONTAL;
    }

    /**
     * Callbacks for a tap and for a horizontal or vertical drag, each given the raw event and the
     * passed x and y.
     */
    public interface GestureListener {

        void onHorizontalDrag(MotionEvent motionEvent, float x, float y);

        void onVerticalDrag(MotionEvent motionEvent, float x, float y);

        void onTap(MotionEvent motionEvent, float x, float y);
    }
}
