/*
 * Callbacks driven by MinuteChartPresenter: getMinuteCharSucc with the loaded model,
 * getMinuteCharFail with the state string.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.MinuteChartModel;

public interface MinuteChartView extends BaseView {
    void getMinuteCharSucc(MinuteChartModel minuteChartModel);
    void getMinuteCharFail(String msg);

}
