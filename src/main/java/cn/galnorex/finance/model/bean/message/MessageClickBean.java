/*
 * Carries the points deducted for a like and the remaining daily signal like quota.
 */
package cn.galnorex.finance.model.bean.message;

import cn.galnorex.finance.framework.bean.BaseBean;

public class MessageClickBean extends BaseBean {
    public int deduct;                   //<点赞积分
    public int signalLimit;              //<每日信号集赞剩余点数
}
