/*
 * Defines a view contract that shows a message, taken from a BaseResponse or from plain text.
 */
package cn.galnorex.finance.framework.ui;

import cn.galnorex.finance.framework.bean.BaseResponse;

public interface BaseView {
    void showMassage(BaseResponse response);

    void showMassage(String msg);
}
