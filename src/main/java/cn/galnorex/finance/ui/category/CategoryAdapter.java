/*
 * Backs the category list: each row shows the category name with its stock count, highlights the
 * category the screen was opened with, and in edit mode reveals the drag handle plus delete and
 * edit controls. Handle touches and delete or edit clicks go out through CategoryListener, and
 * drag moves swap entries in the adapter's items list and report that list back to the listener.
 * Outside edit mode, tapping a row opens StockEditActivity for that category. editMode is shared
 * adapter state read by every holder at bind time, so changing it goes through setEditMode to
 * rebind all rows.
 */
package cn.galnorex.finance.ui.category;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.ui.optional.StockEditActivity;
import cn.galnorex.finance.weight.touch.ItemTouchAdapter;

import java.util.Collections;
import java.util.List;

public class CategoryAdapter extends BaseRecyclerAdapter implements ItemTouchAdapter {

    private CategoryListener listener;
    private boolean editMode = false;
    private StockCategoryItem currentCategory;

    public CategoryAdapter(Context context, StockCategoryItem currentCategory, CategoryListener listener) {
        super(context);
        this.listener = listener;
        this.currentCategory = currentCategory;
    }

    /**
     * Inflated with no parent; createHolder and bindHolder are what the RecyclerView overrides
     * below delegate to.
     */
    public BaseViewHolder<StockCategoryItem> createHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.layout_category_item, null);
        return new CategoryHolder(v, context);
    }

    public void bindHolder(BaseViewHolder<StockCategoryItem> holder, int position) {
        holder.bind((StockCategoryItem) getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void moveItem(int fromPosition, int toPosition) {
        // Swaps the two entries in items itself, so the list handed to the listener is already
        // reordered; e.g. a move from 0 to 2 on [A, B, C] gives [C, B, A].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        listener.onOrderChanged(fromPosition, toPosition, items);
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder, int position) {
        // Tints the row being dragged; onItemCleared resets it to transparent when the drag ends.
        CategoryHolder holder = (CategoryHolder) viewHolder;
        holder.rlCategory.setBackgroundColor(ContextCompat.getColor(context, R.color.A5_day));
    }

    @Override
    public void onItemCleared(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        CategoryHolder holder = (CategoryHolder) viewHolder;
        holder.rlCategory.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
    }

    /**
     * Rebinds every row because each holder reads editMode only when bound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public interface CategoryListener {
        void onOrderChanged(int fromPosition, int toPosition, List<StockCategoryItem> categorys);

        void onDragStart(BaseViewHolder holder);

        void onDeleteClick(StockCategoryItem item);

        void onEditClick(StockCategoryItem item);
    }

    /**
     * Row view for one category; click and touch listeners are set once here and act on whichever
     * item was bound last.
     */
    public class CategoryHolder extends BaseViewHolder implements View.OnClickListener {

        @BindView(R.id.tvCategoryname)
        public TextView tvCategoryname;
        @BindView(R.id.llMove)
        public View llMove;
        @BindView(R.id.llDel)
        public View llDel;
        @BindView(R.id.llEdit)
        public View llEdit;
        @BindView(R.id.line)
        public View line;
        @BindView(R.id.rlCategory)
        public View rlCategory;

        /**
         * The bound view fields are used right after super, so they must be filled by the base
         * constructor before the listeners are attached.
         */
        public CategoryHolder(View itemView, final Context context) {
            super(itemView, context);
            llDel.setOnClickListener(this);
            llEdit.setOnClickListener(this);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps open the stock editor only outside edit mode, passing the bound
                    // category's id under the extra "EXTRA_CATEGORYID_ID".
                    if (!editMode) {
                        Intent intent = new Intent(CategoryHolder.this.context, StockEditActivity.class);
                        intent.putExtra("EXTRA_CATEGORYID_ID", ((StockCategoryItem) CategoryHolder.this.item).id);
                        CategoryHolder.this.context.startActivity(intent);
                    }
                }
            });
            llMove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A drag starts as soon as the handle is pressed, with no long press;
                    // returning false leaves the touch for other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onDragStart(CategoryHolder.this);
                    }
                    return false;
                }
            });
        }

        protected void bindCategory(StockCategoryItem item, int position) {
            // The current category is matched with equals, so a null currentCategory highlights
            // nothing.
            tvCategoryname.setTextColor(ContextCompat.getColor(context, item.equals(currentCategory) ?
                    R.color.C1_day : R.color.dim_gray));
            tvCategoryname.setText(context.getString(R.string.category_name, item.name, item.stockCount));
            // INVISIBLE rather than GONE keeps the row's layout the same in both modes.
            llMove.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            // An item with isAll equal to 1 never shows delete or edit; e.g. in edit mode such a
            // row shows only the drag handle.
            llDel.setVisibility(editMode && item.isAll != 1 ? View.VISIBLE : View.INVISIBLE);
            llEdit.setVisibility(!editMode || item.isAll == 1 ? View.INVISIBLE : View.VISIBLE);
        }


        @Override
        protected void bindData(Object item, int position) {
            bindCategory((StockCategoryItem) item, position);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llDel:
                    // this.item is the category last bound to this holder, so the click reports
                    // the row as currently shown.
                    listener.onDeleteClick((StockCategoryItem) this.item);
                    break;
                case R.id.llEdit:
                    listener.onEditClick((StockCategoryItem) this.item);
                    break;
                default:
                    break;
            }
        }
    }
}
