/*
 * StockDetailHeadPresenter calls getStockDetailHeadSucc with the loaded model or
 * getStockDetailHeadFail with the error state string.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;

public interface StockDetailHeadDataView extends BaseView {
    void getStockDetailHeadSucc(StockDetailHeadModel model);
    void getStockDetailHeadFail(String msg);
}
