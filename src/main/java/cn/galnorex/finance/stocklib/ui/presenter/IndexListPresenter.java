/*
 * Loads the index list and passes it to the attached IndexListView. Success calls getIndexListSucc
 * and then hideLoading; an error calls getIndexListFail with the state string from ErrorConsumer.
 * The stream goes to addSubscription along with a bindToLifecycle transformer typed to
 * IndexListModel, which ends it at the lifecycle provider's matching end event.
 */
package cn.galnorex.finance.stocklib.ui.presenter;

import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.stocklib.base.XBasePresenter;
import cn.galnorex.finance.stocklib.bean.IndexListModel;
import cn.galnorex.finance.stocklib.ui.view.IndexListView;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.functions.Consumer;

public class IndexListPresenter extends XBasePresenter<IndexListView> {
    public  <E> void getIndexListData(LifecycleProvider<E> lifecycle, E event) {
        addSubscription(xApiStores.getIndexListData(""),
                new Consumer<IndexListModel>() {
                    @Override
                    public void accept(IndexListModel indexListModel) throws Exception {
                        mvpView.getIndexListSucc(indexListModel);
                        mvpView.hideLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(String apiState) {
                        mvpView.getIndexListFail(apiState);
                    }
                }, lifecycle.<IndexListModel>bindToLifecycle());
    }

}
