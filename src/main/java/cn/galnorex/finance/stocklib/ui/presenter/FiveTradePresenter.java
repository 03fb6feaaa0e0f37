/*
 * Fetches five-trade data for one stock code and hands it to the attached FiveTradeView.
 * addSubscription receives the request stream, a consumer for the model, an ErrorConsumer for the
 * failure state and a transformer from bindToLifecycle. That transformer ends the stream at the
 * provider's matching end event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.StockFiveTradeModel;
import cn.galnorex.finance.stocklib.ui.view.FiveTradeView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class FiveTradePresenter extends XBasePresenter<FiveTradeView> {

    public  <E> void getFiveTradeData(LifecycleProvider<E> lifecycle, E event,String code) {
        addSubscription(xApiStores.getfiveTradeData(code),
                new Consumer<StockFiveTradeModel>() {
                    @Override
                    public void accept(StockFiveTradeModel data) throws Exception {
                        mvpView.getFiveTradeSucc(data);
                        mvpView.hideLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        // On failure the view gets only the state string; hideLoading is not
                        // called here.
                        mvpView.getFiveTradeFail(apiState);
                    }
                }, lifecycle.<StockFiveTradeModel>bindToLifecycle());
    }

}
