/*
 * Carries a single notice text string on top of BaseBean.
 */
package cn.galnorex.finance.model.bean.notice;

import cn.galnorex.finance.framework.bean.BaseBean;

public class NoticeBean extends BaseBean {
    public String notice;
}
