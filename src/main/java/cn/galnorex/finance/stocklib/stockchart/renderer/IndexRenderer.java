/*
 * Marks a signal's candles on the price panel: update(kLineTime, candleNumber) names the newest
 * candle of the pattern by its time (unix seconds, matched against the entries' date labels) and
 * how many candles it spans back; drawContent frames those candles with a translucent box from
 * their lowest low to their highest high. clear removes the mark.
 */
package cn.galnorex.finance.stocklib.stockchart.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartContext;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.util.DateFormatUtil;

import java.util.List;

public class IndexRenderer implements ChartRenderer {
    private final Context context;
    private ChartContext chart;
    private final RectF bounds = new RectF();
    /**
     * Reused on every draw: first slot, highest high, slot after the last, lowest low, which
     * mapPoints turns into pixels in place.
     */
    private final float[] box = new float[4];
    private Paint fillPaint;
    private Paint borderPaint;
    private String label;
    /**
     * A value of 0 or less, like a null label, means drawContent draws nothing.
     */
    private int candleNumber;

    public IndexRenderer(Context context) {
        this.context = context;
    }

    public void clear() {
        label = null;
        candleNumber = 0;
    }

    public void update(long kLineTime, int candleNumber) {
        // The time becomes the text form that entries' x labels are compared with; the mark stays
        // until clear or the next update.
        this.label = DateFormatUtil.formatDate("" + kLineTime);
        this.candleNumber = candleNumber;
    }

    @Override
    public void computeValues(int start, int end, int position) {
    }

    @Override
    public void drawOverlay(Canvas canvas) {
    }

    @Override
    public void drawContent(Canvas canvas, int start, int end, float rightX, float topY) {
        if (label == null || candleNumber <= 0) return;
        List<Entry> entries = chart.getEntrySet().getEntryList();
        int last = -1;
        // The search runs from the newest entry backwards, so when several entries share the label
        // the latest of them is framed.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (label.equals(entries.get(i).getXLabel())) {
                last = i;
                break;
            }
        }
        // A label matching no loaded entry draws nothing rather than a box at a guessed place.
        if (last < 0) return;
        // For example, last = 50 with candleNumber = 3 gives first = 48, covering entries 48, 49
        // and 50. last = 1 with candleNumber = 5 is clamped to first = 0.
        int first = Math.max(0, last - candleNumber + 1);
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        // The box covers the whole candle range, so it spans from the lowest low to the highest
        // high of those entries.
        for (int i = first; i <= last; i++) {
            high = Math.max(high, entries.get(i).getHigh());
            low = Math.min(low, entries.get(i).getLow());
        }
        box[0] = first;
        box[1] = high;
        // last + 1 is the right edge of the last slot, so the box covers whole slots from first to
        // last.
        box[2] = last + 1;
        box[3] = low;
        chart.mapPoints(box);
        // The same 4 dp extends the box above the high and below the low and also rounds its
        // corners.
        float padding = ChartConfigParser.dp2px(context, 4);
        canvas.save();
        // start and end are not used, so a mark outside the visible range is still drawn and then
        // cut away by this clip to the panel bounds.
        canvas.clipRect(bounds);
        RectF rect = new RectF(box[0], box[1] - padding, box[2], box[3] + padding);
        canvas.drawRoundRect(rect, padding, padding, fillPaint);
        canvas.drawRoundRect(rect, padding, padding, borderPaint);
        canvas.restore();
    }

    @Override
    public void attach(RectF bounds, ChartContext chart) {
        this.chart = chart;
        // The paints are built on the first attach only; later attach calls update chart and
        // bounds but keep the colours and width read the first time.
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            int color = chart.getSizeColor().getMarkerBorderColor();
            fillPaint.setColor(Color.argb(40, Color.red(color), Color.green(color), Color.blue(color)));
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(chart.getSizeColor().getHighlightSize());
            borderPaint.setColor(color);
        }
        this.bounds.set(bounds);
    }
}
