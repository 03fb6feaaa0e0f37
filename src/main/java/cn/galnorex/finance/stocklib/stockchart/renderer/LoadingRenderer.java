/*
 * Shows a centred status message when the entry list is empty: the loading text while the EntrySet
 * reports loading status, otherwise the error text, each with its own size and colour from
 * SizeColor. Only drawOverlay draws; attach must run first to set chart, colors and paint.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

public class LoadingRenderer implements ChartRenderer {
    private ChartContext chart;
    private SizeColor colors;
    private final RectF bounds = new RectF();
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private Paint paint;

    @Override
    public void computeValues(int start, int end, int position) {
    }

    @Override
    public void drawOverlay(Canvas canvas) {
        try {
            if (chart.getEntrySet().getEntryList().size() == 0) {
                String text;
                if (chart.getEntrySet().isLoadingStatus()) {
                    paint.setTextSize(colors.getLoadingTextSize());
                    paint.setColor(colors.getLoadingTextColor());
                    text = colors.getLoadingText();
                } else {
                    paint.setTextSize(colors.getErrorTextSize());
                    paint.setColor(colors.getErrorTextColor());
                    text = colors.getErrorText();
                }
                // Metrics are read after the size is set, since loading and error text can have
                // different sizes.
                paint.getFontMetrics(fontMetrics);
                // The baseline centres the glyph box vertically: for top 0, bottom 200, metrics
                // top -30 and bottom 8, y is (200 + 30 - 8) / 2 = 111, so the text spans 81 to 119
                // around 100.
                canvas.drawText(text, bounds.centerX(), (bounds.top + bounds.bottom - fontMetrics.top - fontMetrics.bottom) / 2, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float rightX, float topY) {
    }

    @Override
    public void attach(RectF bounds, ChartContext chart) {
        try {
            this.chart = chart;
            this.bounds.set(bounds);
            colors = chart.getSizeColor();
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            // Centre alignment makes the x passed to drawText the middle of the text.
            paint.setTextAlign(Paint.Align.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
