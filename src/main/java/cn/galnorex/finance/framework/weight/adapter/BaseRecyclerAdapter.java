/*
 * Keeps the item list behind a RecyclerView whose holders are BaseViewHolder<T>. Subclasses create
 * and bind the holders, while every mutator here edits the list and then refreshes the view.
 */
package cn.galnorex.finance.framework.weight.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    protected List<T> items = new ArrayList<>();

    protected Context context;

    /** The same as context. */
    protected Context mContext;

    public BaseRecyclerAdapter(Context context){
        this.context = context;
        this.mContext = context;
    }

    public T getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    /**
     * Returns the live list, so changes made through it reach the view only after a later notify
     * call.
     */
    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return getItems();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        add(item);
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public void setItems(List<T> items) {
        clear();
        addAll(items);
    }

    /**
     * clear() already fires a full refresh. Afterwards an itemCount of 0 forces another full
     * refresh; otherwise only the given range is marked changed, so (list, 0, 5) updates positions
     * 0 to 4.
     */
    public void replaceItems(List<T> items, int positionStart, int itemCount) {
        long currentmills = System.currentTimeMillis();
        clear();
        if (items != null) {
            this.items.addAll(items);
        }
        if (itemCount == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void clearItems() {
        clear();
    }

    public void remove(T item){
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(T item){
        remove(item);
    }

    public void addAll(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        addAll(items);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
