/*
 * Builds small EntrySets by hand, runs computeStockIndex with the k_chart argument, and compares
 * the MA20, MACD, KDJ, RSI and WR values on chosen entries with values worked out on paper.
 * threeBars gives three bars whose open equals their close, which is enough to trace each
 * recurrence from its first bar.
 */
package cn.galnorex.finance.stocklib.stockchart.entry;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The indicators EntrySet.computeStockIndex computes, against values worked out by hand. */
public class EntrySetIndicatorTest {
    /**
     * This tolerance suits indicators on a price or 0 to 100 scale. The MACD values, which are
     * well under 1, use 1e-5 instead.
     */
    private static final float EPS = 1e-3f;

    /** Bars (high, low, close): (11, 9, 10), (12, 10, 11), (12, 10, 10.5). */
    private static List<Entry> threeBars() {
        EntrySet set = new EntrySet();
        float[][] bars = {{11, 9, 10}, {12, 10, 11}, {12, 10, 10.5f}};
        for (float[] bar : bars) {
            Entry entry = new Entry();
            entry.setHigh(bar[0]);
            entry.setLow(bar[1]);
            entry.setOpen(bar[2]);
            entry.setClose(bar[2]);
            set.addEntry(entry);
        }
        set.computeStockIndex(true, "k_chart");
        return set.getEntryList();
    }

    @Test
    public void ma20IsTheMeanOfTheLastTwentyCloses() {
        EntrySet set = new EntrySet();
        for (int i = 1; i <= 21; i++) {
            Entry entry = new Entry();
            entry.setClose(i);
            set.addEntry(entry);
        }
        set.computeStockIndex(true, "k_chart");
        // The closes are 1 to 21. Entry 18 has only 19 closes, so its MA20 stays 0. Entry 19
        // averages 1..20, 210/20 = 10.5. Entry 20 averages 2..21, 230/20 = 11.5.
        assertEquals(0f, set.getEntryList().get(18).getMa20(), EPS);
        assertEquals(10.5f, set.getEntryList().get(19).getMa20(), EPS);
        assertEquals(11.5f, set.getEntryList().get(20).getMa20(), EPS);
    }

    @Test
    public void macd() {
        // EMA12 = 132/13, EMA26 = 272/27: DIF = 28/351, DEA = 0.2 DIF, MACD = 2 (DIF - DEA) = 224/1755
        Entry entry = threeBars().get(1);
        assertEquals(28f / 351, entry.getDiff(), 1e-5f);
        assertEquals(28f / 1755, entry.getDea(), 1e-5f);
        assertEquals(224f / 1755, entry.getMacd(), 1e-5f);
    }

    @Test
    public void kdj() {
        // RSV 50 then (11 - 9) / (12 - 9) = 66.67: K = 500/9, D = 1400/27, J = 1700/27
        Entry entry = threeBars().get(1);
        assertEquals(500f / 9, entry.getK(), EPS);
        assertEquals(1400f / 27, entry.getD(), EPS);
        assertEquals(1700f / 27, entry.getJ(), EPS);
    }

    @Test
    public void rsi6() {
        // +1 then -0.5: gains (5/36) over absolute changes (8/36)
        assertEquals(62.5f, threeBars().get(2).getRsi1(), EPS);
    }

    /**
     * The 14-bar window reaches back over all three bars here, which is why the low of 9 from the
     * first bar counts.
     */
    @Test
    public void wr14() {
        // (HHV 12 - close 10.5) / (12 - LLV 9)
        assertEquals(50f, threeBars().get(2).getWr(), EPS);
    }
}
