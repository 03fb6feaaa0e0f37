/*
 * The interactive minute chart: an InteractiveChartView drawing a ChartView (crosshair and taps;
 * the whole day or days are always in view). The redraw variants all draw the current EntrySet.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartView;

public class InteractiveMinuteLineView extends InteractiveChartView {
    public InteractiveMinuteLineView(Context context) {
        super(context, new ChartView());
    }

    public void notifyDataSetChanged() {
        relocate();
    }

    public void notifyEntriesUpdated(String relocate) {
        refresh();
    }

    public void refreshChart(String relocate) {
        refresh();
    }

    public void drawChart() {
        relocate();
    }
}
