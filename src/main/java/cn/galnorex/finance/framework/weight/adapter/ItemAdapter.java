package cn.galnorex.finance.framework.weight.adapter;

import android.content.Context;

import java.util.List;

/**
 * The item list adapter under the name report.BaseAdapter extends: BaseRecyclerAdapter with the
 * getData(position)/addData forms its subclasses call.
 */
public abstract class ItemAdapter<T> extends BaseRecyclerAdapter<T> {

    public ItemAdapter(Context context) {
        super(context);
    }

    /**
     * Reads the list itself, so a subclass may build getItem on it.
     */
    public Object getData(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    public void addData(List<T> items) {
        addAll(items);
    }
}
