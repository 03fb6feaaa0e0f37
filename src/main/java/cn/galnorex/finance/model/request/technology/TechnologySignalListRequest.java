/*
 * Request payload that carries a stock code and its separate prefix, both set by the only
 * constructor.
 */
package cn.galnorex.finance.model.request.technology;

import cn.galnorex.finance.framework.bean.Request;

public class TechnologySignalListRequest extends Request {

    //股票代码
    public String code;

    //股票前缀
    public String prefix;

    public TechnologySignalListRequest(String code, String prefix) {
        this.code = code;
        this.prefix = prefix;
    }
}
