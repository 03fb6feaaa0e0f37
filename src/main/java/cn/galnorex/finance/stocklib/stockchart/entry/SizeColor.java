/*
 * Colours, sizes, texts and alignments of a chart, filled by ChartConfigParser.parse and read by
 * every renderer, label and decorator.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

import cn.galnorex.finance.stocklib.stockchart.align.XMarkerAlign;
import cn.galnorex.finance.stocklib.stockchart.align.YLabelAlign;
import cn.galnorex.finance.stocklib.stockchart.align.YMarkerAlign;

/**
 * A plain holder: each setter stores its argument without checks and each getter returns it, so a
 * field left unset keeps Java's default of 0 (a fully transparent colour, a zero size), or null
 * for the texts and alignments. MacdDrawing and VolumeDrawing copy colours and widths into their
 * Paints once, in attach. A later setter call therefore reaches them only for values read again at
 * draw time, such as the rise and fall colours.
 */
public class SizeColor {
    /**
     * Packed ARGB colour ints, as Color.parseColor returns them in ChartConfigParser.parse.
     */
    private int axisColor;
    private int decreasingColor;
    private int dottedLineColor;
    private int errorTextColor;
    private int greenTextColor;
    private int highlightColor;
    private int increasingColor;
    /**
     * MacdDrawing strokes its DIFF line in this colour.
     */
    private int indexColor;
    /**
     * Outline colour of the MACD and volume panels, stroked at gridSize.
     */
    private int lineColor;
    private int loadingTextColor;
    /**
     * MacdDrawing strokes its DEA line in this colour; parse gives it the same value as
     * markerBorderColor.
     */
    private int ma20Color;
    /**
     * IndexRenderer strokes its signal box in this colour and fills it with the same RGB at alpha
     * 40 of 255, so the fill is about 16% opaque.
     */
    private int markerBorderColor;
    private int markerTextColor;
    private int redTextColor;
    private int wrLineColor;
    private int xLabelColor;
    private int yLabelColor;
    /**
     * Widths and text sizes in pixels. parse converts each from dp with ChartConfigParser.dp2px
     * when it runs, so a SizeColor parsed before the orientation changes keeps the density it was
     * built with. dp2px rounds to whole pixels, so these floats hold integers after parse; for
     * example, 0.5 dp at density 3 gives (int)(1.5 + 0.5) = 2.
     */
    private float axisSize;
    private float candleBorderSize;
    private float errorTextSize;
    /**
     * Stroke width of the MACD and volume panel outlines; parse sets it from 0.5 dp.
     */
    private float gridSize;
    /**
     * IndexRenderer uses this as the stroke width of its signal box border.
     */
    private float highlightSize;
    /**
     * MacdDrawing strokes both its DIFF and DEA lines at this width.
     */
    private float kdjLineSize;
    private float loadingTextSize;
    private float markerBorderSize;
    private float markerTextSize;
    private float rsiLineSize;
    private float wrLineSize;
    private float xLabelSize;
    private float yLabelSize;
    private float xLabelViewHeight;
    /**
     * Stored as ints because dp2px returns an int; parse sets them from 3 dp and 10 dp.
     */
    private int circleSize;
    private int timeDistance;
    /**
     * Shown as given; null until set, which parse does.
     */
    private String loadingText;
    private String errorText;
    /**
     * Set to AUTO, AUTO and LEFT by parse; null until set.
     */
    private XMarkerAlign xMarkerAlign;
    private YMarkerAlign yMarkerAlign;
    private YLabelAlign yLabelAlign;

    public int getAxisColor() {
        return axisColor;
    }

    public void setAxisColor(int axisColor) {
        this.axisColor = axisColor;
    }

    /**
     * The colour getColoredEntry gives falling entries and MacdDrawing gives bars on the falling
     * side of the zero line.
     */
    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setDecreasingColor(int decreasingColor) {
        this.decreasingColor = decreasingColor;
    }

    public int getDottedLineColor() {
        return dottedLineColor;
    }

    public void setDottedLineColor(int dottedLineColor) {
        this.dottedLineColor = dottedLineColor;
    }

    public int getErrorTextColor() {
        return errorTextColor;
    }

    public void setErrorTextColor(int errorTextColor) {
        this.errorTextColor = errorTextColor;
    }

    public int getGreenTextColor() {
        return greenTextColor;
    }

