/*
 * What renderers, labels and decorators see of a chart: its data (EntrySet), style (SizeColor),
 * the mapping of data to pixels and the crosshair. It also lays out the price panel and the
 * enabled index panels below it, and draws a frame: for the visible range [start, end) every
 * drawing of the price panel, then of each index panel, runs computeValues for each position and
 * drawContent, and afterwards all drawOverlay calls. ChartRender (K-line) and ChartView (minute)
 * supply the visible range, the x mapping and the y range.
 *
 * mapPoints maps (x = slot index, +0.5 for the slot centre; y = price) of the price panel;
 * mapValues(null, ...) and invertMapPoints(null, ...) use the matrix of the panel being drawn.
 */
package cn.galnorex.finance.stocklib.stockchart.chart;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.entry.StockIndex;
import cn.galnorex.finance.stocklib.stockchart.renderer.ChartRenderer;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartContext {
    protected EntrySet entrySet = new EntrySet();
    protected SizeColor sizeColor = new SizeColor();
    /** The view's area less its padding. */
    protected final RectF viewRect = new RectF();
    /** The price panel. */
    protected final RectF mainRect = new RectF();
    protected final Matrix valueMatrix = new Matrix();
    private Matrix currentMatrix = valueMatrix;
    private final Matrix invertMatrix = new Matrix();
    private final List<StockIndex> indexList = new ArrayList<>();
    /** Drawings of the price panel, in drawing order. */
    protected final List<ChartRenderer> renderers = new ArrayList<>();
    private boolean highlight;
    private final float[] highlightPoint = new float[2];
    private float viewPadding;
    protected int start;
    protected int end;

    public EntrySet getEntrySet() {
        return entrySet;
    }

    public void setEntrySet(EntrySet entrySet) {
        this.entrySet = entrySet;
    }

    public SizeColor getSizeColor() {
        return sizeColor;
    }

    public SizeColor getChartConfig() {
        return sizeColor;
    }

    public void setConfig(SizeColor sizeColor) {
        this.sizeColor = sizeColor;
    }

    public void applyConfig(SizeColor sizeColor) {
        setConfig(sizeColor);
    }

    public void addIndex(StockIndex index) {
        indexList.add(index);
    }

    public void addRenderer(ChartRenderer renderer) {
        renderers.add(renderers.size() - 1, renderer);
    }

    public void setViewPadding(float padding) {
        viewPadding = padding;
    }

    public void setViewSize(int width, int height) {
        viewRect.set(viewPadding, viewPadding, width - viewPadding, height - viewPadding);
    }

    public void mapPoints(float[] pts) {
        valueMatrix.mapPoints(pts);
    }

    public void valuesToPixels(float[] pts) {
        mapPoints(pts);
    }

    public void mapValues(Matrix matrix, float[] pts) {
        (matrix != null ? matrix : currentMatrix).mapPoints(pts);
    }

    public void invertMapPoints(Matrix matrix, float[] pts) {
        (matrix != null ? matrix : currentMatrix).invert(invertMatrix);
        invertMatrix.mapPoints(pts);
    }

    public void pixelsToValues(float[] pts) {
        valueMatrix.invert(invertMatrix);
        invertMatrix.mapPoints(pts);
    }

    public boolean isHighlight() {
        return highlight;
    }

    public boolean isHighlighting() {
        return highlight;
    }

    public boolean hasHighlight() {
        return highlight;
    }

    public float[] getHighlightPoint() {
        return highlightPoint;
    }

    public float[] getHighlightPoints() {
        return highlightPoint;
    }

    /**
     * Starts or moves the crosshair to (x, y) px; the entry under x becomes the highlighted one.
     * Without entries there is no crosshair.
     */
    public void onHighlight(float x, float y) {
        int size = entrySet.getEntryList().size();
        if (size == 0) return;
        highlight = true;
        highlightPoint[0] = x;
        highlightPoint[1] = y;
        float[] value = {x, 0};
        pixelsToValues(value);
        entrySet.setHighlightIndex(Math.max(0, Math.min(size - 1, (int) value[0])));
    }

    public void onCancelHighlight() {
        highlight = false;
        entrySet.setHighlightIndex(-1);
    }

    public void moveToEnd() {
    }

    /** Height of the x-label band below the price panel (the index panels start under it). */
    protected abstract float labelBandHeight();

    /** Sets start, end, the y range of the EntrySet and valueMatrix for this frame. */
    protected abstract void computeFrame();

    protected void layout() {
        float bottom = viewRect.bottom;
        for (StockIndex index : indexList) {
            if (index.isEnable()) bottom -= index.getHeight();
        }
        mainRect.set(viewRect.left, viewRect.top, viewRect.right, bottom - labelBandHeight());
        float top = bottom;
        for (StockIndex index : indexList) {
            if (!index.isEnable()) continue;
            index.setRect(viewRect.left, top, viewRect.right, top + index.getHeight());
            top += index.getHeight();
        }
    }

    /** y of a panel's values mapped into [top, bottom] of a rect, x as in the price panel. */
    protected void setPanelMatrix(Matrix matrix, float top, float bottom, float minY, float maxY) {
        if (maxY <= minY) {
            maxY = minY + 1;
        }
        float[] values = new float[9];
        valueMatrix.getValues(values);
        float scaleY = (bottom - top) / (maxY - minY);
        values[Matrix.MSCALE_Y] = -scaleY;
        values[Matrix.MTRANS_Y] = top + maxY * scaleY;
        matrix.setValues(values);
    }

    public void draw(Canvas canvas) {
        layout();
        computeFrame();
        List<Panel> panels = new ArrayList<>();
        panels.add(new Panel(renderers, mainRect, viewRect, valueMatrix, entrySet.getMaxY(), entrySet.getMinY()));
        for (StockIndex index : indexList) {
            if (!index.isEnable()) continue;
            index.resetMinMax();
            for (int i = start; i < end; i++) {
                index.computeMinMax(i, entrySet.getEntryList().get(i));
            }
            RectF rect = index.getRect();
            // The drawings get the whole rect (their labels write in the paddingTop band); the values map below the band.
            setPanelMatrix(index.getMatrix(), rect.top + index.getPaddingTop(), rect.bottom, index.getMinY(), index.getMaxY());
            panels.add(new Panel(index.getDrawingList(), rect, rect, index.getMatrix(), index.getMaxY(), index.getMinY()));
        }
        for (Panel panel : panels) {
            currentMatrix = panel.matrix;
            for (ChartRenderer renderer : panel.drawings) {
                renderer.attach(panel.bounds, this);
                for (int i = start; i < end; i++) {
                    renderer.computeValues(start, end, i);
                }
                canvas.save();
                renderer.drawContent(canvas, start, end, panel.max, panel.min);
                canvas.restore();
            }
        }
        for (Panel panel : panels) {
            currentMatrix = panel.matrix;
            for (ChartRenderer renderer : panel.drawings) {
                canvas.save();
                canvas.clipRect(panel.clip);
                renderer.drawOverlay(canvas);
                canvas.restore();
            }
        }
        currentMatrix = valueMatrix;
    }

    /** One panel of a frame. */
    private static final class Panel {
        final List<ChartRenderer> drawings;
        final RectF bounds;
        final RectF clip;
        final Matrix matrix;
        final float max;
        final float min;

        Panel(List<ChartRenderer> drawings, RectF bounds, RectF clip, Matrix matrix, float max, float min) {
            this.drawings = drawings;
            this.bounds = bounds;
            this.clip = clip;
            this.matrix = matrix;
            this.max = max;
            this.min = min;
        }
    }
}
