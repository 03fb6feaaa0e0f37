/*
 * Shows one stock's detail page: a header with price and change, a foldable quote grid, a top tab
 * strip of price charts and a bottom tab strip of news, capital and company pages, all inside a
 * pull-to-refresh layout. bindView reads the arguments and builds the views, then initData fills
 * the header from the network or from a per-stock cache and selects the saved tabs; onResumeView
 * starts a polling timer that onPauseView stops. Child fragments are created lazily, one per tab,
 * kept in two sets so each strip can hide all of them at once, and pointed at the current stock
 * again on each reselection. refreshChartPosition and refreshNewsPosition, written on every tab
 * switch, route pull-to-refresh, timer ticks and getCurrentFragments to the visible children. Fold
 * state and the chosen chart tab and minute period are kept with PreferenceUtil under
 * "file_user_info" across instances, and a chart highlight callback replaces the header values
 * until the highlight is cleared.
 */
package cn.galnorex.finance.ui.stock.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.animation.AnimationFactory;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.CloseStockEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.util.ACacheUtils;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.util.ViewVisibilityUtil;
import cn.galnorex.finance.stocklib.util.FragmentUtil;
import cn.galnorex.finance.stocklib.util.JsonUtil;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.util.ChangeRatioUtil;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.util.PreferenceUtil;
import cn.galnorex.finance.stocklib.util.StockChartTabs;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.ui.presenter.StockDetailHeadPresenter;
import cn.galnorex.finance.stocklib.ui.view.StockDetailHeadDataView;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.ui.stock.StockMinutePopupWindow;
import cn.galnorex.finance.ui.stock.adapter.StockMarketGridAdapter;
import cn.galnorex.finance.ui.stock.adapter.StockMarketGridAdapterTest;
import cn.galnorex.finance.ui.stock.child_fragment.CaptialFragment;
import cn.galnorex.finance.ui.stock.child_fragment.CompanyFragment;
import cn.galnorex.finance.ui.stock.child_fragment.KChartFragment;
import cn.galnorex.finance.ui.stock.child_fragment.MinuteChartFragment;
import cn.galnorex.finance.ui.stock.child_fragment.StockNewsFragment;
import cn.galnorex.finance.util.MarketHours;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.decoration.ItemDividerDecoration;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.refresh_header.AnueHeader;

import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 股票详情
 */
