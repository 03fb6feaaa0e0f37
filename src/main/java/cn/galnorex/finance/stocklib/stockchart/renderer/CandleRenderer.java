/*
 * Draws one candlestick per entry in [start, end): wicks above and below, then a filled body
 * between open and close, clipped to the bounds from attach. Values go into reusable buffers in
 * data units, chart.mapPoints rewrites them in place, and the results are drawn as canvas
 * coordinates. While the chart is highlighting, the same pass snaps the highlight point to the
 * candle under it and records that entry's index in the EntrySet. attach must run first, since it
 * sets chart, paint and bounds.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

public class CandleRenderer implements ChartRenderer {
    private ChartContext chart;
    private Paint paint;
    private final RectF bounds = new RectF();
    /**
     * Two segments of x0,y0,x1,y1 each: high to body top, and body bottom to low, both at the slot
     * centre.
     */
    private final float[] candleLines = new float[8];
    /**
     * Body left, top, right and bottom, stored as two x,y points so mapPoints converts them
     * together.
     */
    private final float[] bodyBounds = new float[4];

    @Override
    public void computeValues(int start, int end, int position) {
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float rightX, float topY) {
        try {
            EntrySet entrySet = chart.getEntrySet();
            if (entrySet.getEntryList().isEmpty()) return;
            SizeColor colors = chart.getSizeColor();
            canvas.save();
            canvas.clipRect(bounds);
            // Last index of the whole list, not of the visible range.
            int lastIndex = chart.getEntrySet().getEntryList().size() - 1;
            for (int i = start; i < end; i++) {
                Entry entry = ChartConfigParser.getColoredEntry(paint, entrySet, i, colors);
                candleLines[0] = candleLines[2] = candleLines[4] = candleLines[6] = i + .5f;
                // For open 10, close 12, high 13 and low 9, the segments run 13 to 12 and 10 to 9,
                // and the body rectangle covers 12 to 10.
                if (entry.getOpen() > entry.getClose()) {//阴线
                    candleLines[1] = entry.getHigh();
                    candleLines[3] = entry.getOpen();
                    candleLines[5] = entry.getClose();
                    candleLines[7] = entry.getLow();
                } else {//阳线或者平线
                    candleLines[1] = entry.getHigh();
                    candleLines[3] = entry.getClose();
                    candleLines[5] = entry.getOpen();
                    candleLines[7] = entry.getLow();
                }
                chart.mapPoints(candleLines);
                canvas.drawLines(candleLines, paint);
                // The body spans 0.8 of the slot, from i + 0.1 to i + 0.9, before a 1.5 px inset
                // on each side when drawn.
                bodyBounds[0] = i + 0.1f;//调整蜡烛大小
                bodyBounds[2] = i + 1 - 0.1f;//调整蜡烛大小

                //上下顺序校验
                if (entry.getOpen() >= entry.getClose()) {
                    // Index 1 always holds the larger of open and close, so it is the top edge.
                    bodyBounds[1] = entry.getOpen();
                    bodyBounds[3] = entry.getClose();
                } else {
                    bodyBounds[1] = entry.getClose();
                    bodyBounds[3] = entry.getOpen();
                }
                chart.mapPoints(bodyBounds);
                if (chart.isHighlighting()) {
                    float[] highlight = chart.getHighlightPoint();
                    // x values are truncated to int before comparing; a match snaps highlight[0]
                    // to the candle's mapped centre x and records index i.
                    if ((int) bodyBounds[0] <= (int) highlight[0] && (int) highlight[0] <= (int) bodyBounds[2]) {
                        highlight[0] = candleLines[0];
                        entrySet.setHighlightIndex(i);
                    } else if (i == end - 1 && (int) highlight[0] > (int) bodyBounds[2]) {
                        entrySet.setHighlightIndex(i);
                    }
                }
                //蜡烛实体*****
                if (Math.abs(bodyBounds[1] - bodyBounds[3]) < 1.0f) {
                    // Bodies under 1 px tall, such as open equal to close, get 2 px added at the
                    // bottom so a flat candle still shows.
                    canvas.drawRect(
                            bodyBounds[0] + 1.5f,
                            bodyBounds[1],
                            bodyBounds[2] - 1.5f,
                            bodyBounds[3] + 2.0f,
                            paint
                    );
                } else {
                    canvas.drawRect(
                            bodyBounds[0] + 1.5f,
                            bodyBounds[1],
                            bodyBounds[2] - 1.5f,
                            bodyBounds[3],
                            paint
                    );
                }

            }
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void attach(RectF bounds, ChartContext chart) {
        try {
            this.chart = chart;
            SizeColor colors = chart.getSizeColor();
            // Built once; a later attach keeps the first stroke width, which sets the wick
            // thickness.
            if (paint == null) {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(colors.getCandleBorderSize());
            }
            this.bounds.set(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
