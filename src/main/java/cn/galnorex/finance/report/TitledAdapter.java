/*
 * Concrete CommonAdapter that stores a title and subtitle in protected fields; the context goes to
 * the parent adapter.
 */
package cn.galnorex.finance.report;

import android.content.Context;

import cn.galnorex.finance.framework.weight.adapter.CommonAdapter;

public class TitledAdapter<T> extends CommonAdapter<T> {

    protected String title;
    protected String subtitle;

    public TitledAdapter(Context pContext, String title, String subtitle) {
        super(pContext);
        this.title = title;
        this.subtitle = subtitle;
    }

}
