/*
 * Hosts the news screen: a tab strip and a pager whose pages come from NewsPagerAdapter, titled
 * from the news string array, plus search, add and logo controls and a notice banner. bindView
 * runs after the annotated views are bound, because it wires the adapter, tabs, click listeners
 * and a page-change listener that saves a report each time a page is selected. Network state
 * events show or hide the banner, and pausing is passed on to the page currently shown.
 */
package cn.galnorex.finance.ui.news;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.ConfigApi;
import cn.galnorex.finance.base.fragment.BaseFragmentPagerAdapter;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.news.item.recommended.RecommendedNewsFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.weight.notice.NoticeView;

import io.reactivex.annotations.Nullable;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsFragment extends ReportFatherFragment implements View.OnClickListener {


    @BindView(R.id.xtlNews)
    @Nullable
    public XTabLayout xtlNews;


    @BindView(R.id.vpNews)
    @Nullable
    public ViewPager vpNews;

    @BindView(R.id.llSearch)
    public View llSearch;

    @BindView(R.id.flAdd)
    public View flAdd;

    @BindView(R.id.ivLogo)
    public View ivLogo;

    @BindView(R.id.nvNotice)
    public NoticeView nvNotice;

    /**
     * Created in bindView and null before it, which is why getCurrentFragments checks it.
     */
    private BaseFragmentPagerAdapter pagerAdapter;


    @Override
    public
    int bindLayoutResId() {
        return R.layout.fragment_news;
    }

    @Override
    public void bindView(View rootView) {

        // The child fragment manager keeps the pages inside this fragment's lifecycle; the tab
        // titles come from the news array.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.news));
        vpNews.setAdapter(pagerAdapter);
        xtlNews.setupWithViewPager(vpNews);
        flAdd.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        // Selects the first tab explicitly, so the news array needs at least one title or
        // getTabAt(0) returns null.
        xtlNews.getTabAt(0).select();
        vpNews.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saves one report per page change, built from the module code, the view code
                // (null here, see getViewCode) and the news classification action text.
                ReportManager.getInstance().saveReport(
                        ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_news_classification)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public List<BaseFragment> getCurrentFragments() {
        // Wraps the visible page's fragment in a one-element list; before bindView the single
        // element is null.
        return Arrays.asList(pagerAdapter == null ? null : pagerAdapter.getFragment(vpNews.getCurrentItem()));
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * Delivered on the main thread, so the banner can be shown or hidden directly: shown only when
     * the network is disabled, hidden for every other state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStateChange(NetworkStateChangeEvent event) {
        if (event.networkState == NetworkStateChangeEvent.State.STATE_DISABLED) {
            nvNotice.show();
        } else {
            nvNotice.hide();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSearch:
                // putModuleCode returns the intent with mModuleCode attached, so its result is the
                // intent that gets extras and is started.
                Intent intent = ReportUtil.putModuleCode(new Intent(getContext(), SearchActivity.class), mModuleCode);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 4);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Passes the pause on to the page currently shown, skipping it when that position has no
        // fragment.
        BaseFragment fragment = pagerAdapter.getFragment(vpNews.getCurrentItem());
        if (fragment != null) {
            fragment.onPauseView();
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        ConfigApi.onResume(this);
    }

    class NewsPagerAdapter extends BaseFragmentPagerAdapter {

        public NewsPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public BaseFragment getFragmentItem(int position) {
            BaseFragment f = null;
            // Only position 0 maps to a fragment; any other position returns null.
            switch (position) {
                case 0:
                    f = new RecommendedNewsFragment();
                    break;
            }
            return f;
        }

        @Override
        public void instantiateFragment(BaseFragment f, int position) {
            ((RecommendedNewsFragment) f).setModuleCode(mModuleCode);
            f.setUserVisibleHint(true);
        }
    }
}
