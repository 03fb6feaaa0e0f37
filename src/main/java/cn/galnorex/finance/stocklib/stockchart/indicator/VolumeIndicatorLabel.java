/*
 * Draws a one-line trading-volume caption ("成交量:" plus the formatted volume) near the top-left of
 * the overlay bounds. While the chart is highlighted it reads the highlighted entry's volume, and
 * otherwise the entry at visibleEnd - 1. The value is kept in a field, so a frame that finds no
 * entry redraws the previous value. Any exception is printed and the caption is skipped for that
 * frame.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.util.VolumeFormatter;

/**
 * 成交量
 * 移动走势图的成交量提示
 *
 */
public class VolumeIndicatorLabel extends BaseOverlay {
    /**
     * Holds the last volume read; a frame with an empty entry list leaves it unchanged and draws
     * it again.
     */
    private float volume;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            if (provider.isHighlight()) {
                canvas.clipRect(bounds);
                EntrySet entrySet = provider.getEntrySet();
                int x = entrySet.getHighlightIndex();
                int lastIndex = provider.getEntrySet().getEntryList().size()-1;
                // A highlight index past the end of the list falls back to the entry at visibleEnd
                // - 1 rather than the highlighted one.
                if (x > lastIndex) {
                    volume = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getVolume();
                }else{
                    // With no highlight entry the first entry of the list is shown.
                    if (entrySet.getHighlightEntry() == null) {
                        volume = provider.getEntrySet().getEntryList().get(0).getVolume();
                    } else {
                        volume = provider.getEntrySet().getHighlightEntry().getVolume();
                    }
                }
            } else {
                if (!provider.getEntrySet().getEntryList().isEmpty()) {
                    volume = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getVolume();
                }
            }
            // The parser's horizontal-layout flag is refreshed from the entry set before the 10 dp
            // text size is converted. The text baseline sits 35 px below bounds.top.
            ChartConfigParser.setHorizontalLayout(provider.getEntrySet().isHorizontalLayout());
            labelPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            canvas.drawText("成交量:" + VolumeFormatter.format(volume), bounds.left + 10f, bounds.top + 35, labelPaint);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
