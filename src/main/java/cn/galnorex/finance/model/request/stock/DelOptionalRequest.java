/*
 * Request body naming a category, its isAll flag, and one or more ids to delete from it. All four
 * constructors reduce to these three fields.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;

public class DelOptionalRequest extends BaseBean {
    public long categoryId;
    public int isAll;
    public Long[] id;

    public DelOptionalRequest(long categoryId,int isAll,Long... id) {
        this.id = id;
        this.categoryId = categoryId;
        this.isAll=isAll;
    }

    /**
     * Copies id and isAll from the item, which must not be null.
     */
    public DelOptionalRequest(StockCategoryItem item,Long... id){
        this.id = id;
        this.categoryId=item.id;
        this.isAll=item.isAll;
    }

    public DelOptionalRequest(StockBean bean,long categoryId,int isAll){
        // The bean's single id passes through varargs, so id becomes a one-element array.
        this(categoryId,isAll, bean.id);
    }

    public DelOptionalRequest(StockBean bean,StockCategoryItem item){
        this(item,bean.id);
    }
}
