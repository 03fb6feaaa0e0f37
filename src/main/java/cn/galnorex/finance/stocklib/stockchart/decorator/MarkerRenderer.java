/*
 * Draws the crosshair's y-axis price tag. It converts the screen y back to a data value with
 * chart.invertMapPoints, formats it to two decimals and draws it in a rounded box at the left or
 * right edge of the content. Nothing is drawn unless y is strictly inside the content rectangle.
 * setup widens the viewport 30 px downward before copying it. In draw, vertical placement clamps
 * the box inside the content, snaps it to a fixed slot in a band near the bottom, and hides it
 * below that band.
 */
package cn.galnorex.finance.stocklib.stockchart.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.align.YMarkerAlign;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

import java.text.DecimalFormat;

/**
 * Renderers for a cross in a chart view.
 *
 */
public class MarkerRenderer implements MarkerRenderer2
{
	private final RectF contentRect = new RectF();
	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	/**
	 * Always two decimal places; for example, 12.3 becomes "12.30".
	 */
	private final DecimalFormat formatter = new DecimalFormat("0.00");
	/**
	 * Index 0 is set to 0 and index 1 to the crosshair y. After invertMapPoints, index 1 holds the
	 * value in data units.
	 */
	private final float[] pointValues = new float[2];
	private final RectF markerRect = new RectF(0, 0, 0, 0);

	private Paint textPaint;
	private Paint borderPaint;
    private ChartContext chart;
    private float borderHalfWidth = 0;
	private final int markerHeight;
	private YMarkerAlign align;
	
	public MarkerRenderer(int markerHeight)
	{
		this.markerHeight = markerHeight;
	}

	@Override
	public void draw(Canvas canvas, float x, float y)
	{
		try {
            // The comparison is strict, so a y exactly on the top or bottom edge draws nothing and
            // leaves the clip unchanged.
            if (contentRect.top < y && y < contentRect.bottom) {
                pointValues[0] = 0;
                pointValues[1] = y;
                ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
                textPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(), 10));
                textPaint.getFontMetrics(fontMetrics);
                chart.invertMapPoints(null, pointValues);
                String label = formatter.format(pointValues[1]);
                float width = textPaint.measureText(label + "5");

                // markerHeight / 2 is integer division (25 gives 12). The box is centred on y and
                // then clamped between the top and bottom - markerHeight.
                y = y - markerHeight / 2; // Y轴竖直方向 往上挪，不能被遮挡
                if (y < contentRect.top) {
                    y = contentRect.top;
                }
                if (y > contentRect.bottom - markerHeight) {
                    y = contentRect.bottom - markerHeight;
                }
                // LEFT and RIGHT pin the tag to that side. Any other alignment places it on the
                // opposite side from a crosshair in the left third.
                if (align == YMarkerAlign.LEFT) {
                    markerRect.left = contentRect.left + borderHalfWidth;
                } else if (align == YMarkerAlign.RIGHT) {
                    markerRect.left = contentRect.right - width + borderHalfWidth;
                } else {
                    if (x < contentRect.left + contentRect.width() / 3.0f) {
                        markerRect.left = contentRect.right - width + borderHalfWidth;
                    } else {
                        markerRect.left = contentRect.left + borderHalfWidth;
                    }
                }

                markerRect.top = y + borderHalfWidth;
                markerRect.right = markerRect.left + width - 2 * borderHalfWidth;
                markerRect.bottom = markerRect.top + markerHeight - 2 * borderHalfWidth;

                // With bottom B (already extended by 30) and height h, a y from B-70 to B-70+h/2+4
                // snaps the box bottom to B-30. For example, with B 530 and h 30, y 460..479 puts
                // the bottom at 500.
                if (y >= contentRect.bottom - 70 && y <= contentRect.bottom - 70 + markerHeight / 2 + 4 ) {//区域冲突时，顶上
                    markerRect.bottom = contentRect.bottom - 30;
                    markerRect.top = contentRect.bottom - 30 - markerHeight + borderHalfWidth*2;
                } else if (y> contentRect.bottom - 70 + markerHeight / 2 + 4 ) {// 超出区域时不显示
                    // Below the band, top, right and bottom are zeroed, leaving a degenerate box.
                    // The left edge is kept, and the zero top also suppresses the text.
                    markerRect.top = 0;
                    markerRect.right = 0;
                    markerRect.bottom = 0;
                } else {
                    // Same values as already computed above, so the box stays where the clamps
                    // placed it.
                    markerRect.bottom = markerRect.top + markerHeight - 2 * borderHalfWidth;
                    markerRect.top = y + borderHalfWidth;
                }

                // Y的视图矩形
                RectF bounds = new RectF(markerRect.left, markerRect.top, markerRect.right, markerRect.bottom);
                //全部十字线中实心矩形
                canvas.drawRoundRect(bounds, 5, 5, borderPaint);

                // Text is drawn only when top is non-zero, so any box whose computed top is
                // exactly 0 also shows no text.
                if (markerRect.top != 0) {
                    float baseline = (markerRect.top + markerRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
                    canvas.drawText(label, markerRect.left + markerRect.width() / 2, baseline, textPaint);
                }
                canvas.clipRect(markerRect, Region.Op.DIFFERENCE);
            }
        }  catch (Exception e){
            e.printStackTrace();
        }
    }

	@Override
	public void setup(RectF viewport, ChartContext chart)
	{
		// This changes the caller's RectF itself; each setup call with the same object extends it
		// by another 30 px.
		viewport.bottom += 30; // 标记区域向下扩展
		contentRect.set(viewport);
        this.chart = chart;
		SizeColor rect = chart.getSizeColor();
		if (textPaint == null)
		{
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setTextAlign(Paint.Align.CENTER);
		}
		textPaint.setColor(rect.getMarkerTextColor());
		textPaint.setTextSize(rect.getMarkerTextSize());
		textPaint.getFontMetrics(fontMetrics);

		if (borderPaint == null)
		{
			borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			borderPaint.setStyle(Paint.Style.FILL);
		}
		borderPaint.setStrokeWidth(rect.getMarkerBorderSize());
		borderPaint.setColor(rect.getMarkerBorderColor());
        borderHalfWidth = borderPaint.getStrokeWidth() / 2;
		// YMarkerAlign selects the left or right edge in draw; any other value lets the crosshair
		// x decide.
		align = rect.getYMarkerAlign();
	}
}
