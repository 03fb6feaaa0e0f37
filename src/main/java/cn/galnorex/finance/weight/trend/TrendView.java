/*
 * Renders a small candlestick chart into an offscreen bitmap, then draws that bitmap scaled into
 * the left part of the view, with the highest and lowest prices printed as labels to its right.
 * setTrendData (called directly, or by setTrendAndData after setTrend) copies the candles and
 * loads the graph and arrow images for the current trend type. It then runs computeLayout to fix
 * the size, price scale and vertical shift, and renderTrendBitmap draws the candles plus, for
 * types 0 to 3, the graph image left of them and the arrow image right of them. onDraw fits the
 * cached bitmap with computeFitMatrix, built once per data set, and places the labels with the
 * same scale and shift.
 */
package cn.galnorex.finance.weight.trend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class TrendView extends View {

    public TrendView(Context context) {
        this(context, (AttributeSet) null);
    }

    public TrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Added to every price row in the offscreen bitmap; computeLayout sets it so the first
     * candle's body midpoint meets an edge of the graph image.
     */
    private float yShift = 0;//y方向起始偏移
    private Rect graphSrcRect;
    private Rect arrowSrcRect;
    /**
     * Where the graph image lands in the bitmap: from barSpacing to topPadding across,
     * verticalLineBottom tall; set only for types 0 to 3.
     */
    private RectF graphDstRect;
    private RectF arrowDstRect;
    private Rect bitmapBounds;
    private Paint linePaint;
    private Paint textPaint;
    private Bitmap trendGraphBitmap;
    private Bitmap arrowBitmap;

    /**
     * Offscreen rendering of the current data; while it is null, onDraw shows only the debug
     * lines.
     */
    private Bitmap cachedBitmap;

    /**
     * Share of the view width given to the chart bitmap; the price labels start at this x.
     */
    private float centerRatio = 0.8f;
    /**
     * Width of the chart area (view width times centerRatio). A value of 0 also tells
     * computeFitMatrix to rebuild the fit, and setTrendData resets it to 0.
     */
    private float drawOffsetX = 0f;
    private float drawScale = 0f;
    /**
     * Vertical centring offset of the bitmap in the view; stays 0 when the fit centres
     * horizontally instead.
     */
    private float drawOffsetY = 0f;

    /**
     * Left margin of 5 dp before the graph image; the arrow also starts this far past the content
     * width.
     */
    private float barSpacing = 0f;
    /**
     * 22 dp, used both as the right edge of the graph image and as the extra content width kept
     * for it.
     */
    private float topPadding;
    private float maxPrice;
    private float minPrice;
    /**
     * Bitmap pixels per price unit: plotHeight/(maxPrice-minPrice), unless adjustScaleForLabels
     * shrinks it.
     */
    private float priceScale;
    private float bitmapWidth;
    /**
     * Bitmap height of 84 dp; computeLayout zeroes it for empty, flat or type 9 data, and that
     * stops rendering.
     */
    private float plotHeight;
    /**
     * Height of the graph image (48 dp), which is the room needed between the first price and the
     * bitmap edge.
     */
    private float verticalLineBottom;
    /**
     * Side of the square arrow image (20 dp), which is the room needed beyond the last candle's
     * extreme.
     */
    private float arrowSize;
    /**
     * Gap between the font's top and ascent lines, used to place the high label's baseline.
     */
    private float textAscent = 0f;
    private final Matrix fitMatrix = new Matrix();

    private boolean debugMode = false;
    private Paint debugPaint;
    private List<Entry> entries = new ArrayList<>();
    //9: 无趋势; 4: 只画K线，不画图形和箭头
    private int trendType = 9;

    /**
     * Drops the rendering, so onDraw draws no chart or labels; entries and the fit are kept, and
     * only a new setTrendData call brings the chart back.
     */
    public void clearBitmap() {
        cachedBitmap = null;
        invalidate();
    }

    /**
     * setTrendData reads trendType to choose images and layout, so the type must be stored first.
     */
    public void setTrendAndData(int trend, List<Entry> data) {
        setTrend(trend);
        setTrendData(data);
    }

    /**
     * Draws each candle into a new ARGB_8888 bitmap, using the scale and shift from computeLayout,
     * then overlays the graph and arrow images; returns null for type 9 or no entries. Each slot
     * is 20 dp: an 8 dp gap, then a 12 dp body. Slots are offset by barSpacing and, except for
     * type 4, by 22 dp for the graph column. Example: in a type 0 chart, index 1 starts at
     * 5+16+12+22 = 55 dp.
     */
    private Bitmap renderTrendBitmap(int width, int height) {
        if (trendType == 9 || entries.size() == 0) {
            return null;
        }

        Bitmap dstBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dstBmp);
        Entry entry;
        for (int idx = 0; idx < entries.size(); idx++) {
            entry = entries.get(idx);
            // An explicit colour wins; otherwise theme colour B4 is used when close is above open,
            // and B7 for a falling or unchanged candle.
            if (entry.color != -1) {
                linePaint.setColor(entry.color);
            } else {
                linePaint.setColor(entry.getOpen() < entry.getClose() ? ResourceUtil.getThemeColor(getContext(), "B4") : ResourceUtil.getThemeColor(getContext(), "B7"));
            }

            float x = barSpacing + ScreenAdapter.dpToPx(getContext(), 8) * (idx + 1) + ScreenAdapter.dpToPx(getContext(), 12) * idx + (trendType == 4 ? 0 : ScreenAdapter.dpToPx(getContext(), 22));
            // The wick runs through the body centre, 6 dp in, from the high's row down to the
            // low's row; rows grow downward as price falls below maxPrice.
            canvas.drawLine(x + ScreenAdapter.dpToPx(getContext(), 6), yShift + (maxPrice - entry.getHigh()) * priceScale, x + ScreenAdapter.dpToPx(getContext(), 6), yShift + (maxPrice - entry.getLow()) * priceScale, linePaint);

            float y1 = yShift + (maxPrice - Math.max(entry.getOpen(), entry.getClose())) * priceScale;
            float y2 = yShift + (maxPrice - Math.min(entry.getOpen(), entry.getClose())) * priceScale;
            // Bodies of one pixel or less become a horizontal line at the open/close row, so an
            // equal open and close still shows.
            if (y2 - y1 > 1) {
                canvas.drawRect(x, y1, x + ScreenAdapter.dpToPx(getContext(), 12), y2, linePaint);
            } else {
                canvas.drawLine(x, y1, x + ScreenAdapter.dpToPx(getContext(), 12), y1, linePaint);
            }
        }


        // The images and their source rects come from setTrendData for types 0 to 3; type 4 draws
        // candles only.
        if (trendType != 4) {
            canvas.drawBitmap(trendGraphBitmap, graphSrcRect, graphDstRect, linePaint);
            canvas.drawBitmap(arrowBitmap, arrowSrcRect, arrowDstRect, linePaint);
        }

        bitmapBounds = new Rect(0, 0, dstBmp.getWidth(), dstBmp.getHeight());
        return dstBmp;
    }

    /**
     * Checks whether the graph image fits between the first price and its edge of the bitmap, and
     * whether the arrow fits beyond the last candle. If not, it shrinks priceScale so that the
     * price span plus the needed room equals plotHeight. firstValue is measured from the top for
     * types 0 and 3, and from the bottom for types 1 and 2. lastValue is the last high's distance
     * from the bottom for type 0, and the last low's distance from the top for type 1; otherwise
     * it is arrowSize, which always passes, so types 2 and 3 test only the graph.
     */
    private void adjustScaleForLabels(float firstPrice, Entry candle) {
        float firstValue = (trendType == 0 || trendType == 3) ?
                priceScale * (maxPrice - firstPrice) : priceScale * (firstPrice - minPrice);

        float lastValue;

        if (trendType == 0) {
            lastValue = priceScale * (candle.getHigh() - minPrice);
        } else if (trendType == 1) {
            lastValue = priceScale * (maxPrice - candle.getLow());
        } else {
            lastValue = arrowSize;
        }

        if (firstValue >= verticalLineBottom && lastValue >= arrowSize) {
            return;
        }

        switch (trendType) {
            case 4:
                break;
            case 0:
                // Neither fits: the span from the first price to the last high gets plotHeight
                // minus both rooms. Example: 84 dp minus 48 dp minus 20 dp leaves 16 dp, so a span
                // of 2 price units gives 8 dp per unit.
                if (firstValue < verticalLineBottom && lastValue < arrowSize) {
                    priceScale = (plotHeight - verticalLineBottom - arrowSize) / (firstPrice - candle.getHigh());
                } else if (firstValue > verticalLineBottom && lastValue < arrowSize) {
                    // Only the arrow is short: the span from the top down to the last high gets
                    // plotHeight minus the arrow room.
                    priceScale = (plotHeight - arrowSize) / (maxPrice - candle.getHigh());
                } else if (firstValue < verticalLineBottom && lastValue > arrowSize) {
                    // Only the graph is short: the span from the first price down to the bottom
                    // gets plotHeight minus the graph room.
                    priceScale = (plotHeight - verticalLineBottom) / (firstPrice - minPrice);
                }
                break;
            case 1:
                if (firstValue < verticalLineBottom && lastValue < arrowSize) {
                    // Mirror of type 0, with the graph below the first price and the arrow above
                    // the last low; Math.abs keeps the scale positive whichever way the two prices
                    // are ordered.
                    priceScale = (plotHeight - verticalLineBottom - arrowSize) / Math.abs(firstPrice - candle.getLow());
                } else if (firstValue > verticalLineBottom && lastValue < arrowSize) {
                    priceScale = (plotHeight - arrowSize) / Math.abs(candle.getLow() - minPrice);
                } else if (firstValue < verticalLineBottom && lastValue > arrowSize) {
                    priceScale = (plotHeight - verticalLineBottom) / (maxPrice - firstPrice);
                }
                break;
            case 2:
                // Types 2 and 3 reach the switch only when the graph is short, so they rescale and
                // return here.
                if (firstValue < verticalLineBottom) {
                    priceScale = (plotHeight - verticalLineBottom) / (maxPrice - firstPrice);
                    return;
                }
                break;
            case 3:
                if (firstValue < verticalLineBottom) {
                    priceScale = (plotHeight - verticalLineBottom) / (firstPrice - minPrice);
                    return;
                }
                break;
        }

        // drop and dropArrow measure the graph and arrow room again under the current scale, using
        // the type 0 formulas for type 0 and the type 1 formulas for all other types, and log the
        // results.
        float drop = trendType == 0 ? priceScale * (maxPrice - firstPrice) : priceScale * (firstPrice - minPrice);
        float dropArrow = trendType == 0 ? priceScale * (candle.getHigh() - minPrice) : priceScale * (maxPrice - candle.getLow());
        LogUtil.e("drop:" + drop + ",verticalLineBottom:" + verticalLineBottom + ",dropArrow:" + dropArrow + ",arrowRight:" + arrowSize);
        if (drop >= verticalLineBottom) {
            if (!(dropArrow >= arrowSize)) {
                float off = Math.max(0, trendType == 0 ? priceScale * (maxPrice - candle.getHigh()) : priceScale * (candle.getLow() - minPrice));
                float bottom = plotHeight - off;
                if (bottom >= arrowSize) {
                    return;
                }
            }
        } else if (dropArrow >= arrowSize) {
            float off = Math.max(0, trendType == 0 ? priceScale * (firstPrice - minPrice) : priceScale * (maxPrice - firstPrice));
            float bottom = plotHeight - verticalLineBottom;
            if (bottom >= off) {
                return;
            }
        } else {
            float off = Math.max(0, trendType == 0 ? priceScale * (firstPrice - candle.getHigh()) : priceScale * (candle.getLow() - firstPrice));
            float arrowBottom = plotHeight - verticalLineBottom - off;
            if (arrowBottom >= arrowSize) {
                return;
            }
        }
    }

    /**
     * Runs only while drawOffsetX is 0, so the fit is built once per data set on the first draw
     * and kept even if the view is resized later. The bitmap is scaled uniformly to fit the chart
     * area and the canvas height, then centred along the axis that has spare room. Example: a
     * 1000×300 px canvas gives an 800 px area; a 480×252 px bitmap gives scaleX 1.67 and scaleY
     * 1.19, so drawScale is 1.19 and the x offset is (800-571)/2 ≈ 114.
     */
    private void computeFitMatrix(Canvas canvas) {
        if (drawOffsetX == 0f) {
            drawOffsetX = canvas.getWidth() * centerRatio;

            fitMatrix.reset();
            drawOffsetY = 0f;
            if (bitmapWidth > drawOffsetX && plotHeight < canvas.getHeight()) {
                /**
                 * 优先上下填满
                 *  ___
                 * ||
                 * ||
                 * ||__
                 *
                 */
                drawScale = drawOffsetX / bitmapWidth;
                // Here the bitmap is wider than the area but shorter than the canvas, so width
                // sets the scale and the leftover height is split above and below.
                drawOffsetY = (canvas.getHeight() - plotHeight * drawScale) / 2;
                fitMatrix.postScale(drawScale, drawScale);
                fitMatrix.postTranslate(0, drawOffsetY);
            } else if (plotHeight > canvas.getHeight() && bitmapWidth < drawOffsetX) {
                /**
                 * 左右填满
                 *   __
                 * |   |
                 * |   |
                 *  ---
                 */
                drawScale = canvas.getHeight() / plotHeight;
                // Here the bitmap is taller than the canvas but narrower than the area, so height
                // sets the scale and the leftover width within the area is split on both sides.
                float offsetX = (drawOffsetX - bitmapWidth * drawScale) / 2;
                fitMatrix.postScale(drawScale, drawScale);
                fitMatrix.postTranslate(offsetX, 0);
            } else if (plotHeight > canvas.getHeight() && bitmapWidth > drawOffsetX) {
                // Larger on both axes: the smaller factor wins, so nothing overflows.
                float scaleX = drawOffsetX / bitmapWidth;
                float scaleY = canvas.getHeight() / plotHeight;
                drawScale = Math.min(scaleX, scaleY);
                fitMatrix.postScale(drawScale, drawScale);
                if (scaleX < scaleY) {
                    //上下填满
                    drawOffsetY = (canvas.getHeight() - plotHeight * drawScale) / 2;
                    fitMatrix.postTranslate(0, drawOffsetY);
                } else {
                    //左右填满
                    float offsetX = (drawOffsetX - bitmapWidth * drawScale) / 2;
                    fitMatrix.postTranslate(offsetX, 0);
                }
            } else {
                // Remaining cases, such as a bitmap smaller on both axes or an exact size match,
                // use the same min rule; a smaller bitmap is enlarged until one axis fills.
                float scaleX = drawOffsetX / bitmapWidth;
                float scaleY = canvas.getHeight() / plotHeight;
                drawScale = Math.min(scaleX, scaleY);
                fitMatrix.postScale(drawScale, drawScale);
                if (scaleX < scaleY) {
                    //上下填满
                    drawOffsetY = (canvas.getHeight() - plotHeight * drawScale) / 2;
                    fitMatrix.postTranslate(0, drawOffsetY);
                } else {
                    //左右填满
                    float offsetX = (drawOffsetX - bitmapWidth * drawScale) / 2;
                    fitMatrix.postTranslate(offsetX, 0);
                }
            }
        }
    }

    /**
     * Creates the candle and label paints once; the dp sizes below are recomputed on every call.
     */
    private void initPaints() {
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAntiAlias(true);
            linePaint.setDither(true);
            linePaint.setFilterBitmap(true);
            linePaint.setStrokeWidth(ScreenAdapter.dpToPx(getContext(), 2));
        }

        if (textPaint == null) {
            textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setFilterBitmap(true);
            textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_10px));
            textPaint.setStrokeWidth(ScreenAdapter.dpToPx(getContext(), 2));
            textPaint.setColor(ContextCompat.getColor(getContext(), R.color.C13_day));
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            textAscent = Math.abs(fontMetrics.top - fontMetrics.ascent);
        }

        // These sizes set the bitmap geometry: 84 dp tall, a 48 dp graph image, a 22 dp graph
        // column and a 20 dp arrow.
        barSpacing = ScreenAdapter.dpToPx(getContext(), 5);
        plotHeight = ScreenAdapter.dpToPx(getContext(), 84);
        verticalLineBottom = ScreenAdapter.dpToPx(getContext(), 48);
        topPadding = ScreenAdapter.dpToPx(getContext(), 22);
        arrowSize = ScreenAdapter.dpToPx(getContext(), 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (debugMode) {
            // Debug guides: four edge lines, plus one at centerRatio of the width, where the chart
            // area ends and the labels begin.
            Path path = new Path();
            path.reset();
            path.moveTo(0, 0);
            path.lineTo(canvas.getWidth(), 0);
            canvas.drawPath(path, debugPaint);

            path.reset();
            path.moveTo(0, 0);
            path.lineTo(0, canvas.getHeight());
            canvas.drawPath(path, debugPaint);


            path.reset();
            path.moveTo(0, canvas.getHeight() - 2);
            path.lineTo(canvas.getWidth(), canvas.getHeight() - 2);
            canvas.drawPath(path, debugPaint);

            path.reset();
            path.moveTo(canvas.getWidth() - 2, 0);
            path.lineTo(canvas.getWidth() - 2, canvas.getHeight());
            canvas.drawPath(path, debugPaint);

            path.reset();
            path.moveTo(canvas.getWidth() * centerRatio, 0);
            path.lineTo(canvas.getWidth() * centerRatio, canvas.getHeight());
            canvas.drawPath(path, debugPaint);
        }

        if (cachedBitmap == null) {
            return;
        }

        computeFitMatrix(canvas);
        canvas.drawBitmap(cachedBitmap, fitMatrix, linePaint);

        // Screen rows of maxPrice and minPrice: the bitmap rows yShift and yShift + range ×
        // priceScale, scaled by drawScale and moved by drawOffsetY, so they follow any rescale
        // from adjustScaleForLabels.
        float yAxisStart = drawOffsetY + yShift * drawScale;
        float yAxisEnd = drawOffsetY + (yShift + (maxPrice - minPrice) * priceScale) * drawScale;

        // Moves the baseline down by the text size minus the top-to-ascent gap, so the high label
        // hangs below the max row instead of above it.
        yAxisStart = yAxisStart + textPaint.getTextSize() - textAscent;
        // Two decimals in the default locale; for example, 12.3 prints as 12.30.
        String highStr = String.format("%.2f", maxPrice);
        canvas.drawText(highStr, drawOffsetX, yAxisStart, textPaint);

        // If the low label would overlap the high one, it moves to one text height plus 1 px below
        // the high label.
        if (yAxisEnd - yAxisStart < textPaint.getTextSize()) {
            yAxisEnd = yAxisStart + textPaint.getTextSize() + 1;
        }

        String lowStr = String.format("%.2f", minPrice);
        canvas.drawText(lowStr, drawOffsetX, yAxisEnd, textPaint);
    }

    /**
     * The dashed 2 px guide paint is created on the first enable and then kept.
     */
    public void setDebug(boolean debug) {
        debugMode = debug;
        if (debugMode && debugPaint == null) {
            debugPaint = new Paint();
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setAntiAlias(true);
            debugPaint.setStrokeWidth(2);
            debugPaint.setColor(0x604D7AAD);
            debugPaint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 1));
        }
    }

    /**
     * Only stores the type; nothing is reloaded or redrawn until setTrendData runs.
     */
    public void setTrend(int type) {
        trendType = type;
    }

    /**
     * Sets the bitmap size, price range, priceScale, yShift and the graph and arrow rectangles
     * from entries and trendType. Type 9, no entries or a zero price range zero the size, so
     * setTrendData renders nothing and no division by a zero range happens. Type 4 stops after the
     * plain scale, with yShift at 0 and no image rectangles.
     */
    private void computeLayout() {
        // Restored first, because an earlier empty or flat data set may have zeroed it.
        plotHeight = ScreenAdapter.dpToPx(getContext(), 84);
        if (trendType == 9 || entries.size() == 0) {
            bitmapWidth = 0;
            plotHeight = 0;
            priceScale = 0;
            maxPrice = 0;
            minPrice = 0;
            return;
        }

        // 20 dp per candle plus 8 dp, plus the 22 dp graph column except for type 4; types 0 to 3
        // also add the arrow and a margin on each side. Example: 5 candles give 130 dp of content
        // and a 160 dp bitmap.
        float width = ScreenAdapter.dpToPx(getContext(), entries.size() * 20 + 8) +
                (trendType == 4 ? 0 : topPadding);
        bitmapWidth = trendType == 4 ? width : width + arrowSize + barSpacing * 2;

        Entry first = entries.get(0);
        Entry last = entries.get(entries.size() - 1);
        maxPrice = first.getHigh();
        minPrice = first.getLow();
        for (Entry entry : entries) {
            maxPrice = Math.max(entry.getHigh(), maxPrice);
            minPrice = Math.min(entry.getLow(), minPrice);
        }

        if (maxPrice == minPrice) {
            bitmapWidth = 0;
            plotHeight = 0;
            priceScale = 0;
            maxPrice = 0;
            minPrice = 0;
            return;
        }

        // Midpoint of the first candle's body; for example, open 10 and close 12 give 11.
        float firstPrice = Math.min(first.getOpen(), first.getClose()) + Math.abs(first.getOpen() - first.getClose()) / 2;
        // Example: a range of 10 to 20 on 84 dp gives 8.4 dp per price unit.
        priceScale = plotHeight / (maxPrice - minPrice);
        yShift = 0;
        if (trendType == 4) {
            return;
        }

        adjustScaleForLabels(firstPrice, last);
        yShift = 0;
        // Room between the first price and the bitmap edge the graph grows toward: the top for
        // types 0 and 3, the bottom for types 1 and 2.
        float firstPriceOff = (trendType == 0 || trendType == 3) ?
                priceScale * (maxPrice - firstPrice) : priceScale * (firstPrice - minPrice);

        float topGraphHeight = 0;
        switch (trendType) {
            case 4:

                break;
            case 0:
                // The graph sits above the first price, with its bottom edge on that row; if there
                // is too little room above, everything shifts down so the first price lands at 48
                // dp.
                if (firstPriceOff < verticalLineBottom) {
                    yShift = verticalLineBottom - (maxPrice - firstPrice) * priceScale;
                } else {
                    topGraphHeight = firstPriceOff - verticalLineBottom;
                }

                break;
            case 1:
                // The graph hangs below the first price, with its top edge on that row; if there
                // is too little room below, the chart shifts so the first price sits 48 dp above
                // the bottom. In the else branch, yShift pins minPrice to the bottom row, which
                // means 0 unless the scale was shrunk.
                if (firstPriceOff < verticalLineBottom) {
                    topGraphHeight = plotHeight - verticalLineBottom;
                    yShift = plotHeight - (maxPrice - firstPrice) * priceScale - verticalLineBottom;
                } else {
                    topGraphHeight = plotHeight - (firstPrice - minPrice) * priceScale;
                    yShift = plotHeight - (maxPrice - minPrice) * priceScale;
                }
                break;
            case 2:
                // yShift stays 0; the graph top goes at 48 dp above the bottom, or at the first
                // price's height above minPrice.
                if (firstPriceOff < verticalLineBottom) {
                    topGraphHeight = plotHeight - verticalLineBottom;
                } else {
                    topGraphHeight = plotHeight - (firstPrice - minPrice) * priceScale;
                }
                break;
            case 3:
                if (firstPriceOff < verticalLineBottom) {
                    yShift = verticalLineBottom - (maxPrice - firstPrice) * priceScale;
                } else {
                    topGraphHeight = firstPriceOff - verticalLineBottom;
                }
                break;
        }

        graphDstRect = new RectF(barSpacing, topGraphHeight, topPadding, topGraphHeight + verticalLineBottom);

        float arrowTop;
        // Types 0 and 2 put the arrow's top edge on the last high's row; types 1 and 3 put its
        // bottom edge on the last low's row.
        if (trendType == 0 || trendType == 2) {
            arrowTop = (maxPrice - last.getHigh()) * priceScale + yShift;
        } else {
            arrowTop = (maxPrice - last.getLow()) * priceScale - arrowSize + yShift;
        }

        // The arrow starts barSpacing past the content width, after the last candle slot.
        arrowDstRect = new RectF(barSpacing + width, arrowTop, barSpacing + arrowSize + width, arrowTop + arrowSize);
    }

    /**
     * Replaces the entries, drops the old rendering and fit, and loads the graph and arrow images
     * for types 0 to 3; it then lays out and renders a new bitmap. Empty data leaves cachedBitmap
     * null, so no chart shows.
     */
    public void setTrendData(List<Entry> data) {
        entries.clear();
        entries.addAll(data);

        cachedBitmap = null;
        invalidate();

        drawOffsetX = 0f;

        // Each of types 0 to 3 pairs one graph image with one arrow image; the source rects cover
        // the whole of each image.
        if (trendType != 9 && trendType != 4) {
            switch (trendType) {
                case 4:
                    break;
                case 0:
                    trendGraphBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_graph_down);
                    arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_arrow_graph_up);
                    break;
                case 1:
                    trendGraphBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_graph_up);
                    arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_arrow_graph_down);
                    break;
                case 2:
                    trendGraphBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_graph_up);
                    arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_arrow_graph_up);
                    break;
                case 3:
                    trendGraphBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_graph_down);
                    arrowBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.jishu_arrow_graph_down);
                    break;
            }

            graphSrcRect = new Rect(0, 0, trendGraphBitmap.getWidth(), trendGraphBitmap.getHeight());
            arrowSrcRect = new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight());
        }

        if (!data.isEmpty()) {
            computeLayout();

            // A zero size means type 9 or a flat price range, so no bitmap is made.
            if (bitmapWidth != 0 && plotHeight != 0) {
                cachedBitmap = renderTrendBitmap((int) bitmapWidth, (int) plotHeight);
                invalidate();
            }
        }
    }

}
