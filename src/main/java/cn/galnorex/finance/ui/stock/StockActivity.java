/*
 * An activity whose onCreate only runs the parent setup, plus a test method that fetches K-line
 * quote data. test builds a KLineRequest for one fixed symbol covering the last thirty days. It
 * sends the request through the Stock service on the io scheduler and logs the parsed KlineBean.
 */
package cn.galnorex.finance.ui.stock;

import android.os.Bundle;
import android.text.format.DateUtils;

import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.request.stock.KLineRequest;
import cn.galnorex.finance.model.stock_bean.KlineBean;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class StockActivity extends AnueActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void test() {
        KLineRequest request = new KLineRequest();
        request.obj = "SZ000333";
        // DAY_IN_MILLIS is a long, so 30 * DAY_IN_MILLIS is computed in long arithmetic. The
        // 2,592,000,000 ms span therefore does not overflow int.
        request.begin_time = DateUtil.formatFileStamp(System.currentTimeMillis() - 30 * DateUtils.DAY_IN_MILLIS);
        request.end_time = DateUtil.formatFileStamp(System.currentTimeMillis());

        ServiceFactory.getService(Stock.class)
                .quoteKLine(request.toFieldMap())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String s) throws Exception {
                        LogUtil.e(new KlineBean(s).toString());
                    }
                });
    }
}
