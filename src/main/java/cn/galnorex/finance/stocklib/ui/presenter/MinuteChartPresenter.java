/*
 * Requests minute chart data for a stock, a chart type, a date and a list of indicators, and
 * reports the result to the attached MinuteChartView. Success calls getMinuteCharSucc and then
 * hideLoading, while failure calls getMinuteCharFail with the state string. The subscription goes
 * through addSubscription with a bindToLifecycle transformer, which ends it when the lifecycle
 * provider reaches its matching end event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import android.content.Context;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.MinuteChartModel;
import cn.galnorex.finance.stocklib.ui.view.MinuteChartView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

import java.util.List;

public class MinuteChartPresenter extends XBasePresenter<MinuteChartView> {

    public  <E> void getMinuteData(LifecycleProvider<E> lifecycle, E event,String market, String stockCode, String type,String date, List<String> indicat, final Context context) {
        // The indicator list is passed to the API call as given.
        addSubscription(xApiStores.getMinuteChartData(market,stockCode,type,date,indicat),
                new Consumer<MinuteChartModel>() {
                    @Override
                    public void accept(MinuteChartModel data) throws Exception {
                        mvpView.getMinuteCharSucc(data);
                        mvpView.hideLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        mvpView.getMinuteCharFail(apiState);
                    }
                }, lifecycle.<MinuteChartModel>bindToLifecycle());
    }
}
