/*
 * Converts a category's ordered stock entries into request entries, each holding a stock id and a
 * top flag.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;
import cn.galnorex.finance.model.bean.category.StockCategoryId;

import java.util.List;

public class SortStockRequest extends Request{
    public long categoryId;
    public Stock[] stocks;


    /**
     * Stock is an inner class, so each instance needs an enclosing SortStockRequest, and the
     * constructor below creates them.
     */
    public class Stock{
        public Stock(long id, int isTop) {
            this.id = id;
            this.isTop = isTop;
        }

        public long id;
        public int isTop=0;
    }

    public SortStockRequest(long categoryId,List<StockCategoryId> stockCategoryIds) {
        this.categoryId=categoryId;
        stocks=new Stock[stockCategoryIds.size()];
        // List order is kept, and each id is read through getStock(), so every entry must have a
        // stock.
        for (int i = 0; i < stockCategoryIds.size(); i++) {
            StockCategoryId stockCategoryId = stockCategoryIds.get(i);
            stocks[i]=new Stock(stockCategoryId.getStock().id,stockCategoryId.isTop);

        }
    }
}
