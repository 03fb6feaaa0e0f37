/*
 * Bean carrying a single stock code string, set directly because there is no constructor.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.BaseBean;

public class StockRequest extends BaseBean {
    public String stockCode;
}
