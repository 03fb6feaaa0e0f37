/*
 * The minute (time-share) render: price / percent axis with the session times (the renderer
 * package's AxisRenderer), the price line (LineRenderer), the loading / empty text and the
 * crosshair of the price panel, which follows the close of the highlighted minute and draws the
 * added markers. The x axis has EntrySet.getDefulTiemLineSize() slots (241 a day), so a partial
 * day is drawn on a full-day axis; in full-line mode entry i sits at i * EntrySet.getScaleX().
 * The price range is symmetric about preClose, with a label band of padding above and below.
 */
package cn.galnorex.finance.stocklib.stockchart.chart;

import android.graphics.Canvas;

import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer2;
import cn.galnorex.finance.stocklib.stockchart.indicator.BaseHighlight;
import cn.galnorex.finance.stocklib.stockchart.renderer.AxisRenderer;
import cn.galnorex.finance.stocklib.stockchart.renderer.LineRenderer;
import cn.galnorex.finance.stocklib.stockchart.renderer.LoadingRenderer;

public class ChartView extends ChartContext {
    private final BaseHighlight crosshair = new BaseHighlight() {
        @Override
        protected void drawValues(Canvas canvas) {
        }
    };

    public ChartView() {
        renderers.add(new AxisRenderer());
        renderers.add(new LineRenderer());
        renderers.add(new LoadingRenderer());
        renderers.add(crosshair);
    }

    public void addMarker(MarkerRenderer2 marker) {
        crosshair.addDecorator(marker);
    }

    public void addRenderer(MarkerRenderer2 marker) {
        addMarker(marker);
    }

    @Override
    protected float labelBandHeight() {
        return sizeColor.getXLabelViewHeight();
    }

    @Override
    protected void computeFrame() {
        int size = entrySet.getEntryList().size();
        start = 0;
        end = size;
        entrySet.computeMinuteMinMax();
        float scaleX;
        if (entrySet.isFullLine()) {
            scaleX = entrySet.getScaleX() > 0 ? entrySet.getScaleX() : mainRect.width() / Math.max(1, size - 1);
        } else {
            scaleX = mainRect.width() / Math.max(1, Math.max(entrySet.getDefulTiemLineSize(), size));
        }
        valueMatrix.setScale(scaleX, 1);
        valueMatrix.postTranslate(mainRect.left, 0);
        float padding = sizeColor.getXLabelViewHeight();
        setPanelMatrix(valueMatrix, mainRect.top + padding, mainRect.bottom - padding, entrySet.getMinY(), entrySet.getMaxY());
        if (isHighlight()) {
            followClose();
        }
    }

    /**
     * The crosshair's y follows the close of the minute under its x; past the last minute it stays
     * on that one, as LineRenderer clamps the index. Without a close the touch y is kept.
     */
    private void followClose() {
        float[] point = {getHighlightPoint()[0], 0};
        pixelsToValues(point);
        int index = Math.min((int) Math.max(0, point[0]), entrySet.getLastIndex());
        if (index >= entrySet.getEntryList().size()) return;
        float close = entrySet.getEntryList().get(index).getClose();
        if (close == 0) return;
        point[1] = close;
        mapPoints(point);
        getHighlightPoint()[1] = point[1];
    }
}
