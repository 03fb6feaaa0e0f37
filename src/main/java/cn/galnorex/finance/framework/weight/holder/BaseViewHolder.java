/*
 * Base holder for RecyclerView rows. The constructor styles the row and binds annotated views with
 * ButterKnife, bindData stores the item and hands it to the subclass's onBind, and recycle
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

    public Context context;

    protected abstract void onBind(T t, int position);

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

    public final void bindData(T t, int position) {
        this.data = t;
        onBind(data, position);
    }


    public boolean isSelectable(){
        return true;
    }

    public boolean shouldBindView(){
        return true;
    }


    public void recycle() {
        if(unbinder != Unbinder.EMPTY)
            unbinder.unbind();
    }
}
