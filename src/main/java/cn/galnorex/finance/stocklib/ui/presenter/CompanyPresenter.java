/*
 * Loads company data for a market and stock code and reports it to the attached CompanyView. The
 * request stream goes to addSubscription together with a success consumer, an error consumer and a
 * bindToLifecycle transformer. That transformer ends the stream when the lifecycle provider
 * reaches its matching end event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.CompanyModel;
import cn.galnorex.finance.stocklib.ui.view.CompanyView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class CompanyPresenter extends XBasePresenter<CompanyView> {

    public  <E> void getCompanyData(LifecycleProvider<E> lifecycle, E event, String market, String stockCode) {
        addSubscription(xApiStores.getCompanyData(market, stockCode),
                new Consumer<CompanyModel>() {
                    @Override
                    public void accept(CompanyModel companyModel) throws Exception {
                        mvpView.getCompanySucc(companyModel);
                        mvpView.hideLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        // The error path passes only the state string and does not call
                        // hideLoading.
                        mvpView.getCompanyFail(apiState);
                    }
                }, lifecycle.<CompanyModel>bindToLifecycle());
    }

}
