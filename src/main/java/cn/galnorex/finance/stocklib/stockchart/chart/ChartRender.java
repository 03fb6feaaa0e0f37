/*
 * The K-line render: grid and date axis (AxisRenderer2), candles (CandleRenderer), the loading /
 * empty text (LoadingRenderer) and the crosshair of the price panel, which draws the added markers
 * (price tag, date tag). It shows a window of visible candles that scrolls over the entries and
 * zooms in steps (scale level -3..3, 0 = the visible count); the price range follows the lows and
 * highs of the window.
 */
package cn.galnorex.finance.stocklib.stockchart.chart;

import android.graphics.Canvas;

import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer2;
import cn.galnorex.finance.stocklib.stockchart.indicator.BaseOverlay;
import cn.galnorex.finance.stocklib.stockchart.renderer.AxisRenderer2;
import cn.galnorex.finance.stocklib.stockchart.renderer.CandleRenderer;
import cn.galnorex.finance.stocklib.stockchart.renderer.LoadingRenderer;

public class ChartRender extends ChartContext {
    private static final int MIN_SCALE_LEVEL = -3;
    private static final int MAX_SCALE_LEVEL = 3;
    /** Visible candles change by this factor per scale level. */
    private static final float SCALE_STEP = 1.4f;

    private final BaseOverlay crosshair = new BaseOverlay() {
        @Override
        protected void drawValues(Canvas canvas) {
        }
    };
    private int visibleCount = 60;
    private int scaleLevel;
    /** Candles hidden right of the window; 0 shows the newest. */
    private float scrollCount;
    private float maxScrollOffset = Float.MAX_VALUE;

    public ChartRender() {
        renderers.add(new AxisRenderer2());
        renderers.add(new CandleRenderer());
        renderers.add(new LoadingRenderer());
        renderers.add(crosshair);
    }

    public void addMarker(MarkerRenderer2 marker) {
        crosshair.addDecorator(marker);
    }

    public void addRenderer(MarkerRenderer2 marker) {
        addMarker(marker);
    }

    public int getScaleLevel() {
        return scaleLevel;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public void setMaxScrollOffset(float maxScrollOffset) {
        this.maxScrollOffset = maxScrollOffset;
    }

    private float getVisibleSlots() {
        return (float) (visibleCount * Math.pow(SCALE_STEP, -scaleLevel));
    }

    private float getSlotWidth() {
        return mainRect.width() / getVisibleSlots();
    }

    /** One zoom step in (+1) or out (-1); false at the end of the range. */
    public boolean zoom(int step) {
        int level = Math.max(MIN_SCALE_LEVEL, Math.min(MAX_SCALE_LEVEL, scaleLevel + step));
        if (level == scaleLevel) return false;
        scaleLevel = level;
        return true;
    }

    /**
     * Scrolls by dx px (positive moves the candles right, showing older ones). Returns -1 when the
     * oldest entry is reached, 1 when the newest is, else 0.
     */
    public int scrollBy(float dx) {
        float slotWidth = getSlotWidth();
        if (slotWidth <= 0) return 0;
        float max = getMaxScroll(slotWidth);
        scrollCount += dx / slotWidth;
        if (scrollCount >= max) {
            scrollCount = max;
            return dx > 0 ? -1 : 0;
        }
        if (scrollCount <= 0) {
            scrollCount = 0;
            return dx < 0 ? 1 : 0;
        }
        return 0;
    }

    private float getMaxScroll(float slotWidth) {
        float max = Math.max(0, entrySet.getEntryList().size() - getVisibleSlots());
        return Math.min(max, maxScrollOffset / slotWidth);
    }

    @Override
    public void moveToEnd() {
        scrollCount = 0;
    }

    @Override
    protected float labelBandHeight() {
        return sizeColor.getXLabelViewHeight();
    }

    @Override
    protected void computeFrame() {
        int size = entrySet.getEntryList().size();
        float count = getVisibleSlots();
        float slotWidth = mainRect.width() / count;
        scrollCount = Math.max(0, Math.min(scrollCount, getMaxScroll(slotWidth)));
        float windowStart = size <= count ? 0 : size - scrollCount - count;
        start = Math.max(0, (int) Math.floor(windowStart));
        end = Math.min(size, (int) Math.ceil(windowStart + count));
        entrySet.computeMinMax(start, end);
        valueMatrix.setScale(slotWidth, 1);
        valueMatrix.postTranslate(mainRect.left - windowStart * slotWidth, 0);
        setPanelMatrix(valueMatrix, mainRect.top, mainRect.bottom, entrySet.getMinY(), entrySet.getMaxY());
    }
}
