/*
 * The interactive K-line chart: an InteractiveChartView drawing a ChartRender (scroll, zoom, edge
 * refresh). notifyDataChanged shows new data from the newest candle; the refresh variants redraw
 * and keep the position (prepended history stays where it was).
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;

public class InteractiveKLineView extends InteractiveChartView {
    public InteractiveKLineView(Context context) {
        super(context, new ChartRender());
    }

    public void setMaxScrollOffset(float maxScrollOffset) {
        ((ChartRender) getRender()).setMaxScrollOffset(maxScrollOffset);
    }

    public void refresh(String relocate) {
        refresh();
    }

    public void refreshView(String relocate) {
        refresh();
    }

    public void notifyDataChanged() {
        relocate();
    }
}
