/*
 * FundPresenter calls getFundSucc with the loaded data, or getFundFail with the state string.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.FundModel;

public interface FundView extends BaseView {
    void getFundSucc(FundModel data);
    void getFundFail(String msg);
}
