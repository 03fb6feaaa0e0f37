/*
 * Response body of the order-book query: a data object with buy and sell levels, each a price and
 * a volume, plus the previous close. Every value is kept as a string and read only through
 * getters.
 */
package cn.galnorex.finance.stocklib.bean;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import java.util.List;

/**
 * Five-level order book (five_trade): five buy and five sell levels of price and volume, and the
 * previous close.
 */
public class StockFiveTradeModel extends BaseResponseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Levels keep the order the response gives them, and prices and volumes stay strings that
         * callers must parse.
         */
        private List<BuyBean> buy;
        private List<SellBean> sell;
        private String pre_close;

        public List<BuyBean> getBuy() {
            return buy;
        }

        public List<SellBean> getSell() {
            return sell;
        }

        public String getPre_close() {
            return pre_close;
        }

        public static class BuyBean {
            private String price;
            private String vol;

            public String getPrice() {
                return price;
            }

            public String getVol() {
                return vol;
            }
        }

        public static class SellBean {
            private String price;
            private String vol;

            public String getPrice() {
                return price;
            }

            public String getVol() {
                return vol;
            }
        }
    }
}
