/*
 * Shows an intraday minute chart for one stock, either one day or five days, and keeps it current.
 * Setup reads the stock and chart type from the arguments and configures the chart. After a
 * one-second delay it either requests data through the presenter or, with no network, restores the
 * last cached response. Each successful response goes through dealLineData, which merges the new
 * points into oldLineList and then either hands the whole entry set to the chart on first load or
 * updates it and redraws; pressIndex, isFirstLoading and oldLineList are shared state that
 * refreshData and clearData reset together.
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
import cn.galnorex.finance.stocklib.util.ACacheUtils;
import cn.galnorex.finance.stocklib.util.JsonUtil;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.util.MinuteChartBuilder;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.bean.MinuteChartModel;
import cn.galnorex.finance.stocklib.stockchart.VerticalMinuteLineLayout;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.EntrySet;
import cn.galnorex.finance.stocklib.ui.presenter.MinuteChartPresenter;
import cn.galnorex.finance.stocklib.ui.view.MinuteChartView;
import cn.galnorex.finance.ui.stock.StockHorizontalActivity;

import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时图Fragment
 */
public class MinuteChartFragment extends StockBaseFragment implements MinuteChartView {
  /**
   * Filled by the generated binding class when the view is created and set to null by its unbind.
   */
  @BindView(R.id.ivSmallLoading) public ImageView mIvSmallLoading;
  @BindView(R.id.tvLoadMore) public TextView mTvLoadMore;
  @BindView(R.id.tvLoadMoreBefore) public TextView mTvLoadMoreBefore;
  @BindView(R.id.kLineLayout) public VerticalMinuteLineLayout mKLineLayout;
  @BindView(R.id.loadingContent) public LinearLayout mLoadingContent;
  @BindView(R.id.loadFailContainer) public LinearLayout mLoadFailContainer;
  @BindView(R.id.tvState) public TextView mTvState;

  private StockBean mStockBean;
  private ACacheUtils mACacheUtils;
  /**
   * mStatus holds the trading status text from the last successful response and decides whether a
   * single tap opens the horizontal chart.
   */
  private String mStockType, mStatus;
  /**
   * The one entry set the chart draws from; later loads change it in place rather than handing the
   * chart a new set.
   */
  private final EntrySet entrySet = new EntrySet();
  /**
   * loadType is overwritten from the stock type in initData; loadMoreTime is sent with each
   * request and reset to empty on refresh or clear.
   */
  private String loadType = "1", loadMoreTime = "";
  /**
   * Offset passed to the entry builder, raised only on a first load according to how many days
   * arrived; reset to 0 by refreshData and clearData.
   */
  private int pressIndex = 0;
  /**
   * True until the first data set is drawn; it chooses between building the chart afresh and
   * updating the last day.
   */
  private boolean isFirstLoading = true;
  /**
   * All chart points gathered across loads; an update replaces only its last 241 points.
   */
  private final List<Entry> oldLineList = new ArrayList<>();
  final MinuteChartPresenter mMinuteChartPresenter = new MinuteChartPresenter();
  final List<String> necessary_fields = new ArrayList<>();
  /**
   * isTimer marks a request started by timerRefresh, so that a failure from it does not show the
   * error panel.
   */
  private boolean isTimer = false, isPullRefresh = false;

  /**
   * initData reads the arguments back under the same keys; stock type "1" selects the single-day
   * chart and any other value selects the five-day chart.
   */
  public static MinuteChartFragment newInstance(StockBean stockBean, String stockType) {
    MinuteChartFragment minuteChartFragment = new MinuteChartFragment();
    Bundle args = new Bundle();
    args.putParcelable("stock", stockBean);
    args.putSerializable("stock_type", stockType);
    minuteChartFragment.setArguments(args);
    return minuteChartFragment;
  }

  @Override public int bindLayoutResId() {
    return R.layout.fragment_minute_chart;
  }

  @Override public void bindView(View view) {
    // The layout may be switched to five-day mode in initData, and listeners are attached last;
    // each step prints and swallows its own exceptions.
    initView();
    initData();
    initListener();
  }

