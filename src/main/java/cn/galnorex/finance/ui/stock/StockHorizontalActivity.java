/*
 * Shows a full-screen landscape chart view for one stock passed in the launching intent as
 * "stock": a header of quote figures plus a chart area that swaps lazily created chart fragments
 * under a tab strip. The header is filled from StockDetailHeadPresenter callbacks and, while the
 * user holds a crosshair on a chart, from that chart's highlighted Entry instead. Chart fragments
 * are shown one at a time in frmlChartContent, and every fragment ever shown is tracked so that
 * all of them can be hidden before the next one is shown. Indicator and price-adjustment choices,
 * the minute sub-period and the selected tab are stored in the "file_user_info" preferences and
 * sent to other components through the "right_tab_position" broadcast. While the activity is
 * resumed, a timer refreshes the header and the intraday chart every three seconds during trading
 * hours.
 */
package cn.galnorex.finance.ui.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.base.StockBaseActivity;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.util.ChangeRatioUtil;
import cn.galnorex.finance.stocklib.util.DeviceUtil;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.FragmentUtil;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.util.PreferenceUtil;
import cn.galnorex.finance.stocklib.util.StockChartTabs;
import cn.galnorex.finance.stocklib.util.TradingTimeUtil;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.ui.presenter.StockDetailHeadPresenter;
import cn.galnorex.finance.stocklib.ui.view.StockDetailHeadDataView;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.stock.child_fragment.KChartHorizontalFragment;
import cn.galnorex.finance.ui.stock.child_fragment.MinuteChartHorizontalFragment;
import cn.galnorex.finance.ui.stock.child_fragment.YearChartHorizontalFragment;

