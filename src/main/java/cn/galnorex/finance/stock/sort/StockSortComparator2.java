/*
 * Orders TechnologyListData rows by stock marketType in ascending order through a raw Comparator.
 * Equal types compare as 0, so a stable sort keeps their existing order. compare casts both
 * arguments, so a list of mixed types throws ClassCastException.
 */
package cn.galnorex.finance.stock.sort;

import cn.galnorex.finance.model.bean.technology.TechnologyListData;

import java.util.Comparator;

public class StockSortComparator2 implements Comparator {

    public int compareItems(TechnologyListData item1, TechnologyListData item2) {
        return compareValues(item1, item2);
    }

    /**
     * 仅按市场类型升序排列：0 → 1 → 2 …
     */
    private int compareValues(TechnologyListData item1, TechnologyListData item2) {
        return item1.getStock().marketType == item2.getStock().marketType ? 0
                : item1.getStock().marketType > item2.getStock().marketType ? 1 : -1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((TechnologyListData) o1, (TechnologyListData) o2);
    }
}