    public void setGreenTextColor(int greenTextColor) {
        this.greenTextColor = greenTextColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    /**
     * getColoredEntry gives this colour to rising entries, and MacdDrawing uses it for bars on the
     * rising side of zero. parse sets it to the same value as redTextColor, so rising candles and
     * red text match.
     */
    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setIncreasingColor(int increasingColor) {
        this.increasingColor = increasingColor;
    }

    public int getIndexColor() {
        return indexColor;
    }

    public void setIndexColor(int indexColor) {
        this.indexColor = indexColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLoadingTextColor() {
        return loadingTextColor;
    }

    public void setLoadingTextColor(int loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public int getMa20Color() {
        return ma20Color;
    }

    public void setMa20Color(int ma20Color) {
        this.ma20Color = ma20Color;
    }

    public int getMarkerBorderColor() {
        return markerBorderColor;
    }

    public void setMarkerBorderColor(int markerBorderColor) {
        this.markerBorderColor = markerBorderColor;
    }

    public int getMarkerTextColor() {
        return markerTextColor;
    }

    public void setMarkerTextColor(int markerTextColor) {
        this.markerTextColor = markerTextColor;
    }

    public int getRedTextColor() {
        return redTextColor;
    }

    public void setRedTextColor(int redTextColor) {
        this.redTextColor = redTextColor;
    }

    public int getWrLineColor() {
        return wrLineColor;
    }

    public void setWrLineColor(int wrLineColor) {
        this.wrLineColor = wrLineColor;
    }

    public int getXLabelColor() {
        return xLabelColor;
    }

    public void setXLabelColor(int xLabelColor) {
        this.xLabelColor = xLabelColor;
    }

    public int getYLabelColor() {
        return yLabelColor;
    }

    public void setYLabelColor(int yLabelColor) {
        this.yLabelColor = yLabelColor;
    }

    public float getAxisSize() {
        return axisSize;
    }

    public void setAxisSize(float axisSize) {
        this.axisSize = axisSize;
    }

    public float getCandleBorderSize() {
        return candleBorderSize;
    }

    public void setCandleBorderSize(float candleBorderSize) {
        this.candleBorderSize = candleBorderSize;
    }

    public float getErrorTextSize() {
        return errorTextSize;
    }

    public void setErrorTextSize(float errorTextSize) {
        this.errorTextSize = errorTextSize;
    }

    public float getGridSize() {
        return gridSize;
    }

    public void setGridSize(float gridSize) {
        this.gridSize = gridSize;
    }

    public float getHighlightSize() {
        return highlightSize;
    }

    public void setHighlightSize(float highlightSize) {
        this.highlightSize = highlightSize;
    }

    public float getKdjLineSize() {
        return kdjLineSize;
    }

    public void setKdjLineSize(float kdjLineSize) {
        this.kdjLineSize = kdjLineSize;
    }

    public float getLoadingTextSize() {
        return loadingTextSize;
    }

    public void setLoadingTextSize(float loadingTextSize) {
        this.loadingTextSize = loadingTextSize;
    }

    public float getMarkerBorderSize() {
        return markerBorderSize;
    }

    public void setMarkerBorderSize(float markerBorderSize) {
        this.markerBorderSize = markerBorderSize;
    }

    public float getMarkerTextSize() {
        return markerTextSize;
    }

    public void setMarkerTextSize(float markerTextSize) {
        this.markerTextSize = markerTextSize;
    }

    public float getRsiLineSize() {
        return rsiLineSize;
    }

    public void setRsiLineSize(float rsiLineSize) {
        this.rsiLineSize = rsiLineSize;
    }

    public float getWrLineSize() {
        return wrLineSize;
    }

    public void setWrLineSize(float wrLineSize) {
        this.wrLineSize = wrLineSize;
    }

    public float getXLabelSize() {
        return xLabelSize;
    }

    public void setXLabelSize(float xLabelSize) {
        this.xLabelSize = xLabelSize;
    }

    public float getYLabelSize() {
        return yLabelSize;
    }

    public void setYLabelSize(float yLabelSize) {
        this.yLabelSize = yLabelSize;
    }

    public float getXLabelViewHeight() {
        return xLabelViewHeight;
    }

    public void setXLabelViewHeight(float xLabelViewHeight) {
        this.xLabelViewHeight = xLabelViewHeight;
    }

    public int getCircleSize() {
        return circleSize;
    }

    public void setCircleSize(int circleSize) {
        this.circleSize = circleSize;
    }

    public int getTimeDistance() {
        return timeDistance;
    }

    public void setTimeDistance(int timeDistance) {
        this.timeDistance = timeDistance;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public XMarkerAlign getXMarkerAlign() {
        return xMarkerAlign;
    }

    public void setXMarkerAlign(XMarkerAlign xMarkerAlign) {
        this.xMarkerAlign = xMarkerAlign;
    }

    public YMarkerAlign getYMarkerAlign() {
        return yMarkerAlign;
    }

    public void setYMarkerAlign(YMarkerAlign yMarkerAlign) {
        this.yMarkerAlign = yMarkerAlign;
    }

    public YLabelAlign getYLabelAlign() {
        return yLabelAlign;
    }

    public void setYLabelAlign(YLabelAlign yLabelAlign) {
        this.yLabelAlign = yLabelAlign;
    }
}
