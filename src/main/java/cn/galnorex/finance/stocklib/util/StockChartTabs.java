/*
 * Holds the fixed Chinese tab titles and label strings for a stock screen: chart period tabs,
 * information tabs, a news heading and quote field labels. The array getters return the arrays
 * themselves, so a caller that writes into one changes it for every later reader. chartTitles is a
 * public static array shared by every instance.
 */
package cn.galnorex.finance.stocklib.util;

import java.util.ArrayList;
import java.util.List;

public class StockChartTabs {

    /**
     * Same order as chartTitles, with the one extra title "全部" placed after "3年".
     */
    private static final String[] fullChartTitles = new String[]{"分时", "5日", "1年", "3年", "全部", "日K", "周K", "月K", "季K", "年K", "分钟"};
    public static final String[] chartTitles = new String[]{"分时", "5日", "1年", "3年", "日K", "周K", "月K", "季K", "年K", "分钟"};
    private String[] shortChartTitles = new String[]{"分时", "五日", "日K", "周K", "月K", "分钟"};
    private String[] infoTabTitles = new String[]{"资金", "新闻", "公告", "简况", "财务", "股东"};
    private String[] latestNewsTitles = new String[]{"最新新闻"};

    public String[] getLatestNewsTitles() {
        return latestNewsTitles;
    }

    /**
     * isCompact true returns the ten-title array; false returns the eleven-title one.
     */
    public String[] getChartTitles(boolean isCompact) {
        if (isCompact) {
            return chartTitles;
        } else {
            return fullChartTitles;
        }
    }

    /**
     * Builds a new list on each call: eight labels when isHKStock is true and twelve otherwise,
     * with the first four the same in both.
     */
    public List<String> getQuoteLabels(boolean isHKStock) {
        List<String> quoteLabels = new ArrayList<>();
        if (isHKStock) {
            quoteLabels.add("今开");
            quoteLabels.add("昨收");
            quoteLabels.add("最高");
            quoteLabels.add("最低");
            quoteLabels.add("成交额");
            quoteLabels.add("振幅");
            quoteLabels.add("涨家数");
            quoteLabels.add("跌家数");
        } else {
            quoteLabels.add("今开");
            quoteLabels.add("昨收");
            quoteLabels.add("最高");
            quoteLabels.add("最低");
            quoteLabels.add("市盈率");
            quoteLabels.add("市净率");
            quoteLabels.add("换手率");
            quoteLabels.add("总市值");
            quoteLabels.add("成交量");
            quoteLabels.add("成交额");
            quoteLabels.add("52周最高");
            quoteLabels.add("52周最低");
        }

        return quoteLabels;
    }

    public String[] getShortChartTitles() {
        return shortChartTitles;
    }

    public String[] getInfoTabTitles() {
        return infoTabTitles;
    }
}
