/*
 * Orders StockCategoryId rows for a table header sort through a raw Comparator. Mode 1 groups rows
 * by stock marketType. Every other mode reduces each row to one float chosen by sortField and
 * compares those floats. Rows with no usable number get small negative placeholders: -0.001 for
 * suspended, -0.002 for status 2, -0.003 for non-zero isTuiShi, and -0.004 for a missing price or
 * range. Mode 3 sorts ascending, and every other mode except 1 sorts descending. compare casts
 * both arguments, so the list must hold only StockCategoryId.
 */
package cn.galnorex.finance.stock.sort;

import android.text.TextUtils;

import cn.galnorex.finance.model.bean.category.StockCategoryId;

import java.util.Comparator;

/**
 * 按表头字段排序
 */
public class StockSortComparator implements Comparator {

    private int mode;
    private SortField sortField;

    public StockSortComparator(int mode, SortField sortField) {
        this.mode = mode;
        this.sortField = sortField;
    }

    public int compareItems(StockCategoryId item1, StockCategoryId item2) {
        return compareValues(item1, item2);
    }

    private int compareValues(StockCategoryId item1, StockCategoryId item2) {

        if (mode == 1) {
            // marketType 0 and 1 compare as equal so those rows stay mixed; otherwise the smaller
            // type comes first. For example, 0 against 2 gives -1, and 1 against 0 gives 0.
            return item1.getStock().marketType == item2.getStock().marketType ? 0
                    : ((item1.getStock().marketType == 0 && item2.getStock().marketType == 1)
                    || (item1.getStock().marketType == 1 && item2.getStock().marketType == 0)) ? 0
                    : item1.getStock().marketType > item2.getStock().marketType ? 1 : -1;
        }

        // 没有可用数值的条目用小的负值占位，决定它们之间的先后
        float value1;
        // A non-zero isTuiShi wins over every price check and always yields -0.003.
        if (item1.getStock().isTuiShi == 0) {
            if (item1.getStock().status == 2) {
                value1 = -0.002F;
            } else if (item1.getStock().getPrice() != null) {
                if (sortField == SortField.VALUE) {
                    value1 = item1.getStock().getPrice().getValueF();
                } else if (sortField == SortField.RANGE) {
                    if (item1.getStock().getPrice().intsuspended == 1) {
                        value1 = -0.001F;
                    } else if (TextUtils.isEmpty(item1.getStock().getPrice().range)
                            || item1.getStock().getPrice().range.startsWith("--")) {
                        value1 = -0.004F;
                    } else {
                        value1 = item1.getStock().getPrice().getRangeF();
                    }
                } else {
                    // Under DEFAULT every row with a price gets -0.004, so only status-2 and
                    // isTuiShi rows order differently from the rest.
                    value1 = -0.004F;
                }
            } else {
                value1 = -0.004F;
            }
        } else {
            value1 = -0.003F;
        }

        float value2;
        if (item2.getStock().isTuiShi == 0) {
            if (item2.getStock().status == 2) {
                value2 = -0.002F;
            } else if (item2.getStock().getPrice() != null) {
                if (sortField == SortField.VALUE) {
                    value2 = item2.getStock().getPrice().getValueF();
                } else if (sortField == SortField.RANGE) {
                    if (item2.getStock().getPrice().intsuspended == 1) {
                        value2 = -0.001F;
                    } else if (TextUtils.isEmpty(item2.getStock().getPrice().range)
                            || item2.getStock().getPrice().range.startsWith("--")) {
                        value2 = -0.004F;
                    } else {
                        value2 = item2.getStock().getPrice().getRangeF();
                    }
                } else {
                    value2 = -0.004F;
                }
            } else {
                value2 = -0.004F;
            }
        } else {
            value2 = -0.003F;
        }

        // Placeholders sit between small real values and larger negatives. In a descending sort,
        // ranges 1.5, -0.0005, a suspended row and -1.2 come out as 1.5, -0.0005, suspended
        // (-0.001), -1.2. Mode 3 reverses that order.
        int factor = mode == 3 ? 1 : -1;
        return factor * Float.compare(value1, value2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((StockCategoryId) o1, (StockCategoryId) o2);
    }
}
