/*
 * Shows one period of a stock's candlestick chart, chosen by trendMode, and shares slices of it
 * with other components. bindView configures the chart view and reads the arguments, then a task
 * delayed by 500 ms picks a data source. When offline it restores entries from a per-stock,
 * per-type disk cache; otherwise it asks KChartPresenter for data, which answers through
 * getKChartSucc or getKChartFail. Successful data is copied into entrySet, drawn and written back
 * to the cache. When setCandleData has supplied signal candles, the matching runs of entries are
 * posted on EventBus as a TechnicalKChartEvent. resetStock and clearData empty entrySet for a new
 * stock.
 */
package cn.galnorex.finance.ui.stock.technical_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.technology.CandleData;
import cn.galnorex.finance.model.eventbean.TechnicalKChartEvent;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stocklib.util.ACacheUtils;
import cn.galnorex.finance.stocklib.util.DateFormatUtil;
import cn.galnorex.finance.stocklib.util.JsonUtil;
import cn.galnorex.finance.stocklib.util.KChartEntryBuilder;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.ui.presenter.KChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.KChartView;
import cn.galnorex.finance.ui.stock.view.TechnicalKLineLayout;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TechnicalKChartFragment extends StockBaseFragment implements KChartView {

    @BindView(R.id.frmlChartContent)
    public TechnicalKLineLayout mKLineLayout;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvState)
    public TextView mTvState;

    /**
     * Attached in initData and detached in onPause; its requests are tied to the DESTROY_VIEW
     * lifecycle event.
     */
    final KChartPresenter mKPresenter = new KChartPresenter();


    /**
     * The single entry container reused for every load; setChartData appends to it, so refreshData
     * and clearData empty it first.
     */
    private final EntrySet entrySet = new EntrySet();

    /**
     * Passed to KChartEntryBuilder on each build; the code here never fills it itself.
     */
    private final Map<String, Double> factorMap = new HashMap<>();
    private StockBean mStockBean;
    private ACacheUtils mACacheUtils;
    private String mStatus;
    /**
     * 0, 1 or 2 selects the period; any other value, including the -1 read when the argument is
     * absent, falls to type "2" in getStockType.
     */
    private int trendMode;
    /**
     * Signal candles to locate in the chart; while this is null, setChartData posts no event.
     */
    private List<CandleData> candleDatas;

    /**
     * initData reads these argument keys back, so the fragment must be created here or given the
     * same keys.
     */
    public static TechnicalKChartFragment newInstance(StockBean bean, int trendMode) {
        TechnicalKChartFragment fragment = new TechnicalKChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", bean);
        bundle.putInt("trendMode", trendMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Exceptions are printed and swallowed, which leaves the loading state on screen; the result
     * arrives later through getKChartSucc or getKChartFail.
     */
    private void getKChartData() {
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
        try {
            if ("1".equals(getStockType())) {
                mKPresenter.getKChartData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(mStockBean),
                        getStockType(), "", "", "30");

            } else {
                mKPresenter.getKChartData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(mStockBean),
                        getStockType(), "", "", "80");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps trendMode to the type string used in requests and cache keys: 0 gives "2", 1 gives "3",
     * 2 gives "4", and anything else gives "2". So trendMode -1 and 0 share a cache entry for the
     * same stock.
     */
    private String getStockType() {
        switch (trendMode) {
            case 0:
                return "2";
            case 1:
                return "3";
            case 2:
                return "4";
            default:
                return "2";
        }
    }

    /**
     * Chart setup runs before the arguments are read and the delayed load is scheduled.
     */
    @Override
    public void bindView(View view) {
        initView();
        initData();
    }

    /**
     * Offline path: restores the entries that getKChartSucc last cached for this stock and type.
     */
    private void initCacheUtils() {
        try {
            Type type = new TypeToken<List<Entry>>() {
            }.getType();
            // The key is "kchart_cache_model" + stock code + type, the same key getKChartSucc
            // writes; trendMode 1, for example, ends it in "3".
            String klineCache = mACacheUtils.getAsString("kchart_cache_model" + StockBean.getStockCode(mStockBean) + getStockType());
            List<Entry> list = JsonUtil.fromJsonType(klineCache, type);
            // A missing or empty cache shows the failure panel instead of an empty chart.
            if (list != null && !list.isEmpty()) {
                setChartData(list);
                ViewVisibility.hideAll(mLoadFailContainer, mLoadingContent);
            } else {
                ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            mKPresenter.attachView(this, "post_request");
            // Without arguments getArguments() returns null; the exception is caught and printed,
            // so no load is scheduled.
            mStockBean = (StockBean) getArguments().getParcelable("stock");
            trendMode = getArguments().getInt("trendMode", -1);
            if ("1".equals(getStockType())) {
                entrySet.setTimeKChart(true);
            }
            entrySet.setkType(getStockType());
            // The cache store is opened once per fragment, named by the stock and type at that
            // moment; resetStock does not reopen it, so later keys go into this same store.
            if (mACacheUtils == null) {
                LogUtil.e("ACacheUtils:" + "kchart_cache_model" + StockBean.getStockCode(mStockBean) + getStockType() + ",,,," + (getContext() == null));
                mACacheUtils = ACacheUtils.get(getContext(), "kchart_cache_model" + StockBean.getStockCode(mStockBean) + getStockType());
            }
            // new Handler() uses the calling thread's looper; after 500 ms the network check
            // chooses between the cache and the presenter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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

    private void initView() {
        try {
            // Edge refresh and scaling are turned off, and 45 candles are visible at once.
            mKLineLayout.getKLineView().setEnableRightRefresh(false);
            mKLineLayout.getKLineView().setEnableLeftRefresh(false);
            mKLineLayout.getKLineView().setEnableScale(false);
            mKLineLayout.getKLineView().setChartType("k_chart");
            ((ChartRender) mKLineLayout.getKLineView().getRender()).setVisibleCount(45);

            mKLineLayout.setKLineHandler(new KLineEventListener() {
                @Override
                public void onSingleTap(MotionEvent e, float translateX, float transY) {
                }

                @Override
                public void onDoubleTap(MotionEvent e, float translateX, float transY) {
                }

                // Highlight and cancel both go to mOnHighlightListener when it is set, and null
                // means nothing is highlighted.
                @Override
                public void onHighlight(Entry entry, int highlight, float high, float low) {
                    //高亮显示，及高亮显示回调
                    if (mOnHighlightListener != null) {
                        mOnHighlightListener.onHighlightCallBack(entry);
                    }
                }

                @Override
                public void onScrollEnd() {
                }

                @Override
                public void onLeftRefresh() {

                }

                @Override
                public void onCancelHighlight() {
                    //解除高亮
                    if (mOnHighlightListener != null) {
                        mOnHighlightListener.onHighlightCallBack(null);
                    }
                }

                @Override
                public void onRightRefresh() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_technical_k_chart;
    }

    /**
     * Returns null for a trendMode outside 0 to 2, and onResumeView passes that into the report
     * key.
     */
    @Override
    public String getViewCode() {
        switch (trendMode) {
            case 0:
                return getString(R.string.view_stock_day);
            case 1:
                return getString(R.string.view_stock_week);
            case 2:
                return getString(R.string.view_stock_month);
        }
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * getData().getK_data() must be non-null; an empty list shows the failure panel with the
     * no-data text.
     */
    @Override
    public void getKChartSucc(KChartModel kChartModel) {
        List<?> kDataBeans = kChartModel.getData().getK_data();
        mStatus = kChartModel.getData().getStatus();
        if (kDataBeans.isEmpty()) {
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            mTvState.setText(R.string.temporarily_no_data);
        } else {
            // The built entries are drawn and then serialized as JSON into the cache, so the
            // offline path can rebuild them as the same Entry type.
            List<Entry> entries = KChartEntryBuilder.buildKLineEntries(getStockType(), kChartModel, StockBean.getStockCode(mStockBean), factorMap, true);
            setChartData(entries);
            String klineModelJson = JsonUtil.toJson(entries);
            mACacheUtils.put("kchart_cache_model" + StockBean.getStockCode(mStockBean) + getStockType(), klineModelJson);
            ViewVisibility.hideAll(mLoadFailContainer, mLoadingContent);
        }
    }

    /**
     * Copies each entry through its *New getters into entrySet, appending to whatever the set
     * already holds.
     */
    private void setChartData(List<Entry> entries) {
        try {
            for (Entry entry : entries) {
                entrySet.addEntry(new Entry(entry.getOpenNew(), entry.getHighNew(), entry.getLowNew(),
                        entry.getCloseNew(), entry.getVolume(), entry.getTime(), entry.getXLabel(), entry.getRadioNew(), entry.getZdeNew(), entry.getEvent()));
            }

            // Indices are recomputed over the whole set for the k_chart type before the view
            // receives the set and redraws.
            entrySet.setLoadingStatus(false);

            entrySet.computeStockIndex(true, "k_chart");

            mKLineLayout.getKLineView().setEntrySet(entrySet);
            mKLineLayout.getKLineView().notifyDataChanged();

            // Signal slices are built only when trendMode is known and setCandleData supplied at
            // least one candle.
            if (trendMode != -1 && candleDatas != null && !candleDatas.isEmpty()) {
                // observeOn comes before flatMap, so the matching loop and the EventBus post both
                // run on the main thread; bindToLifecycle ends the chain with the fragment's
                // lifecycle.
                Observable.just(entrySet.getEntryList()).subscribeOn(Schedulers.io())
                        .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Function<List<Entry>, ObservableSource<TechnicalKChartEvent>>() {
                            @Override
                            public ObservableSource<TechnicalKChartEvent> apply(List<Entry> entries) throws Exception {
                                TechnicalKChartEvent event = new TechnicalKChartEvent(trendMode);
                                //开始循环填充数据
                                for (CandleData candleData : candleDatas) {
                                    List<Entry> data = new ArrayList<>();
                                    for (int i = entries.size() - 1; i >= 0; i--) {
                                        // Each entry is rebuilt by ChartConfigParser from entrySet
                                        // at index i with the chart's current config, not taken
                                        // from the list itself.
                                        Entry entryNew = ChartConfigParser.buildEntry(null, entrySet, i, mKLineLayout.getKLineView().getRender().getChartConfig());
                                        if (data.isEmpty()) {
                                            if (entryNew.getXLabel().equals(DateFormatUtil.formatDate("" + candleData.kLineTime))) {
                                                data.add(entryNew);
                                            }
                                        } else {
                                            data.add(entryNew);
                                        }
                                        if (data.size() == candleData.candleNumber) {
                                            break;
                                        }
                                    }
                                    Collections.reverse(data);
                                    event.addData(new TechnicalKChartEvent.Event(data, candleData));
                                }
                                return Observable.just(event);
                            }
                        })
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<TechnicalKChartEvent>() {
                            @Override
                            public void accept(TechnicalKChartEvent data) throws Exception {
                                // One event per load carries every candle's slice and goes to the
                                // default bus.
                                EventBus.getDefault().post(data);
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the failure panel with the network-error text; the cache is not consulted on this
     * path.
     */
    @Override
    public void getKChartFail(String errorMsg) {
        //数据加载失败
        ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
        mTvState.setText(R.string.net_error);
    }

    @Override
    public void resetStock(StockBean stock) {
        // equals decides whether to reload, so the same stock triggers no request; stock must be
        // non-null.
        if (!stock.equals(mStockBean)) {
            mStockBean = stock;
            refreshData();
        }
    }

    /**
     * Clears the chart entries at once and requests after 500 ms; unlike initData it always goes
     * to the network, never the cache.
     */
    private void refreshData() {
        entrySet.cleanEntries();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getKChartData();
            }
        }, 500);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_in_view)));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with attachView in initData.
        mKPresenter.detachView();
    }

    public void setCandleData(List<CandleData> candleDatas) {
        this.candleDatas = candleDatas;
    }

    /**
     * Finds the first candle with this signalId, asks the layout to mark candleNumber candles at
     * kLineTime, then redraws. An unknown id changes nothing, and candleDatas must have been set
     * by setCandleData first.
     */
    public void magnifier(long signalId) {
        if (mKLineLayout != null) {
            for (CandleData candleData : candleDatas) {
                if (candleData.signalId == signalId) {
                    mKLineLayout.updateIndex(candleData.kLineTime, candleData.candleNumber);
                    mKLineLayout.getKLineView().notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Empties the entries and the stock, returns to the loading panel and drops the layout's
     * indices; a later resetStock with a non-null stock then reloads, since equals against null is
     * false.
     */
    @Override
    public void clearData() {
        entrySet.cleanEntries();
        mStockBean = null;
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
        mKLineLayout.clearIndices();
    }

}
