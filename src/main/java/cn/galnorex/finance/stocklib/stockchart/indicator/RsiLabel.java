/*
 * Draws three RSI readings, labelled RSI6, RSI12 and RSI24 and read from getRsi1/2/3, in one row
 * at the top of the overlay bounds. They use the xLabel, rise and fall paints. Highlight mode
 * reads the highlighted entry; otherwise the entry at visibleEnd - 1 is read, and an empty list
 * keeps the previous values. Each x position chains from the measured widths of the earlier
 * labels. Exceptions are printed and drawing stops.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

/**
 *
 * rsi（相对强弱指标）：显示 RSI6、RSI12、RSI24 的数值
 */
public class RsiLabel extends BaseOverlay {
    /**
     * rsi6, rsi12 and rsi24 hold getRsi1, getRsi2 and getRsi3 respectively, and persist between
     * frames.
     */
    private float rsi6;
    private float rsi12;
    private float rsi24;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            if (provider.isHighlight()) {
                canvas.save();
                canvas.clipRect(bounds);
                rsi6 = provider.getEntrySet().getHighlightEntry().getRsi1();
                rsi12 = provider.getEntrySet().getHighlightEntry().getRsi2();
                rsi24 = provider.getEntrySet().getHighlightEntry().getRsi3();
            } else {
                if (!provider.getEntrySet().getEntryList().isEmpty()) {
                    rsi6 = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getRsi1();
                    rsi12 = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getRsi2();
                    rsi24 = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getRsi3();
                }
            }
            ChartConfigParser.setHorizontalLayout(provider.getEntrySet().isHorizontalLayout());
            xLabelPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            risePaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            fallPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            canvas.drawText("RSI6:" + decimalFormat.format(rsi6), bounds.left + 10f, bounds.top + 35, xLabelPaint);
            // The width is measured with labelPaint plus a trailing newline. RSI12 starts a 20 px
            // gap after it, measured from bounds.left.
            float tempWidth = labelPaint.measureText("RSI6:" + decimalFormat.format(rsi6) + "\n");
            canvas.drawText("RSI12:" + decimalFormat.format(rsi12), (bounds.left + 20f) + tempWidth, bounds.top + 35, risePaint);
            float rsi12Width = labelPaint.measureText("RSI12:" + decimalFormat.format(rsi12) + "\n");
            // RSI24 x = left + 30 + RSI6 width + RSI12 width. For example, widths 50 and 58 at
            // left 0 give 138.
            canvas.drawText("RSI24:" + decimalFormat.format(rsi24), tempWidth + (bounds.left + 30f) + rsi12Width, bounds.top + 35, fallPaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
