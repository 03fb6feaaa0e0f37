/*
 * Request body identifying a stock by a code string and a prefix string.
 */
package cn.galnorex.finance.model.request.message;

import cn.galnorex.finance.framework.bean.Request;

public class StockNewMessageRequest extends Request{

    public String code;
    public String prefix;

    public StockNewMessageRequest(String code, String prefix) {
        this.code = code;
        this.prefix = prefix;
    }
}
