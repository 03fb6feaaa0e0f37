/*
 * Draws the x-axis tag of the crosshair: a filled rounded box holding the time or x label of an
 * entry, placed at the crosshair x and clamped inside the content area. setup must run first; it
 * copies the viewport, keeps the chart context, creates the paints once and reads colours, border
 * width and alignment from SizeColor. draw picks the label, sizes the box from the measured text,
 * positions it, draws it, and finally clips the box out (DIFFERENCE). Exceptions in draw are printed
 * and the tag is skipped.
 */
package cn.galnorex.finance.stocklib.stockchart.decorator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.align.XMarkerAlign;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

import java.util.List;

/**
 * Renderers for a cross in a chart view.
 *
 */
public class AxisRenderer implements MarkerRenderer2
{
	/**
	 * A copy of the viewport taken in setup; every clamp in draw uses it.
	 */
	private final RectF contentRect = new RectF();
	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	private final RectF markerRect = new RectF(0, 0, 0, 0);
	
	private Paint textPaint;
	private Paint borderPaint;
    private ChartContext chart;
    private float borderHalfWidth = 0;
	/**
	 * The fixed box height in pixels, border included.
	 */
	private final int markerHeight;
	private XMarkerAlign align;
	/**
	 * Reused scratch array. Index 0 is set to the entry count and converted by chart.mapPoints,
	 * and the result is compared with the clamped screen x.
	 */
	private final float[] pointValues = new float[2];
	/**
	 * Starts true and becomes false the first time a highlight entry is drawn; nothing here sets
	 * it back. With no highlight, the last entry is labelled before any highlight has happened,
	 * and the first entry after one.
	 */
	private boolean noHighlight = true;

	public AxisRenderer(int markerHeight)
	{
		this.markerHeight = markerHeight;
	}

	@Override
	public void draw(Canvas canvas, float x, float y)
	{
		try {
            Entry highlightEntry = chart.getEntrySet().getHighlightEntry();
            List<Entry> entryList = chart.getEntrySet().getEntryList();
            int lastIndex = entryList.size() - 1;
            pointValues[0] = entryList.size();
            String label="";
            chart.mapPoints(pointValues);
            float width=0;
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            textPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(), 10));
            textPaint.getFontMetrics(fontMetrics);
            // Time K charts label with getTime(), others with getXLabel(). The width is the text
            // plus the width of one "5" glyph, used as padding.
            if (highlightEntry != null){
                noHighlight = false;
                if (chart.getEntrySet().isTimeKChart()){
                    label =  highlightEntry.getTime();
                    width = textPaint.measureText(highlightEntry.getTime() +"5");
                }else {
                    width = textPaint.measureText(highlightEntry.getXLabel() + "5");
                    label = (highlightEntry.getXLabel());
                }
            }else {
                if (noHighlight){
                    if (chart.getEntrySet().isTimeKChart()){
                        label =  entryList.get(lastIndex).getTime();
                        width = textPaint.measureText(entryList.get(lastIndex).getTime() + "5");
                    }else {
                        label =  entryList.get(lastIndex).getXLabel();
                        width = textPaint.measureText(entryList.get(lastIndex).getXLabel() + "5");
                    }
                }else {
                    if (chart.getEntrySet().isTimeKChart()){
                        label =  entryList.get(0).getTime();
                        width = textPaint.measureText(entryList.get(0).getTime() +"5");
                    }else {
                        label =  entryList.get(0).getXLabel();
                        width = textPaint.measureText(entryList.get(0).getXLabel() + "5");
                    }
                }

            }
            // Centre the box on x, then clamp it into the content. For example, with content
            // 0..300 and width 40: x 100 gives 80, while x 290 gives 270, which is clamped to 260.
            x = x - width / 2;
            // 左边小于工作区的左边，则以工作区的左边为坐标
            if (x < contentRect.left) {
                x = contentRect.left;
            }//左边大于工作区右边-宽度，则就以工作区右边-宽度为，左边的坐标
            if (x > contentRect.right - width) {
                x = contentRect.right - width;
            }

            // 最后一个点的位置不大于x时，标记以该点为中心
            if (pointValues[0] <= x) {
                // When the mapped point lies at or left of the clamped x, the box centres on that
                // point instead, and its left edge is kept at or above 0.
                markerRect.left = pointValues[0] + borderHalfWidth - width / 2;
                if (markerRect.left < 0) {
                    markerRect.left = 0;
                }
            } else {
                markerRect.left = x + borderHalfWidth;
            }

            // TOP and BOTTOM pin the box to that edge of the content. Any other alignment decides
            // by y: a crosshair in the upper third puts the box at the bottom, shifted down by
            // half of timeDistance, and otherwise at the top.
            if (align == XMarkerAlign.TOP) {
                markerRect.top = contentRect.top + borderHalfWidth;
            } else if (align == XMarkerAlign.BOTTOM) {
                markerRect.top = contentRect.bottom - markerHeight + borderHalfWidth;
            } else {
                if (y < contentRect.top + contentRect.height() / 3.0f) {
                    markerRect.top = contentRect.bottom - markerHeight + borderHalfWidth+chart.getSizeColor().getTimeDistance()/2;
                } else {
                    markerRect.top = contentRect.top + borderHalfWidth;
                }
            }
            // Subtracting the full border width keeps the box, border included, at width by
            // markerHeight.
            markerRect.right = markerRect.left + width - 2 * borderHalfWidth;
            markerRect.bottom = markerRect.top + markerHeight - 2 * borderHalfWidth;

            RectF bounds = new RectF(markerRect.left, markerRect.top, markerRect.right, markerRect.bottom);
            canvas.drawRoundRect(bounds, 5, 5, borderPaint);

            // Centres the text vertically: the box midpoint minus the midpoint of the font's top
            // and bottom. Because textPaint is centre-aligned, x is the box centre.
            float baseline = (markerRect.top + markerRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
            canvas.drawText(label, markerRect.left + markerRect.width() / 2, baseline, textPaint);
            // Clips the box out of the current clip, so later drawing on this canvas skips
            // the box area where it lies inside the clip.
            canvas.clipRect(markerRect, Region.Op.DIFFERENCE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * The paints are created only on the first call; later calls update only colour, size and
	 * stroke. draw overrides the text size with 10 dp on every call.
	 */
	@Override
	public void setup(RectF viewport, ChartContext chart)
	{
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
        // The paint style is FILL, so the border is not stroked, but half its width still insets
        // the box edges.
        borderHalfWidth = borderPaint.getStrokeWidth() / 2;
		align = rect.getXMarkerAlign();
	}
}
