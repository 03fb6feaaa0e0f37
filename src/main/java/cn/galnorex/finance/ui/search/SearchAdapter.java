/*
 * A RecyclerView adapter for SearchBean rows that chooses a row layout from each item's type
 * field. STOCK rows get a StockHolder, which carries the category and source value passed in from
 * the activity, and TITLE rows get a TitleHolder. onCreateViewHolder and onBindViewHolder delegate
 * to createHolder and bindHolder, which read from the base class items list.
 */
package cn.galnorex.finance.ui.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.ui.search.viewholder.StockHolder;
import cn.galnorex.finance.ui.search.viewholder.TitleHolder;

public class SearchAdapter extends cn.galnorex.finance.report.BaseAdapter<SearchBean> {
    private StockCategoryItem category;
    private int fromSource;

    public SearchAdapter(Context context, StockCategoryItem category, String moduleCode, String viewCode, int fromSource) {
        super(context, moduleCode, viewCode);
        this.category = category;
        this.fromSource = fromSource;
    }

    public BaseViewHolder<SearchBean> createHolder(ViewGroup parent, int viewType) {
        if (viewType == SearchBean.Type.STOCK.getValue()) {
            // The category and fromSource given to the constructor are shared by every stock row
            // holder.
            return new StockHolder(View.inflate(context, R.layout.layout_search_item_stock, null), context, category, fromSource);
        } else if (viewType == SearchBean.Type.TITLE.getValue()) {
            return new TitleHolder(View.inflate(context, R.layout.layout_search_item_title, null), context);
        }
        // Type values other than STOCK and TITLE get no holder from this method.
        return null;
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // The holder receives both the item and its position in the list.
        holder.setData(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's stored type int, the same value createHolder compares
        // against the SearchBean.Type values.
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
