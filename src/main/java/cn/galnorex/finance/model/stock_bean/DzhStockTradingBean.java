/*
 * One quote row, with Gson mapping capitalised pinyin JSON keys onto fields. The obj string joins
 * a two-character prefix to the stock code, and getPrefix and getCode split them apart again.
 * getValue falls back to the previous close when the latest price is empty or starts with "--".
 */
package cn.galnorex.finance.model.stock_bean;

import android.text.TextUtils;

import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * 对应接口沪深实时行情-legacy对应返回结果Data--RepDataStkData内部对象
 */
public class DzhStockTradingBean extends BaseBean {
    @SerializedName(value = "Obj")
    public String obj;
    @SerializedName(value = "ZhongWenJianCheng")
    public String name;
    @SerializedName(value = "ZuiXinJia")
    public String value;
    @SerializedName(value = "ZhangFu")
    public String range;//价格波动  “12”，“--”
    @SerializedName(value = "ZuoShou")
    public String pastValue;
    @SerializedName(value = "ShiFouTingPai")
    public int intsuspended;
    @SerializedName(value = "ShiJian")
    public long time;

    /**
     * For obj "sh600000" this returns "600000". An obj shorter than two characters throws
     * StringIndexOutOfBoundsException, and a null obj throws NullPointerException.
     */
    public String getCode() {
        return obj.substring(2, obj.length());
    }

    /**
     * For obj "sh600000" this returns "sh", under the same length and null limits as getCode.
     */
    public String getPrefix() {
        return obj.substring(0, 2);
    }

    public String getValue() {
        // A value of "12.30" is returned as is. A null, empty or "--" value returns pastValue
        // instead, which may itself be null.
        return !TextUtils.isEmpty(value) && !value.startsWith("--") ? value : pastValue;
    }

    @Override
    public String toString() {
        return toPrint();

    }

    public String toPrint() {
        return "{" +
                "obj='" + obj + '\'' +
                ", ZhongWenJianCheng='" + name + '\'' +
                ", ZuiXinJia='" + value + '\'' +
                ", ZhangFu='" + range + '\'' +
                ", ZuoShou='" + pastValue + '\'' +
                ", ShiFouTingPai=" + intsuspended +
                ", ShiJian=" + time +
                '}';
    }
}
