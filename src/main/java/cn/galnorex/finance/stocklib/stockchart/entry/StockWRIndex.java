/*
 * The WR(14) panel.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

public class StockWRIndex extends StockIndex {
    public StockWRIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int i, Entry entry) {
        // Only the WR value sets the range, so the panel spans the lowest to highest visible WR.
        include(entry.getWr());
    }
}
