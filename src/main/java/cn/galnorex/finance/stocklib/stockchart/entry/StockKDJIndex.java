/*
 * The KDJ panel.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

public class StockKDJIndex extends StockIndex {
    public StockKDJIndex(int height) {
        super(height);
    }

    @Override
    public void computeMinMax(int i, Entry entry) {
        // K, D and J share one range, so the panel fits whichever of them reaches furthest.
        include(entry.getK(), entry.getD(), entry.getJ());
    }
}
