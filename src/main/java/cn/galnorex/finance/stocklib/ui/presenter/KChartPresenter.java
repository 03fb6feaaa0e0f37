/*
 * Loads K chart data for a market and stock code over a period between a start date and an end
 * date, and reports it to the attached KChartView. All five query strings go to
 * xApiStores.getKChartData in that order. addSubscription then receives the stream, a success
 * consumer, an ErrorConsumer and a bindToLifecycle transformer.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.ui.view.KChartView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class KChartPresenter extends XBasePresenter<KChartView> {

    public  <E> void getKChartData(LifecycleProvider<E> lifecycle, E event,String market, String stockCode, String period,String startDate,String endDate) {
        addSubscription(xApiStores.getKChartData(market,stockCode,period,startDate,endDate),
                new Consumer<KChartModel>() {
                    @Override
                    public void accept(KChartModel chartModel) throws Exception {
                        mvpView.getKChartSucc(chartModel);
                        mvpView.hideLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        // Only the state string reaches the view on failure; loading is not hidden
                        // here.
                        mvpView.getKChartFail(apiState);
                    }
                }, lifecycle.<KChartModel>bindToLifecycle());
    }

}
