/*
 * Shows a tab strip over a ViewPager of two nested pages: an UpsDownsFragment at position 0 and a
 * TestFragment at position 1, with tab titles taken from the optionals string array. bindView
 * builds the inner adapter on the child fragment manager, sets it on the pager, then links the tab
 * strip and selects the first tab. The adapter passes this fragment's module code to the first
 * page when it is instantiated. getCurrentFragments reports only the page the pager currently
 * shows.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.base.fragment.BaseFragmentPagerAdapter;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.ui.test.TestFragment;
import cn.galnorex.finance.weight.tabstrip.TabStrip;

import java.util.Arrays;
import java.util.List;

@SuppressWarnings("all")
public class InvestmentFragment extends ReportFatherFragment {
    @BindView(R.id.tpiOptional)
    public TabStrip tpiOptional;
    @BindView(R.id.vpOptionalInner)
    public ViewPager vpOptionalInner;

    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * This screen supplies neither a report extra nor a view code, so both getters return null.
     */
    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_investment;
    }


    @Override
    public void bindView(View v) {
        // The child fragment manager nests the pages under this fragment's lifecycle; the pager
        // gets its adapter before the tab strip is linked, so the strip attaches to a pager that
        // already has pages.
        pagerAdapter = new InvestmentPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.optionals));
        vpOptionalInner.setAdapter(pagerAdapter);
        tpiOptional.setViewPager(vpOptionalInner);
        tpiOptional.setCurrentItemTab(0);
    }


    class InvestmentPagerAdapter extends BaseFragmentPagerAdapter {

        public InvestmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        /**
         * Any position other than 0 or 1 falls through the switch and returns null.
         */
        @Override
        public BaseFragment getFragmentItem(int position) {
            AnueFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new UpsDownsFragment();
                    break;
                case 1:
                    fragment = new TestFragment();
                    break;
            }
            return fragment;
        }

        /**
         * Only page 0 receives the module code; the cast holds because getFragmentItem always
         * creates an UpsDownsFragment for position 0.
         */
        @Override
        public void instantiateFragment(BaseFragment baseFragment, int position) {
            if (position == 0) {
                ((UpsDownsFragment) baseFragment).setModuleCode(mModuleCode);
            }
        }

    }

    /**
     * Always a one-element list; before bindView has created the adapter, that single element is
     * null rather than the list being empty.
     */
    @Override
    public List<BaseFragment> getCurrentFragments() {
        return Arrays.asList(pagerAdapter == null ? null : pagerAdapter.getFragment(vpOptionalInner.getCurrentItem()));
    }
}
