/*
 * Connects a StockMarketGridAdapterTest.StockMarketHolder to its cell view by looking up tvTitle
 * and tvNum by id in the source view, failing if either is absent or has another type. unbind
 * clears both fields and drops the holder reference, so calling it a second time throws
 * IllegalStateException.
 */
package cn.galnorex.finance.ui.stock.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class StockMarketGridAdapterTest$StockMarketHolder_ViewBinding implements Unbinder {
    private StockMarketGridAdapterTest.StockMarketHolder target;
    
    @UiThread
    public StockMarketGridAdapterTest$StockMarketHolder_ViewBinding(StockMarketGridAdapterTest.StockMarketHolder target, View source) {
        this.target = target;
        
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        StockMarketGridAdapterTest.StockMarketHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.tvTitle = null;
        target.tvNum = null;
    }
}
