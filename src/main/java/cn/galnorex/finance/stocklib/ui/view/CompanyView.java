/*
 * Callbacks driven by CompanyPresenter: the loaded model on success, the state string on failure.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.CompanyModel;

public interface CompanyView extends BaseView {
    void getCompanySucc(CompanyModel companyModel);
    void getCompanyFail(String msg);
}
