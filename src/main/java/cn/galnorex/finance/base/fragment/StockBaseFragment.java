/*
 * Abstract base for stock fragments that keeps the host activity as a BaseActivity from onAttach
 * and stores an optional highlight-and-refresh listener. Subclasses must implement resetStock to
 * switch to another stock and clearData to empty their display.
 */
package cn.galnorex.finance.base.fragment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;

public  abstract class StockBaseFragment extends  ReportFragment {

    public BaseActivity mActivity;
    public OnHighlightListener mOnHighlightListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not extend BaseActivity.
        mActivity = (BaseActivity) activity;

    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container) {
        View view=super.onCreateView(inflater, container);

        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void setOnHighlightListener(OnHighlightListener onHighlightListener){
         this.mOnHighlightListener=onHighlightListener;
    }

    /**
     * Unlike StockBaseActivity's one-method listener, this one also carries a refresh-click
     * callback.
     */
    public interface OnHighlightListener {
        void onHighlightCallBack(Entry e);
        void onClickRefreshCallBack();
    }
    public abstract void resetStock(StockBean stockBean);
    public abstract void clearData();
}
