package cn.galnorex.finance.test;

import cn.galnorex.finance.framework.ui.BaseView2;

public class TestMvpContract {
    //协议接口
    interface TestMvpView extends
            BaseView2{

    }

}
