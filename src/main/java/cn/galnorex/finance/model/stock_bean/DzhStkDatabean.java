/*
 * Gson target for a real-time quote response, mapping the capitalised JSON keys Err and Data. Data
 * wraps the list of per-stock trading beans.
 */
package cn.galnorex.finance.model.stock_bean;

import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 沪深实时行情
 */
public class DzhStkDatabean extends BaseBean {

    @SerializedName(value = "Err")
    public int err;

    @SerializedName(value = "Data")
    public Data data;

    /**
     * code is 200 unless the JSON supplies another value, and toString leaves it out.
     */
    public class Data {
        public List<DzhStockTradingBean> RepDataStkData;
        public int code = 200;

        @Override
        public String toString() {
            return "Data{" +
                    "RepDataStkData=" + RepDataStkData +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "DzhStkDatabean{" +
                "err=" + err +
                ", data=" + data +
                '}';
    }
}
