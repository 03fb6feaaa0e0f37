/*
 * Callbacks driven by IndexListPresenter: the loaded index list on success, the state string on
 * error.
 */
package cn.galnorex.finance.stocklib.ui.view;

import cn.galnorex.finance.stocklib.base.BaseView;
import cn.galnorex.finance.stocklib.bean.IndexListModel;

public interface IndexListView extends BaseView {
    void getIndexListSucc(IndexListModel indexListModel);
    void getIndexListFail(String msg);
}
