/*
 * Draws the volume caption for the right-hand trend chart at the top-left of the bounds. The entry
 * is chosen through EntrySet.getLastIndex(). While highlighting, a missing highlight entry or an
 * index beyond lastIndex shows the volume at lastIndex; otherwise the highlighted entry's volume
 * is shown. Exceptions are printed and the caption is skipped.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.util.VolumeFormatter;

/**
 * 成交量
 * 移动走势图右侧的成交量提示
 *
 */
public class VolumeTailLabel extends BaseHighlight {
    /**
     * Keeps its value between frames when the entry list is empty.
     */
    private float volume;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            EntrySet entrySet = provider.getEntrySet();
            int lastIndex = entrySet.getLastIndex();
            if (provider.isHighlight()) {
                canvas.clipRect(bounds);
                if (entrySet.getHighlightEntry() == null || entrySet.getHighlightIndex() > lastIndex) {
                    if (lastIndex == entrySet.getEntryList().size()) {
                        lastIndex--;
                    }
                    volume = entrySet.getEntryList().get(lastIndex).getVolume();
                } else {
                    volume = entrySet.getHighlightEntry().getVolume();
                }
            } else {
                if (!entrySet.getEntryList().isEmpty()) {
                    // lastIndex can equal the list size here. It is stepped back by one so that
                    // get() stays in range: with size 5 and lastIndex 5, index 4 is read.
                    if (lastIndex == entrySet.getEntryList().size()) {
                        lastIndex--;
                    }
                    volume = provider.getEntrySet().getEntryList().get(lastIndex).getVolume();
                }
            }
            ChartConfigParser.setHorizontalLayout(provider.getEntrySet().isHorizontalLayout());
            labelPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(),10));
            canvas.drawText("成交量:" + VolumeFormatter.format(volume), bounds.left + 10f, bounds.top + 35, labelPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
