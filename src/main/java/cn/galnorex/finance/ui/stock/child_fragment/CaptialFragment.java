/*
 * Shows a stock's capital flow as one pie chart and two column charts, split into big, middle and
 * small orders for inflow and outflow. bindView reads the stock from the fragment arguments, then
 * either asks FundPresenter for fresh data or, when offline, rebuilds the charts from JSON cached
 * under "fund_cache_model" plus the stock code. The presenter answers through getFundSucc, which
 * draws and caches the data, or getFundFail, which shows a retry panel unless clearData or
 * refreshChart has set the pull-refresh flag. The presenter is attached in initData and on every
 * resume, and detached on every pause.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.bean.FundModel;
import cn.galnorex.finance.stocklib.ui.presenter.FundPresenter;
import cn.galnorex.finance.stocklib.ui.view.FundView;
import cn.galnorex.finance.stocklib.util.ACacheUtils;
import cn.galnorex.finance.stocklib.util.JsonUtil;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.weight.Columnview;
import cn.galnorex.finance.stocklib.weight.Piechartview;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class CaptialFragment extends StockBaseFragment implements FundView {
    @BindView(R.id.piechart)
    public Piechartview mPiechart;
    @BindView(R.id.columnViewIn)
    public Columnview mColumnViewIn;
    @BindView(R.id.columnViewOut)
    public Columnview mColumnViewOut;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvState)
    public TextView mTvState;

    final FundPresenter mFundPresenter = new FundPresenter();
    final List<Piechartview.PieItem> mPieitembeanList = new ArrayList<>();
    final List<Columnview.ColumnItem> mInColumnbeanList = new ArrayList<>();
    final List<Columnview.ColumnItem> mOutColumnbeanList = new ArrayList<>();
    private ACacheUtils mACacheUtils;
    private StockBean mStockBean;
    /**
     * Charts receive new lists only while this is true; when false, setCaptialData still rebuilds
     * the lists but the views keep older data until a later call runs with it true, since the
     * setter itself pushes nothing.
     */
    private boolean isFinishScroller =true;
    /**
     * Set by clearData and refreshChart so a failed reload keeps the current screen instead of the
     * error panel; each success or failure clears it again.
     */
    private boolean isPullRefresh = false;

    /**
     * Read from the application context when the fragment object is created; each order size uses
     * the same colour for its pie slice and its column.
     */
    private int bigInflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B3");
    private int middleInflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B4");
    private int smallInflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B5");
    private int bigOutflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B6");
    private int middleOutflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B7");
    private int smallOutflowColor = ResourceUtil.getThemeColor(BaseApplication.getContext(),"B8");

    private void getFunData() {
        mFundPresenter.getFundData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(mStockBean));
    }

    private void initCacheUtils() {
        try {
            // The key matches the one getFundSucc writes, so only data saved for the current stock
            // code is found; when no data comes back, the error panel shows the network error
            // text.
            String cacheFundModelJson = mACacheUtils.getAsString("fund_cache_model" + StockBean.getStockCode(mStockBean));
            FundModel.DataBean data = JsonUtil.fromJsonType(cacheFundModelJson, new TypeToken<FundModel.DataBean>() {
            }.getType());
            if (data == null) {
                ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
                mTvState.setText(R.string.net_error);
            } else {
                setCaptialData(data);
                ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // The stock must have been stored under "stock", as newInstance does; the cache store
            // is created only while mACacheUtils is null, so later stocks reuse it and are told
            // apart by the code in each key.
            mStockBean = getArguments().getParcelable("stock");
            mFundPresenter.attachView(this, "post_request");
            if (mACacheUtils == null) {
                mACacheUtils = ACacheUtils.get(mActivity, "fund_cache_model" + StockBean.getStockCode(mStockBean));
            }

            // An offline start uses only the cache; tapping the retry panel later triggers a
            // network load.
            if (NetworkUtils2.isConnected(mActivity)) {
                getFunData();
            } else {
                initCacheUtils();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading view before fetching; isPullRefresh is not set here, so
                // another failure brings the error panel back.
                ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
                getFunData();
            }
        });
    }

    public static CaptialFragment newInstance(StockBean stockBean) {
        CaptialFragment captialFragment = new CaptialFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stockBean);
        captialFragment.setArguments(bundle);

        return captialFragment;
    }

    private void setCaptialData(FundModel.DataBean dataBean) {
        try {
            mPieitembeanList.clear();
            mOutColumnbeanList.clear();
            mInColumnbeanList.clear();
            // Only the big inflow value is checked; when present, the other values are used as
            // they are and the amounts are parsed from strings with Float.parseFloat.
            if (dataBean != null && dataBean.getBig_order_inflow() != null) {
                // Slices run outflow big, middle, small, then inflow small, middle, big, so the
                // two big-order slices sit at both ends of the list.
                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getBig_order_outflow_percentage(), bigOutflowColor));
                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getMiddle_order_outflow_percentage(), middleOutflowColor));
                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getSmall_order_outflow_percentage(), smallOutflowColor));

                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getSmall_order_inflow_percentage(), smallInflowColor));
                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getMiddle_order_inflow_percentage(), middleInflowColor));
                mPieitembeanList.add(new Piechartview.PieItem(dataBean.getBig_order_inflow_percentage(), bigInflowColor));

                // Only the first column of each chart carries a label text.
                mOutColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getBig_order_outflow()), dataBean.getBig_order_outflow_percentage(), bigOutflowColor, mActivity.getString(R.string.column_out)));
                mOutColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getMiddle_order_outflow()), dataBean.getMiddle_order_outflow_percentage(), middleOutflowColor));
                mOutColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getSmall_order_outflow()), dataBean.getSmall_order_outflow_percentage(), smallOutflowColor));

                mInColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getBig_order_inflow()), dataBean.getBig_order_inflow_percentage(), bigInflowColor, mActivity.getString(R.string.column_in)));
                mInColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getMiddle_order_inflow()), dataBean.getMiddle_order_inflow_percentage(), middleInflowColor));
                mInColumnbeanList.add(new Columnview.ColumnItem(Float.parseFloat(dataBean.getSmall_order_inflow()), dataBean.getSmall_order_inflow_percentage(), smallInflowColor));

            } else {
                // Without usable data both column charts get three zero columns in the usual
                // colours and labels, while the pie list stays empty.
                mOutColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, bigOutflowColor, mActivity.getString(R.string.column_out)));
                mOutColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, middleOutflowColor));
                mOutColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, smallOutflowColor));

                mInColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, bigInflowColor, mActivity.getString(R.string.column_in)));
                mInColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, middleInflowColor));
                mInColumnbeanList.add(new Columnview.ColumnItem(0.0F, 0.0F, smallInflowColor));
            }
            if (isFinishScroller) {
                mColumnViewOut.setData(mOutColumnbeanList);
                mColumnViewIn.setData(mInColumnbeanList);
                mPiechart.setpieitems(mPieitembeanList);
            }
            // Reached only if nothing above threw: an unparsable amount makes parseFloat throw,
            // the catch logs it, and the loading or error view stays as it was.
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_captial;
    }

    @Override
    public void bindView(View view) {
        initData();
        initListener();
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public void clearData() {
        // With mStockBean null, the next resetStock with any stock counts as a change and fetches;
        // the flag keeps a failure of that fetch from showing the error panel.
        isPullRefresh = true;
        mStockBean = null;
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
    }


    @Override
    public void getFundFail(String msg) {
        // Example: refreshChart sets the flag, the request fails, the charts keep their data and
        // the flag drops to false, so a later failure does show the error panel.
        if (!isPullRefresh) {
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            mTvState.setText(R.string.net_error);
        }
        isPullRefresh = false;
    }

    @Override
    public void getFundSucc(FundModel model) {
        FundModel.DataBean data = model.getData();
        setCaptialData(data);
        // Only the data part is cached as JSON; initCacheUtils reads it back as a
        // FundModel.DataBean under the same key.
        String captialModelStr = JsonUtil.toJson(data);
        mACacheUtils.put("fund_cache_model" + StockBean.getStockCode(mStockBean), captialModelStr);
        isPullRefresh = false;
    }

    @Override
    public void hideLoading() {
        ViewVisibility.hideAll(mLoadFailContainer, mLoadingContent);
    }

    public void isFinishScroller(boolean isFinishScroller) {
        this.isFinishScroller = isFinishScroller;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFundPresenter.attachView(this, "post_request");
    }

    @Override
    public void onPause() {
        super.onPause();
        mFundPresenter.detachView();
    }

    public void refreshChart() {
        isPullRefresh = true;
        getFunData();
    }

    @Override
    public void resetStock(StockBean stockBean) {
        // A stock equal to the current one is ignored; a different one shows the loading view,
        // replaces the stock and fetches fresh data.
        if (!stockBean.equals(mStockBean)) {
            ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
            mStockBean = stockBean;
            isPullRefresh = false;
            getFunData();
        }
    }
}
