/*
 * An indicator panel stacked below the price panel of a chart: its height, top padding (the tab
 * strip), drawings, the rect the render lays it out in, its y range over the visible entries and
 * the matrix that maps its values into the rect (ChartContext.mapValues(null, ...) while its
 * drawings run). Subclasses say which entry values span the range.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

import android.graphics.Matrix;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class StockIndex {
    private final int height;
    private int paddingTop;
    private boolean enable = true;
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    private final List<ChartRenderer> drawingList = new ArrayList<>();
    protected float minY;
    protected float maxY;

    public StockIndex(int height) {
        this.height = height;
    }

    public void addDrawing(ChartRenderer drawing) {
        drawingList.add(drawing);
    }

    public List<ChartRenderer> getDrawingList() {
        return drawingList;
    }

    public int getHeight() {
        return height;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** The live rect the render lays this panel out in (tab strip included). */
    public RectF getRect() {
        return rect;
    }

    public void setRect(float left, float top, float right, float bottom) {
        rect.set(left, top, right, bottom);
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void resetMinMax() {
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
    }

    /** Widens the range by the values entry i shows in this panel. */
    public abstract void computeMinMax(int i, Entry entry);

    protected void include(float... values) {
        for (float v : values) {
            minY = Math.min(minY, v);
            maxY = Math.max(maxY, v);
        }
    }

    public float getMinY() {
        return maxY < minY ? 0 : minY;
    }

    public float getMaxY() {
        return maxY < minY ? 0 : maxY;
    }
}
