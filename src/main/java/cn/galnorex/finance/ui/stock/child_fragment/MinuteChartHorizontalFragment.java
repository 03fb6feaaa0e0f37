/*
 * Shows a landscape intraday minute chart for one stock, with a five-level buy/sell panel only for
 * type "1" stocks that are not indexes. bindView runs initView, initData and initListener in that
 * order: arguments and chart mode are set first, then the presenters are attached and the requests
 * are sent. Minute data comes back through getMinuteCharSucc or getMinuteCharFail. On success it
 * passes through initLineData into oldLineList and the shared entrySet, then into the chart view.
 * The first load installs the entry set on the view, and later loads replace the last day.
 * Highlight events rewrite the average and date row, and cancelling a highlight restores the
 * latest point. refreshData resets all load state, while timerRefresh re-requests without showing
 * the failure panel.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.util.MinuteChartBuilder;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.bean.MinuteChartHorizontalBean;
import cn.galnorex.finance.stocklib.bean.MinuteChartModel;
import cn.galnorex.finance.stocklib.bean.StockFiveTradeModel;
import cn.galnorex.finance.stocklib.stockchart.HorizontalMinuteLineLayout;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.stockchart.util.VolumeFormatter;
import cn.galnorex.finance.stocklib.ui.presenter.FiveTradePresenter;
import cn.galnorex.finance.stocklib.ui.presenter.MinuteChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.FiveTradeView;
import cn.galnorex.finance.stocklib.ui.view.MinuteChartView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MinuteChartHorizontalFragment extends StockBaseFragment implements FiveTradeView, MinuteChartView {

    @BindView(R.id.llBuySellContent)
    public LinearLayout mLlBuySellContent;

    @BindView(R.id.ivSmallLoading)
    public ImageView mIvSmallLoading;
    @BindView(R.id.tvLoadMore)
    public TextView mTvLoadMore;
    @BindView(R.id.tvLoadMoreBefore)
    public TextView mTvLoadMoreBefore;
    @BindView(R.id.kLineLayout)
    public HorizontalMinuteLineLayout mKLineLayout;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvAverage)
    public TextView mTvAverage;
    @BindView(R.id.llMaContent)
    public LinearLayout mLlMaContent;
    @BindView(R.id.tvPlaceholder)
    public TextView mTvPlaceholder;
    @BindView(R.id.tvDate)
    public TextView mTvDate;
    @BindView(R.id.tvState)
    public TextView mTvState;
    private StockBean mStockBean;
    /**
     * Rebuilt on every five-trade response as the sell rows, then one empty spacer row, then the
     * buy rows.
     */
    private final List<MinuteChartHorizontalBean> mChartHorizontalFiveFileBean = new ArrayList<>();
    private String mStockType;
    /**
     * Installed on the chart view on the first load and updated in place after that, so it is the
     * chart's data source for the fragment's lifetime.
     */
    private final EntrySet entrySet = new EntrySet();
    /**
     * Offset passed to MinuteChartBuilder.buildMinuteEntries. It grows by 241 for each complete
     * day, only on a first load, and refreshData sets it back to 0.
     */
    private int pressIndex = 0;
    private boolean isFirstLoading = true;
    /**
     * All loaded minute entries. A first load prepends to it, and each later load replaces its
     * last 241 entries.
     */
    private final List<Entry> oldLineList = new ArrayList<>();
    private final FiveTradePresenter mFiveTradePresenter = new FiveTradePresenter();
    private final MinuteChartPresenter mMinuteChartPresenter = new MinuteChartPresenter();
    /**
     * Replaced by the stock type in initView and sent with every minute request.
     */
    private String loadType = "1";
    /**
     * Sent with each minute request; refreshData clears it.
     */
    private String loadMoreTime = "";
    private final List<String> necessary_fields = new ArrayList<>();
    /**
     * The latest point's average, date and time, which onCancelHighlight restores to the
     * average/date row.
     */
    private float mMa20;
    private String mDate;
    private String mTime;
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");
    /**
     * Status from the last minute response; setMaData shows "--" for the average when it equals
     * the suspension string.
     */
    private String mStatus;
    /**
     * Blocks refreshChart from starting a second refresh until hideLoading or getMinuteCharFail
     * clears it.
     */
    private boolean isRepeatClick = false;
    /**
     * Set by timerRefresh so that a failed timed request keeps the current chart instead of
     * showing the failure panel; cleared after each minute response.
     */
    private boolean isTimer = false;

    /**
     * The stock and type are stored under "stock" and "stock_type", which initView reads back.
     */
    public static MinuteChartHorizontalFragment newInstance(StockBean stockEntity, String stockType) {
        MinuteChartHorizontalFragment fragment = new MinuteChartHorizontalFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock", stockEntity);
        args.putSerializable("stock_type", stockType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayoutResId() {
        // ScreenAdapter.resetDensity is called with 375 before the layout id is returned; setData
        // repeats the call before it inflates rows.
        ScreenAdapter.resetDensity(mActivity, 375.0F);

        return R.layout.fragment_horizontal_minute_chart;
    }

    @Override
    public void bindView(View convertView) {
        // Order matters: initView sets loadType, five-day mode and entrySet flags before initData
        // sends any request, and initListener needs mKLineLayout already bound.
        initView();
        initData();
        initListener();
    }

    @Override
    public void resetStock(StockBean stockEntity) {}

    private void initListener() {
        //点击刷新按钮
        if (mLoadFailContainer != null) {
            // Tapping the failure panel reloads from scratch. getMinuteCharSucc turns clicking off
            // for the delisted and no-data states.
            mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
        }


        mKLineLayout.setKLineHandler(new KLineEventListener() {

            @Override
            public void onDoubleTap(MotionEvent event, float mLastX, float mLastY) {

            }

            @Override
            public void onHighlight(Entry e, int k, float touchX, float touchY) {
                // Sends the touched entry to the listener, when one is set, and shows that entry's
                // average and formatted date and time.
                if (mOnHighlightListener != null) {
                    mOnHighlightListener.onHighlightCallBack(e);
                }

                String dates = e.getDate();
                String times = e.getTime();

                setMaData(e.getAverage(), formatterData(dates, times));

            }


            @Override
            public void onCancelHighlight() {
                // Sends null to signal the end of the highlight, then puts back the values saved
                // from the latest entry.
                if (mOnHighlightListener != null) {
                    mOnHighlightListener.onHighlightCallBack(null);
                }

                setMaData(mMa20, formatterData(mDate, mTime));
            }

            @Override
            public void onLeftRefresh() {

            }

            @Override
            public void onRightRefresh() {
            }


            @Override
            public void onScrollEnd() {

            }

            @Override
            public void onSingleTap(MotionEvent event, float mLastX, float mLastY) {
            }

        });
    }

    private void initView() {
        try {
            // The whole setup sits in one try block. If the arguments are missing, the exception
            // is printed and loadType stays "1" with no chart mode set.
            mStockBean = getArguments().getParcelable("stock");
            mStockType = (String) getArguments().getSerializable("stock_type");
            mTvAverage.setText(mActivity.getString(R.string.average_day) + "--");
            mTvDate.setText(mActivity.getString(R.string.date) + "--");

            // The buy/sell panel is shown only for type "1" non-index stocks. Otherwise the
            // average row gets a 20dp right margin, and the placeholder and panel are hidden.
            if ("1".equals(mStockType) && !mStockBean.isIndex()) {
                ViewVisibility.show(mLlBuySellContent);
            } else {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLlMaContent.getLayoutParams();
                lp.setMargins(0, 0, DisplayUtil.dp2px(mActivity, 20.0F), 0);
                mLlMaContent.setLayoutParams(lp);

                ViewVisibility.hideAll(mTvPlaceholder, mLlBuySellContent);
            }


            // Type "1" shows one day of 241 points. Any other type switches to five-day mode with
            // 241 * 5 = 1205 points.
            if ("1".equals(mStockType)) {
                this.loadType = mStockType;
                entrySet.setDefulTiemLineSize(241);
            } else {
                loadType = mStockType;
                mKLineLayout.setFiveDayMode(true);
                entrySet.setDefulTiemLineSize(241 * 5);
                entrySet.setFiveLine(true);
            }
            // Edge-pull refresh and scaling are turned off, so the chart shows only what the
            // minute requests return.
            mKLineLayout.getKLineView().setEnableRightRefresh(false);
            mKLineLayout.getKLineView().setEnableLeftRefresh(false);
            mKLineLayout.getKLineView().setEnableScale(false);
            mKLineLayout.getKLineView().setChartType("minute_chart");

            entrySet.setDrawMa20Line(false);
            entrySet.setHorizontalLayout(true);//横版分时线

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // The presenters are attached before any request so that their callbacks can reach
            // this view.
            mMinuteChartPresenter.attachView(this, "post_request");
            mFiveTradePresenter.attachView(this, "post_request");

            // 延时0.5S加载分时数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMinuteChartData();
                }
            }, 500);

            if ("1".equals(mStockType)) {
                getFiveTradeData();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        try {
            // Loading is shown and failure hidden. pressIndex, isFirstLoading, oldLineList,
            // entrySet and loadMoreTime are reset, so the next response is rebuilt as a first load
            // from offset 0.
            ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);

            pressIndex = 0;
            isFirstLoading = true;
            oldLineList.clear();
            entrySet.cleanEntries();
            loadMoreTime = "";

            // 延时0.5S重新加载数据
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getMinuteChartData();
                    if ("1".equals(mStockType)) {
                        getFiveTradeData();
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getFiveTradeData() {
        mFiveTradePresenter.getFiveTradeData(this, FragmentEvent.DESTROY_VIEW,
                StockBean.getStockCode(mStockBean));
    }

    public void refreshChart() {
        try {
            // Further calls are ignored while a refresh is pending.
            if (!isRepeatClick) {
                isRepeatClick = true;
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMinuteChartData() {
        // necessary_fields is passed as an empty list, since the code adds nothing to it.
        mMinuteChartPresenter.getMinuteData(this, FragmentEvent.DESTROY_VIEW,
                StockBean.getStockCode(mStockBean), loadType, loadMoreTime, "", necessary_fields, mActivity);
    }


    /**
     * 设置五档买入卖出的数据
     *
     * @param llContent：父布局
     * @param list：数据
     * @param preClose:昨收
     */
    private void setData(LinearLayout llContent, List<MinuteChartHorizontalBean> list, float preClose) {
        // Each row is given height 0 and weight 1 so that all rows share the panel height. A price
        // above preClose is coloured C2, below it C3, and equal to it C4. An empty price shows
        // "--" in the default colour. An unparseable price throws into the catch, which leaves
        // only the rows added before it.
        try {
            ScreenAdapter.resetDensity(mActivity, 375.0F);
            if (llContent != null)
                llContent.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                View view = LayoutInflater.from(mActivity).inflate(R.layout.item_horizontal_right_buy_and_sell, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
                TextView tvVol = (TextView) view.findViewById(R.id.tvVol);

                String price = list.get(i).getSellOrBuy();
                tvTitle.setText(list.get(i).getTitle());
                tvPrice.setText(TextUtils.isEmpty(price) ? "--" : price);
                tvVol.setText(list.get(i).getVol());

                if (!TextUtils.isEmpty(price)) {
                    if (Float.parseFloat(price) > preClose) {
                        tvPrice.setTextColor(ResourceUtil.getThemeColor(mActivity, "C2"));
                    } else if (Float.parseFloat(price) < preClose) {
                        tvPrice.setTextColor(ResourceUtil.getThemeColor(mActivity, "C3"));
                    } else {
                        tvPrice.setTextColor(ResourceUtil.getThemeColor(mActivity, "C4"));
                    }
                }

                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                // With five sell rows, index 5 is the empty spacer row from getFiveTradeSucc, so
                // that slot becomes the divider layout instead.
                if (i == 5) {//卖五之后添加分隔线
                    llContent.addView(LayoutInflater.from(mActivity).inflate(R.layout.item_horizontal_right_buy_and_sell_line, null));
                } else {
                    assert llContent != null;
                    llContent.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置均价和日期的数据
     *
     * @param ma20
     * @param dateTime
     */
    private void setMaData(float ma20, String dateTime) {
        try {

            // The date is always written. Only the average depends on the suspension status.
            if (mActivity.getString(R.string.the_suspension).equals(mStatus)) {
                mTvAverage.setText(mActivity.getString(R.string.average_day) + "--");
            } else {
                mTvAverage.setText(mActivity.getString(R.string.average_day) + decimalFormatter.format(ma20));
            }
            mTvDate.setText(mActivity.getString(R.string.date) + dateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void clearData() {

    }

    @Override
    public void getFiveTradeFail(String errorMsg) {

    }

    @Override
    public void getFiveTradeSucc(StockFiveTradeModel dataBeanList) {

        final StockFiveTradeModel.DataBean dataBean = dataBeanList.getData();

        List<StockFiveTradeModel.DataBean.BuyBean> buyBeanList = dataBean.getBuy();
        List<StockFiveTradeModel.DataBean.SellBean> sellBeanList = dataBean.getSell();
        // An empty pre_close gives 0, so every non-empty price then compares as above, below or
        // equal to zero.
        final float preClose = TextUtils.isEmpty(dataBean.getPre_close()) ? 0 : Float.parseFloat(dataBean.getPre_close());

        try {
            // Posting to the panel's view queue runs the row building on the UI thread.
            mLlBuySellContent.post(new Runnable() {
                @Override
                public void run() {
                    mChartHorizontalFiveFileBean.clear();

                    for (int i = 0; sellBeanList != null && i < sellBeanList.size(); i++) {
                        // Sell titles count down: with five sells, index 0 to 4 gives 5 - i = 5
                        // down to 1. Buy titles count up from 1.
                        mChartHorizontalFiveFileBean.add(new MinuteChartHorizontalBean(mActivity.getString(R.string.five_trade_sell) + (5 - i)
                                , sellBeanList.get(i).getPrice()
                                , VolumeFormatter.format(sellBeanList.get(i).getVol())));
                    }
                    mChartHorizontalFiveFileBean.add(new MinuteChartHorizontalBean("", "", ""));
                    for (int i = 0; buyBeanList != null && i < buyBeanList.size(); i++) {
                        mChartHorizontalFiveFileBean.add(new MinuteChartHorizontalBean(mActivity.getString(R.string.five_trade_buy) + (i + 1)
                                , buyBeanList.get(i).getPrice()
                                , VolumeFormatter.format(buyBeanList.get(i).getVol())));
                    }

                    setData(mLlBuySellContent, mChartHorizontalFiveFileBean, preClose);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMinuteCharFail(String errorMsg) {
        // Clears the refresh guard. The failure panel and network-error text appear only for a
        // request that was not timed.
        isRepeatClick = false;
        if (!isTimer) {
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            mTvState.setText(R.string.net_error);
        }
        isTimer = false;
        if (mOnHighlightListener != null) {
            mOnHighlightListener.onClickRefreshCallBack();
        }
    }

    @Override
    public void getMinuteCharSucc(MinuteChartModel minuteChartModel) {
        try {
            // The branch depends on the status and the data. Delisted shows a fixed panel. If the
            // day list and its first day's points are non-empty, the data is drawn. Otherwise a
            // fixed no-data panel is shown.
            mStatus = minuteChartModel.getData().getStatus();
            List<MinuteChartModel.DataBeanX.DataBean> dataBeansList = minuteChartModel.getData().getData();
            if (mActivity.getString(R.string.delisting).equals(mStatus)) {
                ViewVisibility.show(mLoadFailContainer);
                mTvState.setText(R.string.delisting);
                mLoadFailContainer.setClickable(false);
            } else if (!dataBeansList.isEmpty() && !dataBeansList.get(0).getData().isEmpty()) {
                dealLineData(minuteChartModel);
            } else {
                ViewVisibility.show(mLoadFailContainer);
                mTvState.setText(R.string.temporarily_no_data);
                mLoadFailContainer.setClickable(false);
            }

            isTimer = false;
            if (mOnHighlightListener != null) {
                mOnHighlightListener.onClickRefreshCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealLineData(MinuteChartModel minuteChartModel) {
        try {

            // pre_close is set before the entries are built; a non-numeric value throws into the
            // catch and nothing is drawn.
            entrySet.setPreClose(Float.parseFloat(minuteChartModel.getData().getPre_close()));
            //初始化分时线数据
            List<Entry> entriesList = initLineData(minuteChartModel);

            if (isFirstLoading) {
                dealFirstLoadData(entriesList);//框架赋值
            } else {
                // A later load merges oldLineList into entrySet, recomputes it, and redraws with
                // notifyEntriesUpdated instead of reinstalling the set.
                MinuteChartBuilder.updateEntries(oldLineList, entrySet);

                entrySet.computeStockIndex(true, "minute_chart");
                entrySet.setLoadingStatus(false);
                mKLineLayout.getKLineView().notifyEntriesUpdated("true");

                // The entry at getLastIndex becomes the default shown in the average/date row.
                mMa20 = entrySet.getEntryList().get(entrySet.getLastIndex()).getAverage();
                mDate = entrySet.getEntryList().get(entrySet.getLastIndex()).getDate();
                mTime = entrySet.getEntryList().get(entrySet.getLastIndex()).getTime();

                setMaData(mMa20, formatterData(mDate, mTime));

            }
            hideLoading();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Hides both overlays and clears the refresh guard, so it is the normal end of a
        // successful refresh.
        ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
        isRepeatClick = false;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    private void dealFirstLoadData(List<Entry> entriesList) {
        try {
            // oldLineList has just been filled by initLineData, so it holds every entry for the
            // first load.
            entrySet.addAllEntry(oldLineList);
            entrySet.setLoadingStatus(false);
            entrySet.computeStockIndex(true, "minute_chart");
            mKLineLayout.getKLineView().setEntrySet(entrySet);
            mKLineLayout.getKLineView().notifyDataSetChanged();
            isFirstLoading = false;
            // When getLastIndex equals the list size, it points one past the end, so the previous
            // entry is used to stay in bounds.
            if (entrySet.getLastIndex() == entrySet.getEntryList().size()) {
                mMa20 = entrySet.getEntryList().get(entrySet.getLastIndex() - 1).getAverage();
                mDate = entrySet.getEntryList().get(entrySet.getLastIndex() - 1).getDate();
                mTime = entrySet.getEntryList().get(entrySet.getLastIndex() - 1).getTime();

                setMaData(mMa20, formatterData(mDate, mTime));
            } else {
                mMa20 = entrySet.getEntryList().get(entrySet.getLastIndex()).getAverage();
                mDate = entrySet.getEntryList().get(entrySet.getLastIndex()).getDate();
                mTime = entrySet.getEntryList().get(entrySet.getLastIndex()).getTime();
                setMaData(mMa20, formatterData(mDate, mTime));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private List<Entry> initLineData(MinuteChartModel minuteChartModel) {

        List<MinuteChartModel.DataBeanX.DataBean> dataBeanList = minuteChartModel.getData().getData();
        if (!dataBeanList.isEmpty()) {
            // This applies on a first load only. For example, three days where the last day is
            // full give 3 * 241 = 723. Three days with a partial last day give (3 - 1) * 241 =
            // 482, because the unfinished day is not counted.
            if (isFirstLoading && dataBeanList.get(dataBeanList.size() - 1).getData().size() == 241) {//第一次加载并且最后一天数据已满241条
                pressIndex += minuteChartModel.getData().getData().size() * 241;
            } else if (isFirstLoading) {
                pressIndex += (minuteChartModel.getData().getData().size() - 1) * 241; //最后一天数据未满,不计入
            }
        }

        List<Entry> entryCache = MinuteChartBuilder.buildMinuteEntries(minuteChartModel, entrySet, pressIndex);
        if (!isFirstLoading) {
            // Needs at least 241 entries in oldLineList. With fewer, subList throws, and
            // dealLineData's catch stops the update.
            oldLineList.subList(oldLineList.size() - 241, oldLineList.size()).clear();
            assert entryCache != null;
            oldLineList.addAll(entryCache);
        } else if (isFirstLoading) {
            assert entryCache != null;
            // Inserting at index 0 puts the first load's entries ahead of anything already in the
            // list, which is empty after refreshData.
            oldLineList.addAll(0, entryCache);
        }

        return entryCache;
    }

    private String formatterData(String date, String time) {

        // Expects an 8-digit date as year, month, day and a 4-digit time as hour, minute, and
        // gives "yyyy-MM-dd HH:mm". A null or shorter input throws and returns "".
        String maDayDate = "";
        try {
            String year = date.substring(0, 4);
            String month = date.substring(4, 6);
            String day = date.substring(6, 8);
            String hour = time.substring(0, 2);
            String minute = time.substring(2, 4);
            maDayDate = year + "-" + month + "-" + day + " " + hour + ":" + minute;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maDayDate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenters are re-attached on resume because onPause detaches them.
        mMinuteChartPresenter.attachView(this, "post_request");
        mFiveTradePresenter.attachView(this, "post_request");
    }

    @Override
    public void onPause() {
        super.onPause();
        mFiveTradePresenter.detachView();
        mMinuteChartPresenter.detachView();
    }

    public void timerRefresh() {
        // No state is reset, so the minute response takes the later-load path that replaces the
        // last day. The five-trade request is sent whatever the stock type.
        isTimer = true;
        getFiveTradeData();
        getMinuteChartData();
    }
}
