/*
 * Paints fixed-size dividers between RecyclerView cells. Any layout manager that is not a
 * GridLayoutManager is treated as one column. getItemOffsets reserves the strip to the right of
 * and below a cell, and onDraw fills that same strip. Both calls rely on the same lastColumn and
 * lastRow tests, which use the adapter position, span count and item count.
 */
package cn.galnorex.finance.weight.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Thin dividers between the cells of a list or grid: each cell gets the divider on its right
 * (except the last column) and at its bottom (except the last row).
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint = new Paint();

    public ItemDividerDecoration(int dividerSize, @ColorInt int color) {
        this.dividerSize = dividerSize;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean lastColumn(int position, int spanCount) {
        // Assumes each item takes one span. Position 5 with 3 spans gives (5+1) % 3 == 0, so it is
        // in the last column.
        return (position + 1) % spanCount == 0;
    }

    private boolean lastRow(int position, int spanCount, int count) {
        // Rows round up: 7 items in 3 spans make 3 rows, so only position 6 is in the last row.
        int rows = (count + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        // Left and top stay 0, so each divider is owned by the cell on its left or above it.
        outRect.set(0, 0, lastColumn(position, spanCount) ? 0 : dividerSize,
                lastRow(position, spanCount, count) ? 0 : dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int spanCount = spanCount(parent);
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // A child that is leaving, for example during a removal animation, has no adapter
            // position and gets no divider.
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!lastColumn(position, spanCount)) {
                // The bottom is extended by dividerSize so the vertical strip also fills the
                // corner where it meets the horizontal strip below.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerSize,
                        child.getBottom() + dividerSize, paint);
            }
            if (!lastRow(position, spanCount, count)) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(),
                        child.getBottom() + dividerSize, paint);
            }
        }
    }
}
