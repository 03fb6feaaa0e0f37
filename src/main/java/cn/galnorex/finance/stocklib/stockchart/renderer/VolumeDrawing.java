/*
 * Draws the K-line volume panel: one bar per candle slot (i + 0.1 to i + 0.9, as CandleRenderer)
 * from 0 to the volume, in the candle's rise/fall colour, over an outlined panel.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

public class VolumeDrawing implements ChartRenderer {
    private final Context context;
    private ChartContext chart;
    private final RectF bounds = new RectF();
    /**
     * Reused buffers. Only the x values of slot and the y values of bar are read after mapping;
     * the others stay 0.
     */
    private final float[] slot = new float[4];
    private final float[] bar = new float[4];
    private Paint gridPaint;
    private Paint barPaint;

    public VolumeDrawing(Context context) {
        this.context = context;
    }

    @Override
    public void computeValues(int start, int end, int position) {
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
            for (int i = start; i < end; i++) {
                // Sets barPaint to the entry's rise or fall colour, and stores that colour on the
                // entry, before the bar is drawn.
                Entry entry = ChartConfigParser.getColoredEntry(barPaint, chart.getEntrySet(), i, colors);
                slot[0] = i + 0.1f;
                slot[2] = i + 1 - 0.1f;
                chart.mapPoints(slot);
                // y = 0 maps to the baseline; the volume panel's range starts at 0, so that
                // baseline sits at or within the panel.
                bar[1] = 0;
                bar[3] = entry.getVolume();
                chart.mapValues(null, bar);
                // The mapped volume is the top and the mapped zero the bottom. The 1.5 px inset on
                // each side of the 0.1–0.9 slot keeps neighbouring bars apart.
                canvas.drawRect(slot[0] + 1.5f, bar[3], slot[2] - 1.5f, bar[1], barPaint);
            }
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
        // The paints are built on the first attach only; barPaint's colour is set again for each
        // bar, but the grid colour and width stay as first read.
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
        this.bounds.set(bounds);
    }
}
