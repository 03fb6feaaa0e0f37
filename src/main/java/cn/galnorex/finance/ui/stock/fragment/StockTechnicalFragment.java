/*
 * Shows the technical-analysis signals for one stock under a quote header with name, price, change
 * and a watchlist toggle. bindView fills the header, starts a quote request and asks the server
 * for the stock's signal detail. On success the code picks a technical type and a day, week or
 * month trend mode that have data, adds the candle chart child fragment and passes it the candle
 * lists. TechnicalKChartEvent objects arriving over EventBus are cached per trend mode and become
 * pages of shape fragments; a scan animation then magnifies the current signal, slides the body in
 * and marks the signal read on the server and in the local database. A 5-second timer re-polls the
 * quote, and a chart highlight temporarily replaces the header values.
 */
package cn.galnorex.finance.ui.stock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.animation.AnimationFactory;
import cn.galnorex.finance.base.fragment.BaseFragmentPagerAdapter;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.base.greendao.dao.TechnologyListDataDao;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Message;
import cn.galnorex.finance.model.api.Technology;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.message.MessageClickBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.technology.CandleData;
import cn.galnorex.finance.model.bean.technology.TechnicalSignalListBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListData;
import cn.galnorex.finance.model.eventbean.CloseStockEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.eventbean.RefreshTechnicalEvent;
import cn.galnorex.finance.model.eventbean.TechnicalKChartEvent;
import cn.galnorex.finance.model.request.message.ReadMessageRequest;
import cn.galnorex.finance.model.request.technology.TechnologySignalListRequest;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.ui.presenter.StockDetailHeadPresenter;
import cn.galnorex.finance.stocklib.ui.view.StockDetailHeadDataView;
import cn.galnorex.finance.stocklib.util.ChangeRatioUtil;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.ui.stock.child_fragment.TechnicalCandleFragment;
import cn.galnorex.finance.ui.stock.technical_fragment.TechnicalShapeCandleFragment;
import cn.galnorex.finance.ui.user.login_register.LoginRegisterActivity;
import cn.galnorex.finance.util.MarketHours;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.scroll.PenetrationScrollView;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.trend.TechnicalScanView;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the highlight listener of its child chart fragments and as the view that the header
 * presenter reports quote results to, so both chart touches and polled quotes end up in
 * setDetailHeadData.
 */
public class StockTechnicalFragment extends ReportFatherFragment implements StockBaseFragment.OnHighlightListener, StockDetailHeadDataView {
    /**
     * Technical types double as tab positions in xtlTechnical, as indexes in the indicator array
     * built after the signal response, and as positions in the fragments list.
     */
    public static final int TECHNICAL_TYPE_CANDLE = 0;
    public static final int TECHNICAL_TYPE_AVERAGE = 1;
    public static final int TECHNICAL_TYPE_SHAPE = 2;

