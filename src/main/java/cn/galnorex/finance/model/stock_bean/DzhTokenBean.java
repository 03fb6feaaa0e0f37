/*
 * Wraps a single token string, which is set through the constructor.
 */
package cn.galnorex.finance.model.stock_bean;

import cn.galnorex.finance.framework.bean.BaseBean;

public class DzhTokenBean extends BaseBean {
    public String token;

    public DzhTokenBean(String token) {
        this.token = token;
    }
}
