/*
 * Holds one news page: items, banners and a next-page marker.
 */
package cn.galnorex.finance.model.bean.news;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.List;

public class NewsBean extends BaseBean {

    public String extra = "-1";//资讯数据的下一页标记
    public List<NewsItemBean> news;//新闻
    public List<BannerBean> banner;//bannner

    /**
     * Maps the "-1" sentinel to an empty string; null stays null.
     */
    public String getExtra() {
        return "-1".equals(extra)? "" : extra;
    }
}
