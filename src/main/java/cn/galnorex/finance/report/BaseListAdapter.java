/*
 * Base for LoopLayout adapters that stores a title and subtitle for subclasses; the context goes
 * straight to the parent adapter.
 */
package cn.galnorex.finance.report;

import android.content.Context;

import cn.galnorex.finance.weight.loopView.LoopLayout;

public abstract class BaseListAdapter<T> extends LoopLayout.LoopAdapter<T> {

    protected String title;
    protected String subtitle;

    public BaseListAdapter(Context pContext, String title, String subtitle) {
        super(pContext);
        this.title = title;
        this.subtitle = subtitle;
    }
}
