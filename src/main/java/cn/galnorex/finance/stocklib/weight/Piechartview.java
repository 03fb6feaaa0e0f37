/*
 * Draws a ring chart. setpieitems replaces the item list and asks for a redraw, and onDraw sums
 * the non-negative percents and then draws one arc per item in list order. Each arc's sweep is its
 * share of that sum, so percents need not add up to 100. Nothing is drawn when the sum is zero.
 */
package cn.galnorex.finance.stocklib.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring of coloured sectors, each as wide as its item's share of the items' total, drawn
 * clockwise from the top.
 */
public class Piechartview extends View {

    public static class PieItem {
        public final float percent;
        public final int color;

        public PieItem(float percent, int color) {
            this.percent = percent;
            this.color = color;
        }
    }

    private final List<PieItem> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public Piechartview(Context context) {
        this(context, null);
    }

    public Piechartview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Piechartview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setpieitems(List<PieItem> pieItems) {
        // The chart keeps its own list, so later changes to the caller's list don't show; null
        // clears the chart.
        items.clear();
        if (pieItems != null) {
            items.addAll(pieItems);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieItem item : items) {
            total += Math.max(0, item.percent);
        }
        if (total <= 0) {
            return;
        }
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float stroke = size / 4;
        paint.setStrokeWidth(stroke);
        // The arc's path runs through the middle of the stroke, so the oval is inset by half the
        // stroke. In a 200x120 view with no padding, size 120 and stroke 30 give an oval from
        // (55,15) to (145,105), whose outer edge fills the centred 120 square.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2 + stroke / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        // -90 degrees is twelve o'clock, and angles grow clockwise from there.
        float start = -90;
        for (PieItem item : items) {
            float sweep = 360 * Math.max(0, item.percent) / total;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, false, paint);
            start += sweep;
        }
    }
}
