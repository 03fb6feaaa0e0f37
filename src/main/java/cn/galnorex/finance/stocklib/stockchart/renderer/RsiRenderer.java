/*
 * Draws three indicator polylines inside a bordered box, using each entry's getRsi1, getRsi2 and
 * getRsi3 values. attach builds the paints and copies the bounds. computeValues is called once per
 * visible entry and writes one segment, from that entry to the next, into parallel float arrays.
 * drawContent maps those arrays through the ChartContext, copies the mapped x positions into every
 * line array and draws them. The arrays are shared state between the two calls, so computeValues
 * must cover the visible range before drawContent reads them.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;

public class RsiRenderer implements ChartRenderer {
    private final RectF bounds = new RectF();
    /**
     * Holds slot positions as (x, 0, x+1, 0) groups of four floats; after mapping, its x entries
     * give the x coordinates for all three lines.
     */
    private float[] rsi1Values = new float[4];
    /**
     * Segment arrays in drawLines layout, four floats per segment: x is always written as 0 here
     * and y holds the indicator values, and x is filled in while drawing.
     */
    private float[] rsi1Lines = new float[4];
    private float[] rsi2Lines = new float[4];
    private float[] rsi3Lines = new float[4];
    private Paint gridPaint;
    private Paint rsi1Paint;
    private Paint rsi2Paint;
    private Paint rsi3Paint;
    private ChartContext provider;

    @Override
    public void attach(RectF bounds, ChartContext provider) {
        try {
            this.provider = provider;
            SizeColor sizeColor = provider.getSizeColor();
            // Paints are built only on the first attach, so later calls keep the first SizeColor's
            // colors and widths, while the bounds are still copied every time.
            if (null == gridPaint) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(sizeColor.getLineColor());
                gridPaint.setStrokeWidth(sizeColor.getGridSize());
            }

            if (null == rsi1Paint) {
                rsi1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rsi1Paint.setStyle(Paint.Style.STROKE);
                rsi1Paint.setStrokeWidth(sizeColor.getRsiLineSize());
                rsi1Paint.setColor(sizeColor.getIndexColor());
            }
            if (null == rsi2Paint) {
                rsi2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rsi2Paint.setStyle(Paint.Style.STROKE);
                rsi2Paint.setStrokeWidth(sizeColor.getRsiLineSize());
                rsi2Paint.setColor(sizeColor.getMa20Color());
            }
            if (null == rsi3Paint) {
                rsi3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                rsi3Paint.setStyle(Paint.Style.STROKE);
                rsi3Paint.setStrokeWidth(sizeColor.getRsiLineSize());
                rsi3Paint.setColor(sizeColor.getWrLineColor());
            }
            this.bounds.set(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeValues(int start, int stop, int maxEntry) {
        // Four floats per visible entry; for example, start=10 and stop=15 give 20.
        int count = (stop - start) * 4;
        try {

            // The arrays only grow, and a regrow replaces all four with fresh zero-filled arrays.
            if (rsi1Values.length < count) {
                rsi1Values = new float[count];
                rsi1Lines = new float[count];
                rsi2Lines = new float[count];
                rsi3Lines = new float[count];
            }
            EntrySet entrySet = provider.getEntrySet();
            Entry entry1 = entrySet.getEntryList().get(maxEntry);
            // Slot of this entry in the buffers; for example, maxEntry=12 with start=10 writes
            // floats 8 to 11.
            int n = maxEntry - start;
            // Each segment joins this entry with the next one
            if (maxEntry < stop - 1) {
                // The last visible entry has no successor and writes nothing. Otherwise x is the
                // index plus 0.5, so the segment from entry 12 to entry 13 spans 12.5 to 13.5.
                rsi1Values[n * 4 + 0] = 0.5f + maxEntry + 0f;
                rsi1Values[n * 4 + 1] = 0;

                rsi1Values[n * 4 + 2] = 0.5f + (maxEntry + 1) + 0f;
                rsi1Values[n * 4 + 3] = 0;
                rsi1Lines[n * 4 + 0] = 0;
                // Each y pair holds this entry's value and then the next entry's, so segment n
                // runs from maxEntry to maxEntry+1.
                rsi1Lines[n * 4 + 1] = entry1.getRsi1();

                rsi1Lines[n * 4 + 2] = 0;
                rsi1Lines[n * 4 + 3] = entrySet.getEntryList().get(maxEntry + 1).getRsi1();

                rsi2Lines[n * 4 + 0] = 0;
                rsi2Lines[n * 4 + 1] = entry1.getRsi2();
                rsi2Lines[n * 4 + 2] = 0;
                rsi2Lines[n * 4 + 3] = entrySet.getEntryList().get(maxEntry + 1).getRsi2();


                rsi3Lines[n * 4 + 0] = 0;
                rsi3Lines[n * 4 + 1] = entry1.getRsi3();
                rsi3Lines[n * 4 + 2] = 0;
                rsi3Lines[n * 4 + 3] = entrySet.getEntryList().get(maxEntry + 1).getRsi3();
            }
        } catch (Exception e) {
            // Any failure, such as an index past the end of the entry list, is printed, and the
            // buffers keep what they held.
            e.printStackTrace();
        }
    }

    @Override
    public void drawContent(Canvas canvas, int start, int stop, float maxValue, float minValue) {

        try {
            // save and restore keep the clip limited to this renderer's bounds.
            canvas.save();
            canvas.clipRect(bounds);

            // Grid border
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top,
                    gridPaint);
            canvas.drawRect(bounds, gridPaint);

            // Maps the slot positions in place; the three line arrays are mapped separately for
            // their values.
            provider.mapPoints(rsi1Values);
            provider.mapValues(null, rsi1Lines);
            provider.mapValues(null, rsi2Lines);
            provider.mapValues(null, rsi3Lines);


            // One slot fewer than the count used in computeValues, since the last visible entry
            // writes no slot, so that drawLines reads only the filled segments.
            int count = Math.max(0, (stop - start - 1) * 4);

            // Take the mapped x positions for every line
            for (int zzz = 0; zzz < count; zzz += 4) {
                // Only indexes 0 and 2 of each group are x, so the mapped y values at 1 and 3 stay
                // untouched.
                rsi1Lines[zzz + 0] = rsi1Values[zzz + 0];
                rsi1Lines[zzz + 2] = rsi1Values[zzz + 2];
                rsi2Lines[zzz + 0] = rsi1Values[zzz + 0];
                rsi2Lines[zzz + 2] = rsi1Values[zzz + 2];
                rsi3Lines[zzz + 0] = rsi1Values[zzz + 0];
                rsi3Lines[zzz + 2] = rsi1Values[zzz + 2];
            }
            // drawLines takes count floats, that is count/4 separate segments, and these join end
            // to end into one polyline.
            canvas.drawLines(rsi1Lines, 0, count, rsi1Paint);
            canvas.drawLines(rsi2Lines, 0, count, rsi2Paint);
            canvas.drawLines(rsi3Lines, 0, count, rsi3Paint);


            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is drawn above the content for this indicator.
     */
    @Override
    public void drawOverlay(Canvas canvas) {

    }
}
