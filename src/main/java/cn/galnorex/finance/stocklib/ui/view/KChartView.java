/*
 * KChartPresenter calls getKChartSucc with the chart model or getKChartFail with the state string.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.KChartModel;

public interface KChartView extends BaseView {
    void getKChartSucc(KChartModel kChartModel);
    void getKChartFail(String msg);
}
