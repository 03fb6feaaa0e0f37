/*
 * Describes a change to a stock category as a type code (none, create or edit) plus the affected
 * item.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;

/**
 * @prog:编辑股票分组
 * */

public class RefreshCategoryEvent extends BaseBean {

    /**
     * 编辑类型
     * 0->无编辑  1->新建;  2->修改
     *
     **/

    public static final int TYPE_NONE = 0;
    public static final int TYPE_CREATE = 1;
    public static final int TYPE_EDIT = 2;

    /**
     * The no-argument constructor keeps this TYPE_NONE default and a null item. The other
     * constructor accepts any int without checking it against the three codes.
     */
    public int type = TYPE_NONE;

    public StockCategoryItem item;


    public RefreshCategoryEvent(int type, StockCategoryItem item) {
        this.type = type;
        this.item = item;
    }

    public RefreshCategoryEvent() {
    }
}
