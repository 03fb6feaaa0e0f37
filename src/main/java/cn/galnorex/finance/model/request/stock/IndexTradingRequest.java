/*
 * Request identifying an index by a prefix and a code. toRequest joins the two into one string.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class IndexTradingRequest extends Request {
    public String prefix;
    public String code;

    public IndexTradingRequest(String prefix, String code) {
        this.prefix = prefix;
        this.code = code;
    }

    /**
     * Joins prefix and code with no separator, so "sh" and "000001" give "sh000001".
     */
    public String toRequest(){
        return prefix+code;
    }
}
