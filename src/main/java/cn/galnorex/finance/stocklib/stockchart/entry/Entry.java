/*
 * One point of a chart: a K-line candle (open/high/low/close/volume, with rights-adjusted *New
 * copies) or a minute row (close, volume, preClose). The indicator fields (ma20, k/d/j,
 * macd/diff/dea, rsi1-3 = RSI6/12/24, wr = WR(14), average) are filled by
 * EntrySet.computeStockIndex. color is the rise/fall colour stored by
 * ChartConfigParser.getColoredEntry, -1 until then.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

/**
 * A plain mutable holder: each field has a getter and setter that store or return it unchecked,
 * and no field is worked out from another inside the class, so keeping the *New copies and the
 * indicator fields in step with the raw prices is up to the code that fills them.
 */
public class Entry {
    private float open;
    private float high;
    /**
     * high and low stay 0 until set; the K-line render sizes its price range from the lows and
     * highs of the visible window, so a row left at 0 pulls the range down to 0.
     */
    private float low;
    /**
     * ChartView.followClose treats a close of 0 as no close and leaves the crosshair at the touch
     * y, so a minute with no price must keep close at 0 rather than a placeholder.
     */
    private float close;
    private float volume;
    /**
     * Neither constructor sets the *New copies, so they read 0 until their setters are called.
     */
    private float openNew;
    private float highNew;
    private float lowNew;
    private float closeNew;
    private float radioNew;
    private float zdeNew;
    private float radio;
    private float zde;
    /**
     * Only setPreClose sets this; neither constructor takes it, so minute rows built through a
     * constructor still need the setter.
     */
    private float preClose;
    private float average;
    private float ma20;
    private float k;
    private float d;
    private float j;
    private float macd;
    private float diff;
    private float dea;
    private float rsi1;
    private float rsi2;
    private float rsi3;
    private float wr;
    private String time;
    private String xLabel;
    private String date;
    private String originalTime;
    private String value;
    private String turnoverRate;
    private String mi;
    private String event;
    /**
     * Read and written directly as a public field, unlike the private fields with accessors; every
     * constructor leaves it at -1.
     */
    public int color = -1;

    /**
     * Leaves every float at 0, every String null and color at -1; the setters fill in the rest, as
     * for a minute row that needs only close, volume and preClose.
     */
    public Entry() {
    }

    /**
     * Here time comes before xLabel, and the last argument is event; turnoverRate and value stay
     * null.
     */
    public Entry(float open, float high, float low, float close, float volume, String time, String xLabel,
                 float radio, float zde, String event) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.time = time;
        this.xLabel = xLabel;
        this.radio = radio;
        this.zde = zde;
        this.event = event;
    }

    /**
     * Same five prices first, but xLabel comes before time, the reverse of the other constructor;
     * two swapped String arguments still compile, so callers must match this order. It takes
     * turnoverRate and value and leaves event null.
     */
    public Entry(float open, float high, float low, float close, float volume, String xLabel, String time,
                 float radio, float zde, String turnoverRate, String value) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
        this.xLabel = xLabel;
        this.time = time;
        this.radio = radio;
        this.zde = zde;
        this.turnoverRate = turnoverRate;
        this.value = value;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getHigh() {
        return high;
    }

    public void setHigh(float high) {
        this.high = high;
    }

    public float getLow() {
        return low;
    }

    public void setLow(float low) {
        this.low = low;
    }

    /**
     * ChartView.followClose reads the close of the highlighted minute here to put the crosshair's
     * y on the price line.
     */
    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    /**
     * Volume is kept as a float like the prices.
     */
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getOpenNew() {
        return openNew;
    }

    public void setOpenNew(float openNew) {
        this.openNew = openNew;
    }

    public float getHighNew() {
        return highNew;
    }

    public void setHighNew(float highNew) {
        this.highNew = highNew;
    }

    public float getLowNew() {
        return lowNew;
    }

    public void setLowNew(float lowNew) {
        this.lowNew = lowNew;
    }

    public float getCloseNew() {
        return closeNew;
    }

    public void setCloseNew(float closeNew) {
        this.closeNew = closeNew;
    }

    public float getRadioNew() {
        return radioNew;
    }

    public void setRadioNew(float radioNew) {
        this.radioNew = radioNew;
    }

    public float getZdeNew() {
        return zdeNew;
    }

    public void setZdeNew(float zdeNew) {
        this.zdeNew = zdeNew;
    }

    public float getRadio() {
        return radio;
    }

    public void setRadio(float radio) {
        this.radio = radio;
    }

    public float getZde() {
        return zde;
    }

    public void setZde(float zde) {
        this.zde = zde;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public float getMa20() {
        return ma20;
    }

    public void setMa20(float ma20) {
        this.ma20 = ma20;
    }

    public float getK() {
        return k;
    }

    public void setK(float k) {
        this.k = k;
    }

    public float getD() {
        return d;
    }

    public void setD(float d) {
        this.d = d;
    }

    public float getJ() {
        return j;
    }

    public void setJ(float j) {
        this.j = j;
    }

    public float getMacd() {
        return macd;
    }

    public void setMacd(float macd) {
        this.macd = macd;
    }

    public float getDiff() {
        return diff;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public float getDea() {
        return dea;
    }

    public void setDea(float dea) {
        this.dea = dea;
    }

    public float getRsi1() {
        return rsi1;
    }

    public void setRsi1(float rsi1) {
        this.rsi1 = rsi1;
    }

    public float getRsi2() {
        return rsi2;
    }

    public void setRsi2(float rsi2) {
        this.rsi2 = rsi2;
    }

    public float getRsi3() {
        return rsi3;
    }

    public void setRsi3(float rsi3) {
        this.rsi3 = rsi3;
    }

    public float getWr() {
        return wr;
    }

    public void setWr(float wr) {
        this.wr = wr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getXLabel() {
        return xLabel;
    }

    public void setXLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getOriginalTime() {
        return originalTime;
    }

    public void setOriginalTime(String originalTime) {
        this.originalTime = originalTime;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getMi() {
        return mi;
    }

    public void setMi(String mi) {
        this.mi = mi;
    }

    /**
     * Stays null on entries made by the second constructor or the no-argument one unless set here.
     */
    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
