/*
 * Holds the view interface for the MVP test screen, which adds nothing beyond BaseView.
 */
package cn.galnorex.finance.test;

import cn.galnorex.finance.framework.ui.BaseView;

public class TestMvpContract {
    //协议接口
    interface TestMvpView extends
            BaseView{

    }

}
