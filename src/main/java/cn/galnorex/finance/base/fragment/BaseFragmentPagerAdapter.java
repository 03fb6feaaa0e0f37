/*
 * Pager adapter whose page count and titles come from the array given at construction. It finds
 * existing fragments by the tag FragmentPagerAdapter assigns to them, which needs the pager's view
 * id. That id is captured on the first instantiateItem call, so getFragment returns null until
 * then. Subclasses create new pages in getFragmentItem and configure every instantiated page in
 * instantiateFragment.
 */
package cn.galnorex.finance.base.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.galnorex.finance.framework.base.Fragment.BaseFragment;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private String[] mPageTitles;
    private final FragmentManager mFragmentManager;

    public BaseFragmentPagerAdapter(FragmentManager fm, String[] pageTitles) {
        super(fm);
        mPageTitles = pageTitles;
        this.mFragmentManager = fm;
    }

    private static String makeFragmentName(int viewId, long id) {
        // Rebuilds the tag format FragmentPagerAdapter uses, with the default item id equal to the
        // position. For a pager with id 42, page 1 is tagged "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public int getCount() {
        return mPageTitles.length;
    }




    public BaseFragment getFragment(int position) {
        return (BaseFragment) mFragmentManager.findFragmentByTag(makeFragmentName(viewId, position));
    }

    /**
     * 初始化一个Fragment
     * @param fragment 要初始化的fragment
     * @param position fragment 在 ViewPager 中的位置
     */
    public abstract void instantiateFragment(BaseFragment fragment, int position);
    public abstract BaseFragment getFragmentItem(int position);
    @Override
    public Fragment getItem(int position) {
        // A fragment the manager already holds, for example after recreation, is reused instead of
        // asking the subclass for a new one.
        Fragment f = mFragmentManager.findFragmentByTag(makeFragmentName(viewId, position));
        if (f == null) {
            return getFragmentItem(position);
        } else {
            return f;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPageTitles[position];
    }


    private int viewId = -1;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Must be set before super.instantiateItem, which calls getItem, so the tag lookup uses
        // the real container id rather than -1.
        if (viewId==-1)
            viewId = container.getId();
         BaseFragment baseFragment =(BaseFragment) super.instantiateItem(container,position);
        // Runs for both newly created and reattached fragments, so per-page setup belongs here
        // rather than in getFragmentItem.
        instantiateFragment(baseFragment,position);
        return baseFragment;
    }


}
