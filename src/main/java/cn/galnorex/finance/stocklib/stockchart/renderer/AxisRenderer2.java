/*
 * Draws the price panel's frame and x-axis marks, plus max and min price labels. drawContent draws
 * the border lines and a dashed middle line, then walks the entries in [start, end) and, for
 * selected ones, draws a vertical grid line and a label in a band below the panel. Which entries
 * are marked depends on whether the set is a time K chart, on its period or kType, and on a step
 * derived from the chart's scale level; a label equal to the previous one is skipped. drawOverlay
 * writes the max and min Y values at the left edge using an x-label size that drawContent stores,
 * and attach must run first to build the paints.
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
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

import java.text.DecimalFormat;

public class AxisRenderer2 implements ChartRenderer {
    /**
     * Held as ChartRender; attach casts the given ChartContext to it.
     */
    private ChartRender chart;
    private final RectF bounds = new RectF();

    /**
     * Reused mapping buffer; only index 0 is set, and index 1 stays 0.
     */
    private final float[] point = new float[2];

    /**
     * Two fixed decimals; for example, 12.5 prints as 12.50 and 3 as 3.00.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Used for the border lines and for the vertical grid line at each marked entry.
     */
    private Paint linePaint;

    /**
     * Used for the bottom labels; its size is reset to 10 dp on every drawContent.
     */
    private Paint textPaint;

    private Paint axisPaint;

    private Paint yLabelPaint;

    /**
     * 网格线画笔
     */
    private Paint gridPaint;

    /**
     * Only RIGHT changes yLabelPaint's alignment; any other value leaves it as it was.
     */
    private YLabelAlign yLabelAlign;

    /**
     * Set in attach; drawContent mostly uses a local fetched from chart.getSizeColor(), and uses
     * this field only for the grid width.
     */
    private SizeColor colors;

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    //轴上文本高度
    private float labelHeight;

    /**
     * 绘制中线
     */
    private void drawMidLine(Canvas canvas, RectF bounds, SizeColor colors) {
        try {
            // A new stroke paint, 2 px wide and in the dotted-line colour, is made on each call.
            Paint paint1 = new Paint();
            paint1.setColor(colors.getDottedLineColor());
            paint1.setStrokeWidth(2);
            paint1.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            // The y used is the vertical centre, (top + bottom) / 2: top 20 and
            // bottom 220 give y 120.
            path.moveTo(bounds.left, (bounds.bottom + bounds.top) / 2f);
            path.lineTo(bounds.right, (bounds.bottom + bounds.top) / 2f);
            // Dashes are 3 px long with 15 px gaps, starting at phase 0.
            PathEffect effects = new DashPathEffect(new float[]{3, 15, 3, 15}, 0);
            paint1.setPathEffect(effects);
            canvas.drawPath(path, paint1);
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
            // This local Rect shadows the field, so the panel bounds are reached as this.bounds
            // below.
            Rect bounds = new Rect();
            float max = chart.getEntrySet().getMaxY();
            float min = chart.getEntrySet().getMinY();
            // Refreshes ChartConfigParser's horizontal-layout setting from the entry set before
            // converting dp.
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            yLabelPaint.setTextSize(ChartConfigParser.dpToPixel(BaseApplication.getContext(), 10));
            //左上
            yLabelPaint.getTextBounds("" + max, 0, 1, bounds);
            // Text height is taken from the first character of max's string form. The max label's
            // baseline sits that height plus the x-label size, less the axis size, below the top,
            // and the min label's baseline sits the same height above the bottom; the x-label size
            // is whatever drawContent last stored.
            canvas.drawText(decimalFormat.format(max), this.bounds.left + 5, this.bounds.top + bounds.height() + colors.getXLabelSize() - colors.getAxisSize(), yLabelPaint);
            //左下
            canvas.drawText(decimalFormat.format(min), this.bounds.left + 5, this.bounds.bottom - bounds.height(), yLabelPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float rightX, float topY) {
        int saveCount = 0;
        try {
            EntrySet entrySet = chart.getEntrySet();
            SizeColor colors = chart.getSizeColor();
            // Returning before save keeps save and restore paired when there are no entries.
            if (entrySet.getEntryList().isEmpty()) return;
            System.out.println("执行了>>>onComputeOver");
            ChartConfigParser.setHorizontalLayout(chart.getEntrySet().isHorizontalLayout());
            textPaint.setTextSize(ChartConfigParser.dpToPixel(BaseApplication.getContext(), 10));
            // A 15 dp band below the panel holds the x labels; the clip and the right border
            // extend into it.
            labelHeight = ChartConfigParser.dpToPixel(BaseApplication.getContext(), 15);
            // drawOverlay also reads getXLabelSize, from the colors field set in attach, when it
            // places the max label.
            colors.setXLabelSize(ChartConfigParser.dpToPixel(BaseApplication.getContext(), 10));
            gridPaint.setStrokeWidth(this.colors.getGridSize());
            //横轴的上线
            canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, linePaint);
            //横轴的左上线
            canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom + labelHeight, linePaint);
            //横轴的右上线
            canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom + labelHeight, linePaint);
            //横轴的下线
            canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, linePaint);
            //中线
            drawMidLine(canvas, bounds, colors);

            saveCount = canvas.save();
            // The clip reaches labelHeight below the panel so that labels drawn at bottom +
            // XLabelSize + 2.5 stay visible.
            canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom + labelHeight);
            //按缩放级别计算刻度间隔
            int step = chart.getScaleLevel() < 0 ? 2 + Math.abs(chart.getScaleLevel() * 14) : 7;

            // step2 thins the 15-minute marks: 3 times the absolute scale level for negative
            // levels, capped at 6 on the next line, else 1; level -1 gives 3, and level -3 gives
            // 9, capped to 6.
            int step2 = chart.getScaleLevel() < 0 ? Math.abs(chart.getScaleLevel() * 3) : 1;
            step2 = step2 > 6 ? 6 : step2;
            // step3 and step4 are 5 and 7 times the absolute level for negative levels, else 2 and
            // 3; the 30- and 60-minute branches may override them.
            int step3 = chart.getScaleLevel() < 0 ? Math.abs(chart.getScaleLevel() * 5) : 2;
            int step4 = chart.getScaleLevel() < 0 ? Math.abs(chart.getScaleLevel() * 7) : 3;
            // step thins the date-label marks: 2 + 14 times the absolute level for negative
            // levels, 7 otherwise, but 14 at levels 0 and 1; level -1 gives 16, and level 2 gives
            // 7.
            step = chart.getScaleLevel() == 0 || chart.getScaleLevel() == 1 ? 14 : step;
            // Index of the last entry of the whole list; it and index 0 are never marked.
            int lastIndex = entrySet.getEntryList().size() - 1;
            // tt is the label of the last entry handled; once eq is set, an entry whose label
            // equals tt is skipped, so a label is marked at most once in a run.
            String tt = "";
            String xLabel;
            boolean eq = false;
            // Time K charts mark only entries at one clock time per period type; other charts mark
            // by date label and step.
            if (entrySet.isTimeKChart()) {
                for (int i = start; i < end; i++) {
                    xLabel = entrySet.getEntryList().get(i).getXLabel();
                    String time = entrySet.getEntryList().get(i).getTime();
                    point[0] = i + 0.5f;
                    chart.mapPoints(point);
                    //涉及到分时值的绘制就必须用时间进行校验
                    if (i == 0 || i == lastIndex) {
                        // The first and last entries of the list never get a mark.
                        continue;
                    } else if ("5".equals(entrySet.getKTimeTyep()) && "09:35".equals(time)) {//5分钟
                        // Period 5: only entries whose time is 09:35 reach here, and there is no
                        // step thinning.
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        // Entries mapped outside the panel are skipped but still stored in tt, so
                        // a later entry with the same label is skipped as well.
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        xLabel = entrySet.getEntryList().get(i).getXLabel();
                        textPaint.setColor(colors.getXLabelColor());
                        float labelWidth = ChartConfigParser.getTextWidth(xLabel, textPaint);
                        // Labels within one label width of either edge are dropped; with width 40
                        // and a 1000 px panel, only x between 40 and 960 is marked.
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        // The grid line spans the panel, and the label is centred under it because
                        // its left edge is x minus half the width.
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                        tt = xLabel;

                    } else if ("15".equals(entrySet.getKTimeTyep()) && "09:45".equals(time)) {//15分钟
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        // Period 15 at time 09:45: step2 is tested against the absolute index i,
                        // so with step2 of 3 only indices 3, 6, 9 and so on can be marked.
                        if (i % step2 != 0) continue;
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        xLabel = entrySet.getEntryList().get(i).getXLabel();
                        textPaint.setColor(colors.getXLabelColor());
                        float labelWidth = ChartConfigParser.getTextWidth(xLabel, textPaint);
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                        tt = xLabel;

                    } else if ("30".equals(entrySet.getKTimeTyep()) && "10:00".equals(time)) {//30分钟
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        // Levels 0 and 1 use 3, level -3 uses 18, level 3 uses 2, and any other
                        // level keeps the computed step3; level -2 gives 10.
                        step3 = (chart.getScaleLevel() == 0 || chart.getScaleLevel() == 1) ? 3 : chart.getScaleLevel() == -3 ? 18 : chart.getScaleLevel() == 3 ? 2 : step3;
                        if (i % step3 != 0) continue;
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        xLabel = entrySet.getEntryList().get(i).getXLabel();
                        textPaint.setColor(colors.getXLabelColor());
                        float labelWidth = ChartConfigParser.getTextWidth(xLabel, textPaint);
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                        tt = xLabel;

                    } else if ("60".equals(entrySet.getKTimeTyep()) && "10:30".equals(time)) {//60分钟
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        // Level 0 uses 5, level -3 uses 19, and other levels keep step4; level -1
                        // gives 7, and level 2 gives 3.
                        step4 = chart.getScaleLevel() == 0 ? 5 : chart.getScaleLevel() == -3 ? 19 : step4;
                        if (i % step4 != 0) continue;
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        xLabel = entrySet.getEntryList().get(i).getXLabel();
                        textPaint.setColor(colors.getXLabelColor());
                        float labelWidth = ChartConfigParser.getTextWidth(xLabel, textPaint);
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                    } else {
                        // An entry whose time does not match its period's mark time is skipped
                        // without changing tt.
                        continue;
                    }
                    // Every branch that draws reaches this line, so tt holds the label just
                    // handled.
                    tt = xLabel;
                }
            } else {
                for (int i = start; i < end; i++) {
                    // Labels are the first 7 characters of getXLabel, which must be at least that
                    // long; a shorter one throws, and the catch ends this draw.
                    xLabel = entrySet.getEntryList().get(i).getXLabel().substring(0, 7);
                    float labelWidth = ChartConfigParser.getTextWidth(xLabel, textPaint);
                    if (i == 0 || i == lastIndex) {
                        continue;
                    } else if (!TextUtils.isEmpty(entrySet.getkType()) && "2".equals(entrySet.getkType()) && chart.getScaleLevel() == 0) {
                        // kType 2 at scale level 0: every entry is considered, with no step
                        // thinning, and only label changes are marked.
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                        // The label is already drawn, so this bounds check only suppresses the
                        // grid line.
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        tt = xLabel;
                    } else {
                        // The step test comes before the repeat test, so only indices that are
                        // multiples of step, such as 14, 28 and 42 for step 14, are considered.
                        if (i % step != 0) continue;
                        if (xLabel.equals(tt) && eq) {
                            continue;
                        }
                        eq = xLabel.equals(xLabel);
                        point[0] = i + 0.5f;
                        chart.mapPoints(point);
                        if (point[0] < labelWidth) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.width() - labelWidth) {
                            tt = xLabel;
                            continue;
                        }
                        //底部文本
                        canvas.drawText(xLabel, point[0] - labelWidth / 2, bounds.bottom + colors.getXLabelSize() + 2.5f, textPaint);
                        if (point[0] < bounds.left) {
                            tt = xLabel;
                            continue;
                        } else if (point[0] > bounds.right) {
                            tt = xLabel;
                            continue;
                        }
                        canvas.drawLine(point[0], bounds.top, point[0], bounds.bottom, linePaint);
                        tt = xLabel;
                    }
                }
            }

            // Removes the label-band clip set before the loop.
            canvas.restore();
        } catch (Exception e) {
            if (saveCount > 0) {
                canvas.restoreToCount(saveCount);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void attach(RectF bounds, ChartContext chart) {
        try {
            // Requires a ChartRender; any other ChartContext makes the cast throw, the catch
            // prints it, and no paint is built.
            this.chart = (ChartRender) chart;
            this.colors = chart.getSizeColor();
            // Paints are built once, with colour and width fixed at the first attach;
            // yLabelPaint's colour and alignment are reapplied every time.
            if (textPaint == null) {
                textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setColor(colors.getXLabelColor());
            }
            if (linePaint == null) {
                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setColor(colors.getLineColor());
                linePaint.setStrokeWidth(colors.getGridSize());
            }
            if (yLabelPaint == null) {
                yLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            yLabelPaint.setColor(colors.getYLabelColor());
            yLabelAlign = colors.getYLabelAlign();
            if (yLabelAlign == YLabelAlign.RIGHT) {
                yLabelPaint.setTextAlign(Paint.Align.RIGHT);
            }

            if (axisPaint == null) {
                axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                axisPaint.setStyle(Paint.Style.STROKE);
                axisPaint.setColor(colors.getAxisColor());
                axisPaint.setStrokeWidth(colors.getAxisSize());
            }
            if (gridPaint == null) {
                gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                gridPaint.setStyle(Paint.Style.STROKE);
                gridPaint.setColor(colors.getAxisColor());
                gridPaint.setStrokeWidth(colors.getGridSize());
            }
            // RectF.set copies the coordinates, so the field stays fixed if the caller's rect
            // changes later.
            this.bounds.set(bounds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
