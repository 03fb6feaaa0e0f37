/*
 * Holds one page of watchlist news items and the marker for the next page.
 */
package cn.galnorex.finance.model.bean.news;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.List;

public class OptionalNewsBean extends BaseBean {

    public String extra;//自选新闻数据的下一页标记

    public List<OptionalNewsItemBean> news;//自选新闻

    /**
     * Returns "" for the "-1" sentinel; null stays null.
     */
    public String getExtra() {
        return "-1".equals(extra)? "" : extra;
    }
}
