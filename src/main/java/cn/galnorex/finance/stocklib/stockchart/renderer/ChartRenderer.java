/*
 * Contract for chart layers: attach hands over the bounds and chart context that computeValues,
 * drawContent and drawOverlay then rely on.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;

public interface ChartRenderer {
    void computeValues(int start, int end, int position);

    void drawOverlay(Canvas canvas);

    void drawContent(Canvas canvas, int start, int end, float rightX, float topY);

    void attach(RectF bounds, ChartContext chart);
}
