/*
 * Request body carrying one category id, which the single constructor always sets.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.BaseBean;

/**
 * 获取自选列表的请求
 */
public class OptionalRequest extends BaseBean {
    public long categoryId=1;

    public OptionalRequest(long categoryId){
        this.categoryId=categoryId;
    }
}
