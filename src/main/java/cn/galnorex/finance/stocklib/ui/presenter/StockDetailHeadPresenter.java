/*
 * Loads stock detail head data for a market and stock code and passes it to the attached
 * StockDetailHeadDataView. addSubscription takes the stream, a consumer, an ErrorConsumer and a
 * bindToLifecycle transformer, and that transformer ends the stream at the provider's matching end
 * event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;
import cn.galnorex.finance.stocklib.ui.view.StockDetailHeadDataView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class StockDetailHeadPresenter extends XBasePresenter<StockDetailHeadDataView> {

    public  <E> void getStockDetailHeadData(LifecycleProvider<E> lifecycle, E event,String market, String stockCode) {
        addSubscription(xApiStores.getStockDetailHeadData(market,stockCode),
                new Consumer<StockDetailHeadModel>() {
                    @Override
                    public void accept(StockDetailHeadModel model) throws Exception {
                        // Unlike the success paths of the other presenters, this one does not call
                        // hideLoading.
                        mvpView.getStockDetailHeadSucc(model);

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        mvpView.getStockDetailHeadFail(apiState);
                    }
                }, lifecycle.<StockDetailHeadModel>bindToLifecycle());
    }

}
