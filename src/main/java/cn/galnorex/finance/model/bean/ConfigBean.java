/*
 * Configuration snapshot holding upgrade info, versioned key material, a versioned stock list and
 * a versioned URL signing whitelist. It also carries the current user's identity and token, server
 * addresses, the stock categories and a per-date trading-day map. The fields are public and are
 * read and written directly, with defaults set for the user type, refresh interval and server
 * choice.
 */
package cn.galnorex.finance.model.bean;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.m_enum.UserType;

import java.util.HashMap;
import java.util.List;

public class ConfigBean extends BaseBean {

    public UpgradeBean client;
    public SecretBean secret;
    public Stock stock;
    public UrlBean url;
    public String uid;
    /**
     * Defaults to VISITOR, so a config that never sets a user type reads as a visitor instead of
     * null.
     */
    public UserType userType = UserType.VISITOR;
    public String token;

    public String apiServer;
    public String resourceServer;
    public String dzhToken;
    public long timestamp;
    /**
     * Category list supplied with the config; each item is a Parcelable StockCategoryItem.
     */
    public List<StockCategoryItem> stockCategory;


    /**
     * Starts at 3 when the source data gives no value.
     */
    public int refreshInterval = 3;
    /**
     * -1 用dzh服务 其他用patwa服务
     */
    public int useDzhServer = 0;
    /**
     * 当天是否是交易日
     * k是日期 格式 20181001
     * v是是否是交易日；1表示是交易日，0表示不是交易日
     */
    public HashMap<String, Integer> isTradingDay;


    @Override
    public String toString() {
        return "ConfigBean{" +
                "client=" + client +
                ", secret=" + secret +
                ", stock=" + stock +
                ", url=" + url +
                ", uid='" + uid + '\'' +
                ", userType=" + userType +
                ", token='" + token + '\'' +
                ", apiServer='" + apiServer + '\'' +
                ", resourceServer='" + resourceServer + '\'' +
                ", dzhToken='" + dzhToken + '\'' +
                ", timestamp=" + timestamp +
                ", stockCategory=" + stockCategory +
                ", refreshInterval=" + refreshInterval +
                ", useDzhServer=" + useDzhServer +
                ", isTradingDay=" + isTradingDay +
                '}';
    }

    /**
     * Key material grouped under one version number, so a holder can compare versions to see
     * whether its stored keys are current.
     */
    public static class SecretBean {

        public int version;
        public String RSA;
        public String AES;

        @Override
        public String toString() {
            return "SecretBean{" +
                    "version='" + version + '\'' +
                    ", RSA='" + RSA + '\'' +
                    ", AES='" + AES + '\'' +
                    '}';
        }
    }

    /**
     * Wraps the URL signing whitelist entries with a version number, in the same version-plus-list
     * shape as Stock.
     */
    public static class UrlBean {

        public int version;
        public List<SignWhiteList> list;

        @Override
        public String toString() {
            return "SignWhiteList{" +
                    "version=" + version +
                    ", list=" + list +
                    '}';
        }
    }

    /**
     * Versioned list of StockBean entries, shaped like UrlBean so both lists can be replaced as a
     * whole when their version changes.
     */
    public static class Stock {

        public int version;
        public List<StockBean> list;

        @Override
        public String toString() {
            return "Stock{" +
                    "version=" + version +
                    ", list=" + list +
                    '}';
        }
    }

}
