/*
 * The RSI 6/12/24 panel.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

public class StockRSIIndex extends StockIndex {
    public StockRSIIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int i, Entry entry) {
        // The three RSI lines share one range, fitted to the lowest and highest of them over the
        // visible entries.
        include(entry.getRsi1(), entry.getRsi2(), entry.getRsi3());
    }
}
