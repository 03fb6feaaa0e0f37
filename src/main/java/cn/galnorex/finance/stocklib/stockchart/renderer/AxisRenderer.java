/*
 * Draws the frame, grid and axis labels of a price chart. attach stores the screen rectangle and
 * chart context, creates the paints and works out the pixel gap between y labels. drawContent
 * draws the frame, a dotted middle line, vertical grid lines and x labels in a strip under the
 * rectangle. drawOverlay writes price labels on the left and percentage labels on the right. Both
 * draw methods read the chart's entry set on every call, so the mode flags (full line, five line,
 * suspension) and the entry count choose the layout each frame. attach must run before either draw
 * method, because the paints and the rectangle are only set there.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.stockchart.align.YLabelAlign;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartView;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

import java.text.DecimalFormat;

public class AxisRenderer implements ChartRenderer {
    /**
     * Prices are shown with exactly two decimals, e.g. 12.5 becomes 12.50.
     */
    private final DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Multiplies by 100 and adds a percent sign with two decimals, so 0.0512 becomes 5.12%; the
     * zero result 0.00% is later matched as text to pick the neutral colour.
     */
    private final DecimalFormat percentFormat = new DecimalFormat("0.00%");
    /**
     * Plot area in screen pixels, copied from the rectangle passed to attach; x labels are drawn
     * in a strip xLabelViewHeight tall under its bottom edge.
     */
    private final RectF rect = new RectF();
    /**
     * Scratch point for coordinate conversion; in drawOverlay its first slot is then overwritten
     * with the baseline y of the label being drawn.
     */
    private final float[] labelPoint = new float[2];
    /**
     * Scratch point holding an entry's centre, i + 0.5 in value space, converted to a pixel x so
     * date labels can be centred on it.
     */
    private final float[] xLabelPoint = new float[2];
    private Paint xLabelPaint;
    private Paint yLabelPaint;
    private Paint percentLabelPaint;
    private Paint axisPaint;
    private Paint gridPaint;
    private Paint linePaint;

    private ChartView chart;
    private SizeColor sizeColor;

    // vertical distance between two neighbouring y labels
    private float ySpace;


    /**
     * Draws a horizontal dashed line across the rectangle with a new paint on each call, using
     * 3-pixel dashes and 15-pixel gaps. Its y is half the rectangle's height measured from zero,
     * e.g. top 20 and bottom 220 give y = 100.
     */
    private void drawDottedMidLine(Canvas canvas, RectF rect, SizeColor sizeColor) {
        try {
            Paint mPaint = new Paint();
            mPaint.setColor(sizeColor.getDottedLineColor());
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);

            Path path = new Path();
            path.moveTo(rect.left, (rect.bottom - rect.top) / 2);
            path.lineTo(rect.right, (rect.bottom - rect.top) / 2);
            PathEffect effects = new DashPathEffect(new float[]{3, 15, 3, 15}, 0);

            mPaint.setPathEffect(effects);

            canvas.drawPath(path, mPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing; all axis values are worked out while drawing.
     */
    @Override
    public void computeValues(int minIndex, int maxIndex, int range) {

    }

    /**
     * Writes the y labels: prices start at rect.left + 5 and percentages end at rect.right - 5
     * using their measured width. There are three layouts: a single full-line entry gets one pair
     * at mid-height, a suspended stock gets a top and a bottom pair, and every other case gets
     * five evenly spaced pairs.
     */
    @Override
    public void drawOverlay(Canvas canvas) {
        try {
            Rect yTextRect = new Rect();
            String yLabel = "uniform";
            String percentLabel = "";
            float yMax;
            float yMin;
            float yMaxPercent;
            float yMinPercent;
            yMax = chart.getEntrySet().getMaxY();
            yMin = chart.getEntrySet().getMinY();

            // In full-line mode the range is measured against the previous close, e.g. preClose
            // 10.00 and yMax 10.50 give 0.05, shown as 5.00%.
            if (chart.getEntrySet().isFullLine()) {
                yMaxPercent = (yMax - chart.getEntrySet().getPreClose()) / chart.getEntrySet().getPreClose();
                yMinPercent = (yMin - chart.getEntrySet().getPreClose()) / chart.getEntrySet().getPreClose();
            } else {
                // Otherwise the half-range relative to the midpoint is mirrored around zero: yMax
                // 11 and yMin 9 give 2 / 20 = 0.10, so the labels run from 10.00% down to -10.00%.
                yMaxPercent = (yMax - yMin) / (yMax + yMin);
                yMinPercent = -yMaxPercent;
            }

            // Stores the entry set's orientation in ChartConfigParser's static state before the dp
            // conversions below.
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());


            // Text size is reset to 10 dp on every draw, replacing the size that attach took from
            // SizeColor.
            percentLabelPaint.setTextSize(ChartConfigParser.dpToPx(BaseApplication.getContext(), 10));
            yLabelPaint.setTextSize(ChartConfigParser.dpToPx(BaseApplication.getContext(), 10));

            // Value step between the five labels is a quarter of each range. This local ySpace is
            // a price step and shadows the field, which holds the pixel step; the loops use
            // this.ySpace for positions and ySpace for values.
            float yPercentSpace = (yMaxPercent - yMinPercent) / 4;
            float ySpace = (yMax - yMin) / 4;
            float y;
            // Measures only the first character to get a line height, which is used to offset the
            // baselines.
            yLabelPaint.getTextBounds("uniform", 0, 1, yTextRect);
            // A single full-line entry has no range, so its close is shown unformatted next to
            // 0.00% at mid-height.
            if (chart.getEntrySet().getEntryList().size() == 1 && chart.getEntrySet().isFullLine()) {
                yLabel = "" + chart.getEntrySet().getEntryList().get(0).getClose();
                percentLabel = "0.00%";
                float yPercentLabelWidth = ChartConfigParser.getTextWidth(percentLabel, percentLabelPaint);
                canvas.drawText("0.00%", rect.right - 5 - yPercentLabelWidth, rect.height() / 2 + yTextRect.height() / 2, percentLabelPaint);
                canvas.drawText(yLabel, rect.left + 5, rect.height() / 2 + yTextRect.height() / 2, yLabelPaint);
            } else {
                if (chart.getEntrySet().isSuspension()) {
                    // a suspended stock only gets a top and a bottom label
                    for (int i = 0; i < 2; ++i) {
                        // The second label lands four pixel steps down, at rect.top + height - 2 *
                        // xLabelViewHeight. Its percentages are fixed at +5.00% and -5.00% instead
                        // of being computed.
                        y = rect.top + i * 4 * this.ySpace;
                        labelPoint[1] = y;
                        chart.pixelsToValues(labelPoint);
                        if (i == 0) {
                            percentLabel = "5.00%";
                            yLabel = priceFormat.format(yMax);
                            // The top baseline is pushed down by one text height plus the strip
                            // height so the text sits under the top edge.
                            labelPoint[0] = y + yTextRect.height() + sizeColor.getXLabelViewHeight();
                        } else if (i == 1) {
                            percentLabel = "-5.00%";
                            yLabel = priceFormat.format(yMin);
                            labelPoint[0] = y + sizeColor.getXLabelViewHeight();
                        }
                        canvas.drawText(yLabel, rect.left + 5, labelPoint[0], yLabelPaint);
                        // Colour follows the sign in the text; suspended labels use the increasing
                        // and decreasing colours.
                        if (percentLabel.startsWith("-")) {
                            percentLabelPaint.setColor(sizeColor.getDecreasingColor());
                        } else {
                            percentLabelPaint.setColor(sizeColor.getIncreasingColor());
                        }
                        float yPercentLabelWidth = ChartConfigParser.getTextWidth(percentLabel, percentLabelPaint);
                        canvas.drawText(percentLabel, rect.right - 5 - yPercentLabelWidth, labelPoint[0], percentLabelPaint);
                    }
                } else {
                    // Five labels placed this.ySpace pixels apart from the top; a 400-pixel
                    // rectangle with xLabelViewHeight 20 gives (400 - 40) / 4 = 90, so labels sit
                    // at top + 0, 90, 180, 270 and 360.
                    for (int i = 0; i < 5; ++i) {
                        y = rect.top + i * this.ySpace;
                        labelPoint[1] = y;
                        chart.pixelsToValues(labelPoint);
                        if (i == 0) {
                            percentLabel = percentFormat.format(yMaxPercent);
                            yLabel = priceFormat.format(yMax);
                            // The top baseline sits one text height below its line so it stays
                            // inside; the bottom one sits on its line, and the middle ones are
                            // centred on theirs.
                            labelPoint[0] = y + yTextRect.height() + sizeColor.getXLabelViewHeight();
                        } else if (i == 4) {
                            percentLabel = percentFormat.format(yMinPercent);
                            yLabel = priceFormat.format(yMin);
                            labelPoint[0] = y + sizeColor.getXLabelViewHeight();
                        } else {
                            // Middle labels step down linearly: yMax 11 and yMin 9 give a price
                            // step of 0.5 and labels 10.50, 10.00 and 9.50.
                            percentLabel = percentFormat.format(yMaxPercent - i * yPercentSpace);
                            yLabel = priceFormat.format(yMax - i * ySpace);
                            labelPoint[0] = y + sizeColor.getXLabelViewHeight() + yTextRect.height() / 2;
                        }
                        canvas.drawText(yLabel, rect.left + 5, labelPoint[0], yLabelPaint);
                        // The exact text 0.00% uses the neutral y label colour; a leading minus
                        // gives green and anything else gives red.
                        if ("0.00%".equals(percentLabel)) {
                            percentLabelPaint.setColor(sizeColor.getYLabelColor());
                        }else if (percentLabel.startsWith("-")) {
                            percentLabelPaint.setColor(sizeColor.getGreenTextColor());
                        } else {
                            percentLabelPaint.setColor(sizeColor.getRedTextColor());
                        }
                        float yPercentLabelWidth = ChartConfigParser.getTextWidth(percentLabel, percentLabelPaint);
                        canvas.drawText(percentLabel, rect.right - 5 - yPercentLabelWidth, labelPoint[0], percentLabelPaint);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the frame, grid and x labels inside a saved canvas state, clipped to the rectangle
     * plus the label strip under it. Five-line and full-line views take their labels from the
     * entries; every other view gets fixed session times and a centre line. volMax and volMin are
     * not read here.
     */
    @Override
    public void drawContent(Canvas canvas, int minIndex, int maxIndex, float volMax, float volMin) {
        try {
            canvas.save();
            EntrySet es = chart.getEntrySet();
            // Shadows the field; calls through this.sizeColor still use the object captured in
            // attach.
            SizeColor sizeColor = chart.getSizeColor();


            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            xLabelPaint.setTextSize(ChartConfigParser.dpToPx(BaseApplication.getContext(), 10));
            // Writes the 10 dp size back into SizeColor, because the label baselines below sit at
            // rect.bottom + getXLabelSize() + 2.5.
            sizeColor.setXLabelSize(ChartConfigParser.dpToPx(BaseApplication.getContext(), 10));

            linePaint.setStrokeWidth(this.sizeColor.getGridSize());

            gridPaint.setColor(this.sizeColor.getAxisColor());


            // Frame: the top edge, both side edges running down through the label strip, and the
            // bottom edge, all drawn with linePaint.
            canvas.drawLine(rect.left, rect.top, rect.right, rect.top, linePaint);
            canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom + sizeColor.getXLabelViewHeight(), linePaint);
            canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom + sizeColor.getXLabelViewHeight(), linePaint);
            canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, linePaint);
            drawDottedMidLine(canvas, rect, sizeColor);


            // Everything drawn after this, up to restore, is clipped to the plot area plus the x
            // label strip.
            canvas.clipRect(rect.left, rect.top, rect.right, rect.bottom + sizeColor.getXLabelViewHeight());

            float textWidth;
            float startX;
            float lineX;
            String lastTime = "";
            // Index of the last entry; in the five-line loop entries 0 and end only update
            // lastTime.
            int end = es.getEntryList().size() - 1;
            if (es.isFiveLine() || es.isFullLine()) {
                // Full-line view with several entries: the first entry's label at the left, the
                // last entry's label at the right, and a vertical line at half the width.
                if (es.isFullLine() && es.getEntryList().size() != 1) {
                    String startLabel = es.getEntryList().get(0).getXLabel();
                    String endLabel = es.getEntryList().get(es.getEntryList().size() - 1).getXLabel();
                    textWidth = ChartConfigParser.getTextWidth(startLabel, xLabelPaint);
                    canvas.drawText(startLabel, rect.left + 5,
                            rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                            xLabelPaint);
                    canvas.drawText(endLabel, rect.right - textWidth - 5,
                            rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                            xLabelPaint);
                    canvas.drawLine(rect.width() / 2, rect.top, rect.width() / 2, rect.bottom, linePaint);
                } else if (es.getEntryList().size() == 1 && es.isFullLine()) {
                    String startLabel = es.getEntryList().get(0).getXLabel();
                    textWidth = ChartConfigParser.getTextWidth(startLabel, xLabelPaint);
                    canvas.drawText(startLabel, rect.width() / 2 - (textWidth / 2),
                            rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                            xLabelPaint);
                    canvas.drawLine(rect.width() / 2, rect.top, rect.width() / 2, rect.bottom, linePaint);
                } else {

                    // Reached only in five-line mode, because the two cases above cover every
                    // full-line entry count.
                    gridPaint.setColor(this.sizeColor.getLineColor());
                    // splits the chart into five equal columns
                    float ySpace = rect.width() / 5;
                    // Four dividers at one to four fifths of the width, measured from x = 0 rather
                    // than from rect.left.
                    for (int i = 1; i < 5; ++i) {
                        canvas.drawLine(i * ySpace, rect.top, i * ySpace, rect.bottom, linePaint);
                    }


                    boolean isAdd = false;
                    // Walks the visible entries and writes a date label under each entry whose
                    // getMi is non-empty.
                    for (int i = minIndex; i < maxIndex; i++) {
                        String nowTime = es.getEntryList().get(i).getXLabel();
                        // i + 0.5 is the centre of entry i in value space; valuesToPixels turns it
                        // into a pixel x.
                        xLabelPoint[0] = i + 0.5f;
                        chart.valuesToPixels(xLabelPoint);
                        // entries with a minute value get a month/day label
                        if (!TextUtils.isEmpty(es.getEntryList().get(i).getMi())) {
                            String nowTimeLab = es.getEntryList().get(i).getXLabel();
                            // Joins characters 4-5 and 6-7 of the x label with a slash. The x
                            // label must have at least 8 characters, or substring throws and the
                            // rest of the draw is abandoned.
                            String date = nowTimeLab.substring(4, 6) + "/" + nowTimeLab.substring(6, 8);

                            xLabelPaint.setColor(sizeColor.getXLabelColor());
                            textWidth = ChartConfigParser.getTextWidth(date, xLabelPaint);
                            canvas.drawText(date,
                                    xLabelPoint[0] - textWidth / 2,
                                    rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                                    xLabelPaint);
                        }
                        // The first and last entries only record their label and get no divider.
                        if (i == 0 || i == end) {
                            lastTime = nowTime;
                            continue;
                        }
                        // Runs only when the x label differs from the previous entry's label, or
                        // while isAdd is still false.
                        if (!nowTime.equals(lastTime) || !isAdd) {
                            isAdd = nowTime.equals(nowTime);
                            labelPoint[0] = i + 0.5f;
                            chart.valuesToPixels(labelPoint);

                            // skips points outside the visible area
                            if (labelPoint[0] < rect.left) {
                                lastTime = nowTime;
                                continue;
                            } else if (labelPoint[0] > rect.right) {
                                lastTime = nowTime;
                                continue;
                            }
                            if (!es.isFiveLine()) {
                                startX = rect.top;
                                lineX = rect.bottom;
                                canvas.drawLine(labelPoint[0], startX, labelPoint[0], lineX, linePaint);
                            }

                        }
                        lastTime = nowTime;
                    }
                }
            } else {
                // Any other mode shows fixed session times: the opening time at the left, the
                // midday break centred and the closing time at the right, each inset by the axis
                // size.
                String startTime = "9:30";
                String midTime = "11:30/13:00";
                String endTime = "15:00";

                textWidth = ChartConfigParser.getTextWidth(endTime, xLabelPaint);
                // Width of the middle label, used to centre it on half the width.
                float startTimeWidth = ChartConfigParser.getTextWidth(midTime, xLabelPaint);
                canvas.drawText(startTime, rect.left + this.sizeColor.getAxisSize(),
                        rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                        xLabelPaint);
                canvas.drawText(midTime, rect.width() / 2 - startTimeWidth / 2, rect.bottom + sizeColor.getXLabelSize() + 2.5f, xLabelPaint);
                canvas.drawText(endTime, rect.right - textWidth - this.sizeColor.getAxisSize(),
                        rect.bottom + sizeColor.getXLabelSize() + 2.5f,
                        xLabelPaint);

                canvas.drawLine(rect.width() / 2, rect.top, rect.width() / 2, rect.bottom, linePaint);
            }
            // Restores the state saved on entry, which removes the clip.
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the chart cast to ChartView and its SizeColor, then creates each paint only on the
     * first attach. The y label and percent paints get their colours again on every attach. The
     * axis, grid, line and x label paints keep the values they were created with. A context that
     * is not a ChartView throws in the cast, which is caught, so that attach has no effect.
     */
    @Override
    public void attach(RectF screenRect, ChartContext chart) {
        try {
            this.chart = (ChartView) chart;
            this.sizeColor = chart.getSizeColor();
            if (xLabelPaint == null) {
                xLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                xLabelPaint.setColor(sizeColor.getXLabelColor());
            }
            if (yLabelPaint == null) {
                yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            yLabelPaint.setColor(sizeColor.getYLabelColor());


            if (percentLabelPaint == null) {
                percentLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            percentLabelPaint.setTextSize(sizeColor.getYLabelSize());
            percentLabelPaint.setColor(sizeColor.getYLabelColor());



            // Right alignment is set only when SizeColor asks for it and is never cleared by a
            // later attach.
            if (sizeColor.getYLabelAlign() == YLabelAlign.RIGHT) {
                yLabelPaint.setTextAlign(Paint.Align.RIGHT);
            }
            if (axisPaint == null) {
                axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                axisPaint.setStyle(Paint.Style.STROKE);
                axisPaint.setColor(sizeColor.getAxisColor());
                axisPaint.setStrokeWidth(sizeColor.getAxisSize());
            }
            if (gridPaint == null) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(sizeColor.getAxisColor());
                gridPaint.setStrokeWidth(sizeColor.getGridSize());
            }

            if (linePaint == null) {
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(sizeColor.getLineColor());
                linePaint.setStrokeWidth(sizeColor.getGridSize());
            }
            rect.set(screenRect);
            // Pixel step between the five y labels: the height minus two xLabelViewHeight strips,
            // split into four gaps.
            ySpace = (rect.height() - 2 * sizeColor.getXLabelViewHeight()) / 4;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
