/*
 * Fragment that shows a horizontal K-line chart for one stock, loading it in pages from
 * KChartPresenter, with results arriving through the KChartView callbacks getKChartSucc and
 * getKChartFail. Each batch is built into entries, prepended to mHistoryEntryList, and copied into
 * entrySet, the object the chart view draws. Older pages are requested by passing startDate, the
 * earliest time loaded so far. A broadcast receiver keeps the selected bottom index and the right
 * top tab in step with other screens, and the tab decides whether the "New" price fields or the
 * plain ones are drawn.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.util.KChartEntryBuilder;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.util.PreferenceUtil;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.stockchart.HorizontalKLineLayout;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.ui.presenter.KChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.KChartView;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KChartHorizontalFragment extends StockBaseFragment implements KChartView {

    private static final String PARAM_STOCK = "stock";
    private static final String PARAM_STOCK_TYPE = "stock_type";
    private static final String PARAM_TIME_TYPE = "time_k_type";

    @BindView(R.id.tvMa20)
    public TextView mTvMa20;
    @BindView(R.id.tvDate)
    public TextView mTvDate;
    @BindView(R.id.tvMarket)
    public TextView mTvMarket;
    @BindView(R.id.ivSmallLoading)
    public ImageView mIvSmallLoading;
    @BindView(R.id.tvLoadMore)
    public TextView mTvLoadMore;
    @BindView(R.id.tvLoadMoreBefore)
    public TextView mTvLoadMoreBefore;
    @BindView(R.id.kLineLayout)
    public HorizontalKLineLayout mKLineLayout;

    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;

    @BindView(R.id.tvState)
    public TextView mTvState;

    private StockBean mStockBean;
    /**
     * Passed to KChartEntryBuilder.buildKLineEntries with every batch; nothing else in this class
     * reads it.
     */
    private final Map<String, Double> factorMap = new HashMap<>();
    /**
     * Entries exactly as the builder returned them, oldest first, kept so setRightShow can switch
     * price fields without reloading. Index i here must match index i in entrySet, which holds
     * because both get each batch added at the front.
     */
    private final List<Entry> mHistoryEntryList = new ArrayList<>();
    /**
     * What the chart draws: fresh copies made by getEntry or getDeductionEntry, modified in place
     * and refreshed rather than replaced.
     */
    private final EntrySet entrySet = new EntrySet();
    /**
     * mStockType keeps "2" only until initData reads the arguments; mDate holds the x label of the
     * newest entry.
     */
    private String mDate, mStockType = "2", mTimeType;
    /**
     * MA20 of the newest entry, restored by onCancelHighlight after a highlight ends.
     */
    private float mMa20;
    /**
     * Original time of the first entry of the latest non-empty batch; empty for the very first
     * request.
     */
    private String startDate = "", mTime_to_market;
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");
    final KChartPresenter mKPresenter = new KChartPresenter();

    /**
     * Counts automatic follow-up requests for the "30" and "60" time types, stopping at 4; only
     * refreshData resets it.
     */
    private int loadTimes = 0;
    /**
     * isFirstLoading picks the first-load or load-more path and decides whether a failure shows
     * the error container; isRefresh goes to the builder and stays true after the first manual
     * refresh.
     */
    private boolean isRefresh = false, isFirstLoading = true;
    /**
     * Starting at -1 makes the first broadcast's positions always count as changed.
     */
    private int oldBottomPosition = -1, oldTopPosition = -1;
    /**
     * Blocks refreshChart while a refresh is pending; cleared by hideLoading and getKChartFail.
     */
    private boolean isRepeatClick = false;
    private final ClickPositionReceiver mClickPositionReceiver = new ClickPositionReceiver();

    @Override
    public int bindLayoutResId() {
        ScreenAdapter.resetDensity(mActivity, 375.0F);
        return R.layout.fragment_horizontal_day_chart;
    }

    @Override
    public void bindView(View view) {
        // initData schedules the first request 500 ms later, so the listeners and receiver set up
        // next are in place before a response can arrive.
        initData();
        initListener();
        registerReceiver();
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

    }

    @Override
    public void getKChartFail(String msg) {
        // Clearing the guard lets refreshChart start another attempt.
        isRepeatClick = false;
        // Only a failed first load replaces the chart with the error container; a failed later
        // page leaves the chart as it is.
        if (isFirstLoading) {
            mTvState.setText(R.string.net_error);
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
        }
        // The listener hears about every finished request, success or failure.
        if (mOnHighlightListener != null) {
            mOnHighlightListener.onClickRefreshCallBack();
        }
    }

    @Override
    public void getKChartSucc(KChartModel model) {
        List<?> data = model.getData().getK_data();
        String status = model.getData().getStatus();
        mTime_to_market = model.getData().getTime_to_market();

        if (TextUtils.isEmpty(mTime_to_market)) {
            ViewVisibility.hide(mTvMarket);
        } else {
            ViewVisibility.show(mTvMarket);
            mTvMarket.setText(mActivity.getString(R.string.time_to_market) + mTime_to_market);
        }
        // 非正常状态的才展示对应的图
        if (mActivity.getString(R.string.delisting).equals(status) && isFirstLoading) {
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.delisting);
            mLoadFailContainer.setClickable(false);
        } else if (data.isEmpty() && isFirstLoading) {
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.temporarily_no_data);
            mLoadFailContainer.setClickable(false);
        } else {
            dealChartData(model);
        }
        if (mOnHighlightListener != null) {
            mOnHighlightListener.onClickRefreshCallBack();
        }
    }

    private void dealChartData(KChartModel model) {
        try {
            // Builds the batch in time order from the model; the whole batch is then placed before
            // what is already loaded, so history [c, d] plus batch [a, b] becomes [a, b, c, d].
            List<Entry> entryList = KChartEntryBuilder.buildKLineEntries(mStockType, model,
                    StockBean.getStockCode(mStockBean), factorMap, isRefresh);
            if (entryList.size() != 0) {
                startDate = entryList.get(0).getOriginalTime();
            }
            if (!entryList.isEmpty()) {
                mHistoryEntryList.addAll(0, entryList);
            }
            // The saved right top tab picks the price fields: 0 draws the "New" values, 1 the
            // plain ones. Index stocks always use 1.
            int currentIndex = PreferenceUtil.getInt(mActivity, "file_user_info", "key_right_top_tab_position");
            if (StockBean.isIndex(mStockBean)) {
                currentIndex = 1;
            }
            if (isFirstLoading) {
                dealFirstChartData(currentIndex, entryList);
            } else {
                dealLoadMoreData(currentIndex, entryList);
            }

            // 更新显示ma和日期
            mMa20 = entrySet.getEntryList().get(entrySet.getEntryList().size() - 1).getMa20();
            mDate = entrySet.getEntryList().get(entrySet.getEntryList().size() - 1).getXLabel();
            if (entrySet.getEntryList().size() < 20) {
                mMa20 = 0.0f;
            }
            setMaData(mMa20, mDate);
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setMaData(float ma20, String xLabel) {
        try {
            // The label resource depends on the mStockType code; "1" and any unlisted code fall
            // through to the generic MA20 label. The value is formatted with two decimals, so
            // 12.3f shows as "12.30" and 0 as "0.00".
            if ("2".equals(mStockType)) {
                mTvMa20.setText(mActivity.getString(R.string.average_20_day)
                        + decimalFormatter.format(ma20));
            } else if ("3".equals(mStockType)) {
                mTvMa20.setText(mActivity.getString(R.string.average_20_week)
                        + decimalFormatter.format(ma20));
            } else if ("4".equals(mStockType)) {
                mTvMa20.setText(mActivity.getString(R.string.average_20_month)
                        + decimalFormatter.format(ma20));
            } else if ("5".equals(mStockType)) {
                mTvMa20.setText(mActivity.getString(R.string.average_20_quarter)
                        + decimalFormatter.format(ma20));
            } else if ("6".equals(mStockType)) {
                mTvMa20.setText(mActivity.getString(R.string.average_20_years)
                        + decimalFormatter.format(ma20));
            } else {
                mTvMa20.setText(mActivity.getString(R.string.average_ma_20)
                        + decimalFormatter.format(ma20));
            }
            mTvDate.setText(mActivity.getString(R.string.date) + xLabel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealFirstChartData(int index, List<Entry> entryList) {
        try {
            // Cleared first, so every later batch takes the load-more path even if the steps below
            // throw.
            isFirstLoading = false;
            // An index other than 0 or 1 adds no entries.
            if (index == 0) {
                for (Entry entry : entryList) {
                    entrySet.addEntry(getDeductionEntry(entry));
                }
            } else if (index == 1) {
                for (Entry entry : entryList) {
                    entrySet.addEntry(getEntry(entry));
                }
            }
            entrySet.setLoadingStatus(false);
            entrySet.computeStockIndex(false, "k_chart");
            // The view gets the set once here; later batches change the same object and only call
            // refresh.
            mKLineLayout.getKLineView().setEntrySet(entrySet);
            mKLineLayout.getKLineView().refresh();
            //自动加载
            if ("30".equals(mTimeType) || "60".equals(mTimeType)) {
                if (loadTimes == 0) {
                    getKChartData(startDate);
                }
            } else {
                ViewVisibility.hide(mLoadingContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealLoadMoreData(int position, List<Entry> entryList) {
        try {
            // An empty page disables load-more. During automatic loading it ends the run quietly
            // by hiding the overlay and forcing loadTimes to 4; otherwise the user gets a toast.
            if (entryList.isEmpty()) {
                mKLineLayout.getKLineView().setLoadMoreEnabled(false);
                //自动加载 4次
                if (loadTimes < 4 && ("30".equals(mTimeType) || "60".equals(mTimeType))) {
                    ViewVisibility.hide(mLoadingContent);
                    loadTimes = 4;
                } else {
                    ToastUtil.show(getContext(), getContext().getString(R.string.empty_data));
                }
            } else {
                if (position == 0) {
                    // Inserting from the last entry backwards keeps order: batch [a, b, c] goes in
                    // as c, then b, then a, leaving a, b, c at the front.
                    for (int i = entryList.size() - 1; i >= 0; i--) {
                        Entry entry = entryList.get(i);
                        entrySet.insertFirst(getDeductionEntry(entry));
                    }
                } else if (position == 1) {
                    for (int i = entryList.size() - 1; i >= 0; i--) {
                        Entry entry = entryList.get(i);
                        entrySet.insertFirst(getEntry(entry));
                    }
                }

                entrySet.setLoadingStatus(false);
                entrySet.computeStockIndex(false, "k_chart");
                mKLineLayout.getKLineView().refresh();
                mKLineLayout.getKLineView().setLoadMoreEnabled(entryList.size() > 0);
                // For "30", with loadTimes 0 after the first page, pages 2 to 5 each request
                // another and raise it to 1..4. Page 6 finds 4, hides the overlay and returns, and
                // loadTimes stays 4, so every later manual page just hides the overlay.
                if ("30".equals(mTimeType)) {
                    if (loadTimes < 4) {
                        getKChartData(startDate);
                    } else if (loadTimes == 4) {
                        ViewVisibility.hide(mLoadingContent);
                        return;
                    }
                    loadTimes += 1;
                }
                // For "60" the count goes the same way to 4. The next page raises it to 5 once,
                // widens the maximum scroll offset and hides the overlay; after that neither
                // branch runs.
                if ("60".equals(mTimeType)) {
                    if (loadTimes < 4) {
                        getKChartData(startDate);
                        loadTimes += 1;
                    } else if (loadTimes == 4) {
                        loadTimes += 1;
                        mKLineLayout.getKLineView().setMaxScrollOffset(2.1474836E09F);
                        ViewVisibility.hide(mLoadingContent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copy that takes open, high, low, close, ratio and change from the "New" getters and the
     * other fields as they are, so the drawn entry can be changed without touching history.
     */
    private Entry getDeductionEntry(Entry entry) {
        return new Entry(entry.getOpenNew(), entry.getHighNew(), entry.getLowNew(), entry.getCloseNew(), entry.getVolume(), entry.getXLabel(), entry.getTime(),
                entry.getRadioNew(), entry.getZdeNew(), entry.getTurnoverRate(), entry.getValue());
    }

    /**
     * Same copy using the plain price getters.
     */
    private Entry getEntry(Entry entry) {
        return new Entry(entry.getOpen(), entry.getHigh(), entry.getLow(), entry.getClose(), entry.getVolume(), entry.getXLabel(), entry.getTime(),
                entry.getRadio(), entry.getZde(), entry.getTurnoverRate(), entry.getValue());
    }

    private void getKChartData(String date) {
        LogUtil.e("--------------->>>" + StockBean.getStockCode(mStockBean) + "," + mStockType + "," + mTimeType + "," + date + ",20");
        try {
            // The last argument depends on the type codes: "20" for stock type "1" with time type
            // "30" or "60", "30" for stock type "1" otherwise, and "300" for every other stock
            // type. The result comes back through getKChartSucc or getKChartFail.
            if ("1".equals(mStockType)) {
                if ("30".equals(mTimeType) || "60".equals(mTimeType)) {
                    mKPresenter.getKChartData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(this.mStockBean), mStockType, mTimeType, date, "20");
                } else {
                    mKPresenter.getKChartData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(this.mStockBean), mStockType, mTimeType, date, "30");
                }
            } else {
                mKPresenter.getKChartData(this, FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(this.mStockBean), mStockType, mTimeType, date, "300");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Re-enables refreshChart and hides both the overlay and the error container, showing the
        // chart.
        isRepeatClick = false;
        ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
    }

    @Override
    public void resetStock(StockBean stock) {

    }

    private void initListener() {
        try {
            // Tapping the error container calls refreshData directly, bypassing the isRepeatClick
            // guard in refreshChart.
            mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
            mKLineLayout.setOnIndexSelectedListener(new HorizontalKLineLayout.OnIndexSelectedListener() {
                @Override
                public void onIndexSelected(int index) {
                    // The new index is stored as the last bottom position, so a broadcast echoing
                    // the same index does not select it again.
                    sendClickChartBroadcast(index);
                    oldBottomPosition = index;
                }
            });
            mKLineLayout.setKLineHandler(new KLineEventListener() {
                @Override
                public void onSingleTap(MotionEvent event, float x, float y) {
                }

                @Override
                public void onDoubleTap(MotionEvent event, float x, float y) {
                }

                @Override
                public void onLeftRefresh() {
                    // Dragging past the left edge asks for the page older than startDate and shows
                    // the small loading indicator meanwhile.
                    ViewVisibility.hide(mTvLoadMoreBefore);
                    ViewVisibility.showAll(mIvSmallLoading, mTvLoadMore);
                    getKChartData(startDate);
                }

                @Override
                public void onRightRefresh() {
                    ViewVisibility.show(mTvLoadMoreBefore);
                }

                @Override
                public void onHighlight(Entry entry, int index, float x, float y) {
                    if (null != mOnHighlightListener) {
                        mOnHighlightListener.onHighlightCallBack(entry);
                    }
                    // Same rule as dealChartData: with fewer than 20 loaded entries the
                    // highlighted MA shows as 0.
                    if (entrySet.getEntryList().size() < 20) {
                        setMaData(0.0f, entry.getXLabel());
                    } else {
                        setMaData(entry.getMa20(), entry.getXLabel());
                    }
                }

                @Override
                public void onScrollEnd() {

                }

                @Override
                public void onCancelHighlight() {
                    // Ending a highlight sends null and puts back the newest entry's MA and date.
                    if (null != mOnHighlightListener) {
                        mOnHighlightListener.onHighlightCallBack(null);
                    }
                    setMaData(mMa20, mDate);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static KChartHorizontalFragment newInstance(StockBean stockBean, String stockType, String klineType) {
        KChartHorizontalFragment fragment = new KChartHorizontalFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_STOCK, stockBean);
        // The two type strings go in as serializables and are cast back to String in initData.
        args.putSerializable(PARAM_STOCK_TYPE, stockType);
        args.putSerializable(PARAM_TIME_TYPE, klineType);
        fragment.setArguments(args);
        return fragment;
    }

    private void initData() {
        try {
            mStockBean = getArguments().getParcelable(PARAM_STOCK);
            mStockType = (String) getArguments().getSerializable(PARAM_STOCK_TYPE);
            mTimeType = (String) getArguments().getSerializable(PARAM_TIME_TYPE);
            // The presenter is attached before the delayed request is posted; the Handler made on
            // the calling thread runs the request there after 500 ms.
            mKPresenter.attachView(this, "post_request");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getKChartData(startDate);
                }
            }, 500);
            // The set is configured from the arguments before any data arrives, since
            // dealFirstChartData hands it to the view.
            if ("1".equals(mStockType)) {
                entrySet.setTimeKChart(true);
            }
            entrySet.setkType(mStockType);
            entrySet.setKTimeTyep(mTimeType);
            entrySet.setHorizontalLayout(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        try {
            // Puts the fragment back into its first-load state: overlay shown, counters and both
            // entry lists emptied.
            ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
            isFirstLoading = true;
            loadTimes = 0;
            mHistoryEntryList.clear();
            entrySet.cleanEntries();
            isRefresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // startDate still holds the earliest loaded time, so the empty string is
                    // passed explicitly to fetch the newest page again.
                    getKChartData("");
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshChart() {
        try {
            // A second call is ignored until hideLoading or getKChartFail clears the flag.
            if (!isRepeatClick) {
                isRepeatClick = true;
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceiver() {
        try {
            IntentFilter iFilter = new IntentFilter();
            // Listens only for the "right_tab_position" action; onDestroyView unregisters it.
            iFilter.addAction("right_tab_position");
            mActivity.registerReceiver(mClickPositionReceiver, iFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ClickPositionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing key reads as 0. Each position is applied only when it differs from the
            // last one seen, and is stored either way.
            int bottomPosition = intent.getExtras().getInt("bottom_position");
            int topPosition = intent.getExtras().getInt("top_position");
            if (bottomPosition != oldBottomPosition) {
                setIndexShow(bottomPosition);
            }
            oldBottomPosition = bottomPosition;

            if (topPosition != oldTopPosition) {
                setRightShow(topPosition);
            }
            oldTopPosition = topPosition;
        }
    }

    /**
     * Tells other screens which bottom index was picked on this chart.
     */
    private void sendClickChartBroadcast(int position) {
        Intent intent = new Intent();
        intent.setAction("click_chart_position");
        intent.putExtra("bottom_position", position);
        mActivity.sendBroadcast(intent);
    }

    public void setIndexShow(int index) {
        try {
            // Skips the call when the bound layout field is null.
            if (null != mKLineLayout) {
                mKLineLayout.setSelectedIndex(index, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRightShow(int position) {
        try {
            // The position is saved first, so later batches in dealChartData draw with the same
            // price fields.
            PreferenceUtil.putValue(mActivity, "file_user_info", "key_right_top_tab_position", Integer.valueOf(position));
            if (!mHistoryEntryList.isEmpty()) {
                if (position == 0) {
                    // Each drawn entry at index i is overwritten in place from history entry i;
                    // this relies on both lists having the same length and order, and nothing is
                    // requested again.
                    for (int i = 0; i < mHistoryEntryList.size(); i++) {
                        Entry entry = entrySet.getEntryList().get(i);
                        Entry entryNew = mHistoryEntryList.get(i);
                        entry.setOpen(entryNew.getOpenNew());
                        entry.setRadio(entryNew.getRadioNew());
                        entry.setZde(entryNew.getZdeNew());
                        entry.setClose(entryNew.getCloseNew());
                        entry.setHigh(entryNew.getHighNew());
                        entry.setLow(entryNew.getLowNew());
                        entry.setXLabel(entryNew.getXLabel());
                        entry.setTurnoverRate(entryNew.getTurnoverRate());
                        entry.setValue(entryNew.getValue());
                        entry.setTime(entryNew.getTime());
                        entry.setVolume(entryNew.getVolume());
                    }
                } else if (position == 1) {
                    for (int i = 0; i < mHistoryEntryList.size(); i++) {
                        Entry entry = entrySet.getEntryList().get(i);
                        Entry entryNew = mHistoryEntryList.get(i);
                        entry.setOpen(entryNew.getOpen());
                        entry.setRadio(entryNew.getRadio());
                        entry.setZde(entryNew.getZde());
                        entry.setClose(entryNew.getClose());
                        entry.setHigh(entryNew.getHigh());
                        entry.setLow(entryNew.getLow());
                        entry.setXLabel(entryNew.getXLabel());
                        entry.setTurnoverRate(entryNew.getTurnoverRate());
                        entry.setValue(entryNew.getValue());
                        entry.setTime(entryNew.getTime());
                        entry.setVolume(entryNew.getVolume());
                    }
                }

                // Indicators are recomputed after the prices change, then the view is redrawn.
                entrySet.setLoadingStatus(false);
                entrySet.computeStockIndex(false, "k_chart");
                mKLineLayout.getKLineView().setEntrySet(entrySet);
                mKLineLayout.getKLineView().refreshView("true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here matches attachView in initData, and unregistering matches
        // registerReceiver in bindView.
        mKPresenter.detachView();
        if (mClickPositionReceiver != null) {
            mActivity.unregisterReceiver(mClickPositionReceiver);
        }
    }
}
