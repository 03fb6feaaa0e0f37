/*
 * Abstract ListPagerAdapter that also keeps a title and subtitle, given at construction, in
 * protected fields for subclasses.
 */
package cn.galnorex.finance.report;

import android.content.Context;

import cn.galnorex.finance.framework.weight.adapter.ListPagerAdapter;

/**
 * 带埋点模块号/视图号的 ListPagerAdapter, 同 {@link BaseAdapter}.
 */
public abstract class ReportPagerAdapter<T> extends ListPagerAdapter<T> {

    protected String title;
    protected String subtitle;

    public ReportPagerAdapter(Context pContext, String title, String subtitle) {
        super(pContext);
        this.title = title;
        this.subtitle = subtitle;
    }

}
