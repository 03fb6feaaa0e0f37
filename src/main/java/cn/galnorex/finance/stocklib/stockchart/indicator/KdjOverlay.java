/*
 * Prints the K, D and J values on one row near the top of the panel. They come from the
 * highlighted entry, or, when nothing is highlighted, from the last visible entry recorded by the
 * base class.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

public class KdjOverlay extends BaseOverlay {
    /**
     * Kept between draws, so an empty entry list with no highlight prints the previous values
     * again.
     */
    private float kValue;
    private float dValue;
    private float jValue;

    @Override
    protected void drawValues(Canvas canvas) {
        try {
            if (this.provider.isHighlight()) {
                // Clipping is applied only on the highlighted path.
                canvas.clipRect(bounds);
                kValue = provider.getEntrySet().getHighlightEntry().getK();
                dValue = provider.getEntrySet().getHighlightEntry().getD();
                jValue = provider.getEntrySet().getHighlightEntry().getJ();
            } else if (!provider.getEntrySet().getEntryList().isEmpty()) {
                // visibleEnd - 1 picks the last visible entry from the most recent drawContent.
                kValue = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getK();
                dValue = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getD();
                jValue = provider.getEntrySet().getEntryList().get(visibleEnd - 1).getJ();
            }


            ChartConfigParser.applyOrientation(provider.getEntrySet().isHorizontalLayout());
            // Text sizes are reset to 10dp on every draw, overriding the sizes set in attach.
            xLabelPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication
                    .getContext(), 10.0f));

            risePaint.setTextSize(ChartConfigParser.dp2px(BaseApplication
                    .getContext(), 10.0f));

            fallPaint.setTextSize(ChartConfigParser.dp2px(BaseApplication
                    .getContext(), 10.0f));
            canvas.drawText("K:" + decimalFormat.format(kValue), bounds.left + 10, bounds.top + 35, xLabelPaint);
            // Widths are measured with labelPaint rather than the drawing paints, so the spacing
            // follows labelPaint's text size. For example, a K width of 50 and a D width of 48 put
            // D at left+70 and J at left+128.
            float start = labelPaint.measureText("K:" + decimalFormat.format(kValue) + "\n");
            canvas.drawText("D:" + decimalFormat.format(dValue), bounds.left + 20 + start, bounds.top + 35, risePaint);

            float end = labelPaint.measureText("D:" + decimalFormat.format(dValue) + "\n");
            canvas.drawText("J:" + decimalFormat.format(jValue), bounds.left + 30 + start + end, bounds.top + 35, fallPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