public class StockDetailsFragment extends ReportFatherFragment implements View.OnClickListener,
        StockDetailHeadDataView {

    /**
     * Views bound by ButterKnife from fragment_stock_details; they are usable only once bindView
     * has run, and the header views among them are rewritten by setDetailHeadData,
     * dealHighlightData and setStock.
     */
    @BindView(R.id.ivState)
    public ImageView ivState;
    @BindView(R.id.tvState)
    public TextView tvState;
    @BindView(R.id.tvRange)
    public TextView tvRange;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    //供外部使用
    @BindView(R.id.rlStockBar)
    public View rlStockBar;
    @BindView(R.id.ivClose)
    public View ivClose;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvOptional)
    public TextView tvOptional;
    @BindView(R.id.appBar)
    public AppBarLayout appBar;
    @BindView(R.id.clRoot)
    public CoordinatorLayout clRoot;

    /**
     * The top strip holds the short chart titles in positions 0 to 4; position 5 is the
     * minute-period tab whose text is rewritten to the chosen period.
     */
    @BindView(R.id.xTablayoutTop)
    public XTabLayout mXTablayoutTop;
    @BindView(R.id.frmlChartContent)
    public FrameLayout mFrmlChartContent;
    @BindView(R.id.tvMinuteFold)
    public ImageView mTvMinuteFold;

    @BindView(R.id.ivFold)
    public ImageView mIvFold;
    /**
     * Four-column quote grid fed by mGridViewAdapter; it can be folded, and tapping anywhere in it
     * toggles the fold just as llFoldContent does.
     */
    @BindView(R.id.gridContent)
    public RecyclerView mGridContent;
    @BindView(R.id.llFoldContent)
    public View mLlFoldContent;
    @BindView(R.id.xTablayoutBottom)
    public XTabLayout mXTablayoutBottom;


    @BindView(R.id.frmlBottomContent)
    public FrameLayout mFrmlChartBottomContent;
    @BindView(R.id.llHeadContent)
    public RelativeLayout mRlHeadContent;
    /**
     * Pull-to-refresh container; each head-data reply, success or failure, ends its refresh
     * animation.
     */
    @BindView(R.id.pflRoot)
    public SmartRefreshLayout mPflRoot;


    /**
     * 是否弹出窗口
     */
    private boolean isClickPop = false;

    /**
     * 是否折叠
     */
    private boolean isFolding = false;
    /**
     * Every bottom child added so far; bottomTabSelected hides the whole set before showing one,
     * so only one bottom page is visible at a time. A HashSet, so adding the same fragment again
     * changes nothing.
     */
    private final Set<Fragment> bottomFragmentSet = new HashSet<>();
    /**
     * Every chart child passed through switchFragment; hidden as a group by
     * dealMinutePopClickEvent and isShowPop before another chart is shown.
     */
    private final Set<Fragment> topFragmentSet = new HashSet<>();
    /**
     * 当前股票
     */
    private StockBean mStockBean;
    /**
     * Loads header quote data; attached in getDetailHeadData and detached in onDestroyView.
     */
    final StockDetailHeadPresenter mStockDetailHeadPresenter = new StockDetailHeadPresenter();
    /**
     * Last header data from the network; restored to the header when a chart highlight ends, and
     * null until the first successful reply.
     */
    private StockDetailHeadModel.DataBean mData;
    /**
     * Quote grid adapter; its labels depend on isIndex, so it is built after mStockBean is read in
     * initView.
     */
    private StockMarketGridAdapter mGridViewAdapter;

    /**
     * 头部行情数据集合
     */
    private final List<StockDetailHeadModel.DataBean> mDetailHeadList = new ArrayList<StockDetailHeadModel.DataBean>();

    /**
     * tab 标题数据
     */
    private StockChartTabs mStockInitDataUtil;
    /**
     * 第一次点击弹框
     */
    private boolean isFirstClickPop = true;
    /**
     * 分时
     */
    private MinuteChartFragment mMinuteChartFragment;
    /**
     * 5日
     */
    private MinuteChartFragment mFiveMinuteChartFragment;
    /**
     * 日K
     */
    private KChartFragment mKChartFragment;
    /**
     * 周
     */
    private KChartFragment mWeekChartFragment;
    /**
     * 月
     */
    private KChartFragment mMonthChartFragment;

    private StockNewsFragment mNewsFragment;
    private StockNewsFragment mNoticeFragment;
    private StockNewsFragment mLatestNewsFragment;
    private CompanyFragment mBriefFragment, mFinancialFragment, mPartnerFragment;

    /**
     * 5分钟
     */
    private KChartFragment mOnePopChartFragment;
    /**
     * 15分钟
     */
    private KChartFragment mTwoPopChartFragment;
    /**
     * 30分钟
     */
    private KChartFragment mThreePopChartFragment;
    /**
     * 60分钟
     */
    private KChartFragment mFourChartFragment;


    private CaptialFragment mCaptialFragment;

    /**
     * 数字格式化工具类
     */
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");

    /**
     * Popup shown after adding the stock to the optional list when more than one category item
     * exists.
     */
    private CategoryAddHintPopup mAddOptionalSuccessBox;
    /**
     * Subscription of the polling timer; replaced in initTimer and disposed in onPauseView so at
     * most one timer runs.
     */
    private Disposable mDisposable;
    private StockMarketGridAdapterTest mStockMarketGridAdapterTest;

    /**
     * Per-stock cache created once in initData under "head_cache_model" plus the stock code; it
     * stores the header JSON written by getStockDetailHeadSucc and read back by initCacheUtils.
     */
    private ACacheUtils mACacheUtils;
    // 上部刷新位置
    private int refreshChartPosition = 0;
    // 下部刷新位置
    private int refreshNewsPosition = 0;
    /**
     * Last position passed to switchFragment, so 5 for any minute chart; the timer refreshes the
     * minute chart only while this is 0.
     */
    private int tabPostion;

    //是否高亮
    private boolean isHighlight = false;

    //是否加载数据
    private boolean isLoadingData;

    /**
     * Same as the two-argument factory with data loading on.
     */
    public static StockDetailsFragment newInstance(StockBean stockBean) {
        return newInstance(stockBean, true);
    }

    /**
     * Packs the stock and the loading flag into the arguments under the keys initView reads; the
     * fragment cannot be built any other way without those keys, since initView reads them without
     * a null check.
     */
    public static StockDetailsFragment newInstance(StockBean stockBean, boolean isLoadingData) {
        StockDetailsFragment fragment = new StockDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stockBean);
        bundle.putBoolean("IS_LOADING_DATA", isLoadingData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_stock_details;
    }

    @Override
    public void bindView(View view) {

        initView();
        initData();
        initRefresh();
    }


    //初始化参数、行情网格和 tab 监听
    private void initView() {
        mStockInitDataUtil = new StockChartTabs();
        // Built with a null second argument; reused for every successful add in onClick.
        mAddOptionalSuccessBox = new CategoryAddHintPopup(getContext(), null);
        mStockBean = getArguments().getParcelable("stock");
        isLoadingData = getArguments().getBoolean("IS_LOADING_DATA");
        // Four columns, so quote cells wrap after every fourth label.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mGridContent.setLayoutManager(gridLayoutManager);
        mGridViewAdapter = new StockMarketGridAdapter(getContext(), mStockInitDataUtil
                .getQuoteLabels(isIndex()), isIndex());
        mGridContent.setAdapter(mGridViewAdapter);

        // Divider of 0.5 dp converted to pixels, so it is 1 pixel on a 2x screen when the int cast
        // truncates.
        mGridContent.addItemDecoration(new ItemDividerDecoration((int) ScreenAdapter.dpToPx(getContext(), 0.5f), ContextCompat.getColor(getContext(), R.color.A17_alpha_night)));
        mGridContent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Action value 1 is MotionEvent.ACTION_UP, so the fold toggles once per finger
                // lift anywhere on the grid. Returning false leaves the touch to the RecyclerView.
                // The new state is saved so initFoldingAndTab restores it next time.
                if (e.getAction() == 1) {
                    ViewVisibilityUtil.toggleFold(mActivity, isFolding, mIvFold, mGridContent);
                    isFolding = !isFolding;
                    PreferenceUtil.putValue(
                            mActivity,
                            "file_user_info",
                            "key_isfolding",
                            isFolding);
                }
                return false;
            }
        });

        mXTablayoutBottom.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public boolean onTabSelectIntercept(XTabLayout.Tab tab) {

                // Never intercepts, so every bottom tab selection reaches bottomTabSelected.
                return false;
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                bottomTabSelected(tab.getPosition());
            }
        });


        mXTablayoutTop.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public boolean onTabSelectIntercept(XTabLayout.Tab tab) {
                // Only tab 5 is handled here: if isClickPop is set it is just cleared, otherwise
                // the minute popup or the saved period is opened, and true is returned for tab 5
                // while every other tab gets false.
                boolean flag = false;
                if (5 == tab.getPosition()) {
                    if (isClickPop) {
                        isClickPop = false;
                    } else {
                        showMinutePop();
                    }
                    flag = true;
                }
                return flag;
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tabSelectedChart(tab.getPosition());
            }
        });

    }

    /**
     * 加载底部tab内容
     *
     * @param position Int
     */
    private void bottomTabSelected(int position) {
        // Each case follows the same pattern: create and add the child on first use, otherwise
        // call resetStock so it follows a stock changed through setStock, then show it and record
        // refreshNewsPosition. Any exception is printed and the tab is left as it is.
        try {
            FragmentUtil.hideFragments(bottomFragmentSet, getChildFragmentManager());
            switch (position) {
                // The first bottom tab differs by stock type: an index gets the latest-news list
                // (type 2) because initFoldingAndTab gives it only that one tab, while other
                // stocks get the capital chart.
                case 0: // 指数资金、新闻列表
                    if (isIndex()) {
                        if (mLatestNewsFragment == null) {
                            mLatestNewsFragment = StockNewsFragment.newInstance(mStockBean, 2);
                            FragmentUtil.addFragment(mLatestNewsFragment, R.id.frmlBottomContent, getChildFragmentManager());
                            bottomFragmentSet.add(mLatestNewsFragment);
                        } else {
                            mLatestNewsFragment.resetStock(mStockBean);
                        }
                        FragmentUtil.showFragment(mLatestNewsFragment, getChildFragmentManager());
                    } else {
                        if (mCaptialFragment == null) {
                            mCaptialFragment = CaptialFragment.newInstance(mStockBean);
                            FragmentUtil.addFragment(mCaptialFragment, R.id.frmlBottomContent, getChildFragmentManager());
                            bottomFragmentSet.add(mCaptialFragment);
                        } else {
                            mCaptialFragment.resetStock(mStockBean);
                        }
                        FragmentUtil.showFragment(mCaptialFragment, getChildFragmentManager());
                    }
                    refreshNewsPosition = 0;
                    break;
                case 1: // 个股新闻
                    if (mNewsFragment == null) {
                        mNewsFragment = StockNewsFragment.newInstance(mStockBean, 1);
                        bottomFragmentSet.add(mNewsFragment);
                        FragmentUtil.addFragment(mNewsFragment, R.id.frmlBottomContent, getChildFragmentManager());
                    } else {
                        mNewsFragment.resetStock(mStockBean);
                    }
                    FragmentUtil.showFragment(mNewsFragment, getChildFragmentManager());
                    refreshNewsPosition = 1;
                    break;
                case 2: // 个股公告
                    if (mNoticeFragment == null) {
                        mNoticeFragment = StockNewsFragment.newInstance(mStockBean, 3);
                        bottomFragmentSet.add(mNoticeFragment);
                        FragmentUtil.addFragment(mNoticeFragment, R.id.frmlBottomContent, getChildFragmentManager());
                    } else {
                        mNoticeFragment.resetStock(mStockBean);
                    }
                    FragmentUtil.showFragment(mNoticeFragment, getChildFragmentManager());
                    refreshNewsPosition = 2;
                    break;
                case 3: // 公司概况
                    if (mBriefFragment == null) {
                        mBriefFragment = CompanyFragment.newInstance(mStockBean, "brief");
                        bottomFragmentSet.add(mBriefFragment);
                        FragmentUtil.addFragment(mBriefFragment, R.id.frmlBottomContent, getChildFragmentManager());
                    } else {
                        mBriefFragment.resetStock(mStockBean);
                    }
                    FragmentUtil.showFragment(mBriefFragment, getChildFragmentManager());
                    refreshNewsPosition = 3;
                    break;
                case 4:  // 财务简况
                    if (mFinancialFragment == null) {
                        mFinancialFragment = CompanyFragment.newInstance(mStockBean, "finance");
                        bottomFragmentSet.add(mFinancialFragment);
                        FragmentUtil.addFragment(mFinancialFragment, R.id.frmlBottomContent, getChildFragmentManager());
                    } else {
                        mFinancialFragment.resetStock(mStockBean);
                    }
                    FragmentUtil.showFragment(mFinancialFragment, getChildFragmentManager());
                    refreshNewsPosition = 4;
                    break;
                case 5:   // 合作商
                    if (mPartnerFragment == null) {
                        mPartnerFragment = CompanyFragment.newInstance(mStockBean, "partner");
                        bottomFragmentSet.add(mPartnerFragment);
                        FragmentUtil.addFragment(mPartnerFragment, R.id.frmlBottomContent, getChildFragmentManager());
                    } else {
                        mPartnerFragment.resetStock(mStockBean);
                    }
                    FragmentUtil.showFragment(mPartnerFragment, getChildFragmentManager());
                    refreshNewsPosition = 5;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for each top tab selection; isShowPop first clears the minute-period state for tabs 0
     * to 4, then the matching chart is created or reset, shown through switchFragment, and its
     * title saved under key_stock_position_name.
     */
    private void tabSelectedChart(int position) {
        try {
            isShowPop(position);
            switch (position) {
                case 0: // 分时
                    if (mMinuteChartFragment == null) {
                        // The type argument follows the tab: "1" intraday and "5" five-day minute
                        // charts, "2", "3" and "4" day, week and month K charts.
                        mMinuteChartFragment = MinuteChartFragment.newInstance(mStockBean, "1");
                    } else {
                        mMinuteChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(position, mMinuteChartFragment);
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "分时");
                    refreshChartPosition = 0;
                    break;

                case 1: // 5日
                    if (mFiveMinuteChartFragment == null) {
                        mFiveMinuteChartFragment = MinuteChartFragment.newInstance(mStockBean, "5");
                    } else {
                        mFiveMinuteChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(position, mFiveMinuteChartFragment);
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "5日");
                    refreshChartPosition = 1;
                    break;
                case 2: // 日K
                    if (mKChartFragment == null) {
                        mKChartFragment = KChartFragment.newInstance(mStockBean, "2", "");
                    } else {
                        mKChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(position, mKChartFragment);
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "日K");
                    refreshChartPosition = 2;
                    break;
                case 3: //周K
                    if (mWeekChartFragment == null) {
                        mWeekChartFragment = KChartFragment.newInstance(mStockBean, "3", "");
                    } else {
                        mWeekChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(position, mWeekChartFragment);
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "周K");
                    refreshChartPosition = 3;
                    break;
                case 4: // 月K
                    if (mMonthChartFragment == null) {
                        mMonthChartFragment = KChartFragment.newInstance(mStockBean, "4", "");
                    } else {
                        mMonthChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(position, mMonthChartFragment);
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "月K");
                    refreshChartPosition = 4;
                    break;

                case 5: // 分钟
                    // isClickPop is cleared here and nothing is shown, so a flagged selection of
                    // tab 5 does not reload the chart.
                    if (isClickPop) {
                        isClickPop = false;
                        return;
                    }
                    // The saved period may be -1 after isShowPop ran; dealMinutePopClickEvent then
                    // only hides the charts and clears isFirstClickPop, since no case matches.
                    int position1 = PreferenceUtil.getInt(mActivity, "file_user_info", "key_stock_pop_position");
                    // Only the first selection after initTab loads the saved period directly;
                    // later selections go through showMinutePop from the intercept callback.
                    if (isFirstClickPop) {
                        dealMinutePopClickEvent(position1);
                        PreferenceUtil.putValue(mActivity, "file_user_info", "key_pop_position", position1);

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Casts by position: 0 and 1 must be MinuteChartFragment and anything else KChartFragment,
     * including 5 for the minute periods; a mismatch throws ClassCastException, which is caught
     * and printed so nothing is shown.
     */
    private void switchFragment(int position, Fragment fragment) {
        try {
            StockBaseFragment childFragment;
            if (0 == position) {
                childFragment = (MinuteChartFragment) fragment;
            } else if (1 == position) {
                childFragment = (MinuteChartFragment) fragment;
            } else {
                childFragment = (KChartFragment) fragment;
            }
            // Called on every switch, not only the first, and before the fragment is recorded in
            // topFragmentSet.
            FragmentUtil.addFragment(childFragment, R.id.frmlChartContent, getChildFragmentManager());
            topFragmentSet.add(childFragment);

            // Each shown chart reports highlights to dealHighlightData; the refresh callback is
            // left empty.
            childFragment.setOnHighlightListener(new StockBaseFragment.OnHighlightListener() {

                @Override
                public void onHighlightCallBack(Entry e) {
                    dealHighlightData(e);
                }

                @Override
                public void onClickRefreshCallBack() {

                }
            });
            tabPostion = position;
            // The saved position is what initTab reads to reopen the same chart tab; minute charts
            // save 5 here.
            PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position", position);
            FragmentUtil.showFragment(childFragment, getChildFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选中tab
    public void tabSelect(XTabLayout.Tab tab) {
        if (tab != null) {
            tab.select();
        }
    }

    //设置tab文本
    public void tabSetText(XTabLayout.Tab tab, String text) {
        if (tab != null) {
            tab.setText(text);
        }
    }

    /**
     * On the first minute selection the saved period is loaded without a popup; otherwise a period
     * popup is toggled under the top strip and a pick selects tab 5 and loads that period.
     */
    private void showMinutePop() {
        try {
            LogUtil.e("test showMinutePop");
            int position = PreferenceUtil.getInt(mActivity, "file_user_info", "key_stock_pop_position");
            if (isFirstClickPop) {
                dealMinutePopClickEvent(position);
                PreferenceUtil.putValue(mActivity, "file_user_info", "key_pop_position", position);
            } else {
                final StockMinutePopupWindow popupWindow = new StockMinutePopupWindow(mActivity, false, mTvMinuteFold);
                popupWindow.toggle(mXTablayoutTop);
                popupWindow.setOnPeriodSelectListener(new StockMinutePopupWindow.OnPeriodSelectListener() {
                    @Override
                    public void onPeriodSelected(int position) {
                        // Clears the flag before selecting tab 5 so that the intercept callback
                        // opens nothing further for this selection.
                        isClickPop = false;
                        if (mXTablayoutTop != null) {
                            tabSelect(mXTablayoutTop.getTabAt(5));
                        }
                        dealMinutePopClickEvent(position);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param position 0：5分钟 1：15分钟 2：30分钟 3：60分钟
     */
    private void dealMinutePopClickEvent(int position) {
        try {
            // All charts are hidden first, even for an unknown index, so a period outside 0 to 3
            // leaves the chart area empty.
            FragmentUtil.hideFragments(topFragmentSet, getChildFragmentManager());
            isFirstClickPop = false;
            PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_position_name", "分钟");
            switch (position) {
                case 0: // 5分钟
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_pop_position", 0);
                    if (mXTablayoutTop != null) {
                        tabSetText(mXTablayoutTop.getTabAt(5), ResourceUtil.getStringByName(mActivity, "dialog_5_minute"));
                    }
                    if (mOnePopChartFragment == null) {
                        mOnePopChartFragment = KChartFragment.newInstance(mStockBean, "1", "5");
                    } else {
                        mOnePopChartFragment.resetStock(mStockBean);
                    }

                    switchFragment(5, mOnePopChartFragment);
                    refreshChartPosition = 5;
                    break;
                case 1: // 15分钟
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_pop_position", 1);
                    if (mXTablayoutTop != null) {
                        tabSetText(mXTablayoutTop.getTabAt(5), ResourceUtil.getStringByName(mActivity, "dialog_15_minute"));
                    }
                    if (mTwoPopChartFragment == null) {
                        mTwoPopChartFragment = KChartFragment.newInstance(mStockBean, "1", "15");
                    } else {
                        mTwoPopChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(5, mTwoPopChartFragment);
                    refreshChartPosition = 6;
                    break;
                case 2: // 30分钟
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_pop_position", 2);
                    if (mXTablayoutTop != null) {
                        tabSetText(mXTablayoutTop.getTabAt(5), ResourceUtil.getStringByName(mActivity, "dialog_30_minute"));
                    }
                    if (mThreePopChartFragment == null) {
                        mThreePopChartFragment = KChartFragment.newInstance(mStockBean, "1", "30");
                    } else {
                        mThreePopChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(5, mThreePopChartFragment);
                    refreshChartPosition = 7;
                    break;
                case 3: //60分钟
                    PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_pop_position", 3);
                    if (mXTablayoutTop != null) {
                        tabSetText(mXTablayoutTop.getTabAt(5), ResourceUtil.getStringByName(mActivity, "dialog_60_minute"));
                    }
                    if (mFourChartFragment == null) {
                        mFourChartFragment = KChartFragment.newInstance(mStockBean, "1", "60");
                    } else {
                        mFourChartFragment.resetStock(mStockBean);
                    }
                    switchFragment(5, mFourChartFragment);
                    refreshChartPosition = 8;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the saved period index 0 to 3 to its chart; -1 from isShowPop or any other value, or a
     * chart not yet created, gives null.
     */
    private StockBaseFragment getStockPopFragemnt() {
        StockBaseFragment fragment = null;
        int popPosition = PreferenceUtil.getInt(mActivity, "file_user_info", "key_stock_pop_position");
        switch (popPosition) {
            case 0:
                fragment = mOnePopChartFragment;
                break;
            case 1:
                fragment = mTwoPopChartFragment;
                break;
            case 2:
                fragment = mThreePopChartFragment;
                break;
            case 3:
                fragment = mFourChartFragment;
                break;
            default:
                break;
        }
        return fragment;
    }

    /**
     * 选中非分钟 tab 时，重置分钟 tab 的文本和弹框位置
     */
    private void isShowPop(int position) {
        // Tab 5 keeps its period state; only the other tabs reset it.
        if (position == 5) {
            return;
        }
        try {
            if (mXTablayoutTop != null) {
                // Hides every chart, resets tab 5 to its default title and stores -1 for both
                // period keys, so the next minute selection starts with no saved period.
                FragmentUtil.hideFragments(topFragmentSet, getChildFragmentManager());
                tabSetText(mXTablayoutTop.getTabAt(5), ResourceUtil.getStringByName(mActivity, "dialog_defult_minute"));

            }
            PreferenceUtil.putValue(mActivity, "file_user_info", "key_stock_pop_position", -1);
            PreferenceUtil.putValue(mActivity, "file_user_info", "key_pop_position", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化折叠或者tab
     */
    private void initFoldingAndTab() {
        // The saved fold flag decides the arrow direction and grid fold for ordinary stocks; an
        // index always gets an unfolded grid with the fold control hidden.
        isFolding = PreferenceUtil.getBoolean(mActivity, "file_user_info", "key_isfolding");
        if (isLoadingData) {
            for (String title : mStockInitDataUtil.getShortChartTitles()) {
                // Tabs are added unselected so no chart loads until initTab picks one.
                mXTablayoutTop.addTab(mXTablayoutTop.newTab().setText(title), false);
            }
        }
        if (isIndex()) {
            ViewVisibility.hide(mLlFoldContent);
            ViewVisibilityUtil.setGridFolded(mActivity, false, mGridContent);
            // An index gets one bottom tab, the first latest-news title; initListener clamps the
            // bottom position to this single tab.
            mXTablayoutBottom.addTab(mXTablayoutBottom.newTab().setText(mStockInitDataUtil.getLatestNewsTitles()[0]), false);
        } else {
            if (isFolding) {
                ViewVisibilityUtil.showArrowUp(mIvFold);
            } else {
                ViewVisibilityUtil.showArrowDown(mIvFold);
            }
            ViewVisibilityUtil.setGridFolded(mActivity, isFolding, mGridContent);
            for (String title : mStockInitDataUtil.getInfoTabTitles()) {
                mXTablayoutBottom.addTab(mXTablayoutBottom.newTab().setText(title), false);
            }
            ViewVisibility.show(mLlFoldContent);
        }

    }

    /**
     * 初始化tab
     */
    private void initTab() {
        int position = PreferenceUtil.getInt(mActivity, "file_user_info", "key_stock_position");
        // Saved chart positions 0 to 4 reopen that chart directly; 5 or more marks the next minute
        // selection as the first so tabSelectedChart loads the saved period without a popup.
        if (position < 5) {
            isFirstClickPop = false;//当在mxtablayout加载时，监听会收到，select信息，发现小于5，会直接设置默认分时图
            tabSelect(mXTablayoutTop.getTabAt(position));
        } else {
            isFirstClickPop = true;
            tabSelect(mXTablayoutTop.getTabAt(5));
        }
    }


    /**
     * setBarOptional runs first so the name bar is filled even when isLoadingData is false or the
     * rest fails.
     */
    private void initData() {
        setBarOptional(mStockBean);
        try {
            initFoldingAndTab();//初始化折叠，和tab


            if (mACacheUtils == null) {
                mACacheUtils = ACacheUtils.get(mActivity, "head_cache_model" + StockBean.getStockCode(mStockBean));
            }

            if (isLoadingData) {
                // Offline, the last cached header is shown; online, a fresh request is sent, whose
                // reply rewrites that cache.
                if (!NetworkUtils2.isNetworkConnected(mActivity)) {
                    initCacheUtils();
                } else {
                    getDetailHeadData(StockBean.getStockCode(mStockBean));
                }
                initListener();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initCacheUtils() {
        try {
            // Reads the same key that getStockDetailHeadSucc writes; a missing or unparsable entry
            // leaves the header and grid untouched.
            String cacheJson = mACacheUtils.getAsString("head_cache_model" + StockBean.getStockCode(mStockBean));
            StockDetailHeadModel.DataBean data = JsonUtil.fromJsonType(cacheJson, new TypeToken<StockDetailHeadModel.DataBean>() {
            }.getType());
            if (data != null) {
                mDetailHeadList.clear();
                mDetailHeadList.add(data);
                setDetailHeadData(data);
                mGridViewAdapter.setDetail(mDetailHeadList.isEmpty() ? null : mDetailHeadList.get(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initListener() {
        try {
            if (mXTablayoutBottom != null) {
                // Clamps the saved bottom position to the last tab, for example position 3 with
                // one index tab selects tab 0; the bottom tab is selected before the chart tab.
                tabSelect(mXTablayoutBottom.getTabAt(Math.min(refreshNewsPosition, mXTablayoutBottom.getTabCount() - 1)));
            }
            if (mXTablayoutTop != null) {
                initTab();
                mXTablayoutTop.setTabPositions(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //请求头部行情数据
    public void getDetailHeadData(String symbol) {
        // Skipped while a chart highlight is held, so neither the header nor the cache changes
        // until it is released. The presenter is attached again before each request, and the
        // request is tied to the DESTROY_VIEW lifecycle event.
        if (mStockDetailHeadPresenter != null && !isHighlight) {
            mStockDetailHeadPresenter.attachView(this, "post_request");
            mStockDetailHeadPresenter.getStockDetailHeadData(this
                    , FragmentEvent.DESTROY_VIEW
                    , symbol, "1");
        }
    }

    /**
     * 指标详情
     */
    @Override
    public void getStockDetailHeadSucc(StockDetailHeadModel stockBean) {
        // With data the list, the header (unless highlighting), the grid and the cache are all
        // updated; a reply without data changes nothing. Either way the pull-to-refresh animation
        // is ended.
        mData = stockBean.getData();
        if (mData != null) {
            LogUtil.e(mData.toString());
            mDetailHeadList.clear();
            mDetailHeadList.add(mData);
            if (!isHighlight) {
                setDetailHeadData(mData);
            }
            mGridViewAdapter.setDetail(mDetailHeadList.isEmpty() ? null : mDetailHeadList.get(0));
            String jsonStr = JsonUtil.toJson(mData);
            mACacheUtils.put("head_cache_model" + StockBean.getStockCode(mStockBean), jsonStr);
        }
        mPflRoot.finishRefresh();
    }


    @Override
    public void getStockDetailHeadFail(String error) {
        mPflRoot.finishRefresh();
    }

    //设置top指标的值
    private void setDetailHeadData(StockDetailHeadModel.DataBean data) {
        // Null data, for example mData before any reply when a highlight ends, shows dashes for
        // price and change.
        if (data == null) {
            tvPrice.setText("--");
            tvRange.setText("--");
        } else {
            if (!TextUtils.isEmpty(data.getClose()) && !data.getClose().startsWith("--")) {
                // The close string is parsed and shown with two decimals after the currency
                // symbol, so "12.3456" becomes the symbol plus "12.35"; a non-numeric close throws
                // here.
                tvPrice.setText(StockQuotes.getCurrencySymbol(mStockBean) + String.format("%.2f", Float.valueOf(data.getClose())));
            } else {
                tvPrice.setText("--");
            }
            //根据涨跌与否设置不同的UI
            if (mStockBean.isTuiShi == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_delisted);
            } else if (ChangeRatioUtil.isSpecialRatio(data.getRatio())) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(data.getRatio());
            } else if (!TextUtils.isEmpty(data.getRatio()) && !data.getRatio().startsWith("--")) {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                if (data.getRatio().startsWith("+")) {
                    tvRange.setText(data.getRatio());
                    ivState.setImageResource(R.mipmap.bar_under_icon_red);
                } else if (data.getRatio().startsWith("-")) {
                    tvRange.setText(data.getRatio());
                    ivState.setImageResource(R.mipmap.bar_under_icon_green);
                } else {
                    tvRange.setText(data.getRatio());
                    ivState.setImageResource(R.mipmap.bar_under_icon_gray);
                }

            } else {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                tvRange.setText("--");
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.mipmap.bar_icon_gray);
            }
        }
    }

    @Override
    @OnClick({R.id.ivClose, R.id.llFoldContent, R.id.tvOptional})
    public void onClick(View view) {
        // The fold case repeats the grid tap toggle and saves the same preference.
        switch (view.getId()) {
            case R.id.ivClose:
                EventBus.getDefault().post(new CloseStockEvent());
                break;
            case R.id.llFoldContent:
                ViewVisibilityUtil.toggleFold(mActivity, isFolding, mIvFold, mGridContent);
                isFolding = !isFolding;
                PreferenceUtil.putValue(mActivity, "file_user_info", "key_isfolding", isFolding);
                break;
            case R.id.tvOptional:
                // Chooses removal or addition by whether the stock is already in a category; both
                // paths are bound to this fragment's lifecycle and report failures through
                // ErrorConsumer.
                if (StockCategoryManager.isStockCategorized(mStockBean.id)) {
                    StockQuotes.removeOptionalStock(mStockBean.id)
                            .compose(this.bindToLifecycle())
                            .subscribe(new Consumer<Long>() {
                                public void accept(@NonNull Long aLong) throws Exception {
                                    // After a change the bar is refreshed and
                                    // RefreshOptionanlEvent is posted so other lists update.
                                    setBarOptional(mStockBean);
                                    ToastUtil.showToast(getContext(),
                                            R.string.optional_delete);
                                    EventBus.getDefault().post(new RefreshOptionanlEvent());
                                }
                            }, new ErrorConsumer(mActivity));
                } else {
                    // Only additions record a report entry, keyed by class name, module code, view
                    // code and the add action text.
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_add_optional)));
                    StockQuotes.addOptionalStock(mStockBean.id, 0)
                            .compose(this.bindToLifecycle())
                            .subscribe(new Consumer<Long>() {
                                public void accept(@NonNull Long aLong) throws Exception {
                                    setBarOptional(mStockBean);
                                    EventBus.getDefault().post(new RefreshOptionanlEvent());
                                    // With more than one category item the category popup is shown
                                    // under the button; otherwise a toast confirms the add.
                                    if (StockCategoryItemManager.countItems() > 1) {
                                        mAddOptionalSuccessBox.show(tvOptional, mStockBean, 7);
                                    } else {
                                        ToastUtil.showToast(getContext(), R.string.added_to_optional3);
                                    }
                                }
                            }, new ErrorConsumer(mActivity));
                }
                break;
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        initTimer();
        // The optional state may have been changed on another screen while this one was paused, so
        // the bar is refreshed on each resume.
        setBarOptional(mStockBean);
    }

    //启动定时器
    private void initTimer() {
        // Does nothing without a stock. Any earlier timer is disposed first so repeated resumes
        // never leave two timers running.
        if (mStockBean != null) {
            try {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }
                // The first tick comes after 5000 ms, later ones every
                // UserManager.getRefreshPeriod() milliseconds, and the subscription also ends with
                // the fragment lifecycle.
                mDisposable = Observable.interval(5000, UserManager.getRefreshPeriod(), TimeUnit.MILLISECONDS)
                        .compose(this.bindToLifecycle())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                // Ticks only do work while the market for the stock prefix is
                                // open, the network is connected and the stock code is non-empty.
                                if (MarketHours.isMarketOpen(mStockBean.prefix)) {
                                    if (NetworkUtils2.isNetworkConnected(mActivity) && !TextUtils.isEmpty(mStockBean.code)) {
                                        LogUtil.e("initTimer:" + mStockBean.prefix);
                                        getDetailHeadData(StockBean.getStockCode(mStockBean));
                                        // Besides the header, only the intraday chart (tab 0) and
                                        // the capital page (bottom 0) are refreshed on each tick;
                                        // other charts and pages wait for a pull.
                                        if (tabPostion == 0 && mMinuteChartFragment != null) {
                                            mMinuteChartFragment.timerRefresh();
                                        }
                                        if (mCaptialFragment != null && refreshNewsPosition == 0) {
                                            mCaptialFragment.refreshChart();
                                        }
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        //停止定时器
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    /**
     * Fills the bar title from the stock name, code and market and shows the added state or the
     * add label; a null stock leaves the bar unchanged.
     */
    public void setBarOptional(StockBean stockBean) {
        if (stockBean != null) {
            tvName.setText(getString(R.string.news_bar_stock_name, stockBean.name, stockBean.code, stockBean.market));
            if (StockCategoryManager.isStockCategorized(stockBean.id)) {
                tvOptional.setText(R.string.optional_added);
                tvOptional.setSelected(true);
            } else {
                tvOptional.setText("＋" + getString(R.string.optional));
                tvOptional.setSelected(false);
            }
        }
    }

    private void initRefresh() {
        mPflRoot.setRefreshHeader(new AnueHeader(getContext()));
        mPflRoot.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull refreshes the header and the visible chart and bottom page together; the
                // header request is skipped while highlighting.
                getDetailHeadData(StockBean.getStockCode(mStockBean));
                refreshChart();
                refreshNews();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });
    }

    public boolean isIndex() {
        // A null stock counts as not an index.
        return mStockBean == null ? false : mStockBean.isIndex();
    }

    public void refreshChart() {
        try {
            // Dispatches on refreshChartPosition; a target that was never created throws
            // NullPointerException, which is caught and printed.
            switch (refreshChartPosition) {
                case 0:
                    mMinuteChartFragment.refreshChart();
                    break;
                case 1:
                    mFiveMinuteChartFragment.refreshChart();
                    break;
                case 2:
                    mKChartFragment.refreshChart();
                    break;
                case 3:
                    mWeekChartFragment.refreshChart();
                    break;
                case 4:
                    mMonthChartFragment.refreshChart();
                    break;
                case 5:
                    mOnePopChartFragment.refreshChart();
                    break;
                case 6:
                    mTwoPopChartFragment.refreshChart();
                    break;
                case 7:
                    mThreePopChartFragment.refreshChart();
                    break;
                case 8:
                    mFourChartFragment.refreshChart();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void refreshNews() {
        try {
            // Positions 0 to 2 are news lists refreshed through refresh(), 3 to 5 company pages
            // through refreshChart(); position 0 depends on isIndex as in bottomTabSelected.
            switch (refreshNewsPosition) {
                case 0:
                    if (isIndex())
                        mLatestNewsFragment.refresh();
                    else {
                        mCaptialFragment.refreshChart();
                    }
                    break;
                case 1:
                    mNewsFragment.refresh();
                    break;
                case 2:
                    mNoticeFragment.refresh();
                    break;
                case 3:
                    mBriefFragment.refreshChart();
                    break;
                case 4:
                    mFinancialFragment.refreshChart();
                    break;
                case 5:
                    mPartnerFragment.refreshChart();
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 当前显示的图表和底部内容
     */
    @Override
    public List<BaseFragment> getCurrentFragments() {
        // For positions 5 to 8 the chart is chosen from the saved period index, not from the
        // position itself.
        StockBaseFragment chartFragment;
        switch (refreshChartPosition) {
            case 0:
                chartFragment = mMinuteChartFragment;
                break;
            case 1:
                chartFragment = mFiveMinuteChartFragment;
                break;
            case 2:
                chartFragment = mKChartFragment;
                break;
            case 3:
                chartFragment = mWeekChartFragment;
                break;
            case 4:
                chartFragment = mMonthChartFragment;
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                chartFragment = getStockPopFragemnt();
                break;
            default:
                chartFragment = null;
                break;
        }
        StockBaseFragment bottomFragment = null;
        switch (refreshNewsPosition) {
            case 0:
                bottomFragment = isIndex() ? mLatestNewsFragment : mCaptialFragment;
                break;
            case 1:
                bottomFragment = mNewsFragment;
                break;
            case 2:
                bottomFragment = mNoticeFragment;
                break;
            case 3:
                bottomFragment = mBriefFragment;
                break;
            case 4:
                bottomFragment = mFinancialFragment;
                break;
            case 5:
                bottomFragment = mPartnerFragment;
                break;
            default:
                break;
        }
        // Always a fixed-size list of exactly two entries, the chart then the bottom page, either
        // of which may be null.
        return Arrays.asList(new BaseFragment[]{chartFragment, bottomFragment});
    }

    @Override
    public String getReportExtra() {
        // No extra report data for this page.
        return null;
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_stock_details);
    }

    /**
     * 顶部股票栏视图
     */
    public View getStockBarView() {
        return rlStockBar;
    }

    public void resetTop() {
        // Assumes appBar sits in a CoordinatorLayout, so the cast holds; without a behavior
        // nothing happens.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            // An upward offset ten times the bar height, for example -6000 for a 600 px bar, is
            // far beyond the scroll range, so the nested scroll pushes the app bar back to its
            // fully expanded position.
            int topAndBottomOffset = -appBar.getHeight() * 10;
            behavior.onNestedScroll(clRoot, appBar, appBar, 0, 0, 0, topAndBottomOffset, 0);
        }
    }

    //处理高亮数据
    private void dealHighlightData(Entry e) {
        try {
            // A null entry ends highlighting and restores the last fetched header, or dashes if
            // none arrived.
            if (e == null) {
                isHighlight = false;
                setDetailHeadData(mData);
            } else {
                isHighlight = true;
                // Close and ratio are formatted with 0.00 and a positive ratio gets a plus sign,
                // so 1.234 gives "+1.23%", -0.5 gives "-0.50%" and 0 gives "0.00%".
                // setDetailHeadData then colours the icon by that leading sign.
                String close = decimalFormatter.format(e.getClose());
                LogUtil.e("dealHighlightData:" + e.getRadio());
                String range = null;
                if (e.getRadio() > 0) {
                    range = "+" + decimalFormatter.format(e.getRadio()) + "%";
                } else {
                    range = decimalFormatter.format(e.getRadio()) + "%";
                }
                StockDetailHeadModel.DataBean dataBean = new StockDetailHeadModel.DataBean(close, range);
                setDetailHeadData(dataBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //切换当前股票并刷新头部显示
    public void setStock(StockBean stockBean) {
        // Only a different stock (by equals) is applied; the header is rewritten from the stock's
        // own fields, and child charts and pages pick up the new stock through resetStock on their
        // next tab selection.
        if (mStockBean == null || !mStockBean.equals(stockBean)) {
            mStockBean = stockBean;
            if (!TextUtils.isEmpty(mStockBean.getValue()) && !mStockBean.getValue().startsWith("--")) {
                tvPrice.setText(StockQuotes.getCurrencySymbol(mStockBean) + String.format("%.2f", Float.valueOf(mStockBean.getValue())));
            } else {
                tvPrice.setText("--");
            }
            // Suspension is checked before delisting, so a suspended delisted stock shows the
            // suspension text.
            if (mStockBean.getIntsuspended() == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_suspension);
            } else if (mStockBean.isTuiShi == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_delisted);
            } else if (!TextUtils.isEmpty(mStockBean.getRange()) && !mStockBean.getRange().startsWith("--")) {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                // The range string must parse as a float; it is passed to the news_range string, a
                // plus sign is added only when above zero, and zero gets the gray icon.
                float range = Float.valueOf(mStockBean.getRange());
                if (range > 0) {
                    tvRange.setText("+" + getContext().getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_red);
                } else if (range == 0) {
                    tvRange.setText(getContext().getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_gray);
                } else {
                    tvRange.setText(getContext().getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_green);
                }
            } else {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                tvRange.setText("--");
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.mipmap.bar_icon_gray);
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Enter and exit use a 500 ms animation in the direction last set by setDirection, 0 by
        // default.
        return AnimationFactory.create(direction, enter, 500);
    }

    private int direction = 0;

    /**
     * Must be called before the fragment transaction for the chosen direction to apply to it.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter attached in getDetailHeadData so replies no longer reach this
        // view.
        mStockDetailHeadPresenter.detachView();
    }

}
