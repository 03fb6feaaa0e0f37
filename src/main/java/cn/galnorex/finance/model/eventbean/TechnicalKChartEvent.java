/*
 * Groups candle chart payloads under one trend mode. The constructor fixes trendMode, and addData
 * appends Event entries in the order it is called. Each Event pairs a list of chart Entry points
 * with its CandleData. Equality and hashing depend on trendMode alone.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.technology.CandleData;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;

import java.util.ArrayList;
import java.util.List;

public class TechnicalKChartEvent {
    public int trendMode;
    public List<Event> events = new ArrayList<>();

    public TechnicalKChartEvent(int trendMode) {
        this.trendMode = trendMode;
    }

    public void addData(Event event) {
        this.events.add(event);
    }

    /**
     * Two instances with the same trendMode are equal even when their events lists differ, which
     * agrees with hashCode returning trendMode itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TechnicalKChartEvent that = (TechnicalKChartEvent) o;

        return trendMode == that.trendMode;
    }

    @Override
    public int hashCode() {
        return trendMode;
    }

    @Override
    public String toString() {
        return "TechnicalKChartEvent{" +
                "trendMode=" + trendMode +
                ", kTrendData=" + events +
                '}';
    }

    /**
     * Keeps the passed list and the candle data by reference, without copying either.
     */
    public static class Event extends BaseBean {
        public List<Entry> kTrendData;
        public CandleData data;

        public Event(List<Entry> kTrendData, CandleData data) {
            this.kTrendData = kTrendData;
            this.data = data;
        }

        @Override
        public String toString() {
            return "Event{" +
                    "kTrendData=" + kTrendData +
                    ", data=" + data +
                    '}';
        }
    }
}
