/*
 * Draws a single "WR(14)" value in the fall paint near the top-left of the overlay bounds. The
 * value comes from the highlighted entry while highlighting, or else from the entry at visibleEnd
 * - 1. It persists when the list is empty. Exceptions, including a null highlight entry, are
 * printed and the label is skipped.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

/**
 *
 * wr（威廉指标）：显示 WR(14) 的数值
 *
 */
public class WrLabel extends BaseOverlay {

    private float wr;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            if (provider.isHighlight()) {
                canvas.save();
                canvas.clipRect(bounds);
                wr = provider.getEntrySet().getHighlightEntry().getWr();
            } else {
                if (!provider.getEntrySet().getEntryList().isEmpty()) {
                    wr = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getWr();
                }
            }
            ChartConfigParser.setHorizontalLayout(provider.getEntrySet().isHorizontalLayout());
            fallPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            canvas.drawText("WR(14)：" + decimalFormat.format(wr), bounds.left + 10f, bounds.top + 35, fallPaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
