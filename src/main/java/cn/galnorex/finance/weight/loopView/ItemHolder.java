/*
 * Wraps one carousel item view. The constructor binds annotated fields to that view through
 * ButterKnife. bind stores the data and its data-source position before passing both to the
 * subclass's bindData, so getPosition returns the last bound position.
 */
package cn.galnorex.finance.weight.loopView;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class ItemHolder<T> {
    public T data;
    public Context context;
    private View itemView;
    private int position;
    private Unbinder unbinder;
    public ItemHolder(View view, Context context){
        this.itemView = view;
        this.context = context;
        unbinder = ButterKnife.bind(this,itemView);
    }
    public View getView(){
        return itemView;
    }
    protected abstract void bindData(T data, int dataSourcePosition);

    public int getPosition() {
        return position;
    }

    public final void bind(T data,int dataSourcePosition){
        this.data = data;
        this.position = dataSourcePosition;
        bindData(this.data,dataSourcePosition);
    }
}
