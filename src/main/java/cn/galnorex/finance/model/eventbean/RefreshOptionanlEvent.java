/*
 * Lists category ids for a watchlist refresh, plus a hasAll flag that defaults to true.
 */
package cn.galnorex.finance.model.eventbean;

import cn.galnorex.finance.framework.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @prog:更新自选列表
 * */

public class RefreshOptionanlEvent extends BaseBean {

    public List<Long> categorys = new ArrayList<>();

    public boolean hasAll = true;


    public RefreshOptionanlEvent() {
    }

    /**
     * Adds to the fresh list, so the event holds exactly one id, which may be null.
     */
    public RefreshOptionanlEvent(Long categoryId, boolean hasAll) {
        super();
        this.categorys.add(categoryId);
        this.hasAll = hasAll;
    }

    /**
     * Appends the old ids and then the new ones without removing duplicates: old [1,2] and new
     * [2,3] give [1,2,2,3].
     */
    public RefreshOptionanlEvent(List<Long> oldCategorys, List<Long> newCategorys, boolean hasAll) {
        super();
        this.categorys.addAll(oldCategorys);
        this.categorys.addAll(newCategorys);
        this.hasAll = hasAll;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up in
     * this event.
     */
    public RefreshOptionanlEvent(List<Long> categorys, boolean hasAll) {
        super();
        this.categorys = categorys;
        this.hasAll = hasAll;
    }

    /**
     * Prints only the id list; hasAll is left out.
     */
    @Override
    public String toString() {
        return "RefreshOptionanlEvent{" +
                "categorys=" + categorys +
                '}';
    }
}