    /**
     * Trend modes are the keys of mTechnicalEntryArray and mCurrentSignalIds, and getTrendModeData
     * maps them to the day, week or month candle list.
     */
    public static final int TREND_MODE_KCHART_DAY = 0;
    public static final int TREND_MODE_KCHART_WEEK = 1;
    public static final int TREND_MODE_KCHART_MONTH = 2;
    /**
     * Tab strip over the shape pages; createCandleTrendTab shows it only when an event has more
     * than one entry.
     */
    @BindView(R.id.xtlTechnicalTab)
    public XTabLayout xtlTechnicalTab;
    public StockBean mStockBean;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvOptional)
    public TextView tvOptional;
    @BindView(R.id.tvPrice)
    public TextView tvPrice;
    @BindView(R.id.ivState)
    public ImageView ivState;
    @BindView(R.id.tvRange)
    public TextView tvRange;
    @BindView(R.id.tvState)
    public TextView tvState;
    @BindView(R.id.rlStockBar)
    public View rlStockBar;
    /**
     * Tab strip for the three technical types, filled from the trend_tab string array in bindView.
     */
    @BindView(R.id.xtlTechnical)
    public XTabLayout xtlTechnical;
    /**
     * Touch is turned off on this scroll view while llBody is shown and turned back on when llBody
     * is hidden.
     */
    @BindView(R.id.svBody)
    public PenetrationScrollView svBody;
    @BindView(R.id.vpTechnicalShape)
    public ViewPager vpTechnicalShape;
    @BindView(R.id.llBody)
    public View llBody;
    @BindView(R.id.tsvScan)
    public TechnicalScanView tsvScan;
    @BindView(R.id.tvNoSignal)
    public View tvNoSignal;
    @BindView(R.id.llVipView)
    public View llVipView;
    @BindView(R.id.stationView)
    public View stationView;
    @BindView(R.id.btnRegister)
    public View btnRegister;

    @BindView(R.id.ivClose)
    public View ivClose;
    private ViewAnimator mViewAnimator;
    private CategoryAddHintPopup mAddOptionalSuccessBox;
    /**
     * Requested type; initTrendType may move it forward to the first later type that has data.
     * setTechnicalType must be called before the signal response arrives to take effect.
     */
    public int technicalType = TECHNICAL_TYPE_CANDLE;
    public int trendMode = TREND_MODE_KCHART_DAY;
    private final StockDetailHeadPresenter mStockDetailHeadPresenter = new StockDetailHeadPresenter();
    /**
     * True while the user holds a highlight on the chart; while set, getDetailHeadData sends no
     * request and polled quotes are stored but not displayed.
     */
    private boolean isHighlight = false;
    /**
     * Child fragments indexed by tab position. initFragment appends the candle fragment on every
     * call, so only position 0 is filled by this code.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int mCurrentPosition = 0;
    /**
     * Last quote from the presenter, put back on the header when a chart highlight ends.
     */
    private StockDetailHeadModel.DataBean mData;
    private Disposable mDisposable;
    /**
     * Preferred signal id, used by getCandleCurrentIndex when the current trend mode has no entry
     * yet in mCurrentSignalIds; -1 means none.
     */
    private long signalId = -1;
    /**
     * Selected signal id per trend mode, written by getCandleCurrentIndex and by page changes, and
     * read when the scan ends.
     */
    private SparseArray<Long> mCurrentSignalIds = new SparseArray<>();
    private TechnicalSignalListBean mTechnologySignalListBean;
    /**
     * Most recent TechnicalKChartEvent per trend mode, so switching chart type can rebuild the
     * pages without waiting for a new event.
     */
    private SparseArray<TechnicalKChartEvent> mTechnicalEntryArray = new SparseArray<>();
    private TechnicalCandleFragment mTechnicalCandleFragment;
    private TechnicalShapeAdapter mTechnicalShapeAdapter;
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");
    /**
     * Kept so createCandleTrendTab can remove it before adding a new one; otherwise listeners for
     * old events would pile up on the same ViewPager.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * True from the start of a scan until its end callback; while true, touches on tsvScan are
     * consumed.
     */
    private boolean isScan = false;
    /**
     * Passed to AnimationFactory for the enter and exit animation; 3 unless setDirection changes
     * it.
     */
    private int direction = 3;

    /**
     * The stock goes into the arguments under "stock", which bindView reads back when no bean is
     * set yet.
     */
    public static StockTechnicalFragment newInstance(StockBean stockBean) {
        StockTechnicalFragment fragment = new StockTechnicalFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stockBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_technical;
    }

    @Override
    public void bindView(View view) {
        // Keeps an already set bean, so a bean that survives a view rebuild is reused instead of
        // being read from the arguments again.
        mStockBean = ((mStockBean == null) ? (StockBean) getArguments().getParcelable("stock") : mStockBean);
        mAddOptionalSuccessBox = new CategoryAddHintPopup(getContext(), null);
        String[] tabs = getResources().getStringArray(R.array.trend_tab);
        for (String tab : tabs) {
            xtlTechnical.addTab(xtlTechnical.newTab().setText(tab), false);
        }
        // The average and shape tabs start disabled; the indicator setup after the signal response
        // later passes -1 for any type that has no data.
        xtlTechnical.setDisabledTabs(new Integer[]{1, 2});
        xtlTechnical.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                StockTechnicalFragment.this.onTabSelected(tab.getPosition());
            }

            // Returning true here is what stops the selection, so the toast is the only feedback
            // the user gets for a type without signals.
            @Override
            public boolean onTabPreSelect(XTabLayout.Tab tab) {
                // Returning true blocks selecting a tab that has no signal data
                if (tab.getPosition() == TECHNICAL_TYPE_AVERAGE && mTechnologySignalListBean.average == null) {
                    ToastUtil.showToast(getContext(), R.string.friendly_hint2);
                    return true;
                }

                if (tab.getPosition() == TECHNICAL_TYPE_SHAPE && mTechnologySignalListBean.shape == null) {
                    ToastUtil.showToast(getContext(), R.string.friendly_hint2);
                    return true;
                }

                return false;
            }
        });

        // Runs once after the first layout, because it removes itself first. It sizes stationView
        // to llVipView's height minus 216dp: for example, a 1000px view at density 2 gives 1000 -
        // 432 = 568px.
        llVipView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llVipView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = stationView.getLayoutParams();
                layoutParams.height = (int) (llVipView.getHeight() - ScreenAdapter.dpToPx(getContext(), 216.0F));
                stationView.setLayoutParams(layoutParams);
            }
        });

        // The header is filled before the network requests so name and watchlist state show at
        // once; price and change follow when the quote arrives.
        setBarOptional(mStockBean);
        getDetailHeadData(StockBean.getStockCode(mStockBean));
        getSignalDetail();
        // The register button is visible only for logged-out users; login() updates it when a
        // LoginSuccess event arrives later.
        btnRegister.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
        // Returning isScan consumes every touch on the scan view while a scan runs and lets
        // touches pass once it has ended.
        tsvScan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isScan;
            }
        });
    }

    /**
     * Requests the signal detail for the stock's code and prefix on the io scheduler. flatMap
     * turns a success code into the data and anything else into an error, and the results are
     * handled on the main thread.
     */
    private void getSignalDetail() {
        ServiceFactory.getService(Technology.class).getSignalDetail(new TechnologySignalListRequest(mStockBean.code, mStockBean.prefix))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .flatMap(new Function<AnueResponse<TechnicalSignalListBean>, ObservableSource<TechnicalSignalListBean>>() {
                    @Override
                    public ObservableSource<TechnicalSignalListBean> apply(AnueResponse<TechnicalSignalListBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(response.data);
                        }

                        if (response.data == null) {
                            new ErrorObservable(getString(R.string.no_signal));
                        }

                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<TechnicalSignalListBean>() {
                    @Override
                    public void accept(@NonNull TechnicalSignalListBean data) throws Exception {
                        // initTrendType has to run before initFragment so the candle fragment is
                        // created with the fallback trend mode and the fallback type's tab gets
                        // selected.
                        mTechnologySignalListBean = data;
                        initTrendType();
                        initFragment();
                        // Each entry is the tab position, or -1 when that type has no data: candle
                        // and shape present without average gives {0, -1, 2}.
                        xtlTechnical.setupIndicator(ContextCompat.getColor(getContext(), R.color.C2_day), ScreenAdapter.dpToPx(getContext(), 3.0F), new Integer[]{mTechnologySignalListBean.candle == null ? -1 : 0,
                                mTechnologySignalListBean.average == null ? -1 : 1,
                                mTechnologySignalListBean.shape != null ? 2 : -1});
                        // The candle lists reach the child only when candle data exists; without
                        // it the child gets no data from this call.
                        if (mTechnologySignalListBean.candle != null) {
                            mTechnicalCandleFragment.setCandleData(mTechnologySignalListBean.candle.day, mTechnologySignalListBean.candle.week, mTechnologySignalListBean.candle.month);
                        }
                    }
                }, new ErrorConsumer(this, true) {
                    // On failure the bean is cleared and the tabs removed, but initFragment still
                    // runs so the candle fragment is added to the page.
                    @Override
                    public void accept() {
                        mTechnologySignalListBean = null;
                        xtlTechnical.clearTabs();
                        initFragment();
                    }
                });
    }

    /**
     * Both switches rely on fall-through: a case whose data is missing drops into the next case.
     * For example, type CANDLE with candle and average null but shape present ends at SHAPE; with
     * none present the type stays unchanged. The second switch uses -1 when candle is null, which
     * matches no case and leaves trendMode as it was. For example, DAY with an empty day list and
     * a non-empty week list becomes WEEK.
     */
    private void initTrendType() {
        if (mTechnologySignalListBean != null) {
            // Fall back to the next technical type that has data
            switch (technicalType) {
                case TECHNICAL_TYPE_CANDLE:
                    if (mTechnologySignalListBean.candle != null) {
                        break;
                    }
                case TECHNICAL_TYPE_AVERAGE:
                    if (mTechnologySignalListBean.average != null) {
                        technicalType = TECHNICAL_TYPE_AVERAGE;
                        break;
                    }
                case TECHNICAL_TYPE_SHAPE:
                    if (mTechnologySignalListBean.shape != null) {
                        technicalType = TECHNICAL_TYPE_SHAPE;
                        break;
                    }
            }

            // Fall back to the next trend mode that has candle data
            switch (mTechnologySignalListBean.candle == null ? -1 : trendMode) {
                case TREND_MODE_KCHART_DAY:
                    if (mTechnologySignalListBean.candle.day != null && !mTechnologySignalListBean.candle.day.isEmpty()) {
                        break;
                    }
                case TREND_MODE_KCHART_WEEK:
                    if (mTechnologySignalListBean.candle.week != null && !mTechnologySignalListBean.candle.week.isEmpty()) {
                        trendMode = TREND_MODE_KCHART_WEEK;
                        break;
                    }
                case TREND_MODE_KCHART_MONTH:
                    if (mTechnologySignalListBean.candle.month != null && !mTechnologySignalListBean.candle.month.isEmpty()) {
                        trendMode = TREND_MODE_KCHART_MONTH;
                        break;
                    }
            }
        }
    }

    /**
     * Fragments are tagged with their class's simple name, so each class can sit in flContent only
     * once. The selected fragment is added the first time and only shown and resumed later; every
     * other fragment that is already added is hidden and paused if it is running.
     */
    private void onTabSelected(int index) {
        this.mCurrentPosition = index;
        for (int i = 0; i < fragments.size(); i++) {
            StockBaseFragment fragment = (StockBaseFragment) fragments.get(i);
            if (i == this.mCurrentPosition) {
                if (findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flContent, fragment, fragment.getClass().getSimpleName());
                } else {
                    showFragment(fragment);
                    fragment.onResumeView();
                }
                // The listener is set again on every selection, so highlights from whichever
                // fragment is visible reach onHighlightCallBack.
                fragment.setOnHighlightListener(this);
            } else {
                if (findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                    hideFragment(fragment);
                    if (fragment.isResume()) {
                        fragment.onPauseView();
                    }
                }
            }
        }
    }

    /**
     * Reuses a candle fragment already in the fragment manager under its tag and creates one with
     * the current trend mode only when none is found. The fragment is then appended to fragments
     * and the tab for technicalType is selected; when getTab gives null, as after clearTabs,
     * nothing is selected.
     */
    private void initFragment() {
        mTechnicalCandleFragment = (TechnicalCandleFragment) findFragmentByTag(TechnicalCandleFragment.class.getSimpleName());
        if (mTechnicalCandleFragment == null) {
            mTechnicalCandleFragment = TechnicalCandleFragment.newInstance(mStockBean, trendMode);
            mTechnicalCandleFragment.setUserVisibleHint(true);
            mTechnicalCandleFragment.setModuleCode(mModuleCode);
            // When the user switches chart type, trendMode follows it and the cached event for
            // that mode is replayed: with entries the pages are rebuilt and the body is shown with
            // page scrolling off; with none the body is hidden and scrolling comes back.
            mTechnicalCandleFragment.setChartTypeListener(new TechnicalCandleFragment.OnChartTypeChangeListener() {
                @Override
                public void onChartTypeChanged(int trendMode) {
                    StockTechnicalFragment.this.trendMode = trendMode;
                    TechnicalKChartEvent event = mTechnicalEntryArray.get(trendMode);
                    if (event == null || event.events.isEmpty()) {
                        llBody.setVisibility(View.GONE);
                        svBody.setTouchEnabled(true);
                    } else {
                        createCandleTrendTab(event);
                        llBody.setVisibility(View.VISIBLE);
                        svBody.setTouchEnabled(false);
                    }
                }
            });
        }
        fragments.add(mTechnicalCandleFragment);
        XTabLayout.Tab tab = xtlTechnical.getTab(technicalType);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * Every event is cached under its own trend mode, but pages and the scan start only for a
     * non-empty event of the current mode; events for other modes wait until onChartTypeChanged
     * replays them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTechnicalKChartEvent(final TechnicalKChartEvent event) {
        mTechnicalEntryArray.put(event.trendMode, event);
        if (event.events != null && !event.events.isEmpty() && event.trendMode == trendMode) {
            createCandleTrendTab(event);
            isScan = true;
            tsvScan.startScan(new TechnicalScanView.ScanListener() {
                @Override
                public void onScanEnd() {
                    isScan = false;
                    // -1 here means getCandleCurrentIndex found no candle list for this mode, so
                    // there is nothing to magnify.
                    final long signalId = mCurrentSignalIds.get(trendMode, -1L);
                    if (signalId == -1) {
                        return;
                    }

                    // With a signalLimit of 0, an unread current signal is not opened
                    // automatically; only signals already read are magnified and marked after the
                    // scan.
                    if (mTechnologySignalListBean.signalLimit == 0 && !getTrendModeData().get(getCandleCurrentIndex(getTrendModeData())).isRead()) {
                        return;
                    }

                    // Magnify, then slide the body in, then mark read, so the chart points at the
                    // signal before its details appear.
                    mTechnicalCandleFragment.magnifyAt(signalId);
                    showTrend();
                    readMessage(signalId);
                }
            });
        }
    }

    /**
     * Rebuilds the shape pages for one event: the old page listener is removed, one title per
     * entry is taken from its libraryName, and a new adapter replaces the old one.
     * getCandleCurrentIndex also records the selected id for the current mode as a side effect.
     */
    private void createCandleTrendTab(final TechnicalKChartEvent event) {
        LogUtil.e(event.toString());
        if (mOnPageChangeListener != null) {
            vpTechnicalShape.removeOnPageChangeListener(mOnPageChangeListener);
        }

        int currentPage = getCandleCurrentIndex(getTrendModeData());
        final String[] titles = new String[event.events.size()];
        for (int i = 0; i < event.events.size(); i++) {
            titles[i] = event.events.get(i).data.libraryName;
        }

        if (titles.length > 1) {
            xtlTechnicalTab.setVisibility(View.VISIBLE);
        } else {
            xtlTechnicalTab.setVisibility(View.GONE);
        }

        mTechnicalShapeAdapter = new TechnicalShapeAdapter(getChildFragmentManager(), titles, event);
        vpTechnicalShape.setAdapter(mTechnicalShapeAdapter);
        // The candle list index is used as the starting page; -1, meaning no list, falls back to
        // page 0.
        vpTechnicalShape.setCurrentItem(currentPage >= 0 ? currentPage : 0);

        xtlTechnicalTab.setupWithViewPager(vpTechnicalShape);

        // The listener is added after setCurrentItem, so the initial page does not trigger it;
        // only later page changes record a new id for the event's mode, magnify it and mark it
        // read.
        vpTechnicalShape.addOnPageChangeListener(mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                long signalId = event.events.get(position).data.signalId;
                mCurrentSignalIds.put(event.trendMode, signalId);
                mTechnicalCandleFragment.magnifyAt(signalId);
                readMessage(signalId);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Finds the selected signal in the list, using indexOf, which compares with equals against a
     * CandleData built from the id alone. For ids [11, 12, 13] and a stored id 12 it returns 1;
     * for a stored id 99 it returns 0 and stores 11. A null or empty list returns -1 and stores
     * nothing.
     */
    private int getCandleCurrentIndex(List<CandleData> datas) {
        int index = -1;
        if (datas != null && !datas.isEmpty()) {
            // The per-mode selection wins; the id given through setSignalId is only the default
            // for a mode not seen yet.
            long signalId = mCurrentSignalIds.get(trendMode, this.signalId);
            index = datas.indexOf(new CandleData(signalId));
            if (index != -1) {
                mCurrentSignalIds.put(trendMode, signalId);
            } else {
                index = 0;
                CandleData candleData = datas.get(0);
                mCurrentSignalIds.put(trendMode, candleData.signalId);
            }
        }
        return index;
    }

    /**
     * Returns the candle list for the current trend mode, or null for any other mode value; it
     * needs both the signal bean and its candle data to be non-null.
     */
    private List<CandleData> getTrendModeData() {
        return trendMode == TREND_MODE_KCHART_DAY ? mTechnologySignalListBean.candle.day : trendMode == TREND_MODE_KCHART_WEEK ? mTechnologySignalListBean.candle.week : trendMode == TREND_MODE_KCHART_MONTH ? mTechnologySignalListBean.candle.month : null;
    }

    /**
     * Pages come from the entries of one event: getFragmentItem builds a fresh shape fragment per
     * entry, and instantiateFragment hands the module code and the entry to a fragment the pager
     * provides, which keeps reused fragments in step with the current event.
     */
    class TechnicalShapeAdapter extends BaseFragmentPagerAdapter {
        private TechnicalKChartEvent event;

        public TechnicalShapeAdapter(FragmentManager fm, String[] titles, TechnicalKChartEvent event) {
            super(fm, titles);
            this.event = event;
        }

        @Override
        public BaseFragment getFragmentItem(int position) {
            return TechnicalShapeCandleFragment.newInstance(event.events.get(position));
        }

        @Override
        public void instantiateFragment(BaseFragment fragment, int position) {
            TechnicalShapeCandleFragment technicalShapeCandleFragment = (TechnicalShapeCandleFragment) fragment;
            technicalShapeCandleFragment.setModuleCode(mModuleCode);
            technicalShapeCandleFragment.setEvent(event.events.get(position));
        }
    }

    /**
     * Marks one signal read in two independent pipelines: a server call whose reply may report a
     * deduction, and an update of the matching local rows followed by a RefreshTechnicalEvent for
     * other screens.
     */
    private void readMessage(final long signalId) {
        ServiceFactory.getService(Message.class)
                .readMessage(ReadMessageRequest.createSignalReadMessage(signalId))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .flatMap(new Function<AnueResponse<MessageClickBean>, ObservableSource<AnueResponse<MessageClickBean>>>() {
                    @Override
                    public ObservableSource<AnueResponse<MessageClickBean>> apply(AnueResponse<MessageClickBean> response) throws Exception {
                        // Only the success code passes on; any other code becomes an error with an
                        // empty message, handled by ErrorConsumer with its flag set to false.
                        if (response.code == HttpCode.HTTPCODE_CODE_SUCCESS) {
                            return Observable.just(response);
                        }

                        return new ErrorObservable("");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<MessageClickBean>>() {
                    @Override
                    public void accept(AnueResponse<MessageClickBean> response) throws Exception {
                        if (response.data != null && response.data.deduct > 0) {
                            // The deduction is shown negated, so a deduct of 3 appears as -3 in
                            // the remainder text; zero or no data shows nothing.
                            ToastUtil.showToast(getContext(), getString(R.string.remainder, -response.data.deduct));
                        }
                    }
                }, new ErrorConsumer(this, false));

        // Mark the locally stored signal messages as read
        GreenDaoManager.getInstance()
                .getQueryRX(TechnologyListData.class)
                .where(TechnologyListDataDao.Properties.SignalId.eq(signalId))
                .list()
                .flatMap(new Function<List<TechnologyListData>, ObservableSource<List<TechnologyListData>>>() {
                    @Override
                    public ObservableSource<List<TechnologyListData>> apply(List<TechnologyListData> datas) throws Exception {
                        // Every row stored for this signal id is flagged read and written back in
                        // one transaction.
                        for (TechnologyListData technologyListData : datas) {
                            technologyListData.isRead = 1;
                        }
                        return GreenDaoManager.getInstance().getDaoRX(TechnologyListData.class).insertOrReplaceInTx(datas);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<TechnologyListData>>() {
                    @Override
                    public void accept(List<TechnologyListData> technologyListData) throws Exception {
                        EventBus.getDefault().post(new RefreshTechnicalEvent());
                    }
                });
    }

    /**
     * Slides llBody from one body height above its place down to 0 over 1000ms with a decelerate
     * factor of 3. Before layout, getHeight is 0, so the height comes from measure(0, 0), where 0
     * means an unspecified size, with at least 1000dp: for example, measured 800px at density 2
     * gives max(800, 2000) = 2000px.
     */
    private void showTrend() {
        if (llBody != null) {
            llBody.measure(0, 0);
            float originalY = llBody.getHeight() != 0 ? llBody.getHeight() : Math.max(llBody.getMeasuredHeight(), ScreenAdapter.dpToPx(getContext(), 1000.0F));
            mViewAnimator = ViewAnimator.animate(new View[]{llBody}).translationY(-originalY, 0.0F).interpolator(new DecelerateInterpolator(3.0F)).duration(1000L).onStart(new AnimationListener.Start() {
                @Override
                public void onStart() {
                    // The start callback can run after the view has been torn down, so llBody is
                    // checked again here.
                    if (llBody != null) {
                        llBody.setVisibility(View.VISIBLE);
                        svBody.setTouchEnabled(false);

                        String type = "";

                        // The report label names the current chart period and stays empty for any
                        // other trend mode.
                        switch (trendMode) {
                            case TREND_MODE_KCHART_DAY:
                                type = getString(R.string.view_stock_day);
                                break;
                            case TREND_MODE_KCHART_WEEK:
                                type = getString(R.string.view_stock_week);
                                break;
                            case TREND_MODE_KCHART_MONTH:
                                type = getString(R.string.view_stock_month);
                                break;
                        }

                        ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(StockTechnicalFragment.class.getSimpleName(), mModuleCode, type, getString(R.string.action_animation_end)));
                    }
                }
            }).start();
        }
    }

    /**
     * Skipped while a highlight is shown, so polled quotes do not trigger requests that would
     * compete with the highlighted values. The view is attached again on every call, and the
     * request is tied to DESTROY_VIEW.
     */
    public void getDetailHeadData(String market) {
        if (mStockDetailHeadPresenter != null && !isHighlight) {
            mStockDetailHeadPresenter.attachView(this, "post_request");
            mStockDetailHeadPresenter.getStockDetailHeadData(this, FragmentEvent.DESTROY_VIEW, market, "1");
        }
    }

    /**
     * Shows name, code and market, and a selected "added" label or an unselected add label
     * depending on whether the stock is in a watchlist category; a null bean leaves the bar
     * untouched.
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

    /**
     * Refreshes the watchlist label, since it may have changed on another screen, restarts the
     * quote timer, and passes resume to the current child only if it has already been added.
     */
    @Override
    public void onResumeView() {
        super.onResumeView();
        setBarOptional(mStockBean);
        initTimer();
        if (!fragments.isEmpty()) {
            BaseFragment fragment = fragments.get(mCurrentPosition);
            if (fragment != null && findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragment.onResumeView();
            }
        }
    }

    /**
     * Pauses the current child only when it is attached, mirroring onResumeView.
     */
    @Override
    public void onPauseView() {
        super.onPauseView();
        if (!fragments.isEmpty()) {
            BaseFragment fragment = fragments.get(mCurrentPosition);
            if (fragment != null && findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragment.onPauseView();
            }
        }
    }

    /**
     * Always a two-entry list: the candle fragment and the fragment for the current shape page, or
     * null when no shape adapter exists yet.
     */
    @Override
    public List<BaseFragment> getCurrentFragments() {
        return Arrays.asList(mTechnicalCandleFragment, mTechnicalShapeAdapter != null ? mTechnicalShapeAdapter.getFragmentItem(vpTechnicalShape.getCurrentItem()) : null);
    }

    /**
     * The enter and exit animation uses the direction from setDirection and lasts 500ms.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return AnimationFactory.createAnimation(direction, enter, 500L);
    }

    /**
     * Disposes any running timer first so only one interval runs. The first tick comes after
     * 5000ms on UserManager's scheduler, and the timer is also bound to the lifecycle; exceptions
     * while setting it up are printed and ignored.
     */
    private void initTimer() {
        if (mStockBean != null) {
            try {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                }

                // Periodically refresh the quote header
                mDisposable = Observable.interval(5000L, UserManager.getScheduler(), TimeUnit.MILLISECONDS)
                        .compose(bindToLifecycle())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                refreshDetailHead();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls only while the stock's market is open, the network is connected and the code is
     * non-empty; otherwise the tick does nothing.
     */
    private void refreshDetailHead() {
        if (MarketHours.isMarketOpen(mStockBean.prefix) && NetworkUtils2.isConnected(mActivity) && !TextUtils.isEmpty(mStockBean.code)) {
            LogUtil.e("initTimer:" + mStockBean.prefix);
            getDetailHeadData(StockBean.getStockCode(mStockBean));
        }
    }

    /**
     * Hides the register button as soon as a login succeeds anywhere in the app.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess loginSuccess) {
        btnRegister.setVisibility(UserManager.isLogin() ? View.GONE : View.VISIBLE);
    }

    /**
     * A null entry ends the highlight and restores the last polled quote. Otherwise close and
     * ratio are formatted with two decimals, and only positive ratios get a plus sign: 1.5 gives
     * "+1.50%", -0.3 gives "-0.30%" and 0 gives "0.00%".
     */
    @Override
    public void onHighlightCallBack(Entry e) {
        try {
            if (e == null) {
                isHighlight = false;
                setDetailHeadData(mData);
            } else {
                isHighlight = true;
                String close = decimalFormatter.format(e.getClose());
                LogUtil.e("dealHighlightData:" + e.getRadio());
                String radio;
                if (e.getRadio() > 0) {
                    radio = "+" + decimalFormatter.format(e.getRadio()) + "%";
                } else {
                    radio = decimalFormatter.format(e.getRadio()) + "%";
                }
                setDetailHeadData(new StockDetailHeadModel.DataBean(close, radio));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Stops the timer, the scan and the slide animation before the view goes away, so none of
     * their callbacks touch views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        tsvScan.stopScan();

        if (mViewAnimator != null) {
            mViewAnimator.cancel();
        }

        super.onDestroyView();
    }

    /**
     * The latest quote is always stored, but it is only drawn when no highlight is active; it will
     * be drawn when the highlight ends.
     */
    @Override
    public void getStockDetailHeadSucc(StockDetailHeadModel data) {
        mData = data.getData();
        if (mData != null && !isHighlight) {
            setDetailHeadData(mData);
        }
    }

    @Override
    public void getStockDetailHeadFail(String msg) {

    }

    /**
     * A null quote shows dashes. A price that is empty or starts with "--" shows dashes; otherwise
     * it shows the currency symbol and two decimals, such as "12.3" becoming "12.30". A delisted
     * stock shows a state text instead of the change, and a special ratio is shown as state text.
     * Any other ratio is colored by its sign: "+" red, "-" green, anything else gray.
     */
    private void setDetailHeadData(StockDetailHeadModel.DataBean mData) {
        if (mData == null) {
            tvPrice.setText("--");
            tvRange.setText("--");
        } else {
            if (!TextUtils.isEmpty(mData.getClose()) && !mData.getClose().startsWith("--")) {
                tvPrice.setText(StockQuotes.getCurrencySymbol(mStockBean) + String.format("%.2f", Float.valueOf(mData.getClose())));
            } else {
                tvPrice.setText("--");
            }
            if (mStockBean.isTuiShi == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_delisted);
            } else if (ChangeRatioUtil.isSpecialRatio(mData.getRatio())) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(mData.getRatio());
            } else {
                tvState.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mData.getRatio()) && !mData.getRatio().startsWith("--")) {
                    tvRange.setVisibility(View.VISIBLE);
                    ivState.setVisibility(View.VISIBLE);
                    if (mData.getRatio().startsWith("+")) {
                        tvRange.setText(mData.getRatio());
                        ivState.setImageResource(R.mipmap.bar_under_icon_red);
                    } else if (mData.getRatio().startsWith("-")) {
                        tvRange.setText(mData.getRatio());
                        ivState.setImageResource(R.mipmap.bar_under_icon_green);
                    } else {
                        tvRange.setText(mData.getRatio());
                        ivState.setImageResource(R.mipmap.bar_under_icon_gray);
                    }
                } else {
                    tvRange.setVisibility(View.VISIBLE);
                    ivState.setVisibility(View.VISIBLE);
                    tvRange.setText("--");
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.mipmap.bar_icon_gray);
                }
            }
        }
    }

    @Override
    public void onClickRefreshCallBack() {

    }

    /**
     * The watchlist button removes the stock if it is in a category and adds it otherwise. Both
     * branches refresh the label and post RefreshOptionanlEvent once the call completes, and
     * errors go to ErrorConsumer with the activity.
     */
    @OnClick({R.id.tvOptional, R.id.ivClose, R.id.btnRegister})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOptional:
                if (StockCategoryManager.isStockCategorized(mStockBean.id)) {
                    StockQuotes.removeOptionalStock(mStockBean.id).compose(bindToLifecycle()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long id) throws Exception {
                            setBarOptional(mStockBean);
                            ToastUtil.showToast(getContext(), R.string.optional_delete);
                            EventBus.getDefault().post(new RefreshOptionanlEvent());
                        }
                    }, new ErrorConsumer(mActivity));
                } else {
                    // The add action is reported before the request is sent, so it is logged even
                    // when the add later fails.
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_add_optional)));
                    StockQuotes.addOptionalStock(mStockBean.id, 2).compose(bindToLifecycle()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long id) throws Exception {
                            setBarOptional(mStockBean);
                            EventBus.getDefault().post(new RefreshOptionanlEvent());
                            // With more than one category item, a popup is anchored to the button;
                            // otherwise a plain toast is shown.
                            if (StockCategoryItemManager.countItems() > 1L) {
                                mAddOptionalSuccessBox.show(tvOptional, mStockBean, 2);
                            } else {
                                ToastUtil.showToast(getContext(), R.string.added_to_optional3);
                            }
                        }
                    }, new ErrorConsumer(mActivity));
                }
                break;
            case R.id.ivClose:
                // Closing is left to whoever handles CloseStockEvent; this fragment only posts it.
                EventBus.getDefault().post(new CloseStockEvent());
                break;
            case R.id.btnRegister:
                Intent intent = new Intent(getContext(), LoginRegisterActivity.class);
                // Opens the login screen directly in register mode.
                intent.putExtra("EXTRA_MODE", LoginRegisterActivity.MODE_REGISTER);
                startActivity(intent);
                break;
        }
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_stock_technical);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * Takes effect only if called before the signal response is handled, since initTrendType and
     * initFragment read it then, and it may still be replaced by a fallback.
     */
    public void setTrendMode(int trendMode) {
        this.trendMode = trendMode;
    }

    public void setTechnicalType(int technicalType) {
        this.technicalType = technicalType;
    }

    /**
     * Sets the default signal to select for any trend mode that has no selection yet.
     */
    public void setSignalId(long signalId) {
        this.signalId = signalId;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }
}
