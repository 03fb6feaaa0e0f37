/*
 * The data of one chart: its entries (oldest first), the display flags the renderers read, the
 * highlighted entry and the y range of the visible part. computeStockIndex fills the indicator
 * fields of every entry: MA20, KDJ(9,3,3), MACD(12,26,9), RSI 6/12/24, WR(14) and, for minute
 * data, the running average price of each day.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * Each indicator of entry i depends on the entries before it, so computeStockIndex must run again
 * after entries are added or inserted. computeMinMax and computeMinuteMinMax both overwrite the
 * one maxY/minY pair, so the getters return whichever ran last.
 */
public class EntrySet {
    /** Slots of one trading day in a minute chart. */
    private static final int DAY_SLOTS = 241;

    private final List<Entry> entryList = new ArrayList<>();
    private float maxY;
    private float minY;
    private float preClose;
    private boolean suspension;
    /**
     * -1 means nothing is highlighted; getHighlightEntry then returns null, and cleanEntries sets
     * it back to -1.
     */
    private int highlightIndex = -1;
    private int lastIndex;
    private int defulTiemLineSize;
    private boolean loadingStatus = true;
    private boolean fullLine;
    private float scaleX;
    private boolean fiveLine;
    private boolean drawMa20Line = true;
    private boolean horizontalLayout;
    private boolean timeKChart;
    private String kType;
    private String kTimeTyep;

    public List<Entry> getEntryList() {
        return entryList;
    }

    public void addEntry(Entry entry) {
        entryList.add(entry);
    }

    public void addAllEntry(List<Entry> entries) {
        entryList.addAll(entries);
    }

    /**
     * Moves every existing entry up one index, so the MA, KDJ, MACD, RSI and WR values already
     * stored on later entries no longer match their new history until computeStockIndex runs
     * again.
     */
    public void insertFirst(Entry entry) {
        entryList.add(0, entry);
    }

    public void cleanEntries() {
        entryList.clear();
        // Reset so that an index from the old list does not point at an unrelated entry of the
        // next list.
        highlightIndex = -1;
    }

