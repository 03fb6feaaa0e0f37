/*
 * Carries the total counts of new news items and new signals.
 */
package cn.galnorex.finance.model.bean.message;

import cn.galnorex.finance.framework.bean.BaseBean;

public class NewMessageBean extends BaseBean {
    public int newsCount;      //资讯总条数
    public int signalCount;    //信号总条数
}
