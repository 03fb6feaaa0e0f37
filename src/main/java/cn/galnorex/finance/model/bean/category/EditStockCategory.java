/*
 * Request body for editing a stock category, carrying only the target id; a null id marks a new
 * category.
 */
package cn.galnorex.finance.model.bean.category;

import cn.galnorex.finance.framework.bean.BaseBean;

public class EditStockCategory extends BaseBean {

    /**
     * id为null 是新增
     */
    public Long id;
}
