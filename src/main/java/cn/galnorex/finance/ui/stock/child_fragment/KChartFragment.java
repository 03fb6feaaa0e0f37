/*
 * Shows a chart of stock entries in a VerticalKLineLayout. bindView first turns off edge refresh
 * and scaling on the chart, then reads the arguments and opens a cache, then installs the
 * listeners. After 500 ms it loads from the network, or from the cache when there is no
 * connection. A successful response is turned into Entry objects by KChartEntryBuilder and
 * appended to the shared EntrySet, which is then indexed and handed to the chart view. The built
 * entries are also written to the cache as JSON. The response's status string decides whether the
 * chart shows a delisting or no-data message and whether a single tap opens
 * StockHorizontalActivity.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.VerticalKLineLayout;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.ui.presenter.KChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.KChartView;
import cn.galnorex.finance.stocklib.util.ACacheUtils;
import cn.galnorex.finance.stocklib.util.JsonUtil;
import cn.galnorex.finance.stocklib.util.KChartEntryBuilder;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.ui.stock.StockHorizontalActivity;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KChartFragment extends StockBaseFragment implements KChartView {
    @BindView(R.id.kLineLayout)
    public VerticalKLineLayout mKLineLayout;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvState)
    public TextView mTvState;
    @BindView(R.id.tvLoadMore)
    public TextView mTvLoadMore;
    @BindView(R.id.tvLoadMoreBefore)
    public TextView mTvLoadMoreBefore;
    @BindView(R.id.ivSmallLoading)
    public ImageView mIvSmallLoading;
    /**
     * Status from the last successful response. Until one arrives it is null, and single taps do
     * nothing.
     */
    private String mStatus;
    private StockBean mStockBean;
    /**
     * One set reused for every load. setChartData only appends, so clearData and refreshData empty
     * it before a reload.
     */
    private final EntrySet entrySet = new EntrySet();
    /**
     * Passed to KChartEntryBuilder.buildKLineEntries. clearData and refreshData set it to true.
     */
    private boolean isRefresh = false;
    /**
     * Kept across loads and passed to buildKLineEntries. This class never changes it directly.
     */
    private final Map<String, Double> factorMap = new HashMap<>();
    /**
     * "1" puts the EntrySet into time-k mode and makes getKChartData send "30" as its last
     * argument. Any other value sends "80".
     */
    private String mStockType = "2";
    private String mTimeType;
    final KChartPresenter mKPresenter = new KChartPresenter();
    private boolean isPullRefresh = false;
    private ACacheUtils mACacheUtils;

    /**
     * The keys must match the ones initData reads back.
     */
    public static KChartFragment newInstance(StockBean stockBean, String stockType,
                                             String timeKType) {
        KChartFragment kChartFragment = new KChartFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock", stockBean);
        args.putSerializable("stock_type", stockType);
        args.putSerializable("time_k_type", timeKType);
        kChartFragment.setArguments(args);
        return kChartFragment;
    }

    private void initData() {
        try {
            mKPresenter.attachView(this, "post_request");
            mStockBean = getArguments().getParcelable("stock");
            mStockType = (String) getArguments().getSerializable("stock_type");
            mTimeType = (String) getArguments().getSerializable("time_k_type");
            if ("1".equals(mStockType)) {
                entrySet.setTimeKChart(true);
            }
            entrySet.setkType(mStockType);
            entrySet.setKTimeTyep(mTimeType);
            // The cache is opened once per instance. Its name, stock code plus type, is also the
            // key written inside it: a code "ABC" with type "2" gives "kchart_cache_modelABC2".
            if (null == mACacheUtils) {
                mACacheUtils = ACacheUtils.open(mActivity, "kchart_cache_model" +
                        StockBean.getStockCode(mStockBean) + mStockType);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Without a network connection the cached chart is shown instead
                    if (!NetworkUtils2.isConnected(mActivity)) {
                        initCacheUtils();
                    } else {
                        getKChartData();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        try {
            // Retry shows the loading panel, then refreshData clears the entries and refetches
            // after 500 ms.
            mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
                    refreshData();
                }
            });
            mKLineLayout.setKLineHandler(new KLineEventListener() {
                @Override
                public void onHighlight(final Entry selectEntry, final int index, float xPosition,
                                        float yPosition) {
                    // Forwards the selected entry to mOnHighlightListener if one is set.
                    // onCancelHighlight sends null so the receiver can clear its display.
                    if (null != mOnHighlightListener) {
                        mOnHighlightListener.onHighlightCallBack(selectEntry);
                    }
                }

                @Override
                public void onRightRefresh() {
                }

                @Override
                public void onLeftRefresh() {
                }

                @Override
                public void onCancelHighlight() {
                    if (null != mOnHighlightListener) {
                        mOnHighlightListener.onHighlightCallBack(null);
                    }
                }

                @Override
                public void onScrollEnd() {

                }

                @Override
                public void onSingleTap(MotionEvent e, float touchXRate, float touchYRate) {
                    // Only the normal-trading or suspension status opens the landscape screen.
                    if (mActivity.getString(R.string.normal_trading).equals(mStatus)
                            || mActivity.getString(R.string.the_suspension).equals(mStatus)) {
                        Intent intent = new Intent(mActivity, StockHorizontalActivity.class);
                        intent.putExtra("stock", mStockBean);
                        startActivity(intent);
                    }
                }

                @Override
                public void onDoubleTap(MotionEvent e, float touchXRate, float touchYRate) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_k_chart;
    }

    @Override
    public void clearData() {
        entrySet.cleanEntries();
        isRefresh = true;
        mStockBean = null;
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
    }

    @Override
    public void bindView(View view) {

        initView();
        initData();
        initListener();
    }

    /**
     * Edge refresh and scaling are switched off, which matches the empty onLeftRefresh,
     * onRightRefresh and onScaleChanged handlers. The "k_chart" type is the same string later
     * passed to computeStockIndex.
     */
    private void initView() {
        try {
            mKLineLayout.getKLineView().setEnableRightRefresh(false);
            mKLineLayout.getKLineView().setEnableLeftRefresh(false);
            mKLineLayout.getKLineView().setEnableScale(false);
            mKLineLayout.getKLineView().setChartType("k_chart");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches send the same request with an empty sixth argument. Only the last argument
     * depends on the stock type.
     */
    private void getKChartData() {
        try {
            if ("1".equals(mStockType)) {
                mKPresenter.getKChartData(this,
                        FragmentEvent.DESTROY_VIEW,
                        StockBean.getStockCode(mStockBean),
                        mStockType,
                        mTimeType,
                        "",
                        "30");
            } else {
                mKPresenter.getKChartData(this,
                        FragmentEvent.DESTROY_VIEW,
                        StockBean.getStockCode(mStockBean),
                        mStockType,
                        mTimeType,
                        "",
                        "80");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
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
    public void getKChartFail(String msg) {
        if (!isPullRefresh) {
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            mTvState.setText(R.string.net_error);
            mLoadFailContainer.setClickable(true);
        } else {
            hideLoading();
        }
        isPullRefresh = false;
    }

    @Override
    public void getKChartSucc(KChartModel kChartModel) {
        final List<?> kDataBeanList = kChartModel.getData().getK_data();
        mStatus = kChartModel.getData().getStatus();
        if (mActivity.getString(R.string.delisting).equals(mStatus)) {
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.delisting);
            mLoadFailContainer.setClickable(false);
        } else if (kDataBeanList.isEmpty()) {
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.temporarily_no_data);
            mLoadFailContainer.setClickable(false);
        } else {
            List<Entry> mEntries = KChartEntryBuilder.buildKLineEntries(mStockType, kChartModel, StockBean.getStockCode(mStockBean), factorMap, isRefresh);
            setChartData(mEntries);
            // The cache is written after display. initCacheUtils reads this JSON back as a
            // List<Entry>.
            String mJson = JsonUtil.toJson(mEntries);
            mACacheUtils.writeString("kchart_cache_model" + StockBean.getStockCode(mStockBean)
                    + mStockType, mJson);
        }
        isPullRefresh = false;
    }

    /**
     * Each entry is copied into a new Entry built from its *New values and appended, so a reload
     * needs the set cleared first. After all are added, the set is marked as no longer loading,
     * its indexes are computed, and the chart view is given the set and told to redraw.
     */
    private void setChartData(List<Entry> mEntries) {
        try {
            for (Entry kchartModel : mEntries) {
                entrySet.addEntry(new Entry(kchartModel.getOpenNew(),
                        kchartModel.getHighNew(),
                        kchartModel.getLowNew(),
                        kchartModel.getCloseNew(),
                        kchartModel.getVolume(),
                        kchartModel.getTime(),
                        kchartModel.getXLabel(),
                        kchartModel.getRadioNew(),
                        kchartModel.getZdeNew(),
                        kchartModel.getEvent()));
            }
            entrySet.setLoadingStatus(false);
            entrySet.computeStockIndex(true, "k_chart");
            mKLineLayout.getKLineView().setEntrySet(entrySet);
            mKLineLayout.getKLineView().notifyDataChanged();
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
    }

    private void refreshData() {
        // The set is cleared first because setChartData only appends. The request then runs 500 ms
        // later.
        entrySet.cleanEntries();
        isRefresh = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getKChartData();
            }
        }, 500);
    }

    @Override
    public void resetStock(StockBean stockBean) {
        // Reloads only when the new stock is not equal to the current one.
        if (!stockBean.equals(mStockBean)) {
            mStockBean = stockBean;
            refreshData();
        }
    }

    private void initCacheUtils() {
        // Reads the list under the current stock's key. A missing or empty cache shows the
        // network-error panel, since there is nothing to draw offline.
        try {
            List<Entry> mEntries = JsonUtil.fromJsonType(
                    mACacheUtils.readString("kchart_cache_model" +
                            StockBean.getStockCode(mStockBean) + mStockType), new TypeToken<List<Entry>>() {
                    }.getType());
            if (mEntries == null || mEntries.isEmpty()) {
                ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
                mTvState.setText(R.string.net_error);
            } else {
                setChartData(mEntries);
                ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mKPresenter.attachView(this, "post_request");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches on every pause. onResume attaches again.
        mKPresenter.detachView();
    }

    public void refreshChart() {
        // Shows the loading panel before the reload. isPullRefresh keeps a failure from switching
        // to the failure panel.
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
        try {
            isPullRefresh = true;
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
