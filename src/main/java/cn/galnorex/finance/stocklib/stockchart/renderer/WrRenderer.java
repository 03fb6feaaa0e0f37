/*
 * Draws one indicator polyline from each entry's getWr value inside a bordered box. attach builds
 * the paints and copies the bounds. computeValues writes one four-float segment per visible entry,
 * joining that entry to the next. drawContent maps the buffers through the ChartContext, copies
 * the mapped x positions into the line buffer and draws it. computeValues must cover the visible
 * range before drawContent reads the shared arrays.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;

public class WrRenderer implements ChartRenderer {
    private final RectF bounds = new RectF();
    /**
     * Slot positions as (x, 0, x+1, 0) per segment; after mapping, their x entries become the
     * line's x coordinates.
     */
    private float[] wrValues = new float[4];
    /**
     * Segment buffer with x written as 0 and y holding the getWr values of an entry and of its
     * successor.
     */
    private float[] wrLines = new float[4];
    private Paint gridPaint;
    private Paint wrPaint;
    private ChartContext provider;

    @Override
    public void attach(RectF bounds, ChartContext provider) {
        try {
            this.provider = provider;
            SizeColor sizeColor = provider.getSizeColor();
            if (null == gridPaint) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(sizeColor.getLineColor());
                gridPaint.setStrokeWidth(sizeColor.getGridSize());
            }

            // Built only once, so a later SizeColor does not change this paint's width or color.
            if (null == wrPaint) {
                wrPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                wrPaint.setStyle(Paint.Style.STROKE);
                wrPaint.setStrokeWidth(sizeColor.getWrLineSize());
                wrPaint.setColor(sizeColor.getWrLineColor());
            }
            this.bounds.set(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeValues(int start, int stop, int maxEntry) {
        int count = (stop - start) * 4;
        try {

            // Buffers grow to (stop-start)*4 floats and never shrink; for example, 30 visible
            // entries need 120.
            if (wrValues.length < count) {
                wrValues = new float[count];
                wrLines = new float[count];
            }
            EntrySet entrySet = provider.getEntrySet();
            Entry entry1 = entrySet.getEntryList().get(maxEntry);
            int n = maxEntry - start;
            // Each segment joins this entry with the next one
            if (maxEntry < stop - 1) {
                // Skipped for the final visible entry. Otherwise x is the index plus 0.5, so entry
                // 7 spans 7.5 to 8.5.
                wrValues[n * 4 + 0] = 0.5f + maxEntry + 0f;
                wrValues[n * 4 + 1] = 0;

                wrValues[n * 4 + 2] = 0.5f + (maxEntry + 1) + 0f;
                wrValues[n * 4 + 3] = 0;
                wrLines[n * 4 + 0] = 0;
                wrLines[n * 4 + 1] = entry1.getWr();
                wrLines[n * 4 + 2] = 0;
                wrLines[n * 4 + 3] = entrySet.getEntryList().get(maxEntry + 1).getWr();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void drawContent(Canvas canvas, int start, int stop, float maxValue, float minValue) {

        try {
            canvas.save();
            canvas.clipRect(bounds);

            // Grid border
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top,
                    gridPaint);
            canvas.drawRect(bounds, gridPaint);

            // Both buffers are mapped in place, replacing the values that computeValues wrote with
            // mapped ones.
            provider.mapPoints(wrValues);
            provider.mapValues(null, wrLines);
            int count = Math.max(0, (stop - start - 1) * 4);

            // Take the mapped x positions for the line
            for (int zzz = 0; zzz < count; zzz += 4) {
                // Copies only the x slots 0 and 2 and keeps the mapped y values.
                wrLines[zzz + 0] = wrValues[zzz + 0];
                wrLines[zzz + 2] = wrValues[zzz + 2];
            }
            // Draws count/4 segments starting from index 0.
            canvas.drawLines(wrLines, 0, count, wrPaint);

            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {

    }

}
