/*
 * Hosts three TechnicalKChartFragment children, created with modes 0, 1 and 2, one per tab, and
 * swaps them inside flChartContent. bindView reads the arguments, builds or re-finds the children,
 * adds the tabs and selects the trendMode tab. That selection drives showChart through the tab
 * listener. Pause, resume, magnify, clear and stock changes go to the child at currentIndex.
 * setCandleData stores the three series and also passes them to any children that already exist.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.technology.CandleData;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.stock.fragment.StockTechnicalFragment;
import cn.galnorex.finance.ui.stock.technical_fragment.TechnicalKChartFragment;
import cn.galnorex.finance.weight.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class TechnicalCandleFragment extends StockBaseFragment {
    @BindView(R.id.xTablayoutChart)
    public XTabLayout xTablayoutChart;
    @BindView(R.id.flChartContent)
    public FrameLayout flChartContent;

    public StockBean stock;
    public int trendMode;
    /**
     * These may be null or empty. Emptiness decides whether a tab may be chosen, and null alone
     * decides the indicator array in bindView.
     */
    private List<CandleData> candleDataMain;
    private List<CandleData> candleDataSub1;
    private List<CandleData> candleDataSub2;
    private TechnicalKChartFragment mainChart;
    private TechnicalKChartFragment subChart1;
    private TechnicalKChartFragment subChart2;
    /**
     * Each child's index here equals its tab position and forms its fragment tag.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private int currentIndex = 0;

    public static TechnicalCandleFragment newInstance(StockBean stock, int trendMode) {
        TechnicalCandleFragment fragment = new TechnicalCandleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stock);
        bundle.putInt("trendMode", trendMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initChartFragments() {
        fragments.clear();
        // The tag is the child's index plus its simple class name, e.g.
        // "0TechnicalKChartFragment", since fragments.size() is 0, 1 and 2 before each add. A
        // child the fragment manager already holds is reused as is; only newly created children
        // get the module code and data here.
        mainChart = (TechnicalKChartFragment) findFragmentByTag(fragments.size() + TechnicalKChartFragment.class.getSimpleName());
        if (mainChart == null) {
            mainChart = TechnicalKChartFragment.newInstance(stock, 0);
            mainChart.setUserVisibleHint(true);
            mainChart.setModuleCode(mModuleCode);
            mainChart.setCandleData(candleDataMain);
        }
        fragments.add(mainChart);
        subChart1 = (TechnicalKChartFragment) findFragmentByTag(fragments.size() + TechnicalKChartFragment.class.getSimpleName());
        if (subChart1 == null) {
            subChart1 = TechnicalKChartFragment.newInstance(stock, 1);
            subChart1.setUserVisibleHint(true);
            subChart1.setModuleCode(mModuleCode);
            subChart1.setCandleData(candleDataSub1);
        }
        fragments.add(subChart1);
        subChart2 = (TechnicalKChartFragment) findFragmentByTag(fragments.size() + TechnicalKChartFragment.class.getSimpleName());
        if (subChart2 == null) {
            subChart2 = TechnicalKChartFragment.newInstance(stock, 2);
            subChart2.setUserVisibleHint(true);
            subChart2.setModuleCode(mModuleCode);
            subChart2.setCandleData(candleDataSub2);
        }
        fragments.add(subChart2);
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_technical_candle_chart;
    }

    @Override
    public void bindView(View view) {
        stock = getArguments().getParcelable("stock");
        trendMode = getArguments().getInt("trendMode", 0);
        initChartFragments();
        // Tabs are added unselected, so no listener runs until trendMode is selected below.
        for (String t : getResources().getStringArray(R.array.trend_chart_tab)) {
            xTablayoutChart.addTab(xTablayoutChart.newTab().setText(t), false);
        }
        xTablayoutChart.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                if (chartTypeListener != null){
                    // Position 0 maps to 0, 1 to 1, and any other position to 2.
                    chartTypeListener.onChartTypeChanged(position == 0 ? 0 : (position==1?1:2));
                }
                showChart(position);
            }

            @Override
            public boolean onTabPreSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0 && isDataEmpty(candleDataMain)
                        || position == 1 && isDataEmpty(candleDataSub1)
                        || position == 2 && isDataEmpty(candleDataSub2)) {
                    ToastUtil.show(getContext(), R.string.no_signal);
                    return true;
                }
                return false;
            }
        });
        // trendMode is used as a tab index, so it must lie within the number of tab titles.
        xTablayoutChart.getTabAt(trendMode).select();
        // The array holds -1 for each series that is null and the tab index for the others. An
        // empty but non-null list still gets its index.
        xTablayoutChart.setIndicatorStyle(ContextCompat.getColor(getContext(), R.color.C2_day),
                ScreenAdapter.dpToPx(getContext(), 3.0F),
                new Integer[]{candleDataMain == null ? -1 : 0, candleDataSub1 == null ? -1 : 1, candleDataSub2 == null ? -1 : 2});
    }

    /**
     * For index 1, child 1 is added under tag "1TechnicalKChartFragment" on its first showing, and
     * on later showings it is shown and resumed instead. Children 0 and 2, if added, are hidden
     * and paused when they are resumed. The highlight listener is set on the chosen child each
     * time.
     */
    private void showChart(int index) {
        currentIndex = index;
        for (int i = 0; i < fragments.size(); i++) {
            StockBaseFragment fragment = (StockBaseFragment) fragments.get(i);
            if (i == index) {
                if (findFragmentByTag(i+fragment.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flChartContent, fragment,i+fragment.getClass().getSimpleName());
                } else {
                    showFragment(fragment);
                    fragment.onResumeView();
                }
                fragment.setOnHighlightListener(mOnHighlightListener);
            } else {
                if (findFragmentByTag(i+fragment.getClass().getSimpleName()) != null) {
                    hideFragment(fragment);
                    if (fragment.isResume()) {
                        fragment.onPauseView();
                    }
                }
            }
        }
    }

    private boolean isDataEmpty(List<CandleData> dataList) {
        return dataList == null || dataList.isEmpty();
    }

    /**
     * A time of -1 is ignored; any other value goes to the chart at currentIndex.
     */
    public void magnifyAt(long time) {
        if (time != -1)
            ((TechnicalKChartFragment) fragments.get(currentIndex)).magnifier(time);
    }

    @Override
    public void clearData() {
        // Only children already added under their tag are cleared.
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment chart = fragments.get(i);
            if (chart != null && findFragmentByTag(i+chart.getClass().getSimpleName()) != null) {
                ((TechnicalKChartFragment)chart).clearData();
            }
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
    public void onPauseView() {
        super.onPauseView();
        if (!fragments.isEmpty()) {
            BaseFragment fragment = fragments.get(currentIndex);
            if (fragment != null && findFragmentByTag(currentIndex+fragment.getClass().getSimpleName())!=null
                    ) {
                fragment.onPauseView();
            }
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        if (!fragments.isEmpty()) {
            BaseFragment fragment = fragments.get(currentIndex);
            if (fragment != null && findFragmentByTag(currentIndex+fragment.getClass().getSimpleName())!=null
                    ) {
                fragment.onResumeView();
            }
        }
    }

    /**
     * Keeping the lists in fields lets initChartFragments hand them to children created later.
     * Children that already exist are updated directly.
     */
    public void setCandleData(List<CandleData> candleDataMain, List<CandleData> candleDataSub1, List<CandleData> candleDataSub2) {
        this.candleDataMain = candleDataMain;
        this.candleDataSub1 = candleDataSub1;
        this.candleDataSub2 = candleDataSub2;
        if (mainChart != null) {
            mainChart.setCandleData(candleDataMain);
        }
        if (subChart1 != null) {
            subChart1.setCandleData(candleDataSub1);
        }
        if (subChart2 != null) {
            subChart2.setCandleData(candleDataSub2);
        }
    }

    @Override
    public void resetStock(StockBean stock) {
        this.stock = stock;
        ((TechnicalKChartFragment) fragments.get(currentIndex)).resetStock(stock);
    }

    /**
     * Optional; the tab listener checks for null before calling it.
     */
    private OnChartTypeChangeListener chartTypeListener;

    public void setChartTypeListener(OnChartTypeChangeListener chartTypeListener) {
        this.chartTypeListener = chartTypeListener;
    }

    public interface OnChartTypeChangeListener{
        /**
         * 指标更改
         * @param chartType 0 主图 1副图1 2副图2
         */
        void onChartTypeChanged(int chartType);
    }
}
