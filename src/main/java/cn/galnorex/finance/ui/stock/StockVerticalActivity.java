/*
 * Shows one stock on a vertical page with four bottom tabs, whose fragments are built only after
 * the stock's message summary has been fetched. onCreate reads the stock and technical settings
 * from the intent, adds the tabs unselected, locks them all and calls getMessage. Whether that
 * fetch succeeds or fails, its result builds the fragment list, unlocks the tabs and selects
 * tabIndex. A tab click first goes through interceptTabClick, which reports it and may veto it,
 * then through onTabSelected, which sets slide directions and swaps fragments in flContent.
 * onNewIntent with a different stock tears everything down and repeats the fetch.
 */
package cn.galnorex.finance.ui.stock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.StockBaseActivity;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.weight.bar.ActionBarLayout;
import cn.galnorex.finance.model.api.Message;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.message.StockNewMessageBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.CloseStockEvent;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.model.request.message.StockNewMessageRequest;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.ui.stock.fragment.StockDetailsFragment;
import cn.galnorex.finance.ui.stock.fragment.StockTechnicalFragment;
import cn.galnorex.finance.ui.test.TestFragment;
import cn.galnorex.finance.weight.notice.NoticeView;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockVerticalActivity extends StockBaseActivity implements View.OnClickListener {

    public static final String EXTRA_STOCK = "extra_stock";
    public static final String EXTRA_TAB_INDEX = "extra_tab_index";

    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.titleBar)
    public ActionBarLayout titleBar;
    @BindView(R.id.llInputBox)
    public View llInputBox;
    @BindView(R.id.nvNotice)
    public NoticeView nvNotice;

    @BindView(R.id.xTablayoutBottom)
    public XTabLayout xTablayoutBottom;
    @BindView(R.id.flContent)
    public FrameLayout flContent;
    /**
     * Indexed by tab position: 0 is stock details, 1 a TestFragment, 2 the technical fragment and
     * 3 another TestFragment. It stays empty until initFragment runs, and the tab listener relies
     * on that.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * -1 means no fragment has been shown yet; onResume and onPause forward nothing in that state.
     */
    private int mCurrentPosition = -1;  //当前在显示的Fragment
    private StockDetailsFragment mStockDetailsFragment;
    private StockTechnicalFragment mTechnicalFragment;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llInputBox:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 7);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean isDarkFont() {
        return true;
    }

    /**
     * Filled from the intent in onCreate. tabIndex picks the tab selected after getMessage, and
     * the other three configure a newly created technical fragment.
     */
    private int tabIndex = 0;
    private long signalId;
    private int technicalType;
    private int trendMode;

    @Override
    public void onCreateTheme(boolean isDarkTheme) {
        super.onCreateTheme(isDarkTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_vertical);
        // getMessage reads stockBean.code and prefix, and onNewIntent calls stockBean.equals, so
        // the starting intent is expected to carry EXTRA_STOCK.
        stockBean = getIntent().getParcelableExtra(EXTRA_STOCK);
        signalId = getIntent().getLongExtra("SIGNAL_ID", -1L);
        technicalType = getIntent().getIntExtra("TECHNICAL_TYPE", 0);
        trendMode = getIntent().getIntExtra("TREND_MODE", 0);
        tabIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
        llBack.setOnClickListener(this);
        llInputBox.setOnClickListener(this);

        //底部 Tab
        String[] tabTitles = getResources().getStringArray(R.array.stock);
        for (String title : tabTitles) {
            XTabLayout.Tab tab = xTablayoutBottom.newTab();
            tab = tab.setText(title);
            // Tabs are added without being selected, so no selection event fires while the
            // fragment list is still empty.
            xTablayoutBottom.addTab(tab, false);
        }
        xTablayoutBottom.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Selections that arrive before initFragment are ignored, because there are no
                // fragments to show yet.
                if (fragments.isEmpty()) {
                    return;
                }
                if (mCurrentPosition != tab.getPosition()) {
                    // Sets the direction passed to both fragments: 0 for the first selection, 3
                    // when moving to a higher tab index and 4 when moving lower. For example,
                    // going from tab 2 back to tab 0 gives 4.
                    if (mCurrentPosition == -1 || mCurrentPosition == tab.getPosition()) {
                        mStockDetailsFragment.setDirection(0);
                        mTechnicalFragment.setDirection(0);
                    } else if(mCurrentPosition < tab.getPosition()){
                        mStockDetailsFragment.setDirection(3);
                        mTechnicalFragment.setDirection(3);
                    } else if(mCurrentPosition > tab.getPosition()){
                        mStockDetailsFragment.setDirection(4);
                        mTechnicalFragment.setDirection(4);
                    }
                    StockVerticalActivity.this.onTabSelected(tab.getPosition());
                }
            }

            // Returns true to keep the clicked tab from being selected
            @Override
            public boolean interceptTabClick(XTabLayout.Tab tab) {
                if (fragments.isEmpty()) {
                    return true;
                }
                // A position outside 0 to 3 leaves actionName empty in the report key.
                String actionName = "";
                switch (tab.getPosition()) {
                    case 0:
                        actionName = getString(R.string.action_stock_details);
                        break;
                    case 1:
                        actionName = getString(R.string.action_stock_base);
                        break;
                    case 2:
                        actionName = getString(R.string.action_stock_technical);
                        break;
                    case 3:
                        actionName = getString(R.string.action_stock_capital);
                        break;
                }
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(StockVerticalActivity.this.getClass().getSimpleName(),
                        mModuleCode, getString(R.string.view_stock_details), actionName));
                // Every click is reported before the veto decision. Tabs 1 and 3 are always
                // blocked with a hint toast, tab 2 is blocked only when it has no usable signal,
                // and tab 0 passes once fragments exist.
                if (tab.getPosition() == 1) {
                    ToastUtil.showToastRes(StockVerticalActivity.this, R.string.friendly_hint2);
                    return true;
                } else if (tab.getPosition() == 3) {
                    ToastUtil.showToastRes(StockVerticalActivity.this, R.string.friendly_hint2);
                    return true;
                } else if (tab.getPosition() == 2) {
                    // Tab 2 needs a fetched summary with at least one signal whose expiry has not
                    // passed. The expiry is scaled by 1000 to milliseconds and compared with the
                    // current time corrected by UserManager.getTimeDifference(). For example, an
                    // expiry of 1,700 becomes 1,700,000 ms, so an adjusted now of 1,700,001 ms
                    // blocks the tab. A missing summary also blocks it.
                    if (mStockNewMessageBean == null || mStockNewMessageBean.signalCount <= 0
                            || mStockNewMessageBean.signalExpiryTime * 1000L < System.currentTimeMillis() - UserManager.getTimeDifference()) {
                        ToastUtil.showToastRes(StockVerticalActivity.this, R.string.no_signal);
                        // Hides the signal badge as soon as the tab turns out to have nothing to
                        // show.
                        xTablayoutBottom.hideBadges(2);
                        return true;
                    }
                }
                return false;
            }

        });
        // All four tabs stay unclickable until getMessage's success or error handler calls
        // setUnClickPositions(-1).
        xTablayoutBottom.setUnClickPositions(0, 1, 2, 3);
        xTablayoutBottom.hideBadges(1);
        getMessage();
    }

    private StockNewMessageBean mStockNewMessageBean;
    private StockBean stockBean;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 更换股票
        StockBean newStockBean = intent.getParcelableExtra(EXTRA_STOCK);
        // Only a different stock resets the page. The reset restores the default signal, tab and
        // trend values rather than reading them from the new intent. It removes each attached
        // fragment by its class-name tag, drops the fragment references and fetches the summary
        // again.
        if (!stockBean.equals(newStockBean)) {
            // 重置
            xTablayoutBottom.setUnClickPositions(0, 1, 2, 3);
            stockBean = newStockBean;
            for (BaseFragment fragment : fragments) {
                removeFragment(fragment, fragment.getClass().getSimpleName());
            }
            fragments.clear();
            mStockDetailsFragment = null;
            mTechnicalFragment = null;
            mStockNewMessageBean = null;
            signalId = -1L;
            tabIndex = 0;
            mCurrentPosition = -1;
            technicalType = 0;
            trendMode = 0;
            getMessage();
        }
    }

    /**
     * Fetches the message summary for stockBean on the io scheduler and delivers it on the main
     * thread, tied to the activity lifecycle. flatMap turns a success code into the data, and any
     * other response into an ErrorObservable that reaches the error consumer.
     */
    private void getMessage() {
        ServiceFactory.getService(Message.class)
                .getStockNewMessage(new StockNewMessageRequest(stockBean.code, stockBean.prefix))
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AnueResponse<StockNewMessageBean>, ObservableSource<StockNewMessageBean>>() {
                    @Override
                    public ObservableSource<StockNewMessageBean> apply(AnueResponse<StockNewMessageBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(response.data);
                        } else if (response.data == null) {
                            new ErrorObservable(getString(R.string.no_signal));
                        }
                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<StockNewMessageBean>() {
                    @Override
                    public void accept(@NonNull StockNewMessageBean data) throws Exception {
                        // The summary is stored first so that interceptTabClick can judge tab 2.
                        // initFragment must run before select, so that the selection finds a
                        // non-empty list and shows tabIndex.
                        mStockNewMessageBean = data;
                        initFragment();
                        xTablayoutBottom.setUnClickPositions(-1);
                        xTablayoutBottom.getTabAt(tabIndex).select();
                        // Each count above zero adds its tab position as a badge, otherwise -1 is
                        // passed. For example, baseCount 0, signalCount 5 and capitalCount 2 pass
                        // -1, 2, 3.
                        xTablayoutBottom.showBadges(ContextCompat.getColor(StockVerticalActivity.this, R.color.C2_day), ScreenAdapter.dpToPx(StockVerticalActivity.this, 3), data.baseCount > 0 ? 1 : -1, data.signalCount > 0 ? 2 : -1, data.capitalCount > 0 ? 3 : -1);
                        xTablayoutBottom.setUnClickPositions(-1);
                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        // On failure the page still opens on tabIndex, but without badges.
                        // mStockNewMessageBean is not assigned here, so if it was never set, tab 2
                        // stays blocked.
                        initFragment();
                        xTablayoutBottom.showBadges(ContextCompat.getColor(StockVerticalActivity.this, R.color.C2_day), ScreenAdapter.dpToPx(StockVerticalActivity.this, 3), -1);
                        xTablayoutBottom.getTabAt(tabIndex).select();
                        xTablayoutBottom.setUnClickPositions(-1);
                    }
                });
    }

    /**
     * Rebuilds the list in tab order. It reuses fragments already in the fragment manager under
     * their class simple-name tag, and only newly created fragments receive the stock, module code
     * and technical settings.
     */
    private void initFragment() {
        fragments.clear();
        //个股
        mStockDetailsFragment = (StockDetailsFragment) findFragmentByTag(StockDetailsFragment.class.getSimpleName());
        if (mStockDetailsFragment == null) {
            mStockDetailsFragment = StockDetailsFragment.newInstance(stockBean);
            mStockDetailsFragment.setUserVisibleHint(true);
            mStockDetailsFragment.setModuleCode(mModuleCode);
        }
        fragments.add(mStockDetailsFragment);
        //基础
        fragments.add(new TestFragment());

        //技术
        mTechnicalFragment = (StockTechnicalFragment) findFragmentByTag(StockTechnicalFragment.class.getSimpleName());
        if (mTechnicalFragment == null) {
            mTechnicalFragment = StockTechnicalFragment.newInstance(stockBean);
            mTechnicalFragment.setUserVisibleHint(true);
            mTechnicalFragment.setModuleCode(mModuleCode);
            mTechnicalFragment.setSignalId(signalId);
            mTechnicalFragment.setTechnicalType(technicalType);
            mTechnicalFragment.setTrendMode(trendMode);
        }
        fragments.add(mTechnicalFragment);

        //资金
        fragments.add(new TestFragment());
    }


    /**
     * Adds the selected fragment to flContent the first time it is shown; otherwise it shows it
     * and calls onResumeView. Every other attached fragment is hidden and paused only if it
     * reports isResume, so a fragment is not paused twice.
     */
    private void onTabSelected(int position) {
        mCurrentPosition = position;
        BaseFragment baseFragment;
        for (int i = 0; i < fragments.size(); i++) {
            baseFragment = fragments.get(i);
            if (i == position) {
                if (findFragmentByTag(baseFragment.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flContent, baseFragment, baseFragment.getClass().getSimpleName());
                } else {
                    showFragment(baseFragment);
                    baseFragment.onResumeView();
                }
            } else {
                if (findFragmentByTag(baseFragment.getClass().getSimpleName()) != null) {
                    hideFragment(baseFragment);
                    if (baseFragment.isResume()) {
                        baseFragment.onPauseView();
                    }
                }
            }
        }
    }


    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume only when a fragment has been shown and is still attached.
        if (!fragments.isEmpty() && mCurrentPosition != -1) {
            BaseFragment baseFragment = fragments.get(mCurrentPosition);
            if (baseFragment != null && findFragmentByTag(baseFragment.getClass().getSimpleName()) != null) {
                baseFragment.onResumeView();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume by pausing the visible attached fragment.
        if (!fragments.isEmpty() && mCurrentPosition != -1) {
            BaseFragment baseFragment = fragments.get(mCurrentPosition);
            if (baseFragment != null && findFragmentByTag(baseFragment.getClass().getSimpleName()) != null) {
                baseFragment.onPauseView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(CloseStockEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStateChange(NetworkStateChangeEvent event) {
        // Shows the offline notice only for STATE_DISABLED; every other state hides it.
        if (event.networkState == NetworkStateChangeEvent.State.STATE_DISABLED) {
            nvNotice.showNotice();
        } else {
            nvNotice.hideNotice();
        }
    }
}
