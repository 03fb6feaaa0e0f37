/*
 * Draws the K, D and J indicator lines as segments that join each entry to the next.
 * computeValues, called once per position, writes a four-float slot at (position - start) * 4 in
 * each buffer: the two x positions go to mLinesBuffer, and the two indicator values go to the odd
 * slots of kLinesBuffer, dLinesBuffer and jLinesBuffer. drawContent then maps everything, copies
 * the mapped x into the three value buffers and draws them over an outlined panel. computeValues
 * must therefore have run for every position of the same [start, end) before drawContent, and
 * attach must run before both.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

public class KdjRenderer implements ChartRenderer {
    private ChartContext chart;
    private final RectF bounds = new RectF();
    private Paint gridPaint;
    private Paint kPaint;
    private Paint dPaint;
    private Paint jPaint;
    /**
     * Holds x pairs only; the y slots stay 0 and serve just to let mapPoints convert the x values.
     */
    private float[] mLinesBuffer = new float[4];
    /**
     * Value buffers; their x slots hold 0 until drawContent copies the mapped x into them.
     */
    private float[] kLinesBuffer = new float[4];
    private float[] dLinesBuffer = new float[4];
    private float[] jLinesBuffer = new float[4];


    @Override
    public void computeValues(int start, int end, int position) {
        // Four floats per entry; for example, start 10 and end 60 give 200.
        int buffSize = (end - start) * 4;
        try {
            // Buffers only grow, and growing replaces all four arrays, so any slots written before
            // the growth are lost.
            if (mLinesBuffer.length < buffSize) {
                mLinesBuffer = new float[buffSize];
                kLinesBuffer = new float[buffSize];
                dLinesBuffer = new float[buffSize];
                jLinesBuffer = new float[buffSize];
            }
            EntrySet entrySet = chart.getEntrySet();
            final Entry entry = entrySet.getEntryList().get(position);
            // Slot index within the range: start 10 and position 12 write indices 8 to 11.
            final int offset = position - start;
            // The last position in the range writes nothing, since its right-hand point would be
            // the entry after the range.
            if (position < end - 1) {
                //相邻两点的x坐标
                mLinesBuffer[(offset * 4) + 0] = position + .5f;
                mLinesBuffer[(offset * 4) + 1] = 0;
                mLinesBuffer[(offset * 4) + 2] = position + 1 + .5f;
                mLinesBuffer[(offset * 4) + 3] = 0;

                //***************************************************K线*********************************************
                //0.0,1.k,2.0,3.k
                kLinesBuffer[(offset * 4) + 0] = 0;
                kLinesBuffer[(offset * 4) + 1] = entry.getK();
                kLinesBuffer[(offset * 4) + 2] = 0;
                kLinesBuffer[(offset * 4) + 3] = ((Entry) entrySet.getEntryList().get(position + 1)).getK();
                //***************************************************K线*********************************************

                //***************************************************D线*********************************************
                //0.0,1.d,2.0,3.d
                dLinesBuffer[(offset * 4) + 0] = 0;
                dLinesBuffer[(offset * 4) + 1] = entry.getD();
                dLinesBuffer[(offset * 4) + 2] = 0;
                dLinesBuffer[(offset * 4) + 3] = ((Entry) entrySet.getEntryList().get(position + 1)).getD();
                //***************************************************D线*********************************************

                //***************************************************J线*********************************************
                //0.0,1.j,2.0,3.j
                jLinesBuffer[(offset * 4) + 0] = 0;
                jLinesBuffer[(offset * 4) + 1] = entry.getJ();
                jLinesBuffer[(offset * 4) + 2] = 0;
                jLinesBuffer[(offset * 4) + 3] = ((Entry) entrySet.getEntryList().get(position + 1)).getJ();
                //***************************************************J线*********************************************
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            // STROKE style makes this an outline of the panel, drawn before the lines.
            canvas.drawRect(bounds, gridPaint);
            // mapPoints rewrites mLinesBuffer in place, so after this call the buffers are in
            // screen units and must be refilled by computeValues before another draw.
            chart.mapPoints(mLinesBuffer);
            chart.mapValues(null, kLinesBuffer);//映射处理
            chart.mapValues(null, dLinesBuffer);//映射处理
            chart.mapValues(null, jLinesBuffer);//映射处理
            // Only the first bufSize floats belong to this range; the arrays may be longer from an
            // earlier, wider range.
            final int bufSize = Math.max(0, (end - start - 1) * 4);

            //***********************************映射处理********************************
            for (int i = 0; i < bufSize; i = i + 4) {//左点和右点的x轴必须同步
                // 0.0,1.k,2.0,3.k   0.0,1.d,2.0,3.d    0.0,1.j,2.0,3.j (左1右3)(左0右2)
                kLinesBuffer[i + 0] = mLinesBuffer[i + 0];
                kLinesBuffer[i + 2] = mLinesBuffer[i + 2];
                dLinesBuffer[i + 0] = mLinesBuffer[i + 0];
                dLinesBuffer[i + 2] = mLinesBuffer[i + 2];
                jLinesBuffer[i + 0] = mLinesBuffer[i + 0];
                jLinesBuffer[i + 2] = mLinesBuffer[i + 2];
            }
            //***********************************K,D,J线********************************
            canvas.drawLines(kLinesBuffer, 0, bufSize, kPaint);
            canvas.drawLines(dLinesBuffer, 0, bufSize, dPaint);
            canvas.drawLines(jLinesBuffer, 0, bufSize, jPaint);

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
            // Each paint is built once; later attach calls refresh chart and bounds but keep the
            // first colours and widths.
            if (gridPaint == null) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(colors.getLineColor());
                gridPaint.setStrokeWidth(colors.getGridSize());
            }
            if (kPaint == null) {
                kPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                kPaint.setStyle(Paint.Style.STROKE);
                kPaint.setStrokeWidth(colors.getKdjLineSize());
                kPaint.setColor(colors.getIndexColor());
            }
            if (dPaint == null) {
                dPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                dPaint.setStyle(Paint.Style.STROKE);
                dPaint.setStrokeWidth(colors.getKdjLineSize());
                dPaint.setColor(colors.getMa20Color());
            }
            if (jPaint == null) {
                jPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                jPaint.setStyle(Paint.Style.STROKE);
                jPaint.setStrokeWidth(colors.getKdjLineSize());
                jPaint.setColor(colors.getWrLineColor());
            }
            this.bounds.set(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
