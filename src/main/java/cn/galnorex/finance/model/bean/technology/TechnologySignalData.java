/*
 * Signal part of a server stock entry. TechnologyListData's constructor copies each of these
 * fields one to one, so a field added here does not reach TechnologyListData unless it is copied
 * there too.
 */
package cn.galnorex.finance.model.bean.technology;

import cn.galnorex.finance.framework.bean.BaseBean;

/**
 * <p>解释:  技术信号
 */

public class TechnologySignalData extends BaseBean {
    public Long signalId;
    public long libraryId;
    public String libraryImage;
    public String libraryName;
    public int type;
    public int kLineType;
    public int attitude;
    public long kLineTime;
    public float close;

    public int isRead;
    public long expiryTime;
}
