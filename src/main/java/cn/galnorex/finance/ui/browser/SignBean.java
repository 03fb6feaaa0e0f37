/*
 * Carries a sign flag together with an array of stocks; toString prints the array's elements
 * through Arrays.toString, and prints null when the array is null.
 */
package cn.galnorex.finance.ui.browser;

import cn.galnorex.finance.model.bean.stock.StockBean;

import java.util.Arrays;

public class SignBean {
    public boolean isSign;
    public StockBean[] bean;

    public SignBean(boolean isSign, StockBean[] bean) {
        this.isSign = isSign;
        this.bean = bean;
    }

    @Override
    public String toString() {
        return "SignBean{" +
                "isSign=" + isSign +
                ", bean=" + Arrays.toString(bean) +
                '}';
    }
}
