/*
 * Base for indicator panels that draw a highlight crosshair and then let a subclass print its
 * values. attach builds the shared paints, copies the bounds and sets up the registered
 * decorators. drawContent only records the end of the visible range for subclasses. drawOverlay
 * draws the crosshair when the ChartContext reports a highlight and always finishes with
 * drawValues. The vertical crosshair and its circle are drawn only when at least one decorator
 * exists.
 */
package cn.galnorex.finance.stocklib.stockchart.indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer2;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.renderer.ChartRenderer;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseOverlay implements ChartRenderer {
    final RectF bounds = new RectF();
    /**
     * Drawn at the touch point during a highlight, in the order they were added.
     */
    private final List<MarkerRenderer2> decorators = new ArrayList<MarkerRenderer2>();
    /**
     * Two-float buffers for mapPoints; only index 0 is set, holding the last entry's slot position
     * in one and the highlighted entry's slot position in the other.
     */
    private final float[] scratchX = new float[2];
    private final float[] scratchY = new float[2];
    Paint risePaint;
    Paint fallPaint;
    ChartContext provider;
    Paint labelPaint;
    /**
     * End index of the visible range from the last drawContent, so subclasses can read entry
     * visibleEnd - 1.
     */
    int visibleEnd;
    Paint highlightLinePaint;
    /**
     * Three decimals; for example, 12.3456 prints as 12.346.
     */
    final DecimalFormat decimalFormat = new DecimalFormat("0.000");
    private Paint indexPaint;
    Paint xLabelPaint;
    private Paint markerPaint;
    private Paint highlightPaint;

    @Override
    public void attach(RectF bounds, ChartContext provider) {
        try {
            this.provider = provider;

            SizeColor sizeColor = provider.getSizeColor();
            // Each paint is created only once; highlightPaint's width and color alone are
            // refreshed on every attach.
            if (null == highlightPaint) {
                highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                highlightPaint.setStyle(Paint.Style.STROKE);
            }
            if (markerPaint == null) {
                markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                markerPaint.setStyle(Paint.Style.FILL);
                markerPaint.setColor(sizeColor.getMarkerBorderColor());
            }
            if (null == labelPaint) {
                labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setTextSize(sizeColor.getXLabelSize());
                labelPaint.setColor(sizeColor.getXLabelColor());
            }
            if (null == highlightLinePaint) {
                highlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                highlightLinePaint.setTextSize(sizeColor.getXLabelSize());
                highlightLinePaint.setColor(sizeColor.getIncreasingColor());
            }
            if (null == indexPaint) {
                indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                indexPaint.setTextSize(sizeColor.getXLabelSize());
                indexPaint.setColor(sizeColor.getDecreasingColor());
            }
            if (null == xLabelPaint) {
                xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                xLabelPaint.setTextSize(sizeColor.getXLabelSize());
                xLabelPaint.setColor(sizeColor.getIndexColor());
            }
            if (null == risePaint) {
                risePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                risePaint.setTextSize(sizeColor.getXLabelSize());
                risePaint.setColor(sizeColor.getMa20Color());
            }
            if (null == fallPaint) {
                fallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                fallPaint.setTextSize(sizeColor.getXLabelSize());
                fallPaint.setColor(sizeColor.getWrLineColor());
            }
            highlightPaint.setStrokeWidth(sizeColor.getHighlightSize());
            highlightPaint.setColor(sizeColor.getHighlightColor());
            this.bounds.set(bounds);

            // setup
            if (this.decorators.size() > 0) {
                // Decorators receive the copied bounds, so they must be added before attach to be
                // set up.
                for (MarkerRenderer2 renderer : this.decorators)
                    renderer.setup(this.bounds, this.provider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void computeValues(int start, int end, int position) {

    }

    @Override
    public void drawOverlay(Canvas canvas) {
        try {
            if (provider.isHighlight()) {
                float[] point = provider.getHighlightPoint();
                SizeColor sizeColor = provider.getSizeColor();
                ChartConfigParser.applyOrientation(provider.getEntrySet().isHorizontalLayout());
                // Overwrites the shared SizeColor on every highlighted draw, with a 3dp circle
                // radius and a 10dp gap kept free above the bottom edge.
                sizeColor.setCircleSize(ChartConfigParser.dp2px(BaseApplication
                        .getContext(), 3.0f));
                sizeColor.setTimeDistance(ChartConfigParser.dp2px(BaseApplication
                        .getContext(), 10.0f));

                int timeDistance = sizeColor.getTimeDistance();
                int index = provider.getEntrySet().getHighlightIndex();
                Entry entry = provider.getEntrySet().getEntryList().get(index);
                int marker = provider.getEntrySet().getEntryList().size() - 1;
                // Slot positions for the last entry and the highlighted one; for example, 100
                // entries with highlight 40 give 99.5 and 40.5 before mapping.
                scratchX[0] = 0.5f + marker;
                scratchY[0] = 0.5f + index;

                provider.mapPoints(scratchX);
                provider.mapPoints(scratchY);

                if (this.decorators.size() > 0) {
                    for (MarkerRenderer2 renderer : this.decorators)
                        renderer.draw(canvas, point[0], point[1]);
                    // A touch at or past the last entry's x pins the line there; otherwise the
                    // line sits on the highlighted entry's slot. The circle always uses the touch
                    // y.
                    if (entry == null || point[0] >= scratchX[0]) {
                        canvas.drawLine(scratchX[0], bounds.top, scratchX[0],
                                bounds.bottom - timeDistance, highlightPaint);
                        canvas.drawCircle(scratchX[0], point[1], sizeColor.getCircleSize(), markerPaint);
                    } else {
                        canvas.drawLine(scratchY[0], bounds.top, scratchY[0],
                                bounds.bottom - timeDistance, highlightPaint);
                        canvas.drawCircle(scratchY[0], point[1], sizeColor.getCircleSize(), markerPaint);
                    }


                }
                // Draws a horizontal line at the touch y across the full width of the bounds.
                if (point[1] < bounds.bottom - timeDistance && point[1] >= bounds.top) {
                    canvas.drawLine(bounds.left, point[1], bounds.right,
                            point[1], highlightPaint);
                }

            }
            // Runs whether or not a highlight is active, so subclasses print their values on every
            // overlay draw.
            drawValues(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float maxValue, float minValue) {
        // Only records end; subclasses read it later in drawValues.
        visibleEnd = end;
    }

    /**
     * Called at the end of every drawOverlay, after any crosshair.
     */
    protected abstract void drawValues(Canvas canvas);

    /**
     * Adds a decorator that is drawn while highlighting.
     */
    public void addDecorator(MarkerRenderer2 renderer) {
        this.decorators.add(renderer);
    }
}
