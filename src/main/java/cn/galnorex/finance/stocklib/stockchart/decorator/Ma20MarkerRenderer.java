/*
 * Draws the crosshair's x-axis tag for the intraday chart. It shows the x label when the entry
 * set's MA20-line flag is on, and a colon-separated time otherwise. The label comes from the
 * highlighted entry, or with no highlight from the first entry when x is under 5 px, or else from
 * the entry at getLastIndex(). Horizontal placement has two modes: full-line mode positions the
 * box by highlight index times scaleX, and the other mode compares x with the mapped last index.
 * Vertical placement, drawing and the clip-out follow the same steps as AxisRenderer. setup must
 * be called before draw.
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
 * 20日线的markerRenderer
 *
 */
public class Ma20MarkerRenderer implements MarkerRenderer2
{
	private final RectF contentRect = new RectF();
	private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	private final RectF markerRect = new RectF(0, 0, 0, 0);
	
	private Paint textPaint;
	private Paint borderPaint;
    private ChartContext chart;
    private float borderHalfWidth = 0;
	private final int markerHeight;
	private XMarkerAlign align;
	/**
	 * Index 0 is set to getLastIndex() and converted with chart.mapPoints before being compared
	 * with the clamped x.
	 */
	private float[] pointValues  = new float[2];

	public Ma20MarkerRenderer(int markerHeight)
	{
		this.markerHeight = markerHeight;
	}

	@Override
	public void draw(Canvas canvas, float x, float y)
	{
		try {
            Entry highlightEntry = chart.getEntrySet().getHighlightEntry();
            List<Entry> entryList = chart.getEntrySet().getEntryList();
            // Taken from the EntrySet rather than the list size. It serves both as the fallback
            // label entry and as the mapped point.
            int lastIndex = chart.getEntrySet().getLastIndex();
            pointValues[0] = lastIndex;
            chart.mapPoints(pointValues);
            boolean isMa20Line = chart.getEntrySet().isDrawMa20Line();
            String label="";
            float width=0;
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            textPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication.getContext(), 10));
            textPaint.getFontMetrics(fontMetrics);
            if (highlightEntry != null){
                if (!isMa20Line){
                    // Inserts a colon after the first two characters of the time string, so "1435"
                    // becomes "14:35". A string shorter than four characters throws, which the
                    // catch below prints, and no tag is drawn.
                    label = highlightEntry.getTime().substring(0,2)+":"+highlightEntry.getTime().substring(2,4);
                    width = textPaint.measureText(label + "5");
                }else {
                    label = (highlightEntry.getXLabel());
                    width = textPaint.measureText(highlightEntry.getXLabel() + "5");

                }
            }else {
                // With no highlight, an x under 5 px labels the first entry and any other x labels
                // the entry at lastIndex.
                if (x < 5.0f){
                    if (!isMa20Line){
                        label =  entryList.get(0).getTime().substring(0,2)+":"+entryList.get(0).getTime().substring(2,4);
                        width = textPaint.measureText(label + "5");
                    }else {
                        label =  entryList.get(0).getXLabel();
                        width = textPaint.measureText(entryList.get(0).getXLabel() + "5");
                    }
                }else {
                    if (!isMa20Line){
                        label =  entryList.get(lastIndex).getTime().substring(0,2)+":"+entryList.get(lastIndex).getTime().substring(2,4);
                        width = textPaint.measureText(label + "5");
                    }else {
                        label =  entryList.get(lastIndex).getXLabel();
                        width = textPaint.measureText(entryList.get(lastIndex).getXLabel() + "5");
                    }
                }
            }
            // Centre on x and clamp into the content. For example, with content 0..300 and width
            // 50: x 20 gives -5, which becomes 0.
            x = x - width / 2;
            // 左边小于工作区的左边，则以工作区的左边为坐标
            if (x < contentRect.left) {
                x = contentRect.left;
            }//左边大于工作区右边-宽度，则就以工作区右边-宽度为，左边的坐标
            if (x > contentRect.right - width) {
                x = contentRect.right - width;
            }
            // In full-line mode with more than one entry, the label is rebuilt from getXLabel()
            // even when the MA20 flag is off, replacing the time label chosen above. left =
            // highlightIndex * scaleX + half border - width / 2; for example, index 10, scaleX 12
            // and width 40 give 100.
            if (chart.getEntrySet().isFullLine()) {
                if (chart.getEntrySet().getEntryList().size()>1){
                    float mScaleX = chart.getEntrySet().getScaleX();
                    int highlightIndex = chart.getEntrySet().getHighlightIndex();
                    if (highlightEntry ==null){
                        label = entryList.get(0).getXLabel();
                    }else {
                        label = highlightEntry.getXLabel();
                    }
                    width = textPaint.measureText(label + "5");
                    markerRect.left = highlightIndex * mScaleX + borderHalfWidth - width / 2;
                    if (markerRect.left < contentRect.left) {
                        markerRect.left = contentRect.left;
                    }
                    // The right-edge test is inclusive and also subtracts half the border.
                    if (markerRect.left >= contentRect.right - width) {
                        markerRect.left = contentRect.right - borderHalfWidth - width;
                    }
                }else {
                    // With a single entry the box is centred on half the content width, measured
                    // from 0 rather than from contentRect.left.
                    markerRect.left = contentRect.width()/2 + borderHalfWidth - width / 2;
                }
            } else {
                // The box centres on the mapped last-index x when that lies at or left of the
                // clamped x, and otherwise starts at the clamped x. No lower bound of 0 is applied
                // here.
                if (pointValues[0] <= x) {
                    markerRect.left = pointValues[0] + borderHalfWidth - width / 2;
                } else {
                    markerRect.left = x + borderHalfWidth;
                }
            }

            // Vertical placement matches AxisRenderer: a fixed edge for TOP and BOTTOM, and
            // otherwise the bottom when y is in the upper third.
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
            // The width and height shrink by the full border so the box keeps its measured size.
            markerRect.right = markerRect.left + width - 2 * borderHalfWidth;
            markerRect.bottom = markerRect.top + markerHeight - 2 * borderHalfWidth;

            RectF bounds = new RectF(markerRect.left, markerRect.top, markerRect.right, markerRect.bottom);
            canvas.drawRoundRect(bounds, 5, 5, borderPaint);

            float baseline = (markerRect.top + markerRect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
            canvas.drawText(label, markerRect.left + markerRect.width() / 2, baseline, textPaint);
            canvas.clipRect(markerRect, Region.Op.DIFFERENCE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The paints are created once. The stroke width is never set from SizeColor here, so
     * borderHalfWidth stays at half a new Paint's default stroke width of 0.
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

		borderPaint.setColor(rect.getMarkerBorderColor());
        borderHalfWidth = borderPaint.getStrokeWidth() / 2;
		align = rect.getXMarkerAlign();
	}
}
