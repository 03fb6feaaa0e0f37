/*
 * Callers set fields directly, and pageSize defaults to 10.
 */
package cn.galnorex.finance.model.request.news;

import cn.galnorex.finance.framework.bean.Request;

public class NewsRequest extends Request{

    public long categoryId;
    public int pageSize=10;
    public String extra;
}
