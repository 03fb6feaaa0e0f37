/*
 * Backs an editing list of stocks where the user can tick rows, pin rows to the top and drag rows
 * to reorder them. Each StockItem pairs a StockCategoryId with a checked flag. Rows whose stock
 * has isTop equal to 1 form a pinned block at the head of the list, and the move methods keep that
 * block contiguous. Every reorder first changes items, then notifies the RecyclerView, then
 * reports the whole new order through StockEditListener. The same listener also receives checked
 * counts and drag starts from the holders.
 */
package cn.galnorex.finance.ui.optional;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.weight.touch.ItemTouchAdapter;
import cn.galnorex.finance.weight.toast.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StockEditAdapter extends BaseRecyclerAdapter<StockEditAdapter.StockItem> implements ItemTouchAdapter {

    /**
     * Receives order, selection and drag events. It is called without null checks, so it must be
     * non-null.
     */
    private StockEditListener listener;

    public StockEditAdapter(Context context, StockEditListener listener) {
        super(context);
        this.listener = listener;
    }

    public BaseViewHolder<StockItem> createStockHolder(ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the width and height attributes on the layout's
        // root are not applied.
        final View view = View.inflate(context, R.layout.layout_stock_edit_item, null);
        return new StockEditHolder(view, context);
    }

    @Override
    public void onItemMove(int startPos, int endPos) {
        // A drop onto a pinned row is redirected to the first unpinned slot, which equals the
        // number of leading pinned rows, so an unpinned row cannot enter the pinned block.
        // Example: with rows [P,P,U,U], dragging row 3 onto row 1 sets endPos to 2, and then rows
        // 3 and 2 are swapped.
        if (getItem(endPos).stock.isTop == 1) {
            endPos = 0;
            for (int i = 0; i < getItems().size(); i++) {
                if (getItem(i).stock.isTop == 1) {
                    endPos++;
                } else {
                    break;
                }
            }
        }
        // Only the start and end rows trade places. Rows between them are not shifted.
        swapItems(startPos, endPos);
    }


    @Override
    public void highlightRow(RecyclerView.ViewHolder holder, int position) {
        StockEditHolder holderView = (StockEditHolder) holder;
        holderView.rlStock.setBackgroundColor(ContextCompat.getColor(context, R.color.A5_day));
    }

    public void bindStockHolder(BaseViewHolder<StockItem> holder, int position) {
        holder.bind(getItem(position), position);
    }

    /**
     * 交换列表中的两项位置
     */
    private void swapItems(int fromPosition, int toPosition) {
        // The backing list changes before notifyItemMoved so that the RecyclerView sees the new
        // order when it rebinds.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onOrderChanged(fromPosition, toPosition, getOrderedStocks());
    }

    /**
     * Pins a row by putting it at index 0, ahead of the rows already pinned. The caller sets isTop
     * to 1 first. Example: for rows [P,U1,U2], clicking the pin on row 2 gives [U2,P,U1].
     */
    private void moveToTop(int position) {
        StockItem item = items.get(position);
        // StockItem does not override equals, so remove deletes this exact instance.
        items.remove(item);
        items.add(0, item);
        notifyItemMoved(position, 0);
        listener.onOrderChanged(position, 0, getOrderedStocks());
    }

    /**
     * Unpins a row by moving it to just after the remaining pinned rows. The count includes every
     * row with isTop 1, so the caller must clear this row's flag first, or the row would count
     * itself. Example: for [A,B,C,D] with A, B and C pinned, clicking B clears its flag and the
     * count becomes 2. B is then removed and reinserted at index 2, giving [A,C,B,D].
     */
    private void moveBelowTops(int position) {
        int displacement = 0;
        for (int i = 0; i < getItems().size(); i++) {
            if (getItem(i).stock.isTop == 1) {
                displacement++;
            }
        }
        StockItem item = items.get(position);
        items.remove(item);
        items.add(displacement, item);
        notifyItemMoved(position, displacement);
        listener.onOrderChanged(position, displacement, getOrderedStocks());
    }

    @Override
    public void clearRowHighlight(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        StockEditHolder holderView = (StockEditHolder) holder;
        holderView.rlStock.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStockHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStockHolder((BaseViewHolder<StockItem>) holder, position);
    }

    /**
     * Row holder whose pin area and row body act on the bound StockItem and call back into the
     * adapter.
     */
    public class StockEditHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.clStock)
        public View clStock;
        @BindView(R.id.cbStock)
        public CheckBox cbStock;
        @BindView(R.id.llMove)
        public View llMove;
        @BindView(R.id.llTop)
        public View llTop;
        @BindView(R.id.ivTop)
        public View ivTop;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvCode)
        public TextView tvCode;
        @BindView(R.id.line)
        public View line;
        @BindView(R.id.rlStock)
        public View rlStock;

        public StockEditHolder(View view, Context context) {
            super(view, context);
            // These listeners rely on the annotated fields already being set by the time super
            // returns.
            llTop.setOnClickListener(this);
            llMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.e("onTouch:" + event.getAction());
                    // Dragging starts as soon as the handle is pressed, without waiting for a long
                    // press. Returning false leaves the touch unconsumed.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onStartDrag(StockEditHolder.this);
                    }
                    return false;
                }
            });
            clStock.setOnClickListener(this);
        }

        @Override
        protected void onBind(Object data, int position) {
            bindItem((StockItem) data, position);
        }

        protected void bindItem(StockItem data, int position) {
            tvName.setText(data.stock.getStock().name);
            tvCode.setText(data.stock.getStock().code);
            ivTop.setSelected(data.stock.isTop == 1);
            // Pinned rows hide their drag handle. INVISIBLE is used rather than GONE, so the
            // handle still takes up its space in the row.
            llMove.setVisibility(data.stock.isTop == 1 ? View.INVISIBLE : View.VISIBLE);
            cbStock.setChecked(data.checked);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llTop:
                    // The flag changes before the move because moveBelowTops counts pinned rows
                    // and must not count this one. getLayoutPosition gives the row's current place
                    // in the list.
                    if (((StockItem) data).stock.isTop == 1) {
                        ((StockItem) data).stock.isTop = 0;
                        ivTop.setSelected(false);
                        moveBelowTops(getLayoutPosition());
                        ToastUtil.show(context, context.getString(R.string.optional_untop, ((StockItem) data).stock.getStock().name));
                    } else {
                        ((StockItem) data).stock.isTop = 1;
                        ivTop.setSelected(true);
                        moveToTop(getLayoutPosition());
                        ToastUtil.show(context, context.getString(R.string.optional_to_top, ((StockItem) data).stock.getStock().name));
                    }
                    llMove.setVisibility(((StockItem) data).stock.isTop == 1 ? View.INVISIBLE : View.VISIBLE);
                    break;
                case R.id.clStock:
                    ((StockItem) data).checked = !((StockItem) data).checked;
                    cbStock.setChecked(((StockItem) data).checked);
                    listener.onCheckedCountChanged(getCheckedStocks().size());
                    break;
            }
        }
    }

    /**
     * 被选中的条目
     */
    private List<StockCategoryId> getCheckedStocks() {
        List<StockCategoryId> checkedList = new ArrayList<>();
        for (StockItem item : getItems()) {
            if (item.checked) {
                checkedList.add(item.stock);
            }
        }
        return checkedList;
    }

    public void setAllChecked(boolean check) {
        for (StockItem item : getItems()) {
            item.checked = check;
        }
        // Refreshes every row so that all checkboxes show the new state.
        notifyDataSetChanged();
    }

    public List<StockCategoryId> getOrderedStocks() {
        List<StockCategoryId> stocks = new ArrayList<>();
        for (StockItem item : items) {
            stocks.add(item.stock);
        }
        return stocks;
    }

    /**
     * Returns the stock ids of ticked rows in list order, or an empty array when no row is ticked.
     */
    public Long[] getCheckedStockIds() {
        List<Long> list = new ArrayList<>();
        for (StockItem item : getItems()) {
            if (item.checked) {
                list.add(item.stock.stockId);
            }
        }
        return list.toArray(new Long[0]);
    }

    public void removeCheckedItems() {
        // Walks from the end so that removing a row does not shift the indexes still to be
        // visited. The listener receives no order or count callback from here.
        for (int i = items.size() - 1; i >= 0; i--) {
            StockItem item = items.get(i);
            if (item.checked) {
                items.remove(item);
            }
        }
        notifyDataSetChanged();
    }

    public interface StockEditListener {
        void onCheckedCountChanged(int count);

        void onOrderChanged(int startPos, int endPos, List<StockCategoryId> orderedStocks);

        void onStartDrag(BaseViewHolder holder);
    }

    /**
     * The checked flag belongs only to this list, while the pin flag is stored on the stock
     * itself.
     */
    public static class StockItem {
        public StockCategoryId stock;
        public boolean checked = false;

        public StockItem(StockCategoryId stock, boolean checked) {
            this.stock = stock;
            this.checked = checked;
        }

        @Override
        public String toString() {
            return "StockItem{" +
                    "stock=" + stock +
                    ", isChecked=" + checked +
                    '}';
        }
    }
}
