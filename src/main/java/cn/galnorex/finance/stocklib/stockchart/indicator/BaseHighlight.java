/*
 * Base for panels whose crosshair follows the close price of the highlighted entry rather than the
 * touch height. attach builds the paints, copies the bounds and sets up the registered decorators.
 * When the ChartContext reports a highlight, drawOverlay maps the last entry's slot, the
 * highlighted slot and the close value, and draws the decorators at the touch point. It then draws
 * a vertical line with a circle and a horizontal line at the close level, and always ends with the
 * subclass's drawValues. The vertical line and circle appear only when at least one decorator is
 * registered.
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

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHighlight implements ChartRenderer {
    final RectF bounds = new RectF();
    private final List<MarkerRenderer2> decorators = new ArrayList<MarkerRenderer2>();
    /**
     * Index 0 receives the last entry's slot position before mapping.
     */
    private final float[] xPoints = new float[2];
    /**
     * Index 1 receives a close price; after mapping it is the y used by the circle and the
     * horizontal line.
     */
    private final float[] yPoints = new float[2];
    /**
     * Index 0 receives the highlighted entry's slot position.
     */
    private final float[] highlightXPoints = new float[2];
    private final float[] highlightYPoints = new float[2];
    Paint labelPaint;
    ChartContext provider;
    private Paint markerPaint;
    private Paint linePaint;
    /**
     * SizeColor captured at attach and used for the axis insets in full-line mode.
     */
    private SizeColor sizes;
    private Paint indexPaint;

    @Override
    public void attach(RectF bounds, ChartContext provider) {
        try {
            this.provider = provider;

            sizes = provider.getSizeColor();
            // Paints are created only once; linePaint's width and color are refreshed on each
            // attach.
            if (null == linePaint) {
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
            }
            if (markerPaint == null) {
                markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                markerPaint.setStyle(Paint.Style.FILL);
                markerPaint.setColor(sizes.getMarkerBorderColor());
            }
            if (null == labelPaint) {
                labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                labelPaint.setTextSize(sizes.getXLabelSize());
                labelPaint.setColor(sizes.getXLabelColor());
            }
            if (null == indexPaint) {
                indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                indexPaint.setTextSize(sizes.getXLabelSize());
                indexPaint.setColor(sizes.getWrLineColor());
            }
            linePaint.setStrokeWidth(sizes.getHighlightSize());
            linePaint.setColor(sizes.getHighlightColor());
            this.bounds.set(bounds);

            // setup
            if (this.decorators.size() > 0) {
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
                // Rewrites the shared SizeColor on each highlighted draw, with a 3dp circle radius
                // and a 10dp gap left above the bottom edge.
                sizeColor.setCircleSize(ChartConfigParser.dp2px(BaseApplication
                        .getContext(), 3.0f));
                sizeColor.setTimeDistance(ChartConfigParser.dp2px(BaseApplication
                        .getContext(), 10.0f));

                int timeDistance = sizeColor.getTimeDistance();
                Entry entry = provider.getEntrySet().getHighlightEntry();
                int index = provider.getEntrySet().getLastIndex();
                // Slot centres; for example, last index 59 and highlight 20 give 59.5 and 20.5
                // before mapping.
                xPoints[0] = 0.5f + index;
                highlightXPoints[0] = 0.5f + provider.getEntrySet().getHighlightIndex();
                // With no highlighted entry, the first entry's close is used as the height.
                if (entry != null) {
                    yPoints[1] = entry.getClose();
                } else if (entry == null) {
                    yPoints[1] = provider.getEntrySet().getEntryList().get(0).getClose();
                }
                provider.mapPoints(xPoints);
                provider.mapPoints(highlightXPoints);
                provider.mapPoints(yPoints);
                if (this.decorators.size() > 0) {
                    for (MarkerRenderer2 renderer : this.decorators)
                        renderer.draw(canvas, point[0], point[1]);
                    // Past the last entry the marker follows the last close
                    if (point[0] >= xPoints[0]) {
                        // Reloads the close at getLastIndex and maps yPoints again, so the circle
                        // and horizontal line use that close.
                        yPoints[1] = provider.getEntrySet().getEntryList().get(index).getClose();
                        provider.mapPoints(yPoints);
                    }
                    // Full-line mode places the vertical line from the highlight index alone and
                    // ignores the touch x.
                    if (provider.getEntrySet().isFullLine()) {
                        if (provider.getEntrySet().getEntryList().size() > 1) {
                            float lineWidth = provider.getEntrySet().getScaleX();
                            int markWhere = provider.getEntrySet().getHighlightIndex();
                            // The first and last entries sit one axis size inside the left or
                            // right edge.
                            if (markWhere == 0) {
                                canvas.drawLine(bounds.left + sizes.getAxisSize(), bounds.top,
                                        bounds.left + sizes.getAxisSize(),
                                        bounds.bottom - timeDistance, linePaint);
                                canvas.drawCircle(bounds.left + sizes.getAxisSize(),
                                        yPoints[1], sizeColor.getCircleSize(), markerPaint);
                            } else if (markWhere == provider.getEntrySet().getEntryList().size() - 1) {
                                canvas.drawLine(bounds.right - sizes.getAxisSize(), bounds.top,
                                        bounds.right - sizes.getAxisSize(),
                                        bounds.bottom - timeDistance, linePaint);
                                canvas.drawCircle(bounds.right - sizes.getAxisSize(),
                                        yPoints[1], sizeColor.getCircleSize(), markerPaint);
                            } else {
                                // Middle entries sit at scaleX * index, measured from
                                // bounds.left; for example, scaleX 4 and index 10 give x
                                // bounds.left + 40.
                                canvas.drawLine(bounds.left + lineWidth * markWhere, bounds.top,
                                        bounds.left + lineWidth * markWhere,
                                        bounds.bottom - timeDistance, linePaint);
                                canvas.drawCircle(bounds.left + lineWidth * markWhere,
                                        yPoints[1], sizeColor.getCircleSize(), markerPaint);
                            }
                        } else {
                            // A single entry is drawn at the centre of the bounds.
                            canvas.drawLine(bounds.centerX(), bounds.top,
                                    bounds.centerX(),
                                    bounds.bottom - timeDistance, linePaint);
                            canvas.drawCircle(bounds.centerX(),
                                    yPoints[1], sizeColor.getCircleSize(), markerPaint);
                        }
                    } else if (point[0] >= xPoints[0]) {
                        // Outside full-line mode, a touch at or past the last entry's x pins the
                        // line there; otherwise the line follows the highlighted slot.
                        canvas.drawLine(xPoints[0], bounds.top, xPoints[0],
                                bounds.bottom - timeDistance, linePaint);
                        canvas.drawCircle(xPoints[0], yPoints[1], sizeColor.getCircleSize(), markerPaint);
                    } else {
                        canvas.drawLine(highlightXPoints[0], bounds.top, highlightXPoints[0],
                                bounds.bottom - timeDistance, linePaint);
                        canvas.drawCircle(highlightXPoints[0], yPoints[1], sizeColor.getCircleSize(), markerPaint);
                    }
                }
                // Draws a horizontal line at the mapped close height, not the touch y, across the
                // bounds width.
                if (point[1] < bounds.bottom - timeDistance || point[1] >= bounds.top) {
                    canvas.drawLine(bounds.left, yPoints[1], bounds.right,
                            yPoints[1], linePaint);
                }

            }
            // Runs on every overlay draw, whether highlighted or not.
            drawValues(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is drawn or recorded here; all output comes from drawOverlay.
     */
    @Override
    public void drawContent(Canvas canvas, int start, int end, float maxValue, float minValue) {
    }

    /**
     * Subclass output, drawn last in drawOverlay.
     */
    protected abstract void drawValues(Canvas canvas);

    /**
     * Adds a decorator that is drawn while highlighting.
     */
    public void addDecorator(MarkerRenderer2 renderer) {
        this.decorators.add(renderer);
    }
}