  /**
   * 初始化分时图
   */
  private void initView() {
    try {
      // The minute chart has no paging or zoom, so edge refresh and scaling are turned off.
      mKLineLayout.getKLineView().setEnableRightRefresh(false);
      mKLineLayout.getKLineView().setEnableLeftRefresh(false);
      mKLineLayout.getKLineView().setEnableScale(false);
      mKLineLayout.getKLineView().setChartType("minute_chart");
      entrySet.setDrawMa20Line(false);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化数据
   */
  private void initData() {
    try {
      mStockBean = getArguments().getParcelable("stock");
      mStockType = (String) getArguments().getSerializable("stock_type");
      // The presenter is attached here and again in onResume, after each detach in onPause.
      mMinuteChartPresenter.attachView(this, "post_request");
      // The cache is created once per fragment, named from the stock code and type at that moment.
      if (mACacheUtils == null) {
        mACacheUtils = ACacheUtils.get(mActivity, "minute_chart_cache_model"
            + StockBean.getStockCode(mStockBean) + mStockType);
      }
      if ("1".equals(mStockType)) {
        loadType = mStockType;
        // 241 points make one day; the five-day chart uses 5 × 241 = 1205.
        entrySet.setDefulTiemLineSize(241);
      } else {
        loadType = mStockType;
        mKLineLayout.setFiveDayMode(true);
        entrySet.setDefulTiemLineSize(1205);
        entrySet.setFiveLine(true);
      }
      // The first load waits one second, then picks the network or the cache; with no cached model
      // the failure panel shows a network error.
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          boolean flag = NetworkUtils2.isNetworkAvailable(mActivity);
          // 无网络时使用缓存数据
          if (!flag) {
            initCacheUtils();
          } else {
            getMinuteChartData();
          }
        }
      }, 1000);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化缓存数据
   */
  private void initCacheUtils() {
    try {
      // Reads the same key that getMinuteCharSucc writes, so offline the chart shows the last
      // successful response that had data.
      MinuteChartModel modelData = (MinuteChartModel) JsonUtil.fromJsonType(mACacheUtils.getAsString(
          "minute_chart_cache_model" + StockBean.getStockCode(mStockBean) + mStockType),
          new TypeToken<MinuteChartModel>() {}.getType());
      if (modelData == null) {
        ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
        mTvState.setText(R.string.net_error);
      } else {
        dealLineData(modelData);
        ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化分时图事件监听
   */
  private void initListener() {
    try {
      mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
        // Tapping the failure panel retries from scratch; the panel is made unclickable for
        // delisted stocks and empty data, so those states do not retry.
        @Override public void onClick(View v) {
          ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
          refreshData();
        }
      });
      mKLineLayout.setKLineHandler(new KLineEventListener() {
        @Override public void onScrollEnd() {
        }

        // Highlight and cancel are passed on to the owner's listener, with null meaning no point
        // is selected.
        @Override public void onHighlight(Entry entry, int counts, float i_MapX, float i_Y) {
          if (mOnHighlightListener != null) {
            mOnHighlightListener.onHighlightCallBack(entry);
          }
        }

        @Override public void onLeftRefresh() {
        }

        @Override public void onRightRefresh() {
        }

        @Override public void onCancelHighlight() {
          if (mOnHighlightListener != null) {
            mOnHighlightListener.onHighlightCallBack(null);
          }
        }

        @Override public void onDoubleTap(MotionEvent e, float x, float y) {

        }

        @Override public void onSingleTap(MotionEvent e, float x, float y) {
          // Only a stock in normal trading or suspended opens the horizontal chart; mStatus is
          // null before the first success, so taps before then do nothing.
          if (mActivity.getString(R.string.normal_trading).equals(mStatus) || mActivity.getString(
              R.string.the_suspension).equals(mStatus)) {
            Intent intent = new Intent(mActivity, StockHorizontalActivity.class);
            intent.putExtra("stock", mStockBean);
            intent.putExtra("stock_type", mStockType);
            startActivity(intent);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 获取分时图数据
   */
  private void getMinuteChartData() {
    // The request is tied to the DESTROY_VIEW lifecycle event and sends the current loadType and
    // loadMoreTime.
    mMinuteChartPresenter.getMinuteData(this, FragmentEvent.DESTROY_VIEW,
        StockBean.getStockCode(mStockBean), loadType, loadMoreTime, "", necessary_fields,
        mActivity);
  }

  /**
   * 请求分时图数据成功返回
   * @param modelData 数据
   */
  @Override public void getMinuteCharSucc(MinuteChartModel modelData) {
    final List<MinuteChartModel.DataBeanX.DataBean> dataList =
        modelData.getData().getData();
    mStatus = modelData.getData().getStatus();
    // A delisted stock shows a fixed, unclickable notice, and its data is neither drawn nor
    // cached.
    if (mActivity.getString(R.string.delisting).equals(mStatus)) {
      ViewVisibility.show(mLoadFailContainer);
      mTvState.setText(R.string.delisting);
      mLoadFailContainer.setClickable(false);
    } else {
      // Data is drawn and cached only when the first day in the list has points; otherwise an
      // unclickable no-data notice is shown.
      if (!dataList.isEmpty() && !dataList.get(0).getData().isEmpty()) {
        dealLineData(modelData);
        // 将股票数据缓存起来
        final String json = JsonUtil.toJson(modelData);
        mACacheUtils.put("minute_chart_cache_model"
            + StockBean.getStockCode(mStockBean) + mStockType, json);
      } else {
        ViewVisibility.show(mLoadFailContainer);
        mTvState.setText(R.string.temporarily_no_data);
        mLoadFailContainer.setClickable(false);
      }
    }
    // Both flags are cleared on every success path, so the next failure is judged on its own.
    isTimer = false;
    isPullRefresh = false;
  }

  /**
   * 处理分时线数据
   * @param modelData 数据
   */
  private void dealLineData(MinuteChartModel modelData) {
    try {
      // 设置昨收价格
      entrySet.setPreClose(Float.parseFloat(modelData.getData().getPre_close()));
      // 初始化分时线Line数据
      initLineData(modelData);
      if (isFirstLoading) {
        // 第一次加载
        dealFirstLoadData();
      } else {
        // 更新分时线数据
        MinuteChartBuilder.updateEntries(oldLineList, entrySet);
        // Indexes are recomputed after the merge, before the chart is redrawn.
        entrySet.computeStockIndex(true, "minute_chart");
        entrySet.setLoadingStatus(false);
        mKLineLayout.getKLineView().refreshChart("true");
      }
      // 加载完毕隐藏加载loading
      hideLoading();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 处理第一次加载数据
   */
  private void dealFirstLoadData() {
    try {
      // oldLineList already holds the points built by initLineData; they are copied into the entry
      // set before the set is attached to the chart.
      entrySet.addAllEntry(oldLineList);
      entrySet.setLoadingStatus(false);
      entrySet.computeStockIndex(true, "minute_chart");
      mKLineLayout.getKLineView().setEntrySet(entrySet);
      mKLineLayout.getKLineView().drawChart();
      // Cleared only after drawing succeeds, so a failure leaves the next load on the first-load
      // path.
      isFirstLoading = false;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化分时图线数据
   * @param cn 数据
   * @return 分时图线数据List
   */
  private List<Entry> initLineData(MinuteChartModel cn) {
    List<MinuteChartModel.DataBeanX.DataBean> dayList = cn.getData().getData();
    if (!dayList.isEmpty()) {
      // On a first load the offset counts 241 per day. Five days with a full last day give 241 × 5
      // = 1205; with a partial last day that day is left out, giving 241 × 4 = 964.
      if (isFirstLoading
          && dayList.get(dayList.size() - 1).getData().size() == 241) {
        pressIndex += 241 * cn.getData().getData().size();
      } else if (isFirstLoading) {
        pressIndex += 241 * (cn.getData().getData().size() - 1);
      }
    }
    List<Entry> newLineList = MinuteChartBuilder.buildMinuteEntries(cn, entrySet, pressIndex);
    if (!isFirstLoading) {
      // 替换最后一天的数据
      oldLineList.subList(oldLineList.size() - 241, oldLineList.size()).clear();
      assert newLineList != null;
      oldLineList.addAll(newLineList);
    } else if (isFirstLoading) {
      assert newLineList != null;
      // On a first load the new points go to the front, ahead of anything already stored.
      oldLineList.addAll(0, newLineList);
    }
    return newLineList;
  }

  /**
   * 清除分时图视图数据
   */
  @Override public void clearData() {
    // Resets the same load state as refreshData, but also drops the stock and sends no request.
    pressIndex = 0;
    isFirstLoading = true;
    oldLineList.clear();
    entrySet.cleanEntries();
    loadMoreTime = "";
    mStockBean = null;
    ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
  }

  /**
   * 隐藏加载数据loading
   */
  @Override public void hideLoading() {
    ViewVisibility.hideAll(mLoadingContent, mLoadFailContainer);
  }

  /**
   * 请求分时图数据失败
   * @param throwable 异常
   */
  @Override public void getMinuteCharFail(String throwable) {
    // Failures of timer-driven refreshes are silent and leave the current chart and panels as they
    // are.
    if (!isTimer) {
      ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
      mTvState.setText(R.string.net_error);
    }
    isTimer = false;
    isPullRefresh = false;
  }

  /**
   * 重置数据
   * @param stockBean 当前股票数据对象
   */
  @Override public void resetStock(StockBean stockBean) {
    // Refreshes only when the new stock differs by equals.
    if (!stockBean.equals(mStockBean)) {
      mStockBean = stockBean;
      refreshData();
    }
  }

  /**
   * 下拉刷新分时图
   */
  public void refreshChart() {
    ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
    try {
      // isPullRefresh is set before the reload and cleared by either presenter callback.
      isPullRefresh = true;
      refreshData();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 初始化请求数据
   */
  public void refreshData() {
    // Clearing the stored points and offset sends the next response down the first-load path; the
    // request goes out after half a second.
    pressIndex = 0;
    isFirstLoading = true;
    oldLineList.clear();
    entrySet.cleanEntries();
    loadMoreTime = "";
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        getMinuteChartData();
      }
    }, 500);
  }

  /**
   * 暂停Fragment显示生命周期
   */
  @Override public void onPause() {
    // Paired with the attach in onResume.
    mMinuteChartPresenter.detachView();
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();
    mMinuteChartPresenter.attachView(this, "post_request");
  }

  /**
   * 定时刷新方法
   */
  public void timerRefresh() {
    // Unlike refreshData this keeps the stored points, so the response takes the update path and
    // replaces only the last day's points.
    isTimer = true;
    getMinuteChartData();
  }

  @Override public String getViewCode() {
    return null;
  }

  @Override public String getReportExtra() {
    return null;
  }
}
