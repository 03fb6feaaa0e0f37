/*
 * Draws volume as vertical bars in a framed rectangle, each bar's height being the entry's volume
 * as a share of the volMax passed in. In non-full-line views bars are placed by converting entry
 * positions through the chart. In full-line views they step by scaleX from the left edge, and a
 * single entry gets one bar at the centre. attach must run first to set the rectangle and paints;
 * computeValues and drawOverlay do nothing.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

import java.util.List;

public class VolumeRenderer implements ChartRenderer {


    private final RectF rect = new RectF();
    /**
     * Two points, the left and right edges of a bar in value space, converted in one call.
     */
    private final float[] pointBuf = new float[4];


    private Paint axisPaint;
    private Paint volumePaint;
    private ChartContext chart;
    private SizeColor sizeColor;

    public VolumeRenderer() {

    }

    @Override
    public void computeValues(int minIndex, int maxIndex, int range) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

    /**
     * Returns before saving the canvas when there are no entries. Bar height scales linearly:
     * volume 500 with volMax 2000 in an 80-pixel rectangle rises 20 pixels from the bottom. volMin
     * is not read.
     */
    @Override
    public void drawContent(Canvas canvas, int minIndex, int maxIndex, float volMax, float volMin) {

        try {
            EntrySet es = chart.getEntrySet();
            List<Entry> data = es.getEntryList();
            if (data.isEmpty()) {
                return;
            }
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawLine(rect.left, rect.top, rect.right, rect.top, axisPaint);
            // Strokes a border round the whole rectangle, limited by the clip set just above.
            canvas.drawRect(rect, axisPaint);
            if (data.size() == 1) {
                float topY = rect.bottom - (data.get(0).getVolume() / volMax) * rect.height();
                canvas.drawLine(rect.centerX(), topY, rect.centerX(), rect.bottom, volumePaint);
            } else {
                if (!es.isFullLine()) {
                    for (int i = minIndex; i < maxIndex; i++) {
                        Entry entry = data.get(i);
                        // the bar is centred between the entry's left and right edge
                        pointBuf[0] = i + 0.15f;
                        pointBuf[1] = 0;
                        pointBuf[2] = i + 1 - 0.15f;
                        pointBuf[3] = 0;
                        chart.valuesToPixels(pointBuf);
                        float topY;
                        float max = volMax;
                        topY = rect.bottom - (data.get(i).getVolume() / max) * rect.height();

                        canvas.drawLine(pointBuf[0] + (pointBuf[2] - pointBuf[0]) / 2, topY,
                                pointBuf[0] + (pointBuf[2] - pointBuf[0]) / 2, rect.bottom, volumePaint);
                    }
                } else {
                    if (data.size() > 1) {
                        float translateX = es.getScaleX();
                        for (int i = minIndex; i < maxIndex; i++) {
                            float x = rect.left + i * translateX;
                            // keeps the first and last bar off the border
                            if (i == 0 && data.size() < 241) {
                                // With fewer than 241 entries, the first bar moves right by the
                                // axis size and the last bar moves left by the same amount.
                                x = rect.left + i * translateX + sizeColor.getAxisSize();
                            } else if (i == data.size() - 1 && data.size() < 241) {
                                x = rect.left + i * translateX - sizeColor.getAxisSize();
                            }
                            float topY;
                            float max = volMax;
                            topY = rect.bottom - (data.get(i).getVolume() / max) * rect.height();
                            canvas.drawLine(x, topY,
                                    x, rect.bottom, volumePaint);
                        }
                    } else {
                        canvas.drawLine(rect.width() / 2, rect.top, rect.width() / 2, rect.bottom, volumePaint);
                    }
                }
            }
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the chart and its SizeColor, creates the paints only on the first attach with colours
     * and widths from SizeColor, and copies the screen rectangle.
     */
    @Override
    public void attach(RectF screenRect, ChartContext chart) {
        try {
            this.chart = chart;
            this.sizeColor = chart.getSizeColor();
            if (axisPaint == null) {
                axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                axisPaint.setStyle(Paint.Style.STROKE);
                axisPaint.setColor(sizeColor.getLineColor());
                axisPaint.setStrokeWidth(sizeColor.getGridSize());
            }
            if (volumePaint == null) {
                volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                volumePaint.setStyle(Paint.Style.FILL);
                // Bar thickness comes from the candle border size.
                volumePaint.setStrokeWidth(sizeColor.getCandleBorderSize());
                volumePaint.setColor(sizeColor.getWrLineColor());
            }
            rect.set(screenRect);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }






}
