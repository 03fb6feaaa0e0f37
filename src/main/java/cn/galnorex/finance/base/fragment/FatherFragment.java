/*
 * Parent fragment that passes its own visibility to the children returned by getCurrentFragments.
 * Pausing, through onPause or onPauseView, sets each child's user-visible hint to false, and
 * resuming sets it to true. A null list and null entries are skipped.
 */
package cn.galnorex.finance.base.fragment;

import cn.galnorex.finance.framework.base.Fragment.BaseFragment;

import java.util.List;

public abstract class FatherFragment extends AnueFragment {


    public abstract List<BaseFragment> getCurrentFragments();

    @Override
    public void onPause() {
        super.onPause();
        List<BaseFragment> fragments = getCurrentFragments();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        List<BaseFragment> fragments = getCurrentFragments();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(false);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        List<BaseFragment> fragments = getCurrentFragments();
        // Children are marked visible here only if isResume is still false after super.onResume.
        // onResumeView performs the same loop with no such check.
        if (fragments != null &&!this.isResume) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        List<BaseFragment> fragments = getCurrentFragments();
        if (fragments != null) {
            for (BaseFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setUserVisibleHint(true);
                }
            }
        }
    }
}