    /**
     * Computes the indicators of all entries; type is "k_chart" or "minute_chart" (the latter also
     * computes the per-day average price).
     */
    public void computeStockIndex(boolean isCalculateAll, String type) {
        int size = entryList.size();
        // With no entries there is nothing to fill, and computeAverage is not reached either.
        if (size == 0) return;
        float ema12 = 0, ema26 = 0, dea = 0;
        // K and D start at 50. When a window is flat, rsv below reuses the previous K, so K and D
        // stay where they are.
        float k = 50, d = 50;
        float[] up = new float[3], abs = new float[3];
        int[] rsiDays = {6, 12, 24};
        float sum20 = 0;
        for (int i = 0; i < size; i++) {
            Entry entry = entryList.get(i);
            float close = entry.getClose();
            // MA20
            sum20 += close;
            // Sliding window: at i = 20 the close of entry 0 drops out, so sum20 always holds
            // closes i-19..i. Entries 0..18 get MA20 0 because they have fewer than 20 closes.
            if (i >= 20) sum20 -= entryList.get(i - 20).getClose();
            entry.setMa20(i >= 19 ? sum20 / 20 : 0);
            // MACD(12,26,9)
            if (i == 0) {
                ema12 = close;
                ema26 = close;
            } else {
                // Each EMA uses weight 2/(n+1) on the new close. For example, ema12 = 10 and close
                // = 13 give 10*11/13 + 13*2/13 = 136/13 ≈ 10.46. Seeding both EMAs with the first
                // close makes diff 0 there.
                ema12 = ema12 * 11 / 13 + close * 2 / 13;
                ema26 = ema26 * 25 / 27 + close * 2 / 27;
            }
            float diff = ema12 - ema26;
            // DEA is a 9-period EMA of diff (weight 2/10) starting from 0, so it lags diff at the
            // start.
            dea = dea * 8 / 10 + diff * 2 / 10;
            entry.setDiff(diff);
            entry.setDea(dea);
            entry.setMacd(2 * (diff - dea));
            // KDJ(9,3,3)
            float hhv9 = highest(i, 9), llv9 = lowest(i, 9);
            // rsv places the close inside the 9-entry high/low range. With low 10, high 15 and
            // close 12, rsv = 40, and K moves from 50 to (40 + 100)/3 ≈ 46.67. A flat range would
            // divide by zero, so it keeps K instead.
            float rsv = hhv9 == llv9 ? k : (close - llv9) / (hhv9 - llv9) * 100;
            k = (rsv + 2 * k) / 3;
            d = (k + 2 * d) / 3;
            entry.setK(k);
            entry.setD(d);
            entry.setJ(3 * k - 2 * d);
            // RSI 6/12/24
            float change = i == 0 ? 0 : close - entryList.get(i - 1).getClose();
            float[] rsi = new float[3];
            for (int n = 0; n < 3; n++) {
                int days = rsiDays[n];
                // Wilder smoothing of gains and of absolute moves. From 0, a +1 change with 6 days
                // gives up = abs = 1/6, so RSI = 100. With no movement at all, abs stays 0 and RSI
                // is 0.
                up[n] = (Math.max(change, 0) + (days - 1) * up[n]) / days;
                abs[n] = (Math.abs(change) + (days - 1) * abs[n]) / days;
                rsi[n] = abs[n] == 0 ? 0 : up[n] / abs[n] * 100;
            }
            entry.setRsi1(rsi[0]);
            entry.setRsi2(rsi[1]);
            entry.setRsi3(rsi[2]);
            // WR(14)
            float hhv14 = highest(i, 14), llv14 = lowest(i, 14);
            // WR is 0 at the 14-entry high and 100 at the low. A flat range gives 0.
            entry.setWr(hhv14 == llv14 ? 0 : (hhv14 - close) / (hhv14 - llv14) * 100);
        }
        if ("minute_chart".equals(type)) {
            // Only minute data gets the per-day average. K-chart entries keep whatever average
            // they already had.
            computeAverage();
        }
    }

    /** Running volume-weighted average price of each 241-slot day; padding rows (close 0) get 0. */
    private void computeAverage() {
        double amount = 0, volume = 0, closeSum = 0;
        int count = 0;
        for (int i = 0; i < entryList.size(); i++) {
            // Sums restart every 241 entries, so day boundaries are assumed to fall exactly at
            // indices 0, 241, 482, and so on.
            if (i % DAY_SLOTS == 0) {
                amount = volume = closeSum = 0;
                count = 0;
            }
            Entry entry = entryList.get(i);
            // Padding rows are left out of the sums, so they do not pull the average toward 0.
            if (entry.getClose() == 0) {
                entry.setAverage(0);
                continue;
            }
            amount += (double) entry.getClose() * entry.getVolume();
            volume += entry.getVolume();
            closeSum += entry.getClose();
            count++;
            // Closes 10 (volume 100) and 12 (volume 300) give (1000 + 3600)/400 = 11.5. While
            // every volume so far is 0, the plain mean of the closes is used instead.
            entry.setAverage((float) (volume > 0 ? amount / volume : closeSum / count));
        }
    }

    private float highest(int i, int days) {
        float max = entryList.get(i).getHigh();
        // The window is entries i-days+1..i, cut off at 0. For i = 3 and days = 9, only entries
        // 0..3 are compared.
        for (int j = Math.max(0, i - days + 1); j < i; j++) {
            max = Math.max(max, entryList.get(j).getHigh());
        }
        return max;
    }

    private float lowest(int i, int days) {
        float min = entryList.get(i).getLow();
        for (int j = Math.max(0, i - days + 1); j < i; j++) {
            min = Math.min(min, entryList.get(j).getLow());
        }
        return min;
    }

