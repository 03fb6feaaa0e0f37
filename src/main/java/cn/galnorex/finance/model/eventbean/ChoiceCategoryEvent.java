/*
 * Wraps the chosen StockCategoryItem, keeping the exact reference the sender passed to the
 * constructor.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;

/**
 * @prog:选择分类
 * */

public class ChoiceCategoryEvent extends BaseBean {

    public StockCategoryItem category;

    public ChoiceCategoryEvent(StockCategoryItem category) {
        this.category = category;
    }

}
