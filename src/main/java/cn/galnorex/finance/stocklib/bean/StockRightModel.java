package cn.galnorex.finance.stocklib.bean;

import java.util.List;

/**
 * Rights rows of a K-line row: [open, _, high, low, adjust factor] each.
 */
public class StockRightModel {
    private List<List<String>> data;

    public List<List<String>> getData() {
        return data;
    }
}