import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class StockHorizontalActivity extends StockBaseActivity implements View.OnClickListener, StockDetailHeadDataView {
    ImageView mIvBack;
    TextView mTvStockName;
    TextView mTvStockCode;
    LinearLayout mLlContent;
    TextView mTvStockPrice;
    ImageView mIvRatio;
    TextView mTvRatio;
    LinearLayout mLlHeadContent;
    XTabLayout xTablayout;
    FrameLayout mFrmlBottomContent;
    ImageView mIvRefresh;
    LinearLayout mLlKChartRightContent;
    ImageView mTvMinuteFold;
    RadioGroup mRbTopGroup;
    RadioGroup mRbBottomGroup;
    RadioButton mRbBeforeAuthority;
    RadioButton mRbAdditionRight;
    RadioButton mRbVol;
    RadioButton mRbMacd;
    RadioButton mRbKdj;
    RadioButton mRbRsi;
    RadioButton mRbWr;
    TextView mTvFluctuation;
    TextView mTvHight;
    TextView mTvOpen;
    TextView mTvValue;
    TextView mTvLow;
    TextView mTvPreClose;
    TextView mTvTurnoverRate;
    LinearLayout mLlTopContent;
    TextView mTvTitle;
    LinearLayout mLlValueContent;
    LinearLayout mLlTurnoverContent;
    /**
     * Persisted under "key_right_bottom_tab_position"; setBottomTabStatus, onClick and the
     * ClickChartReceiver all write it, and it travels as "bottom_position" in every outgoing
     * broadcast.
     */
    private int rightBottomPosition = 0;//0 量   1 macd    2 kdj   3 rsi    4 wr
    /**
     * Persisted under "key_right_top_tab_position" and sent as "top_position"; only 0 and 1 have a
     * matching radio button.
     */
    private int rightTopPosition = 0;//0 前复权 1 加权
    /**
     * Tab titles from StockChartTabs, chosen by isSpecialScreen; index 1 is the default tab and
     * the last entry is always routed to the minute handler by position.
     */
    private String[] mHorizontalTabList;
    /**
     * Every chart fragment that switchFragment has added; a HashSet, so showing the same fragment
     * again does not add a duplicate, and FragmentUtil.hideFragments walks it to hide whatever is
     * currently visible.
     */
    private final Set<Fragment> chartFragment = new HashSet();
    private MinuteChartHorizontalFragment mMinuteChartFHorizontalragment;//分时
    private YearChartHorizontalFragment mYearMinuteChartHorizontalFragment;// 1年
    private YearChartHorizontalFragment m3YearMinuteChartHorizontalFragment;//3年
    private YearChartHorizontalFragment mAllMinuteChartHorizontalFragment;//全部
    private KChartHorizontalFragment mDayKChartHorizontalFragment;//日K
    private KChartHorizontalFragment mWeekKChartHorizontalFragment;//周K
    private KChartHorizontalFragment mMonthKChartHorizontalFragment;//月K
    private KChartHorizontalFragment mQuarterKChartHorizontalFragment;//季K
    private KChartHorizontalFragment mYearsKChartHorizontalFragment;//年K


    /**
     * Attached to this view in initData and detached in onDestroy; its results arrive through
     * getStockDetailHeadSucc and getStockDetailHeadFail.
     */
    final StockDetailHeadPresenter mStockDetailHeadPresenter = new StockDetailHeadPresenter();
    /**
     * Latest header data from the presenter, kept so initHeadData can restore the header when the
     * crosshair is released.
     */
    private StockDetailHeadModel.DataBean mHeadData;
    /**
     * Two fixed decimals for crosshair values, for example 3.14159 becomes "3.14" and 2.5 becomes
     * "2.50".
     */
    private final DecimalFormat decimalFormatter = new DecimalFormat("0.00");
    /**
     * True only for a 640 by 960 screen, which gets a shorter tab list, a smaller minute tab index
     * and hidden refresh and value rows.
     */
    private boolean isSpecialScreen = false;
    /**
     * Index of the minute tab: 9 on the special screen, 10 otherwise; its label is rewritten with
     * the chosen period and onTabPreSelect watches it.
     */
    private int UnClickPosition = 10;
    /**
     * Marks that the popup already drove a minute selection; each reader resets it to false after
     * one use.
     */
    private boolean isClickPop = false;
    /**
     * While true, touching the minute tab applies the saved period straight away instead of
     * opening the popup; it becomes false once a saved tab name matches or any minute period has
     * been applied.
     */
    private boolean isFirstClickPop = true;
    private StockBean mStockBean;
    private String tabName;
    private MinuteChartHorizontalFragment mFiveMinuteHorizontalChartFragment;//5日
    private KChartHorizontalFragment mMinuteOneKChartHorizontalFragment;//5分K
    private KChartHorizontalFragment mMinuteTwoKChartHorizontalFragment;//15分K
    private KChartHorizontalFragment mMinuteThreeKChartHorizontalFragment;//30分K
    private KChartHorizontalFragment mMinuteFourKChartHorizontalFragment;//60分K
    private Timer mTimer;
    /**
     * Tab code saved by onPause: 0 intraday, 1 five-day, 2 day K, 3 week K, 4 month K, 5 minute K;
     * -1 means the current tab is not saved.
     */
    private int tabPosition = -1;
    /**
     * Minute sub-period 0 to 3 (5, 15, 30, 60 minutes), saved together with tabPosition in
     * onPause.
     */
    private int tabPopPosition = -1;
    /**
     * True while a chart reports a highlighted entry; initHeadData does nothing then, so timer
     * refreshes do not overwrite crosshair values.
     */
    private boolean isHighlight = false;//是否被选中
    private final ClickChartReceiver mClickChartReceiver = new ClickChartReceiver();//点击事件

    /**
     * Receives "click_chart_position" broadcasts and applies the indicator index they carry, which
     * keeps the radio buttons and stored preference in step with a selection made elsewhere.
     */
    public class ClickChartReceiver extends BroadcastReceiver {
        /**
         * Reads the int extra "bottom_position"; setBottomTabStatus both stores it and checks the
         * matching radio button.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            int bottomPosition = intent.getExtras().getInt("bottom_position");
            setBottomTabStatus(bottomPosition);
        }
    }

    /**
     * Sets up the screen in a fixed order: full-screen flags go on before super.onCreate and
     * setContentView so the window starts without a status bar, and bindView fills every view
     * field the later steps use. initScreenUi runs before initView because isSpecialScreen selects
     * the tab titles, and initView adds the tabs before initListener installs the tab listener, so
     * its default selection of tab 1 creates no fragment. initData runs before initListener
     * because the first chart fragment is built from mStockBean.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 通过WindowManager或者Activity的setFlag()都可以设定进入全屏模式。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Called before setContentView, so the layout is inflated after the density reset with the
        // 375 value.
        ScreenAdapter.resetDensity(this, 375.0F);
        setContentView(R.layout.activity_stock_horizontal);
        bindView();
        initScreenUi();
        initView();
        initData();
        initListener();
        // The receiver is unregistered in onDestroy.
        registerReceiver();
    }

    //绑定控件和点击事件
    public void bindView() {
        // Looks up every view once and routes the back, refresh and all seven radio buttons to
        // onClick; other methods assume these fields are set.
        mTvStockName = (TextView) findViewById(R.id.tvStockName);
        mTvStockCode = (TextView) findViewById(R.id.tvStockCode);
        mLlContent = (LinearLayout) findViewById(R.id.llContent);
        mTvStockPrice = (TextView) findViewById(R.id.tvStockPrice);
        mIvRatio = (ImageView) findViewById(R.id.ivRatio);
        mTvRatio = (TextView) findViewById(R.id.tvRatio);
        mLlHeadContent = (LinearLayout) findViewById(R.id.llHeadContent);
        xTablayout = (XTabLayout) findViewById(R.id.xTablayout);
        mFrmlBottomContent = (FrameLayout) findViewById(R.id.frmlChartContent);
        mIvBack = (ImageView) findViewById(R.id.ivBack);
        mIvRefresh = (ImageView) findViewById(R.id.ivRefresh);
        mLlKChartRightContent = (LinearLayout) findViewById(R.id.llKChartRightContent);
        mTvMinuteFold = (ImageView) findViewById(R.id.tvMinuteFold);
        mRbTopGroup = (RadioGroup) findViewById(R.id.rbTopGroup);
        mRbBottomGroup = (RadioGroup) findViewById(R.id.rbBottomGroup);
        mRbBeforeAuthority = (RadioButton) findViewById(R.id.rbBeforeAuthority);
        mRbAdditionRight = (RadioButton) findViewById(R.id.rbAdditionRight);
        mRbVol = (RadioButton) findViewById(R.id.rbVol);
        mRbMacd = (RadioButton) findViewById(R.id.rbMacd);
        mRbKdj = (RadioButton) findViewById(R.id.rbKdj);
        mRbRsi = (RadioButton) findViewById(R.id.rbRsi);
        mRbWr = (RadioButton) findViewById(R.id.rbWr);
        mTvFluctuation = (TextView) findViewById(R.id.tvFluctuation);
        mTvHight = (TextView) findViewById(R.id.tvHight);
        mTvOpen = (TextView) findViewById(R.id.tvOpen);
        mTvValue = (TextView) findViewById(R.id.tvValue);
        mTvLow = (TextView) findViewById(R.id.tvLow);
        mTvPreClose = (TextView) findViewById(R.id.tvPreClose);
        mTvTurnoverRate = (TextView) findViewById(R.id.tvTurnoverRate);
        mLlTopContent = (LinearLayout) findViewById(R.id.llTopContent);
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mLlValueContent = (LinearLayout) findViewById(R.id.llValueContent);
        mLlTurnoverContent = (LinearLayout) findViewById(R.id.llTurnoverContent);
        mIvBack.setOnClickListener(this);
        mIvRefresh.setOnClickListener(this);
        mRbBeforeAuthority.setOnClickListener(this);
        mRbAdditionRight.setOnClickListener(this);
        mRbVol.setOnClickListener(this);
        mRbMacd.setOnClickListener(this);
        mRbKdj.setOnClickListener(this);
        mRbRsi.setOnClickListener(this);
        mRbWr.setOnClickListener(this);
    }

    //初始化屏幕
    private void initScreenUi() {
        // A 640 by 960 screen switches to the short layout: the minute tab moves to index 9 and
        // the refresh icon and value and turnover rows are hidden. Any exception is only printed,
        // leaving the defaults in place.
        try {
            int screenHeight = DisplayUtil.getScreenHeight(this);
            int screenWidth = DisplayUtil.getScreenWidth(this);
            //判断是否是640x960的特殊屏幕
            if (screenHeight == 640 && screenWidth == 960) {
                isSpecialScreen = true;
                UnClickPosition = 9;
                hinddenLayout();
            } else {
                UnClickPosition = 10;
                isSpecialScreen = false;
            }
            // 判断是否是OS105系统
            if ("OS105".equals(DeviceUtil.getRomVersion())) {
                // On the "OS105" ROM in landscape, the fold icon gets right padding equal to the
                // navigation bar height so it sits clear of the bar.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvMinuteFold.getLayoutParams();
                    mTvMinuteFold.setPadding(0, 0, DeviceUtil.getNavBarHeight(this), 0);
                    mTvMinuteFold.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏部分布局
    private void hinddenLayout() {
        // Removes the refresh icon and the value and turnover rows, used only for the special
        // screen.
        ViewVisibility.hide(mIvRefresh);
        ViewVisibility.hideAll(mLlValueContent, mLlTurnoverContent);
    }

    //初始化数据
    private void initData() {
        // Attaches the presenter before the header request so the result has a view to return to,
        // then reads the stock from the intent extra "stock". An index shows the amplitude title
        // and hides the top row; any other stock shows turnover rate with the top row visible, and
        // initHeadData later fills the same field with amplitude or turnover to match.
        try {
            mStockDetailHeadPresenter.attachView(this, "post_request");
            mStockBean = getIntent().getParcelableExtra("stock");
            getDetailHeadData(StockBean.getStockCode(mStockBean));
            mTvStockName.setText(mStockBean.name);
            mTvStockCode.setText(StockBean.getStockCodeMarket(mStockBean));
            //指数显示振幅并隐藏顶部内容，否则显示换手率
            if (StockBean.isIndex(mStockBean)) {
                mTvTitle.setText(ResourceUtil.getStringByName(this, "the_amplitude"));
                ViewVisibility.hide(mLlTopContent);
            } else {
                mTvTitle.setText(ResourceUtil.getStringByName(this, "turnover_rate"));
                ViewVisibility.show(mLlTopContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化布局
    private void initView() {
        // Restores the saved indicator and adjustment choices first, which also writes them back
        // to preferences, then builds one tab per title. Selecting tab 1 here happens before
        // initListener installs the listener, so no chart is created yet.
        try {
            //获取右侧指标和复权选项
            rightBottomPosition = PreferenceUtil.getInt(this, "file_user_info", "key_right_bottom_tab_position");
            rightTopPosition = PreferenceUtil.getInt(this, "file_user_info", "key_right_top_tab_position");
            setBottomTabStatus(rightBottomPosition);
            setTopTabStatus(rightTopPosition);
            mHorizontalTabList = new StockChartTabs().getChartTitles(isSpecialScreen);
            for (String tabString : mHorizontalTabList) {
                xTablayout.addTab(xTablayout.newTab().setText(tabString));
            }
            //默认选中位置1的tab
            tabSelect(xTablayout.getTabAt(1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置底部
    private void setBottomTabStatus(int rightBottomPosition) {
        // Stores the value before checking the button, so an index outside 0 to 4 is still saved
        // but leaves every indicator button unchanged.
        try {
            PreferenceUtil.putValue(this, "file_user_info", "key_right_bottom_tab_position", rightBottomPosition);
            this.rightBottomPosition = rightBottomPosition;
            switch (rightBottomPosition) {
                case 0://成交量
                    mRbVol.setChecked(true);
                    break;
                case 1://MACD
                    mRbMacd.setChecked(true);
                    break;
                case 2://Kdj
                    mRbKdj.setChecked(true);
                    break;
                case 3://Rsi
                    mRbRsi.setChecked(true);
                    break;
                case 4://Wr
                    mRbWr.setChecked(true);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置顶部
    private void setTopTabStatus(int rightTopPosition) {
        // Unlike setBottomTabStatus, only values 0 and 1 are written back; any other value changes
        // neither the buttons nor the preference.
        try {
            switch (rightTopPosition) {
                case 0://前复权
                    mRbBeforeAuthority.setChecked(true);
                    PreferenceUtil.putValue(this, "file_user_info", "key_right_top_tab_position", 0);
                    break;
                case 1://加权
                    mRbAdditionRight.setChecked(true);
                    PreferenceUtil.putValue(this, "file_user_info", "key_right_top_tab_position", 1);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver added in registerReceiver and detaches the presenter so later
     * results are not delivered to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mClickChartReceiver != null) {
            unregisterReceiver(mClickChartReceiver);
        }
        mStockDetailHeadPresenter.detachView();
    }

    /**
     * Installs the tab listener, then restores the saved tab through initTabSelected, which now
     * does trigger chart creation. If nothing was restored, chartFragment is still empty and the
     * default tab title at index 1 is shown directly. Position 4 on the special screen or 5
     * otherwise is then passed to setMarkedPositions.
     */
    private void initListener() {
        try {
            xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // The last tab is routed by position rather than by text, because the minute
                    // tab label is rewritten with the chosen period such as the 5 minute label.
                    if (tab.getPosition() == mHorizontalTabList.length - 1) {
                        tabSelectedChart("分钟");
                    } else {
                        if (!TextUtils.isEmpty(tab.getText().toString())) {
                            tabSelectedChart(tab.getText().toString());
                        }
                    }
                }

                @Override
                public boolean onTabPreSelect(XTabLayout.Tab tab) {
                    boolean isPre = true;
                    LogUtil.e("--------------------------------------------------------------------------444444444444444");
                    if (UnClickPosition == tab.getPosition()) {//当前的position为分钟
                        if (isClickPop) {//是否点击了PopupWindow
                            isClickPop = false;
                        } else {//没有点击了PopupWindow
                            showPop();
                        }
                        isPre = true;
                    } else {
                        isPre = false;
                    }
                    return isPre;
                }
            });
            initTabSelected();
            if (chartFragment.isEmpty()) {
                tabSelectedChart(mHorizontalTabList[1]);
            }
            if (isSpecialScreen) {
                xTablayout.setMarkedPositions(new Integer[]{4});
            } else {
                xTablayout.setMarkedPositions(new Integer[]{5});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化时间选择器数据
    private void initTabSelected() {
        // Selects the tab whose title equals the name stored under "key_stock_position_name"; a
        // match also clears isFirstClickPop so later minute tab touches open the popup. If no
        // title matches, no tab is selected here and initListener falls back to index 1.
        try {
            tabName = PreferenceUtil.getString(this, "file_user_info", "key_stock_position_name");
            String[] chartTitles = new StockChartTabs().getChartTitles(isSpecialScreen);
            for (int i = 0; i < chartTitles.length; i++) {
                if (chartTitles[i].equals(tabName)) {
                    tabSelect(xTablayout.getTabAt(i));
                    isFirstClickPop = false;
                } else {
                    if (chartTitles[i].equals(tabName) && "分钟".equals(tabName)) {
                        tabSelect(xTablayout.getTabAt(i));
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use the saved period from "key_stock_pop_position" is applied without showing the
     * popup. Afterwards a new StockMinutePopupWindow is shown from the tab strip, and a chosen
     * period selects the minute tab before loading that period's chart.
     */
    private void showPop() {
        try {
            int position = PreferenceUtil.getInt(this, "file_user_info", "key_stock_pop_position");
            if (isFirstClickPop) {
                dealMinutePopClickEvent(position);
            } else {
                StockMinutePopupWindow stockMinutePopupWindow = new StockMinutePopupWindow(this, true, mTvMinuteFold);
                stockMinutePopupWindow.toggle(xTablayout);
                stockMinutePopupWindow.setOnPeriodSelectListener(new StockMinutePopupWindow.OnPeriodSelectListener() {
                    @Override
                    public void onPeriodSelected(int position) {
                        isClickPop = false;
                        // Passing -1 to setUnClickPositions runs before the minute tab is
                        // selected, so the tab can be selected before the period is applied.
                        xTablayout.setUnClickPositions(-1);
                        tabSelect(xTablayout.getTabAt(UnClickPosition));
                        dealMinutePopClickEvent(position);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分钟按钮点击事件
    private void dealMinutePopClickEvent(int position) {
        // Hides every chart, shows the indicator panel and broadcasts the current indicator
        // choices, then for periods 0 to 3 saves the period, relabels the minute tab and shows a
        // lazily created K chart built with type "1" and the period in minutes. Any other value
        // leaves all charts hidden with nothing shown. The short names such as "5分" are stored as
        // tabName, and refreshChart uses them to find the fragment.
        try {
            FragmentUtil.hideFragments(chartFragment, getSupportFragmentManager());
            isFirstClickPop = false;
            ViewVisibility.show(mLlKChartRightContent);
            sendBroadcast(rightBottomPosition, rightTopPosition);
            // Code 5 makes onPause save the minute tab together with tabPopPosition.
            tabPosition = 5;
            switch (position) {
                case 0:
                    PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_pop_position", 0);
                    tabSetText(xTablayout.getTabAt(UnClickPosition), ResourceUtil.getStringByName(StockHorizontalActivity.this, "dialog_5_minute"));
                    if (mMinuteOneKChartHorizontalFragment == null) {
                        mMinuteOneKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "1", "5");
                    }
                    tabPopPosition = 0;
                    switchFragment("5分", mMinuteOneKChartHorizontalFragment);
                    break;
                case 1:
                    PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_pop_position", 1);
                    tabSetText(xTablayout.getTabAt(UnClickPosition), ResourceUtil.getStringByName(StockHorizontalActivity.this, "dialog_15_minute"));
                    if (mMinuteTwoKChartHorizontalFragment == null) {
                        mMinuteTwoKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "1", "15");
                    }
                    tabPopPosition = 1;
                    switchFragment("15分", mMinuteTwoKChartHorizontalFragment);
                    break;
                case 2:
                    PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_pop_position", 2);
                    tabSetText(xTablayout.getTabAt(UnClickPosition), ResourceUtil.getStringByName(StockHorizontalActivity.this, "dialog_30_minute"));
                    if (mMinuteThreeKChartHorizontalFragment == null) {
                        mMinuteThreeKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "1", "30");
                    }
                    tabPopPosition = 2;
                    switchFragment("30分", mMinuteThreeKChartHorizontalFragment);
                    break;
                case 3:
                    PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_pop_position", 3);
                    tabSetText(xTablayout.getTabAt(UnClickPosition), ResourceUtil.getStringByName(StockHorizontalActivity.this, "dialog_60_minute"));
                    if (mMinuteFourKChartHorizontalFragment == null) {
                        mMinuteFourKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "1", "60");
                    }
                    tabPopPosition = 3;
                    switchFragment("60分", mMinuteFourKChartHorizontalFragment);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取标头数据
     */
    private void getDetailHeadData(String stockCode) {
        // Requests header data of type "1" for this stock, bound to the activity's DESTROY event;
        // called once from initData and then by the timer.
        mStockDetailHeadPresenter.getStockDetailHeadData(this, ActivityEvent.DESTROY, stockCode, "1");
    }


    /**
     * The view interface methods below have no behaviour here: loading and failures are ignored,
     * and report and view codes are null.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    /**
     * Stores the new header even while the crosshair is active, but initHeadData skips drawing
     * then; a response with null data leaves the previous header in place.
     */
    @Override
    public void getStockDetailHeadSucc(StockDetailHeadModel stockDetailHeadModel) {
        mHeadData = stockDetailHeadModel.getData();
        if (mHeadData != null) {
            initHeadData(mHeadData);
        }
    }

    @Override
    public void getStockDetailHeadFail(String errMsg) {

    }

    /**
     * Back closes the screen. Every other click, including refresh, writes both selection indices
     * to preferences and broadcasts them, so an indicator or adjustment choice reaches whoever
     * listens for "right_tab_position". Refresh also starts the spin animation, which stops when a
     * chart reports onClickRefreshCallBack.
     */
    @Override
    public void onClick(View view) {
        try {
            int viewId = view.getId();
            if (viewId == R.id.ivBack) {
                finish();
            } else {
                if (viewId == R.id.ivRefresh) {
                    operatingAnim(mIvRefresh);
                    refreshChart(tabName);
                } else if (viewId == R.id.rbBeforeAuthority) {
                    rightTopPosition = 0;
                } else if (viewId == R.id.rbAdditionRight) {
                    rightTopPosition = 1;
                } else if (viewId == R.id.rbVol) {
                    rightBottomPosition = 0;
                } else if (viewId == R.id.rbMacd) {
                    rightBottomPosition = 1;
                } else if (viewId == R.id.rbKdj) {
                    rightBottomPosition = 2;
                } else if (viewId == R.id.rbRsi) {
                    rightBottomPosition = 3;
                } else if (viewId == R.id.rbWr) {
                    rightBottomPosition = 4;
                }
                //0 量   1 macd    2 kdj   3 rsi    4 wr
                // 0 前复权 1 加权
                PreferenceUtil.putValue(this, "file_user_info", "key_right_bottom_tab_position", rightBottomPosition);
                PreferenceUtil.putValue(this, "file_user_info", "key_right_top_tab_position", rightTopPosition);
                sendBroadcast(rightBottomPosition, rightTopPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //初始化头部数据
    private void initHeadData(StockDetailHeadModel.DataBean headData) {
        // Does nothing while the crosshair is active. The price is shown with two decimals and,
        // for non-index stocks, a currency prefix from StockQuotes; a "--" placeholder is padded
        // with backspace characters instead. Both change texts share mIvRatio, so the fluctuation
        // call runs last and sets the final icon. High, open and low are colored against the
        // previous close, and a suspended status hides the change amount, which setHeadData shows
        // again.
        try {
            if (!isHighlight) {
                if ("--".equals(headData.getClose())) {
                    mTvStockPrice.setText("\b\b\b\b" + headData.getClose() + "\b\b\b\b");
                } else {
                    if (mStockBean.isIndex()) {
                        mTvStockPrice.setText(String.format("%.2f", Float.valueOf(headData.getClose())));
                    } else {
                        mTvStockPrice.setText(StockQuotes.getCurrencySymbol(mStockBean) + String.format("%.2f", Float.valueOf(headData.getClose())));
                    }
                }
                mTvRatio.setText(headData.getRatio());
                mTvFluctuation.setText(headData.getFluctuation());
                changeTextColors(headData.getRatio(), mTvRatio, mIvRatio);
                changeTextColors(headData.getFluctuation(), mTvFluctuation, mIvRatio);
                mTvHight.setText(headData.getHigh());
                setTextColor(headData.getHigh(), headData.getPre_close(), mTvHight);
                mTvOpen.setText(headData.getOpen());
                setTextColor(headData.getOpen(), headData.getPre_close(), mTvOpen);
                mTvValue.setText(headData.getValue());
                mTvLow.setText(headData.getLow());
                setTextColor(headData.getLow(), headData.getPre_close(), mTvLow);
                mTvPreClose.setText(headData.getPre_close());
                if (mStockBean.isIndex()) {
                    mTvTurnoverRate.setText(headData.getAmplitude());
                } else {
                    mTvTurnoverRate.setText(headData.getTurnover_rate());
                }
                //如果停牌隐藏涨跌点
                if (getString(R.string.the_suspension).equals(headData.getStatus())) {
                    ViewVisibility.hide(mTvFluctuation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //改变TextView字体颜色
    public void changeTextColors(String ratio, TextView ratioTv, ImageView ivIcon) {
        // Picks icon and color from the sign of the change text: for example "+1.20%" gives the
        // red icon and C14, "-0.50%" the green icon and C15, and "0.00%" the gray icon and C16
        // unless ChangeRatioUtil.isEmptyRatio matches first. "--" hides the icon, and an empty or
        // null text leaves everything unchanged.
        try {
            if (!TextUtils.isEmpty(ratio)) {
                if ("--".equals(ratio)) {
                    ViewVisibility.hide(ivIcon);
                    ratioTv.setTextColor(ResourceUtil.getThemeColor(this, "C16"));
                } else if (ChangeRatioUtil.isEmptyRatio(ratio)) {
                    // An empty ratio gets a gray background; the signed branches clear the
                    // background with resource 0 so a gray fill left from an earlier value
                    // disappears.
                    ratioTv.setBackground(getResources().getDrawable(R.drawable.bg_stock_empty_gray));
                    ratioTv.setTextColor(ResourceUtil.getThemeColor(this, "C2"));
                    ViewVisibility.hide(ivIcon);
                } else if (ratio.startsWith("+")) {
                    ViewVisibility.show(ivIcon);
                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.bar_icon_red));
                    ratioTv.setBackgroundResource(0);
                    ratioTv.setTextColor(ResourceUtil.getThemeColor(this, "C14"));
                } else if (ratio.startsWith("-")) {
                    ViewVisibility.show(ivIcon);
                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.bar_icon_green));
                    ratioTv.setTextColor(ResourceUtil.getThemeColor(this, "C15"));
                    ratioTv.setBackgroundResource(0);
                } else {
                    ViewVisibility.show(ivIcon);
                    ivIcon.setImageDrawable(getResources().getDrawable(R.mipmap.bar_icon_gray));
                    ratioTv.setTextColor(ResourceUtil.getThemeColor(this, "C16"));
                    ratioTv.setBackgroundResource(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-tolerant wrappers, since getTabAt can return null for an index beyond the tab count.
     */
    public void tabSelect(XTabLayout.Tab tab) {
        if (tab != null) {
            tab.select();
        }
    }

    public void tabSetText(XTabLayout.Tab tab, String text) {
        if (tab != null) {
            tab.setText(text);
        }
    }

    //点击显示指定图表
    private void tabSelectedChart(String tabName) {
        // isShowPop runs first to hide the old chart and set up the right-side panel, then the
        // chart for the title is created on first use and shown. Time charts use
        // MinuteChartHorizontalFragment with "1" or "5" and YearChartHorizontalFragment with "7",
        // "8" or "9"; K charts use types "2" to "6" with no minute period. Titles outside these
        // cases do nothing.
        try {
            isShowPop(tabName);
            switch (tabName) {
                case "分时":
                    if (mMinuteChartFHorizontalragment == null) {
                        mMinuteChartFHorizontalragment = MinuteChartHorizontalFragment.newInstance(mStockBean, "1");
                    }
                    switchFragment(tabName, mMinuteChartFHorizontalragment);
                    tabPosition = 0;
                    break;
                case "5日":
                    if (mFiveMinuteHorizontalChartFragment == null) {
                        mFiveMinuteHorizontalChartFragment = MinuteChartHorizontalFragment.newInstance(mStockBean, "5");
                    }
                    switchFragment(tabName, mFiveMinuteHorizontalChartFragment);
                    tabPosition = 1;
                    break;
                case "1年":
                    if (mYearMinuteChartHorizontalFragment == null) {
                        mYearMinuteChartHorizontalFragment = YearChartHorizontalFragment.newInstance(mStockBean, "7");
                    }
                    switchFragment(tabName, mYearMinuteChartHorizontalFragment);
                    // Year ranges, quarter K and year K set -1, so leaving from them does not
                    // overwrite the saved tab in onPause.
                    tabPosition = -1;
                    break;
                case "3年":
                    if (m3YearMinuteChartHorizontalFragment == null) {
                        m3YearMinuteChartHorizontalFragment = YearChartHorizontalFragment.newInstance(mStockBean, "8");
                    }
                    switchFragment(tabName, m3YearMinuteChartHorizontalFragment);
                    tabPosition = -1;
                    break;
                case "全部":
                    if (mAllMinuteChartHorizontalFragment == null) {
                        mAllMinuteChartHorizontalFragment = YearChartHorizontalFragment.newInstance(mStockBean, "9");
                    }
                    switchFragment(tabName, mAllMinuteChartHorizontalFragment);
                    tabPosition = -1;
                    break;
                case "日K":
                    if (mDayKChartHorizontalFragment == null) {
                        mDayKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "2", "");
                    }
                    switchFragment(tabName, mDayKChartHorizontalFragment);
                    tabPosition = 2;
                    break;
                case "周K":
                    if (mWeekKChartHorizontalFragment == null) {
                        mWeekKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "3", "");
                    }
                    switchFragment(tabName, mWeekKChartHorizontalFragment);
                    tabPosition = 3;
                    break;
                case "月K":
                    if (mMonthKChartHorizontalFragment == null) {
                        mMonthKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "4", "");
                    }
                    switchFragment(tabName, mMonthKChartHorizontalFragment);
                    tabPosition = 4;
                    break;
                case "季K":
                    if (mQuarterKChartHorizontalFragment == null) {
                        mQuarterKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "5", "");
                    }
                    switchFragment(tabName, mQuarterKChartHorizontalFragment);
                    tabPosition = -1;
                    break;
                case "年K":
                    if (mYearsKChartHorizontalFragment == null) {
                        mYearsKChartHorizontalFragment = KChartHorizontalFragment.newInstance(mStockBean, "6", "");
                    }
                    switchFragment(tabName, mYearsKChartHorizontalFragment);
                    tabPosition = -1;
                    break;
                case "分钟":
                    // The minute tab itself creates no chart here: on first use the saved period
                    // is applied; otherwise the chart comes from the popup selection, and a
                    // pending popup flag is just cleared.
                    if (!isClickPop) {
                        int position = PreferenceUtil.getInt(this, "file_user_info", "key_stock_pop_position");
                        if (isFirstClickPop) {
                            dealMinutePopClickEvent(position);
                        }
                    } else {
                        isClickPop = false;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否显示PopupWindow
    private void isShowPop(String tabName) {
        // For any tab other than the minute tab, hides all charts, resets the minute tab label to
        // the default text, writes -1 under "key_pop_position" and shows or hides the indicator
        // panel. Non-time charts, the minute tab included, also broadcast the current indicator
        // choices.
        try {
            if (!"分钟".equals(tabName)) {
                FragmentUtil.hideFragments(chartFragment, getSupportFragmentManager());
                tabSetText(xTablayout.getTabAt(UnClickPosition), ResourceUtil.getStringByName(this, "dialog_defult_minute"));
                PreferenceUtil.putValue(this, "file_user_info", "key_pop_position", -1);
                hideKChartRightContent(tabName);
            }
            if (!isTimeChart(tabName)) {
                sendBroadcast(rightBottomPosition, rightTopPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否展示右下角View
    private void hideKChartRightContent(String tabName) {
        // Time charts have no indicator or adjustment options, so the right-side panel is hidden
        // for them and shown for K charts.
        try {
            if (isTimeChart(tabName)) {
                ViewVisibility.hide(mLlKChartRightContent);
            } else {
                ViewVisibility.show(mLlKChartRightContent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //是否是分时图
    private boolean isTimeChart(String tabName) {
        // True for the five titles drawn by minute and year chart fragments; all other titles,
        // including the K charts and the minute tab, count as K charts.
        return "分时".equals(tabName) || "5日".equals(tabName) || "1年".equals(tabName) || "3年".equals(tabName) || "全部".equals(tabName);
    }

    //切换相对应的Fragment
    private void switchFragment(String tabName, Fragment fragment) {
        // The cast is chosen by title, so a title must be paired with the matching fragment class;
        // a mismatch throws ClassCastException, which is printed and leaves the chart hidden. A
        // highlight listener is attached every time the fragment is shown.
        try {
            StockBaseFragment stockBaseFragment;
            if ("分时".equals(tabName) || "5日".equals(tabName)) {
                stockBaseFragment = (MinuteChartHorizontalFragment) fragment;
            } else if ("1年".equals(tabName) || "3年".equals(tabName) || "全部".equals(tabName)) {
                stockBaseFragment = (YearChartHorizontalFragment) fragment;
            } else {
                stockBaseFragment = (KChartHorizontalFragment) fragment;
            }
            //添加容器内容
            FragmentUtil.addFragment(stockBaseFragment, R.id.frmlChartContent, getSupportFragmentManager());
            chartFragment.add(stockBaseFragment);
            stockBaseFragment.setOnHighlightListener(new StockBaseFragment.OnHighlightListener() {
                @Override
                public void onHighlightCallBack(Entry entry) {
                    // A non-null entry means the crosshair is on a point, and the header shows
                    // that point; null means the crosshair was released, so the flag is cleared
                    // first and the stored server header is redrawn.
                    if (entry != null) {
                        isHighlight = true;
                        setHeadData(entry);
                    } else {
                        isHighlight = false;
                        initHeadData(mHeadData);
                    }
                }

                @Override
                public void onClickRefreshCallBack() {
                    mIvRefresh.clearColorFilter();
                    mIvRefresh.clearAnimation();
                }
            });
            FragmentUtil.showFragment(stockBaseFragment, getSupportFragmentManager());
            // Stored only after the fragment is shown; refreshChart, setHeadData and the timer all
            // read this value.
            this.tabName = tabName;//当前tab名称
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //刷新
    public void refreshChart(String tabName) {
        // Finds the fragment by the title stored in switchFragment, including the minute K titles
        // such as "5分". A fragment not yet created throws NullPointerException, and a null tabName
        // makes the switch throw; both are caught and printed.
        try {
            switch (tabName) {
                case "分时"://分时
                    mMinuteChartFHorizontalragment.refreshChart();
                    break;
                case "5日"://5日
                    mFiveMinuteHorizontalChartFragment.refreshChart();
                    break;
                case "1年":
                    mYearMinuteChartHorizontalFragment.refreshChart();
                    break;
                case "3年":
                    m3YearMinuteChartHorizontalFragment.refreshChart();
                    break;
                case "全部":
                    mAllMinuteChartHorizontalFragment.refreshChart();
                    break;
                case "日K":
                    mDayKChartHorizontalFragment.refreshChart();
                    break;
                case "周K":
                    mWeekKChartHorizontalFragment.refreshChart();
                    break;
                case "月K":
                    mMonthKChartHorizontalFragment.refreshChart();
                    break;
                case "季K":
                    mQuarterKChartHorizontalFragment.refreshChart();
                    break;
                case "年K":
                    mYearsKChartHorizontalFragment.refreshChart();
                    break;
                case "5分":
                    mMinuteOneKChartHorizontalFragment.refreshChart();
                    break;
                case "15分":
                    mMinuteTwoKChartHorizontalFragment.refreshChart();
                    break;
                case "30分":
                    mMinuteThreeKChartHorizontalFragment.refreshChart();
                    break;
                case "60分":
                    mMinuteFourKChartHorizontalFragment.refreshChart();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击十字线数据展示头部数据
    private void setHeadData(Entry entry) {
        // Fills the header from a chart entry. Only minute and five-day charts keep the server
        // high, open, low and previous close; every other chart derives its own figures from the
        // entry. Both signed texts get a "+" only above zero, so 2.5 becomes "+2.50%" and zero
        // becomes "0.00%".
        try {
            ViewVisibility.show(mTvFluctuation);
            //设置头部最高、今开、最低等数据
            if (!"分时".equals(tabName) && !"5日".equals(tabName)) {
                // Previous close comes from close and percent change: close / (1 + ratio / 100),
                // for example 11.00 / (1 + 10 / 100) = 10.00, and high, open and low are colored
                // against it.
                float close = entry.getClose() / (1 + entry.getRadio() / 100);
                mTvHight.setText(decimalFormatter.format(entry.getHigh()));
                setTextColor(entry.getHigh() + "", close + "", mTvHight);
                mTvOpen.setText(decimalFormatter.format(entry.getOpen()));
                setTextColor(entry.getOpen() + "", close + "", mTvOpen);
                mTvLow.setText(decimalFormatter.format(entry.getLow()));
                setTextColor(entry.getLow() + "", close + "", mTvLow);
                mTvValue.setText(entry.getValue());
                mTvPreClose.setText(decimalFormatter.format(close));
                mTvTurnoverRate.setText(entry.getTurnoverRate());
            }
            //收盘价
            if ("--".equals(entry.getClose())) {
                mTvStockPrice.setText("\b\b\b\b" + entry.getClose() + "\b\b\b\b");
            } else {
                //是否是指数
                if (mStockBean.isIndex()) {
                    mTvStockPrice.setText(decimalFormatter.format(entry.getClose()));
                } else {
                    mTvStockPrice.setText(decimalFormatter.format(entry.getClose()));
                }
            }
            String ratio = "";
            if (entry.getRadio() > 0) {
                ratio = "+" + decimalFormatter.format(entry.getRadio()) + "%";
            } else {
                ratio = decimalFormatter.format(entry.getRadio()) + "%";
            }
            mTvRatio.setText(ratio);
            changeTextColors(ratio, mTvRatio, mIvRatio);
            String zde = "";
            if (entry.getZde() > 0) {
                zde = "+" + decimalFormatter.format(entry.getZde());
            } else {
                zde = decimalFormatter.format(entry.getZde());
            }
            mTvFluctuation.setText(zde);
            changeTextColors(zde, mTvFluctuation, mIvRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置字体颜色
    private void setTextColor(String price, String close, TextView priceHight) {
        // Colors by comparing the two texts as floats, for example "10.5" against "10.0" gives
        // C14, a lower price gives C15 and an equal price gives C16. A "--" on either side, or any
        // text that fails to parse, leaves the current color as it is.
        try {
            if (!"--".equals(price) && !"--".equals(close)) {
                if (Float.parseFloat(price) > Float.parseFloat(close)) {
                    priceHight.setTextColor(ResourceUtil.getThemeColor(StockHorizontalActivity.this, "C14"));
                } else if (Float.parseFloat(price) < Float.parseFloat(close)) {
                    priceHight.setTextColor(ResourceUtil.getThemeColor(StockHorizontalActivity.this, "C15"));
                } else {
                    priceHight.setTextColor(ResourceUtil.getThemeColor(StockHorizontalActivity.this, "C16"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //动画
    private void operatingAnim(View view) {
        // Loads the rotation animation and gives it a linear interpolator so the icon turns at a
        // constant speed; onClickRefreshCallBack clears it.
        try {
            Animation tra_infinite = AnimationUtils.loadAnimation(this, R.anim.radar_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            tra_infinite.setInterpolator(lin);
            if (view != null) {
                if (tra_infinite != null) {
                    view.startAnimation(tra_infinite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for "click_chart_position" so ClickChartReceiver can apply indicator selections;
     * paired with unregisterReceiver in onDestroy.
     */
    private void registerReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("click_chart_position");
            registerReceiver(mClickChartReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends both selection indices under action "right_tab_position" as "bottom_position" and
     * "top_position".
     */
    private void sendBroadcast(int rightBottomPosition, int rightTopPosition) {
        Intent intent = new Intent();
        intent.setAction("right_tab_position");
        intent.putExtra("bottom_position", rightBottomPosition);
        intent.putExtra("top_position", rightTopPosition);
        sendBroadcast(intent);
    }


    /**
     * Saves the tab code and minute period only when the current tab has a code other than -1,
     * then cancels and drops the timer so onResume schedules a fresh one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (tabPosition != -1) {
            PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_position", tabPosition);
            PreferenceUtil.putValue(StockHorizontalActivity.this, "file_user_info", "key_stock_pop_position", tabPopPosition);
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Creates the timer if needed and schedules the task with a 5000 ms first delay and a 3000 ms
     * period, on the Timer's own thread. Each run does nothing outside trading time; during
     * trading it requests a new header and, when the intraday tab is current and its fragment
     * exists, calls timerRefresh on it.
     */
    private void initTimer() {
        try {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //判断是不是交易时间
                    if (TradingTimeUtil.isTradingTime()) {
                        getDetailHeadData(StockBean.getStockCode(mStockBean));
                        //如果是分时图刷新分时图
                        if ("分时".equals(tabName)) {
                            if (mMinuteChartFHorizontalragment != null) {
                                mMinuteChartFHorizontalragment.timerRefresh();
                            }
                        }
                    }
                }
            }, 5 * 1000, 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each resume starts the periodic refresh again, balancing the cancel in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initTimer();
    }


}
