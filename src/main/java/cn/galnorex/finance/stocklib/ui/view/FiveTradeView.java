/*
 * Callbacks driven by FiveTradePresenter: getFiveTradeSucc with the model, getFiveTradeFail with
 * the error state string.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.StockFiveTradeModel;

public interface FiveTradeView extends BaseView {
    void getFiveTradeSucc(StockFiveTradeModel data);
    void getFiveTradeFail(String msg);
}
