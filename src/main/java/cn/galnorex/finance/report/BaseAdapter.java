/*
 * Recycler adapter base that keeps the context, a title and a subtitle for subclasses to use.
 */
package cn.galnorex.finance.report;

import android.content.Context;

import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;

public abstract class BaseAdapter<T> extends BaseRecyclerAdapter<T> {

    protected Context context;

    protected String title;
    protected String subtitle;

    /**
     * Private, so every subclass has to go through the three-argument constructor and supply a
     * title and subtitle.
     */
    private BaseAdapter(Context pContext) {
        super(pContext);
    }

    public BaseAdapter(Context pContext, String title, String subtitle) {
        this(pContext);
        this.title = title;
        this.subtitle = subtitle;
        this.context = pContext;
    }

}
