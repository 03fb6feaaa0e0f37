/*
 * Requests fund data for the given day string and routes the outcome to the attached FundView:
 * getFundSucc and then hideLoading on success, or getFundFail with the state string on error. The
 * subscription is registered through addSubscription with a bindToLifecycle transformer, so it
 * ends when the lifecycle provider reaches its matching end event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.FundModel;
import cn.galnorex.finance.stocklib.ui.view.FundView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class FundPresenter extends XBasePresenter<FundView> {

    public  <E> void getFundData(LifecycleProvider<E> lifecycle, E event,String day) {
        addSubscription(xApiStores.getFundData(day),
                new Consumer<FundModel>() {
                    @Override
                    public void accept(FundModel data) throws Exception {
                        mvpView.getFundSucc(data);
                        mvpView.hideLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        mvpView.getFundFail(apiState);
                    }
                }, lifecycle.<FundModel>bindToLifecycle());
    }

}
