/*
 * Base holder for RecyclerView rows. The constructor styles the row and binds annotated views with
 * ButterKnife, setData/bind/bindData store the item and hand it to the subclass's hook, and recycle
 * releases the bindings.
 */
package cn.galnorex.finance.framework.weight.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.galnorex.finance.framework.R;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{

    public T data;

    /** The same item as data. */
    public T item;

    public Context context;

    protected void onBind(T t, int position) {
    }

    private Unbinder unbinder;

    public BaseViewHolder(View itemView, Context context) {
        super(itemView);
        // These hooks run from the super constructor before subclass fields are set, so overrides
        // must not read those fields. Setting a null listener still makes the row clickable, which
        // lets the pressed background show.
        if(isSelectable()){
            itemView.setBackgroundResource(R.drawable.bg_recyclerview_item_pressed);
            itemView.setOnClickListener(null);
        }
        this.context = context;
        if(shouldBindView())
            unbinder = ButterKnife.bind(this, itemView);
    }

    public View getItemView(){
        return itemView;
    }

    public View getView(){
        return getItemView();
    }

    /**
     * Entry points for the adapters: setData and bind store the item and run bindData, whose
     * default runs bindItem and then onBind. A holder overrides the one hook it binds in.
     */
    public void setData(T t, int position) {
        this.data = t;
        this.item = t;
        bind(t, position);
    }

    public void bind(T t, int position) {
        this.data = t;
        this.item = t;
        bindData(t, position);
    }

    protected void bindData(T t, int position) {
        this.data = t;
        this.item = t;
        bindItem(t, position);
    }

    protected void bindItem(T t, int position) {
        onBind(data, position);
    }


    public boolean isSelectable(){
        return isItemClickable();
    }

    public boolean isItemClickable(){
        return true;
    }

    // Overridden by some holders; this base does not call them.
    public boolean canSwipe(){
        return true;
    }

    public boolean isHeaderEnabled(){
        return true;
    }

    public boolean isEmptyEnabled(){
        return true;
    }

    public void onDetach() {
    }

    public boolean shouldBindView(){
        return true;
    }


    public void recycle() {
        if(unbinder != null && unbinder != Unbinder.EMPTY)
            unbinder.unbind();
    }

    public void release() {
        recycle();
    }

    public void onRecycled() {
        recycle();
    }
}
