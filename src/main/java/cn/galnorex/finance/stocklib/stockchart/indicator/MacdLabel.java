/*
 * Draws the MACD, DIFF and DEA values in one row along the top of the overlay bounds, each in its
 * own inherited paint. While highlighting, the values come from the highlighted entry; otherwise
 * they come from the entry at visibleEnd - 1. With an empty list the fields keep their previous
 * values. Each label's x is found by measuring the labels before it with labelPaint and adding a
 * fixed gap. Exceptions, such as a null highlight entry, are printed and the rest of the row is
 * not drawn.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

/**
 *
 * MACD(Moving Average Convergence and Divergence):平滑异同平均线
 * 显示 MACD、DIFF、DEA 的数值
 */
public class MacdLabel extends BaseOverlay {
    /**
     * These three values persist across frames and are overwritten only when an entry is read.
     */
    private float macd;
    private float diff;
    private float dea;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            if (provider.isHighlight()) {
                canvas.save();
                canvas.clipRect(bounds);
                macd = provider.getEntrySet().getHighlightEntry().getMacd();
                diff = provider.getEntrySet().getHighlightEntry().getDiff();
                dea = provider.getEntrySet().getHighlightEntry().getDea();
            } else {
                if (!provider.getEntrySet().getEntryList().isEmpty()) {
                    macd = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getMacd();
                    diff = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getDiff();
                    dea = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getDea();
                }
            }
            ChartConfigParser.setHorizontalLayout(provider.getEntrySet().isHorizontalLayout());
            highlightLinePaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            xLabelPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            risePaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            canvas.drawText("MACD:" + decimalFormat.format(macd), bounds.left + 10f, bounds.top + 35, highlightLinePaint);
            // The width is measured with labelPaint, not the paint used to draw, and includes a
            // trailing newline. DIFF then starts at left + 20 + this width.
            float tempWidth = labelPaint.measureText("MACD:" + decimalFormat.format(macd) + "\n");
            canvas.drawText("DIFF:" + decimalFormat.format(diff), (bounds.left + 20f) + tempWidth, bounds.top + 35, xLabelPaint);
            float diffWidth = labelPaint.measureText("DIFF:" + decimalFormat.format(diff) + "\n");
            // DEA x = left + 30 + MACD width + DIFF width. For example, widths 60 and 55 with a
            // left of 0 give 145.
            canvas.drawText("DEA:" + decimalFormat.format(dea), tempWidth + (bounds.left + 30f) + diffWidth, bounds.top + 35, risePaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
