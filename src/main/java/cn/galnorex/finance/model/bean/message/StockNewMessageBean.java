/*
 * Reports signal counts and latest notice times for the fundamental, capital-flow and technical
 * categories as three count/time pairs.
 */
package cn.galnorex.finance.model.bean.message;

import cn.galnorex.finance.framework.bean.BaseBean;

public class StockNewMessageBean extends BaseBean {
    public int baseCount;         //基本面信号条数
    public long baseExpiryTime;   //基本面最近一条通知时间

    public int capitalCount;      //资金面信号条数
    public long capitalExpiryTime;//资金面最近一条通知时间

    public int signalCount;       //技术面信号条数
    public long signalExpiryTime; //技术面最近一条通知时间
}
