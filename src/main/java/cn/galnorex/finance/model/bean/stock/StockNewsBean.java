/*
 * Holds a list of news items for one stock together with an extra marker string.
 */
package cn.galnorex.finance.model.bean.stock;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.List;

/**
 * 与个股相关新闻bean
 */
public class StockNewsBean extends BaseBean {

    /**
     * "-1" marks no value; getExtra turns it into an empty string, while null is returned as null.
     */
    public String extra = "-1";
    public List<StockNews> list;

    public String getExtra() {
        if ("-1".equals(extra)) return "";
        return extra;
    }

    @Override
    public String toString() {
        return "StockNewsBean{" +
                "extra='" + extra + '\'' +
                ", list=" + list +
                '}';
    }

    public static class StockNews {
        public Long newsId;

        public String title;

        public String source;

        public long timestamp;

        public int attitude;

        public StockNews() {
        }

        /**
         * The id argument is stored in newsId.
         */
        public StockNews(Long id, String title, String source, long timestamp, int attitude) {
            this.newsId = id;
            this.title = title;
            this.source = source;
            this.timestamp = timestamp;
            this.attitude = attitude;
        }

        @Override
        public String toString() {
            return "StockNews{" +
                    "id=" + newsId +
                    ", title='" + title + '\'' +
                    ", source='" + source + '\'' +
                    ", timestamp=" + timestamp +
                    ", attitude=" + attitude +
                    '}';
        }
    }
}
