/*
 * Backs a ViewPager with a list of items in which each page object is the page's View itself.
 * Subclasses add that View to the container in instantiateItem and return it, isViewFromObject
 * compares by identity, and destroyItem removes it again. Every change to the list calls
 * notifyDataSetChanged.
 */
package cn.galnorex.finance.framework.weight.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ListPagerAdapter<T> extends PagerAdapter {

    protected List<T> items = new ArrayList<>();

    protected Context context;

    public ListPagerAdapter(Context context){
        this.context = context;
    }

    public T getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        clear();
        if (items != null) {
            addItems(items);
        }
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Returning POSITION_NONE makes the ViewPager drop and rebuild every page on each notify, so
     * new content from setItems is always redrawn.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
