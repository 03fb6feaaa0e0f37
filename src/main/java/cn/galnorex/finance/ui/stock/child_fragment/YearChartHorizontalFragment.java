/*
 * Shows a landscape line chart of a stock's long-range series, with a 20-period average and date
 * readout above it. bindView reads the stock and type from the arguments, configures the chart,
 * attaches the presenter and schedules the first request 500 ms later. The presenter answers
 * through getKChartSucc or getKChartFail. On success, entries go into the shared entrySet, are
 * spaced to fill the screen width, and the readout is filled. Highlight events switch the readout
 * to the touched point and back again. Reloads clear the entries first, and refreshChart uses
 * isRepeatClick to block a second reload while one is pending.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.util.KChartEntryBuilder;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.stockchart.HorizontalMinuteLineLayout;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.ui.presenter.KChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.KChartView;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 行情图
 */
public class YearChartHorizontalFragment extends StockBaseFragment implements KChartView {

    /**
     * These fields are public because the binding class assigns them directly by id.
     */
    @BindView(R.id.kLineLayout)
    public HorizontalMinuteLineLayout mKLineLayout;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvPlaceholder)
    public TextView mTvPlaceholder;
    @BindView(R.id.llBuySellContent)
    public LinearLayout mLlBuySellContent;
    @BindView(R.id.tvAverage)
    public TextView mTvAverage;
    @BindView(R.id.tvDate)
    public TextView mTvDate;
    @BindView(R.id.tvTimeOfLaunch)
    public TextView mTvTimeOfLaunch;
    @BindView(R.id.llMaContent)
    public LinearLayout mLlMaContent;
    @BindView(R.id.tvState)
    public TextView mTvState;
    @BindView(R.id.ivSmallLoading)
    public ImageView mIvSmallLoading;
    @BindView(R.id.tvLoadMore)
    public TextView mTvLoadMore;
    @BindView(R.id.tvLoadMoreBefore)
    public TextView mTvLoadMoreBefore;

    private StockBean mStockBean;
    private String mStockType;//股票类型

    /**
     * Holds every entry of the current load; refreshData clears it and dealChartData hands it to
     * the chart view.
     */
    private final EntrySet entrySet = new EntrySet();
    final KChartPresenter mKChartPresenter = new KChartPresenter();
    /**
     * The last entry's MA20, and mDate below is its label; onCancelHighlight puts both back into
     * the readout.
     */
    private float mMa20;
    private String mDate;
    private final Map<String, Double> factorMap = new HashMap<>();
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");
    /**
     * Set while a reload started by refreshChart is pending; hideLoading and getKChartFail clear
     * it.
     */
    private boolean isRepeatClick = false;


    /**
     * The two keys must match the ones initView reads back: the stock as a Parcelable, the type as
     * a Serializable string.
     */
    public static YearChartHorizontalFragment newInstance(StockBean stockBean, String stockType) {
        YearChartHorizontalFragment fragment = new YearChartHorizontalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stockBean);
        bundle.putSerializable("stock_type", stockType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayoutResId() {
        // The density is adjusted against a 375 width as a side effect of supplying the layout id.
        ScreenAdapter.resetDensity(mActivity, 375f);
        return R.layout.fragment_horizontal_minute_chart;
    }

    /**
     * 请求K线数据
     */
    private void getMinuteChartData() {
        // The request is bound to the DESTROY_VIEW event, so RxLifecycle ends it when the
        // fragment's view is destroyed.
        mKChartPresenter.getKChartData(YearChartHorizontalFragment.this,
                FragmentEvent.DESTROY_VIEW, StockBean.getStockCode(mStockBean), mStockType, "", "", "");
    }


    @Override
    public void bindView(View rootView) {
        // Order matters: initView loads mStockBean and mStockType, which the delayed request in
        // initData needs.
        initView();
        initData();
        initListener();
    }

    @Override
    public void resetStock(StockBean stockBean) {
    }

    private void initView() {
        try {
            // If the arguments are absent, the exception is caught below and the rest of this
            // setup is skipped.
            mStockBean = getArguments().getParcelable("stock");
            mStockType = (String) getArguments().getSerializable("stock_type");
            // Types "7" and "8" get the 20-day label and every other type the 20-week label;
            // setMaData makes the same choice again.
            if ("7".equals(mStockType) || "8".equals(mStockType)) {
                mTvAverage.setText(mActivity.getString(R.string.average_20_day) + "--");
            } else {
                mTvAverage.setText(mActivity.getString(R.string.average_20_week) + "--");
            }
            // The cast assumes the parent is a RelativeLayout; otherwise the catch below skips the
            // remaining setup.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLlMaContent.getLayoutParams();
            layoutParams.setMargins(0, 0, DisplayUtil.dp2px(mActivity, 20), 0);
            mLlMaContent.setLayoutParams(layoutParams);

            ViewVisibility.hideAll(mLlBuySellContent, mTvPlaceholder);
            // Edge refreshes and scaling are turned off because each load is laid out to fill
            // exactly one screen.
            mKLineLayout.getKLineView().setEnableRightRefresh(false);
            mKLineLayout.getKLineView().setEnableLeftRefresh(false);
            mKLineLayout.getKLineView().setEnableScale(false);
            mKLineLayout.getKLineView().setChartType("minute_chart");
            entrySet.setHorizontalLayout(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // The presenter is attached before the delayed request, so the result can be delivered
        // back to this view.
        mKChartPresenter.attachView(this, "post_request");
        // The Handler uses the looper of the thread running bindView, so the request starts on
        // that thread about 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMinuteChartData();
            }
        }, 500);
    }

    private void initListener() {
        try {
            mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
            mKLineLayout.setKLineHandler(new KLineEventListener() {
                @Override
                public void onHighlight(Entry entry, int position, float x, float y) {
                    if (mOnHighlightListener != null) {
                        mOnHighlightListener.onHighlightCallBack(entry);
                    }
                    // With fewer than 20 entries the readout shows 0.00 instead of the entry's
                    // MA20, the same rule dealChartData applies.
                    if (entrySet.getEntryList().size() < 20) {
                        setMaData(0, entry.getXLabel());
                    } else {
                        setMaData(entry.getMa20(), entry.getXLabel());
                    }
                }

                @Override
                public void onLeftRefresh() {
                }

                @Override
                public void onRightRefresh() {
                }

                @Override
                public void onCancelHighlight() {
                    if (mOnHighlightListener != null) {
                        mOnHighlightListener.onHighlightCallBack(null);
                    }
                    // Restores the readout to the last entry's values saved by dealChartData.
                    setMaData(mMa20, mDate);

                }

                @Override
                public void onScrollEnd() {
                }

                @Override
                public void onSingleTap(MotionEvent motionEvent, float x, float y) {
                }

                @Override
                public void onDoubleTap(MotionEvent motionEvent, float x, float y) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getKChartSucc(KChartModel kChartModel) {
        List<?> k_data = kChartModel.getData().getK_data();
        String status = kChartModel.getData().getStatus();
        // Delisting is checked first, by comparing the status with the localized string. Both this
        // message and the no-data one make the panel unclickable, so it offers no retry.
        if (mActivity.getString(R.string.delisting).equals(status)) { //判断是否退市
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.delisting);
            mLoadFailContainer.setClickable(false);
        } else if (k_data.isEmpty()) { //无数据
            ViewVisibility.show(mLoadFailContainer);
            mTvState.setText(R.string.temporarily_no_data);
            mLoadFailContainer.setClickable(false);
        } else {
            dealChartData(kChartModel);
        }
        // The listener is told in all three branches, including delisting and empty data.
        if (mOnHighlightListener != null) {
            mOnHighlightListener.onClickRefreshCallBack();
        }
    }

    @Override
    public void getKChartFail(String failMsg) {
        // Clears the guard so refreshChart can run again, and shows the failure panel, whose click
        // retries.
        isRepeatClick = false;
        ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
        if (mOnHighlightListener != null) {
            mOnHighlightListener.onClickRefreshCallBack();
        }
    }

    private void dealChartData(KChartModel kChartModel) {
        try {
            // A pre_close that cannot be parsed throws here, and the catch skips drawing and
            // hideLoading.
            entrySet.setPreClose(Float.parseFloat(kChartModel.getData().getPre_close()));
            if (!TextUtils.isEmpty(kChartModel.getData().getTime_to_market())) {
                mTvTimeOfLaunch.setText(mActivity.getString(R.string.average_20_day) +
                        kChartModel.getData().getTime_to_market());
            }
            List<Entry> entryList = KChartEntryBuilder.buildKLineEntries(mStockType, kChartModel, StockBean.getStockCode(mStockBean), factorMap, false);
            entrySet.addAllEntry(entryList);
            entrySet.setLoadingStatus(false);
            entrySet.computeStockIndex(false, "minute_chart");
            entrySet.setLaseIndex(entryList.size() - 1);
            entrySet.setDefulTiemLineSize(entryList.size());
            entrySet.setFullLine(true);//一屏全是分时线
            // Spreads the series over the screen width. For a 1080 px screen and 241 entries this
            // gives 1080 / 240 = 4.5 px per step. Math.max keeps the divisor at 1 or more when
            // there are one or zero entries.
            float per = DisplayUtil.getScreenWidth(BaseApplication.getContext()) * 1.0f / Math.max(entryList.size() - 1, 1) * 1.0f;
            entrySet.setScaleX(per);
            mKLineLayout.getKLineView().setEntrySet(entrySet);
            mKLineLayout.getKLineView().notifyDataSetChanged();
            // The readout values come from the last entry; an empty list throws here and is
            // caught, so hideLoading does not run.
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

    @Override
    public void hideLoading() {
        // Hides both the loading and failure views and releases the refreshChart guard.
        ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
        isRepeatClick = false;
    }

    /***
     * 设置均线与日期
     */
    private void setMaData(float ma20, String date) {
        try {
            if ("7".equals(mStockType) || "8".equals(mStockType)) {
                mTvAverage.setText(mActivity.getString(R.string.average_20_day) + decimalFormatter.format(ma20));
            } else {
                mTvAverage.setText(mActivity.getString(R.string.average_20_week) + decimalFormatter.format(ma20));
            }
            // The date is appended after the label; a null date is shown as the text "null".
            mTvDate.setText(mActivity.getString(R.string.date) + date);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        // Entries are cleared first so the next load does not add to the old series.
        entrySet.cleanEntries();
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
        // Uses the same 500 ms delay as the first request in initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getMinuteChartData();
            }
        }, 500);
    }

    @Override
    public void clearData() {
        //空实现
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in initData.
        mKChartPresenter.detachView();
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    public void refreshChart() {
        try {
            // Ignores calls while a reload it started is still pending; a click on the failure
            // panel calls refreshData directly, without this check.
            if (!isRepeatClick) {
                isRepeatClick = true;
                refreshData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
