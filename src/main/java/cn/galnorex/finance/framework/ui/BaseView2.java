package cn.galnorex.finance.framework.ui;

import cn.galnorex.finance.framework.bean.BaseResponse;

public interface BaseView2 {
    void showMassage(BaseResponse response);

    void showMassage(String msg);
}
