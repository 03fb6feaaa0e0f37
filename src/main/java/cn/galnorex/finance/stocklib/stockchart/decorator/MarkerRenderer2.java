/*
 * Contract for the crosshair tag renderers: setup stores the viewport and chart context, and draw
 * then paints a tag for the crosshair position x, y.
 */
package cn.galnorex.finance.stocklib.stockchart.decorator;

import android.graphics.Canvas;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;

public interface MarkerRenderer2
{
	/** Setup this cross renderer. */
	public abstract void setup(RectF viewport, ChartContext chart);

	/**
     *
	 * @param canvas on which the drawing is done
	 * @param x the x at which the cross is displayed and for which
	 *          we want to draw a marker 
     */
	public abstract void draw(Canvas canvas, float x, float y);

}
