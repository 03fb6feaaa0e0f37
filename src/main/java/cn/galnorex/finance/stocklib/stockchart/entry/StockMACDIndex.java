/*
 * The MACD panel (histogram, DIFF and DEA).
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

public class StockMACDIndex extends StockIndex {
    public StockMACDIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int i, Entry entry) {
        include(entry.getMacd(), entry.getDiff(), entry.getDea());
    }
}
