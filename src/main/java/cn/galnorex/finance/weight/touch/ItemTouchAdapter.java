package cn.galnorex.finance.weight.touch;

import android.support.v7.widget.RecyclerView;

/**
 * Drag-to-reorder callbacks of an adapter, called by {@link ItemTouchCallback}. The adapters
 * implement it under two sets of names: onItemMove/highlightRow/clearRowHighlight, or
 * moveItem/onItemSelected/onItemCleared. The first set hands on to the second by default.
 */
public interface ItemTouchAdapter {

    default void onItemMove(int fromPosition, int toPosition) {
        moveItem(fromPosition, toPosition);
    }

    default void highlightRow(RecyclerView.ViewHolder viewHolder, int actionState) {
        onItemSelected(viewHolder, actionState);
    }

    default void clearRowHighlight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        onItemCleared(recyclerView, viewHolder);
    }

    default void moveItem(int fromPosition, int toPosition) {
    }

    default void onItemSelected(RecyclerView.ViewHolder viewHolder, int actionState) {
    }

    default void onItemCleared(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }
}
