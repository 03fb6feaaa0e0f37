/*
 * Turns an ordered list of categories into an array of their ids. The array keeps the list order.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;

import java.util.List;

public class SortCateforyRequest extends Request {
    public long[] categoryIds;

    public SortCateforyRequest(List<StockCategoryItem> list) {
        // Array position i holds the id of list item i. An empty list gives an empty array.
        categoryIds = new long[list.size()];
        for (int i = 0; i < categoryIds.length; i++) {
            categoryIds[i] = list.get(i).id;
        }
    }
}