    /** y range of the K-line entries in [start, end): lowest low to highest high. */
    public void computeMinMax(int start, int end) {
        // Sentinels. An empty range (start >= end) leaves maxY below minY, and the check after the
        // loop turns that into 0..0. end must not exceed the list size.
        maxY = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        for (int i = start; i < end; i++) {
            Entry entry = entryList.get(i);
            maxY = Math.max(maxY, entry.getHigh());
            minY = Math.min(minY, entry.getLow());
        }
        if (maxY < minY) {
            maxY = minY = 0;
        }
    }

    /**
     * y range of a minute chart: symmetric about preClose over the real closes (padding rows of
     * close 0 are ignored), or +-5% when nothing moved (suspension). In full-line mode the plain
     * close range.
     */
    public void computeMinuteMinMax() {
        maxY = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        for (Entry entry : entryList) {
            if (entry.getClose() == 0) continue;
            maxY = Math.max(maxY, entry.getClose());
            minY = Math.min(minY, entry.getClose());
        }
        boolean empty = maxY < minY;
        // In full-line mode, or with no previous close, the range is just the lowest and highest
        // real close. With no real closes it collapses to preClose.
        if (fullLine || preClose == 0) {
            suspension = false;
            if (empty) maxY = minY = preClose;
            return;
        }
        // The largest distance from preClose, used on both sides. preClose 10 with closes
        // 9.6..10.3 gives delta 0.4, so the range is 9.6..10.4 and the preClose line stays
        // centred.
        float delta = empty ? 0 : Math.max(Math.abs(maxY - preClose), Math.abs(minY - preClose));
        suspension = delta == 0;
        // With preClose 10 this yields 9.5..10.5, so a flat or empty day still has a drawable
        // range.
        if (suspension) delta = preClose * 0.05f;
        maxY = preClose + delta;
        minY = preClose - delta;
    }

    public float getMaxY() {
        return maxY;
    }

    public float getMinY() {
        return minY;
    }

    public float getPreClose() {
        return preClose;
    }

    public void setPreClose(float preClose) {
        this.preClose = preClose;
    }

    public boolean isSuspension() {
        return suspension;
    }

    public int getHighlightIndex() {
        return highlightIndex;
    }

    public void setHighlightIndex(int highlightIndex) {
        this.highlightIndex = highlightIndex;
    }

    /** The highlighted entry, or null when nothing is highlighted. */
    public Entry getHighlightEntry() {
        // An index left over from a longer list also yields null rather than an exception.
        if (highlightIndex < 0 || highlightIndex >= entryList.size()) return null;
        return entryList.get(highlightIndex);
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLaseIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getDefulTiemLineSize() {
        return defulTiemLineSize;
    }

    public void setDefulTiemLineSize(int defulTiemLineSize) {
        this.defulTiemLineSize = defulTiemLineSize;
    }

    public boolean isLoadingStatus() {
        return loadingStatus;
    }

    public void setLoadingStatus(boolean loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    public boolean isFullLine() {
        return fullLine;
    }

    public void setFullLine(boolean fullLine) {
        this.fullLine = fullLine;
    }

    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public boolean isFiveLine() {
        return fiveLine;
    }

    public void setFiveLine(boolean fiveLine) {
        this.fiveLine = fiveLine;
    }

    public boolean isDrawMa20Line() {
        return drawMa20Line;
    }

    public void setDrawMa20Line(boolean drawMa20Line) {
        this.drawMa20Line = drawMa20Line;
    }

    public boolean isHorizontalLayout() {
        return horizontalLayout;
    }

    public void setHorizontalLayout(boolean horizontalLayout) {
        this.horizontalLayout = horizontalLayout;
    }

    public boolean isTimeKChart() {
        return timeKChart;
    }

    public void setTimeKChart(boolean timeKChart) {
        this.timeKChart = timeKChart;
    }

    public String getkType() {
        return kType;
    }

    public void setkType(String kType) {
        this.kType = kType;
    }

    public String getKTimeTyep() {
        return kTimeTyep;
    }

    public void setKTimeTyep(String kTimeTyep) {
        this.kTimeTyep = kTimeTyep;
    }
}
