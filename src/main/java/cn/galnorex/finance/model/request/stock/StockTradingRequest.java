/*
 * Request body wrapping a single string field, obj, set by the constructor.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class StockTradingRequest extends Request {
    public String obj;

    public StockTradingRequest(String obj) {
        this.obj = obj;
    }
}
