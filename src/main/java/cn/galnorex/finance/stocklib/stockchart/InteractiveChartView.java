/*
 * The touch and drawing side shared by InteractiveKLineView and InteractiveMinuteLineView: it
 * draws its render, shows the crosshair on a long press (moved by dragging, dropped when the
 * finger lifts), scrolls and flings a K-line render horizontally with edge refresh, zooms it by
 * pinching, and reports taps, the crosshair and the end of a gesture to its KLineEventListener.
 * sc.gesture.GestureDetector locks a gesture to one axis, so a horizontal drag or the crosshair
 * keeps the touch from a scrolling parent.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;

public abstract class InteractiveChartView extends View {
    /** Pinch factor that makes one zoom step. */
    private static final float ZOOM_STEP = 1.25f;

    /**
     * Either a ChartRender (the scrolling K-line) or a fixed chart; isScrollable tests which, and
     * scrolling, flinging and zooming do nothing for the fixed kind.
     */
    private final ChartContext render;
    private KLineEventListener kLineHandler;
    private boolean enableLeftRefresh = true;
    /**
     * Off by default, unlike the left edge.
     */
    private boolean enableRightRefresh;
    private boolean enableScale = true;
    /**
     * A second switch for the left edge only: onLeftRefresh fires only when both this and
     * enableLeftRefresh are true.
     */
    private boolean loadMoreEnabled = true;
    /**
     * Set by any scroll step or zoom step; onScrollEnd fires only while it is set, and each report
     * clears it.
     */
    private boolean scrolled;
    /**
     * Allows at most one edge-refresh call until the next finger up or cancel.
     */
    private boolean refreshFired;
    /**
     * Entry index last sent to onHighlight, where -1 means none; onDraw reports again only when
     * the crosshair reaches a different entry.
     */
    private int reportedIndex = -1;
    /**
     * Scale accumulated since the last zoom step, e.g. factors 1.1 then 1.2 give 1.32, which is
     * above 1.25, so one step in is taken and pinch resets to 1.
     */
    private float pinch = 1;
    /**
     * Previous scroller x; the fling starts at 0 and each frame scrolls the chart by the
     * difference from this value.
     */
    private int lastFlingX;
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final cn.galnorex.finance.stocklib.stockchart.gesture.GestureDetector axisLock =
            new cn.galnorex.finance.stocklib.stockchart.gesture.GestureDetector(null);

    protected InteractiveChartView(Context context, ChartContext render) {
        super(context);
        this.render = render;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling; if that fling had moved the chart, its end is
                // reported here, because computeScroll will no longer see the fling finish.
                scroller.forceFinished(true);
                if (scrolled && kLineHandler != null) kLineHandler.onScrollEnd();
                scrolled = false;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (kLineHandler != null) kLineHandler.onSingleTap(e, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (kLineHandler != null) kLineHandler.onDoubleTap(e, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                highlight(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // While the crosshair is shown, a drag moves it instead of scrolling; during a
                // pinch the drag is ignored so zooming and scrolling do not fight.
                if (InteractiveChartView.this.render.isHighlight()) {
                    highlight(e2.getX(), e2.getY());
                } else if (!scaleDetector.isInProgress()) {
                    scrollChart(-distanceX);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!InteractiveChartView.this.render.isHighlight() && isScrollable()) {
                    lastFlingX = 0;
                    // Flings along x only, with no bounds, starting from 0; computeScroll turns
                    // the positions into scroll steps.
                    scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    postInvalidateOnAnimation();
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Fixed charts and disabled zoom ignore the pinch.
                if (!enableScale || !isScrollable()) return false;
                pinch *= detector.getScaleFactor();
                // With ZOOM_STEP 1.25, pinch 1.3 gives step 1 and pinch 0.75 (below 0.8) gives -1;
                // anything between 0.8 and 1.25 waits for more pinching.
                int step = pinch > ZOOM_STEP ? 1 : pinch < 1 / ZOOM_STEP ? -1 : 0;
                if (step != 0) {
                    pinch = 1;
                    scrolled = true;
                    // Redraws only when zoom returns true.
                    if (((ChartRender) InteractiveChartView.this.render).zoom(step)) invalidate();
                }
                return true;
            }
        });
    }

    private boolean isScrollable() {
        return render instanceof ChartRender;
    }

    private void scrollChart(float dx) {
        if (!isScrollable() || dx == 0) return;
        scrolled = true;
        // Negative is treated as the left edge, positive as the right edge, and zero as no edge.
        int edge = ((ChartRender) render).scrollBy(dx);
        if (edge != 0 && !refreshFired && kLineHandler != null) {
            if (edge < 0 && enableLeftRefresh && loadMoreEnabled) {
                refreshFired = true;
                kLineHandler.onLeftRefresh();
            } else if (edge > 0 && enableRightRefresh) {
                refreshFired = true;
                kLineHandler.onRightRefresh();
            }
        }
        invalidate();
    }

    private void highlight(float x, float y) {
        render.onHighlight(x, y);
        // Stops a scrolling parent from taking the touch while the crosshair moves.
        getParent().requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent is blocked only for a scrollable chart once the axis lock returns true; a
        // minute chart lets the parent keep the touch unless the crosshair is up.
        if (axisLock.onTouchEvent(event, event.getX(), event.getY()) && isScrollable()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector is fed first so that isInProgress is current when onScroll checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The platform GestureDetector sends no onScroll after a long press, so the crosshair is
        // also moved here on every move event.
        if (action == MotionEvent.ACTION_MOVE && render.isHighlight()) {
            highlight(event.getX(), event.getY());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (render.isHighlight()) {
                // Lifting the finger ends the crosshair, and resetting reportedIndex makes the
                // next long press report even when it lands on the same entry.
                render.onCancelHighlight();
                reportedIndex = -1;
                if (kLineHandler != null) kLineHandler.onCancelHighlight();
                invalidate();
            }
            if (scrolled && kLineHandler != null) kLineHandler.onScrollEnd();
            scrolled = false;
            // Each new touch starts with a fresh refresh allowance and pinch accumulator.
            refreshFired = false;
            pinch = 1;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs each animation frame while the fling lasts, e.g. positions 0, 40 and 70 scroll the
        // chart by 40 and then by 30.
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            scrollChart(x - lastFlingX);
            lastFlingX = x;
            if (scroller.isFinished()) {
                if (scrolled && kLineHandler != null) kLineHandler.onScrollEnd();
                scrolled = false;
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the render's view rectangle in step with the view size.
        render.setViewSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        render.draw(canvas);
        if (render.isHighlight() && kLineHandler != null) {
            int index = render.getEntrySet().getHighlightIndex();
            // Reports only when the entry changes and an entry exists at that index.
            if (index != reportedIndex && render.getEntrySet().getHighlightEntry() != null) {
                reportedIndex = index;
                float[] point = render.getHighlightPoint();
                kLineHandler.onHighlight(render.getEntrySet().getHighlightEntry(), index, point[0], point[1]);
            }
        }
    }

    public ChartContext getRender() {
        return render;
    }

    public void setKLineHandler(KLineEventListener kLineHandler) {
        this.kLineHandler = kLineHandler;
    }

    public void setEntrySet(EntrySet entrySet) {
        render.setEntrySet(entrySet);
        invalidate();
    }

    public void setEnableLeftRefresh(boolean enable) {
        enableLeftRefresh = enable;
    }

    public void setEnableRightRefresh(boolean enable) {
        enableRightRefresh = enable;
    }

    public void setEnableScale(boolean enable) {
        enableScale = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        loadMoreEnabled = enable;
    }

    public void setChartType(String chartType) {
    }

    public void setViewPadding(float padding) {
        render.setViewPadding(padding);
        // Re-applies the current size so the new padding takes effect immediately.
        render.setViewSize(getWidth(), getHeight());
    }

    /** Redraws from the current EntrySet, keeping the scroll position. */
    public void refresh() {
        invalidate();
    }

    /** Redraws with fresh data from the newest entry. */
    protected void relocate() {
        // Lets the render jump to the newest data before the redraw; the base ChartContext does
        // nothing in moveToEnd.
        render.moveToEnd();
        invalidate();
    }
}
