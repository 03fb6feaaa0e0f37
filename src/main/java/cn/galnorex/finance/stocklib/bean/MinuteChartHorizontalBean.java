/*
 * Carries one row of three text values: a title, a sell-or-buy label and a volume. They are fixed
 * at construction and can be replaced through the setters.
 */
package cn.galnorex.finance.stocklib.bean;

public class MinuteChartHorizontalBean {
    private String title;
    private String sellOrBuy;
    private String vol;

    /**
     * No no-argument constructor exists, so every instance is built with all three values given
     * here.
     */
    public MinuteChartHorizontalBean(String title, String sellOrBuy, String vol) {
        this.title = title;
        this.sellOrBuy = sellOrBuy;
        this.vol = vol;
    }

    public String getSellOrBuy() {
        return sellOrBuy;
    }

    public String getTitle() {
        return title;
    }

    public String getVol() {
        return vol;
    }

    public void setSellOrBuy(String sellOrBuy) {
        this.sellOrBuy = sellOrBuy;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }
}
