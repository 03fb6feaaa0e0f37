/*
 * Pairs a stock with an int position; both are set in the constructor and kept as public mutable
 * fields.
 */
package cn.galnorex.finance.ui.browser;

import cn.galnorex.finance.model.bean.stock.StockBean;

public class QueryBean {
    public int       position;
    public StockBean stock;

    public QueryBean(int position, StockBean stock) {
        this.position = position;
        this.stock = stock;
    }
}
