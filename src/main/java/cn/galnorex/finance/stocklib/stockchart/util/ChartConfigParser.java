/*
 * Static helpers of the chart: the chart style (SizeColor) of a chart layout, dp conversion (in
 * landscape against the device's own density, which the app's screen adaptation rescales), text
 * width, and the rise/fall colour of an entry.
 */
package cn.galnorex.finance.stocklib.stockchart.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.stocklib.stockchart.align.XMarkerAlign;
import cn.galnorex.finance.stocklib.stockchart.align.YLabelAlign;
import cn.galnorex.finance.stocklib.stockchart.align.YMarkerAlign;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.entry.SizeColor;

public final class ChartConfigParser {
    /**
     * Static, so one value holds for every dp2px caller in the process; only setHorizontalLayout
     * and applyOrientation change it.
     */
    private static boolean horizontalLayout;

    private ChartConfigParser() {
    }

    /** The style of a chart layout: red rises, green falls, sizes in dp of this context. */
    public static SizeColor parse(Context context, AttributeSet attrs, int defStyle) {
        // Each call builds a fresh SizeColor from fixed values. Its pixel sizes depend on
        // horizontalLayout at the moment of the call.
        SizeColor sizeColor = new SizeColor();
        // One value serves both increasing and red text, and the matching green serves decreasing
        // and green text, so candles, MACD and volume bars and quote text use the same pair.
        int red = Color.parseColor("#E84B4B");
        int green = Color.parseColor("#1AA35B");
        int grey = Color.parseColor("#999999");
        int line = Color.parseColor("#E5E5E5");
        sizeColor.setIncreasingColor(red);
        sizeColor.setDecreasingColor(green);
        sizeColor.setRedTextColor(red);
        sizeColor.setGreenTextColor(green);
        sizeColor.setAxisColor(line);
        sizeColor.setLineColor(line);
        sizeColor.setDottedLineColor(Color.parseColor("#CCCCCC"));
        sizeColor.setXLabelColor(grey);
        sizeColor.setYLabelColor(grey);
        sizeColor.setErrorTextColor(grey);
        sizeColor.setLoadingTextColor(grey);
        sizeColor.setHighlightColor(Color.parseColor("#666666"));
        sizeColor.setMarkerBorderColor(Color.parseColor("#4A90E2"));
        sizeColor.setMarkerTextColor(Color.WHITE);
        sizeColor.setIndexColor(Color.parseColor("#F5A623"));
        sizeColor.setMa20Color(Color.parseColor("#4A90E2"));
        sizeColor.setWrLineColor(Color.parseColor("#C056D6"));
        sizeColor.setAxisSize(dp2px(context, 1));
        sizeColor.setGridSize(dp2px(context, 0.5f));
        sizeColor.setCandleBorderSize(dp2px(context, 1));
        sizeColor.setHighlightSize(dp2px(context, 1));
        sizeColor.setMarkerBorderSize(dp2px(context, 1));
        sizeColor.setKdjLineSize(dp2px(context, 1));
        sizeColor.setRsiLineSize(dp2px(context, 1));
        sizeColor.setWrLineSize(dp2px(context, 1));
        sizeColor.setXLabelSize(dp2px(context, 10));
        sizeColor.setYLabelSize(dp2px(context, 10));
        sizeColor.setMarkerTextSize(dp2px(context, 10));
        sizeColor.setLoadingTextSize(dp2px(context, 14));
        sizeColor.setErrorTextSize(dp2px(context, 14));
        sizeColor.setXLabelViewHeight(dp2px(context, 15));
        // circleSize and timeDistance are int fields, which take dp2px's int result directly.
        sizeColor.setCircleSize(dp2px(context, 3));
        sizeColor.setTimeDistance(dp2px(context, 10));
        sizeColor.setLoadingText("加载中...");
        sizeColor.setErrorText("暂无数据");
        sizeColor.setXMarkerAlign(XMarkerAlign.AUTO);
        sizeColor.setYMarkerAlign(YMarkerAlign.AUTO);
        sizeColor.setYLabelAlign(YLabelAlign.LEFT);
        return sizeColor;
    }

    public static void setHorizontalLayout(boolean horizontal) {
        horizontalLayout = horizontal;
    }

    /**
     * Same effect as setHorizontalLayout.
     */
    public static void applyOrientation(boolean horizontal) {
        setHorizontalLayout(horizontal);
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Only in horizontal layout, and only once ScreenAdapter.defaultDensity is above 0, does
        // that density replace the one the resources report.
        if (horizontalLayout && ScreenAdapter.defaultDensity > 0) {
            density = ScreenAdapter.defaultDensity;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 10 dp at density 2.75 is 27.5 + 0.5 = 28. A negative dp rounds toward zero
        // instead: -1 dp at density 3 gives -2.
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same result as dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Same result as dp2px.
     */
    public static int dpToPixel(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float getTextWidth(String text, Paint paint) {
        // Width in pixels at the paint's current text size and typeface, so the paint must be set
        // up before measuring.
        return paint.measureText(text);
    }

    /**
     * Entry i with its colour: increasing when it closes above its open, decreasing below it; an
     * unchanged candle compares its close with the previous close (preClose for the first).
     */
    public static Entry getColoredEntry(Paint paint, EntrySet entrySet, int i, SizeColor sizeColor) {
        Entry entry = entrySet.getEntryList().get(i);
        boolean rise;
        // An exact float comparison: any difference between open and close decides the colour by
        // itself.
        if (entry.getOpen() != entry.getClose()) {
            rise = entry.getOpen() < entry.getClose();
        } else {
            // For example, with open = close = 10, a previous close of 10 gives rising and 10.5
            // gives falling. The first entry compares with the set's preClose.
            float previous = i == 0 ? entrySet.getPreClose() : entrySet.getEntryList().get(i - 1).getClose();
            rise = entry.getClose() >= previous;
        }
        // The colour is written onto the entry in the list, so callers that read entry.color later
        // see the result of the most recent call.
        entry.color = rise ? sizeColor.getIncreasingColor() : sizeColor.getDecreasingColor();
        // A null paint is allowed, to colour the entry without drawing.
        if (paint != null) {
            paint.setColor(entry.color);
        }
        return entry;
    }

    /**
     * Same result as getColoredEntry.
     */
    public static Entry buildEntry(Paint paint, EntrySet entrySet, int i, SizeColor sizeColor) {
        return getColoredEntry(paint, entrySet, i, sizeColor);
    }
}
