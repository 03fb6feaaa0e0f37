/*
 * Paged request identified by a prefix and a code, with a page size and an extra string. The
 * constructor replaces the default size of 10.
 */
package cn.galnorex.finance.model.request.stock;

import cn.galnorex.finance.framework.bean.Request;

public class StockNewsRequest extends  Request{

    public String prefix;
    public String code;
    public int pageSize=10;
    public String extra;

    public StockNewsRequest(String prefix, String code, int pageSize, String extra) {
        this.prefix = prefix;
        this.code = code;
        this.pageSize = pageSize;
        this.extra = extra;
    }

}
