/*
 * Presenter for the MVP test screen, typed on ServiceFactory and the contract's view interface;
 * its constructor hands the activity and the view to BasePresenter.
 */
package cn.galnorex.finance.test;

import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.ui.BasePresenter;

public class TestMvpPresenter extends BasePresenter<ServiceFactory, TestMvpContract.TestMvpView> {


    public TestMvpPresenter(BaseActivity activity, TestMvpContract.TestMvpView view) {
        super(activity, view);
    }

    public void getModelClass() {
    }
}
