/*
 * Wraps the StockCategoryItem to delete, keeping the exact reference the sender passed to the
 * constructor.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;

/**
 * @prog:删除分组
 * */

public class DeleteCategoryEvent extends BaseBean {

    public StockCategoryItem category;

    public DeleteCategoryEvent(StockCategoryItem category) {
        this.category = category;
    }

}
