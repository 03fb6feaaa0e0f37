/*
 * Draws the price line and resolves which entry is highlighted. In views other than full line,
 * computeValues is called with one entry index at a time and writes a segment in value space, from
 * that close to the next close, into a shared buffer. drawContent then converts that buffer to
 * pixels in place and draws it in one call, so the buffer must be filled again before the next
 * draw. Full-line views are drawn point by point from the entries instead. attach sets the
 * rectangle and the paints and must run first.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

import java.util.List;

public class LineRenderer implements ChartRenderer {
    private final RectF rect = new RectF();

    private Paint axisPaint;
    private Path path;
    private Paint ma20Paint;
    private Paint linePaint;

    /**
     * Four floats per segment (x1, y1, x2, y2), in value space until drawContent converts them in
     * place to pixels. It grows to fit but never shrinks.
     */
    private float[] lineSegments = new float[4];
    /**
     * Scratch point; only its x slot is set, to the highlighted pixel x, before it is converted to
     * an entry index.
     */
    private float[] highlightPoint = new float[2];
    /**
     * Pixel position of the previous full-line point, which is joined to the current one.
     */
    private final float[] lastPoint = new float[2];
    private final float[] pointBuf = new float[2];
    private ChartContext chart;
    private SizeColor sizeColor;

    public LineRenderer() {
    }

    @Override
    public void computeValues(int minIndex, int maxIndex, int range) {
        try {
            if (!chart.getEntrySet().isFullLine()) {
                // Room for one segment per visible entry.
                int offset = maxIndex - minIndex;
                int canvasCount = offset * 4;
                if (lineSegments.length < canvasCount) {
                    lineSegments = new float[canvasCount];
                }

                EntrySet es = chart.getEntrySet();
                Entry entry = es.getEntryList().get(range);
                int drawIndex = -minIndex + range;
                // each segment joins this entry's close to the next entry's close
                if (range < maxIndex) {
                    if (range + 1 < es.getEntryList().size()) {
                        if (es.getEntryList().get(range + 1).getClose() != 0) {
                            // in five-line mode every 241st segment is left out
                            if (drawIndex % 241 != 0 && es.isFiveLine()) {
                                if (entry.getClose() != 0) {
                                    lineSegments[4 * drawIndex + 0] = range;
                                    lineSegments[4 * drawIndex + 1] = entry.getClose();
                                    lineSegments[4 * drawIndex + 2] = range + 1;
                                    lineSegments[4 * drawIndex + 3] = es.getEntryList().get(range + 1).getClose();
                                }
                            } else if (!es.isFiveLine()) {
                                if (entry.getClose() != 0) {
                                    lineSegments[4 * drawIndex + 0] = range;
                                    lineSegments[4 * drawIndex + 1] = entry.getClose();
                                    lineSegments[4 * drawIndex + 2] = range + 1;
                                    lineSegments[4 * drawIndex + 3] = es.getEntryList().get(range + 1).getClose();
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {}

    @Override
    public void drawContent(Canvas canvas, int minIndex, int maxIndex, float volMax, float volMin) {
        try {
            canvas.save();
            EntrySet es = chart.getEntrySet();
            canvas.clipRect(rect);
            List<Entry> data = es.getEntryList();
            int count = es.getLastIndex();
            if (data.isEmpty()) {
                return;
            }
            if (!es.isFullLine()) {
                // Converts the buffer in place; from here on it holds pixels.
                chart.valuesToPixels(lineSegments);
                // Draws one segment fewer than the visible count: minIndex 0 and maxIndex 10 give
                // 36 floats, which is nine segments.
                int size = (maxIndex - minIndex - 1) * 4;
                if (size > 0) {
                    canvas.drawLines(lineSegments, 0, size, linePaint);
                }
            } else {
                if (data.size() > 1) {
                    // Full line: x steps by scaleX per index from the rectangle's left, and only
                    // each close's y is taken from the conversion.
                    float translateX = es.getScaleX();
                    for (int i = minIndex; i < maxIndex; i++) {
                        float x = rect.left + i * translateX;
                        pointBuf[1] = data.get(i).getClose();
                        chart.valuesToPixels(pointBuf);
                        // Every point after the first is joined to the previous one.
                        if (i != minIndex) {
                            canvas.drawLine(lastPoint[0] , lastPoint[1], x, pointBuf[1], linePaint);
                        }
                        lastPoint[0] = x;
                        lastPoint[1] = pointBuf[1];
                    }
                } else {
                    // a single entry is drawn as a dot in the middle of the chart
                    ma20Paint.setStrokeWidth(3);
                    // Two circles share the centre: a ring of radius xLabelViewHeight drawn with
                    // ma20Paint and one of radius xLabelSize drawn with linePaint.
                    ma20Paint.setColor(sizeColor.getWrLineColor());
                    canvas.drawCircle(rect.centerX(), rect.centerY(), sizeColor.getXLabelViewHeight(), ma20Paint);
                    canvas.drawCircle(rect.centerX(), rect.centerY(), sizeColor.getXLabelSize(), linePaint);
                }
            }
            if (chart.hasHighlight()) {
                float[] pts = chart.getHighlightPoints();
                // converts the highlighted x pixel back to an entry index
                highlightPoint[0] = pts[0];
                chart.pixelsToValues(highlightPoint);
                int index;
                // Positions left of the first entry clamp to 0; others are truncated, so 12.7
                // becomes 12, and with minIndex 5 the result 7 is capped at getLastIndex().
                if (highlightPoint[0] < 0) {
                    index = 0;
                }else{
                    index = (int) highlightPoint[0];
                }

                int endIndex = index - minIndex;
                if (endIndex > count) {
                    es.setHighlightIndex(count);
                }else{
                    es.setHighlightIndex(endIndex);
                }

            }
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the chart and its SizeColor, creates the paints only on the first attach, and copies
     * the screen rectangle. The axis paint's width and colour are set again on every attach; the
     * line and ma20 paints keep their first values.
     */
    @Override
    public void attach(RectF screenRect, ChartContext chart) {
        try {
            this.chart =chart;
            this.sizeColor = chart.getSizeColor();

            if (axisPaint == null) {
                axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                axisPaint.setStyle(Paint.Style.STROKE);
            }
            axisPaint.setStrokeWidth(sizeColor.getAxisSize());
            axisPaint.setColor(sizeColor.getAxisColor());

            if (path == null) {
                path = new Path();
            }

            if (linePaint == null) {
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.FILL);
                linePaint.setStrokeWidth(sizeColor.getWrLineSize());
                linePaint.setTextSize(sizeColor.getWrLineSize());
                linePaint.setColor(sizeColor.getWrLineColor());
            }

            if (ma20Paint == null) {
                ma20Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                ma20Paint.setStyle(Paint.Style.STROKE);
                ma20Paint.setStrokeWidth(sizeColor.getWrLineSize());
                ma20Paint.setColor(sizeColor.getMa20Color());
            }
            rect.set(screenRect);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
