/*
 * The crosshair's y tag of the minute chart, its counterpart of MarkerRenderer: the value under
 * the crosshair y (chart.invertMapPoints with the matrix of the panel being drawn) in a box at the
 * left edge and, on the price panel, its change against preClose in a box at the right edge.
 * Nothing is drawn unless y lies inside the content rectangle given to setup; the tags are then
 * clipped out of the canvas, as MarkerRenderer does.
 */
package cn.galnorex.finance.stocklib.stockchart.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.util.VolumeFormatter;

import java.text.DecimalFormat;

public class MinuteMarkerView implements MarkerRenderer2 {
    private final RectF contentRect = new RectF();
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");
    private final DecimalFormat percentFormat = new DecimalFormat("0.00%");
    private final float[] panelValue = new float[2];
    private final float[] priceValue = new float[2];
    private final RectF markerRect = new RectF();
    private final int markerHeight;
    private Paint textPaint;
    private Paint borderPaint;
    private ChartContext chart;

    public MinuteMarkerView(int markerHeight) {
        this.markerHeight = markerHeight;
    }

    @Override
    public void setup(RectF viewport, ChartContext chart) {
        contentRect.set(viewport);
        this.chart = chart;
        SizeColor sizeColor = chart.getSizeColor();
        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        textPaint.setColor(sizeColor.getMarkerTextColor());
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.FILL);
        }
        borderPaint.setColor(sizeColor.getMarkerBorderColor());
    }

    @Override
    public void draw(Canvas canvas, float x, float y) {
        try {
            if (!(contentRect.top < y && y < contentRect.bottom)) return;
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            textPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(), 10));
            textPaint.getFontMetrics(fontMetrics);
            panelValue[0] = priceValue[0] = 0;
            panelValue[1] = priceValue[1] = y;
            chart.invertMapPoints(null, panelValue);
            chart.pixelsToValues(priceValue);
            // Same value through the panel's matrix and the price matrix: this is the price panel.
            boolean pricePanel = Math.abs(panelValue[1] - priceValue[1]) < 1e-4f;
            float preClose = chart.getEntrySet().getPreClose();
            float top = Math.max(contentRect.top, Math.min(y - markerHeight / 2f, contentRect.bottom - markerHeight));
            String value = pricePanel ? priceFormat.format(panelValue[1]) : VolumeFormatter.format(panelValue[1]);
            drawTag(canvas, value, contentRect.left, top, false);
            if (pricePanel && preClose > 0) {
                drawTag(canvas, percentFormat.format((panelValue[1] - preClose) / preClose), contentRect.right, top, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawTag(Canvas canvas, String label, float edge, float top, boolean alignRight) {
        float width = textPaint.measureText(label + "5");
        markerRect.set(alignRight ? edge - width : edge, top, alignRight ? edge : edge + width, top + markerHeight);
        canvas.drawRoundRect(markerRect, 5, 5, borderPaint);
        float baseline = (markerRect.top + markerRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
        canvas.drawText(label, markerRect.centerX(), baseline, textPaint);
        // The crosshair lines drawn after the tags leave them uncovered.
        canvas.clipRect(markerRect, Region.Op.DIFFERENCE);
    }
}
