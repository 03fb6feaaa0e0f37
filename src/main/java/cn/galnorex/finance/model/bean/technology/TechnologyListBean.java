/*
 * Per-stock entry from the server. The JSON key id fills stockId, and when signalData is present,
 * TechnologyListData's constructor copies it field by field.
 */
package cn.galnorex.finance.model.bean.technology;

import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

/**
 * <p>解释: 服务器返回的股票所拥有的信息
 */

public class TechnologyListBean extends BaseBean {
    @SerializedName("id")
    public Long stockId;
    public String market;
    public String code;
    public String prefix;

    public int isEnableClick;

    public String name;
    public TechnologySignalData signalData;

    public int isIndex;
}
