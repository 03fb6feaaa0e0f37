/*
 * Draws the MACD panel: one histogram bar per slot from 0 to the entry's MACD (rising colour
 * above 0, falling below) and the DIFF and DEA lines, over an outlined panel. x comes from
 * chart.mapPoints, values from chart.mapValues(null, ...), the matrix of the MACD index.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

public class MacdDrawing implements ChartRenderer {
    private ChartContext chart;
    private final RectF bounds = new RectF();
    private Paint gridPaint;
    private Paint barPaint;
    private Paint diffPaint;
    private Paint deaPaint;
    /**
     * Four floats per slot, reused across frames; computeValues enlarges these buffers when needed
     * but never shrinks them.
     */
    private float[] xBuffer = new float[4];
    private float[] diffBuffer = new float[4];
    private float[] deaBuffer = new float[4];
    private float[] barBuffer = new float[4];

    @Override
    public void computeValues(int start, int end, int position) {
        // For example, start = 10 and end = 60 give 50 slots, so 200 floats.
        int buffSize = (end - start) * 4;
        if (xBuffer.length < buffSize) {
            xBuffer = new float[buffSize];
            diffBuffer = new float[buffSize];
            deaBuffer = new float[buffSize];
            barBuffer = new float[buffSize];
        }
        EntrySet entrySet = chart.getEntrySet();
        Entry entry = entrySet.getEntryList().get(position);
        // With start = 10, position 12 writes floats 8 to 11.
        int offset = (position - start) * 4;
        // The bar is the pair (0, 0) and (0, macd); only its y values are read after mapValues,
        // because drawContent computes the slot's x separately.
        barBuffer[offset] = 0;
        barBuffer[offset + 1] = 0;
        barBuffer[offset + 2] = 0;
        barBuffer[offset + 3] = entry.getMacd();
        // The last visible entry has no next entry, so it gets only a bar, and its line slots are
        // left as they were; drawContent leaves those four floats out of drawLines.
        if (position < end - 1) {
            Entry next = entrySet.getEntryList().get(position + 1);
            // The +0.5 puts each line point at the centre of its slot.
            xBuffer[offset] = position + .5f;
            xBuffer[offset + 1] = 0;
            xBuffer[offset + 2] = position + 1 + .5f;
            xBuffer[offset + 3] = 0;
            diffBuffer[offset + 1] = entry.getDiff();
            diffBuffer[offset + 3] = next.getDiff();
            deaBuffer[offset + 1] = entry.getDea();
            deaBuffer[offset + 3] = next.getDea();
        }
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float rightX, float topY) {
        try {
            canvas.save();
            canvas.clipRect(bounds);
            canvas.drawRect(bounds, gridPaint);
            SizeColor colors = chart.getSizeColor();
            // The same size as the buffers computeValues filled for this start and end.
            int bufSize = (end - start) * 4;
            float[] slot = new float[4];
            // mapValues changes barBuffer in place, as it does diffBuffer and deaBuffer below.
            // computeValues must therefore refill every position from start to end - 1 before each
            // drawContent.
            chart.mapValues(null, barBuffer);
            for (int i = start; i < end; i++) {
                int offset = (i - start) * 4;
                slot[0] = i + 0.1f;
                slot[2] = i + 1 - 0.1f;
                chart.mapPoints(slot);
                float zero = barBuffer[offset + 1];
                float value = barBuffer[offset + 3];
                // On a canvas y grows downward, so a mapped value at or above the mapped zero
                // marks a MACD on the rising side and takes the increasing colour.
                barPaint.setColor(value <= zero ? colors.getIncreasingColor() : colors.getDecreasingColor());
                // Top and bottom are sorted because a bar may run either way from zero. The 1.5 px
                // inset on each side keeps neighbouring bars apart.
                canvas.drawRect(slot[0] + 1.5f, Math.min(zero, value), slot[2] - 1.5f, Math.max(zero, value), barPaint);
            }
            chart.mapPoints(xBuffer);
            chart.mapValues(null, diffBuffer);
            chart.mapValues(null, deaBuffer);
            for (int i = 0; i < bufSize; i += 4) {
                // mapValues also changed the x values, so the x values mapped by mapPoints are
                // copied over them for both lines.
                diffBuffer[i] = deaBuffer[i] = xBuffer[i];
                diffBuffer[i + 2] = deaBuffer[i + 2] = xBuffer[i + 2];
            }
            // The last slot holds no segment.
            int lineSize = Math.max(0, bufSize - 4);
            canvas.drawLines(diffBuffer, 0, lineSize, diffPaint);
            canvas.drawLines(deaBuffer, 0, lineSize, deaPaint);
            canvas.restore();
        } catch (Exception e) {
            // The exception is printed and not rethrown, so it does not reach the caller of
            // drawContent.
            e.printStackTrace();
        }
    }

    @Override
    public void attach(RectF bounds, ChartContext chart) {
        this.chart = chart;
        SizeColor colors = chart.getSizeColor();
        // Each paint is built on the first attach only; later attach calls keep the colours and
        // widths read then.
        if (gridPaint == null) {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(colors.getLineColor());
            gridPaint.setStrokeWidth(colors.getGridSize());
        }
        if (barPaint == null) {
            barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            barPaint.setStyle(Paint.Style.FILL);
        }
        if (diffPaint == null) {
            diffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            diffPaint.setStyle(Paint.Style.STROKE);
            // DIFF and DEA both use kdjLineSize; only their colours differ.
            diffPaint.setStrokeWidth(colors.getKdjLineSize());
            diffPaint.setColor(colors.getIndexColor());
        }
        if (deaPaint == null) {
            deaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            deaPaint.setStyle(Paint.Style.STROKE);
            deaPaint.setStrokeWidth(colors.getKdjLineSize());
            deaPaint.setColor(colors.getMa20Color());
        }
        this.bounds.set(bounds);
    }
}
