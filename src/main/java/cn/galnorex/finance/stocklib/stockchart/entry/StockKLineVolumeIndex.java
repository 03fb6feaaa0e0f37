/*
 * The volume panel; the range starts at 0.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

public class StockKLineVolumeIndex extends StockIndex {
    public StockKLineVolumeIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int i, Entry entry) {
        include(0, entry.getVolume());
    }
}
