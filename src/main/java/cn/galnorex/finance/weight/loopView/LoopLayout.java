/*
 * Shows an endless horizontal carousel of up to five recycled slots. populateItems creates one
 * holder per slot, and layoutItems rebinds every slot around a centre slot so its neighbours show
 * the previous and next data items, wrapping at both ends. Touches pass through dispatchTouchEvent
 * into a GestureDetector that shifts the shared offset, and applyTransforms turns that offset and
 * each slot's ring distance into translation, scale and alpha. On release settleToNearest animates
 * to the nearest slot, while selectItem either jumps or flings several steps. The animated paths
 * end in finishScroll, which zeroes offset, moves currentIndex and notifies listeners.
 */
package cn.galnorex.finance.weight.loopView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.galnorex.finance.framework.base.ScreenAdapter;

public class LoopLayout extends FrameLayout {
    /**
     * Height from onSizeChanged; applyTransforms multiplies it by (1 - scale) to push shrunk slots
     * downward.
     */
    private float viewHeight;
    /**
     * Running animators are kept so that an ACTION_DOWN can cancel them.
     */
    private ValueAnimator snapAnimator = null;
    private ValueAnimator flingAnimator = null;
    private GestureDetector gestureDetector = null;
    /**
     * Set from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; animator updates and finishScroll do
     * nothing while it is set, so a finger overrides an animation.
     */
    private boolean touching = false;
    /**
     * Slot containers in the same order as itemHolders, so index n in either list is the same
     * slot.
     */
    private List<View> itemViews = new ArrayList<>();
    private List<OnLoopItemListener> itemListeners;
    List<ItemHolder> itemHolders = new ArrayList<>();
    /**
     * Horizontal shift in pixels of the whole ring from rest; positive means dragged right, toward
     * the previous item.
     */
    float offset = 0;
    float itemWidth;
    float itemSpacing = 12;
    private float minScale = 0.9f;
    LoopAdapter adapter;
    /**
     * Slot index (0 to 4) of the centred item, not a data position; the data position is
     * itemHolders.get(currentIndex).getPosition().
     */
    int currentIndex = 0;
    /**
     * Left edge of the centred slot, set in onSizeChanged.
     */
    private float startOffset=0;
    /**
     * Set once a drag passes the touch slop and cleared when a settle or fling ends; while it is
     * set, dispatchTouchEvent withholds events from the children.
     */
    boolean dragging = false;
    /**
     * Whole items already passed in the running fling, with visualIndex the slot it currently
     * centres; startFling's end listener sets both to 0.
     */
    int scrolledSteps = 0;
    int visualIndex = 0;

    public LoopLayout(@NonNull Context context) {
        this(context, null);
    }

    public LoopLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoopLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the signed ring distance, -2 to 2, from slot currentPosition to slot position in a
     * ring of five. For example, currentPosition 4 gives position 0 → 1, 1 → 2, 3 → -1 and 2 → -2.
     * A position outside the ring matches no case and is returned unchanged.
     */
    private int getRelativeOffset(int position, int currentPosition) {
        int nextPosition = 0;
        if ((currentPosition + 1) >= 5) {
            nextPosition = currentPosition + 1 - 5;
        } else {
            nextPosition = currentPosition + 1;
        }
        int nextnextPosition = 0;
        if ((currentPosition + 2) >= 5) {
            nextnextPosition = currentPosition + 2 - 5;
        } else {
            nextnextPosition = currentPosition + 2;
        }
        int preLastPosition = 0;
        if ((currentPosition - 1) < 0) {
            preLastPosition = currentPosition - 1 + 5;
        } else {
            preLastPosition = currentPosition - 1;
        }
        int preLastLastPosition = 0;
        if ((currentPosition - 2) < 0) {
            preLastLastPosition = currentPosition - 2 + 5;
        } else {
            preLastLastPosition = currentPosition - 2;
        }

        if (position == currentPosition) {
            return 0;
        } else if (position == nextPosition) {
            return 1;
        } else if (position == nextnextPosition) {
            return 2;
        } else if (position == preLastPosition) {
            return -1;
        } else if (position == preLastLastPosition) {
            return -2;
        }
        return position;
    }

    /**
     * Animates offset from its current value to the target over 200 ms. The target is 0 to spring
     * back or ±itemWidth to move one slot. With notify set, the end passes the slot targetIndex
     * and the data position already bound there to finishScroll, which recentres the ring with
     * offset back at 0.
     */
    private void smoothSettle(float offset, final int targetIndex, final boolean notify) {
        snapAnimator = ValueAnimator.ofFloat(this.offset, offset);
        snapAnimator.setInterpolator(new DecelerateInterpolator());
        snapAnimator.setDuration(200);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!touching) {
                    LoopLayout.this.offset = (Float) animation.getAnimatedValue();
                    LoopLayout.this.applyTransforms(currentIndex);
                    if(notify) {
                        LoopLayout.this.notifyScrolled(LoopLayout.this.itemHolders.get(currentIndex).getPosition(), LoopLayout.this.offset);
                    }
                }
            }
        });
        snapAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(notify) {
                    LoopLayout.this.finishScroll(targetIndex, LoopLayout.this.itemHolders.get(targetIndex).getPosition());
                }
                // Cleared even without notify, so after a spring-back the children receive touches
                // again.
                dragging = false;
            }
        });
        snapAnimator.start();
    }

    /**
     * Reports progress as a fraction of one item width together with the raw signed pixels; for
     * example, offset -150 with itemWidth 300 gives 0.5. Nothing is sent before any slots exist.
     */
    private void notifyScrolled(int position, float progress) {
        if (itemListeners == null || itemViews.size() <= 0) {
            return;
        }
        int size = itemListeners.size();
        for (int i = 0; i < size; i++) {
            OnLoopItemListener itemListener = itemListeners.get(i);
            if (itemListener != null) {
                itemListener.onItemScrolled(position, Math.abs(progress) / (itemWidth ), progress);
            }
        }
    }

    /**
     * Same fraction as notifyScrolled, with a caller-given source value: the gesture passes 1
     * while dragging and settleToNearest passes 0 on release.
     */
    private void notifyScrolledTo(int positionSource, int positionTo, float progress) {
        if (itemListeners == null || itemViews.size() <= 0) {
            return;
        }
        int size = itemListeners.size();
        for (int i = 0; i < size; i++) {
            OnLoopItemListener itemListener = itemListeners.get(i);
            if (itemListener != null) {
                itemListener.onItemScrolledTo(positionSource, positionTo, Math.abs(progress) / (itemWidth ), progress);
            }
        }
    }

    /**
     * Scrolls several items in one animation: offset runs from 0 to steps × itemWidth, with
     * positive steps moving back through the data and negative steps moving forward. Duration is
     * 20 ms per step with a 200 ms floor; for example, 3 steps take 200 ms and 15 take 300 ms.
     * index and visual go unchanged to finishScroll at the end.
     */
    private void startFling(final int steps, final int index, final int visual) {
        // Data position of the centre item at the start; every step is counted from it.
        final int position = itemHolders.get(currentIndex).getPosition();
        visualIndex = currentIndex;
        flingAnimator = ValueAnimator.ofFloat(0, itemWidth * steps);
        flingAnimator.setInterpolator(new DecelerateInterpolator());
        flingAnimator.setDuration(Math.max(Math.abs(steps) * 20, 200));
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (!touching) {
                    LoopLayout.this.offset = (Float) animation.getAnimatedValue();

                    LoopLayout.this.notifyScrolled(position, LoopLayout.this.offset);

                    // Whole items covered so far, taken from the full animated value before it is
                    // reduced below.
                    int currentStep = (int) Math.abs(LoopLayout.this.offset / LoopLayout.this.itemWidth);

                    // Keeps only the part beyond the last whole item, so the ring moves at most
                    // one item while slots are rebound beneath it; for example, 750 with itemWidth
                    // 300 becomes 150.
                    LoopLayout.this.offset = LoopLayout.this.offset % LoopLayout.this.itemWidth;

                    // Rebinds only when another whole item is passed. The centre slot moves
                    // scrolledSteps away from the start slot modulo 5, and the data position moves
                    // by the same count, wrapped once by the data count. For example, start slot 1
                    // at data 1 of 10, stepping 3 back, gives slot 3 and data 8.
                    if (currentStep > scrolledSteps) {
                        scrolledSteps = currentStep;
                        int nextSoureIndex = 0;
                        if (steps > 0) {
                            visualIndex = (currentIndex - scrolledSteps) % 5;
                            visualIndex = visualIndex >= 0 ? visualIndex : visualIndex + 5;
                            nextSoureIndex = position - scrolledSteps >= 0 ? position - scrolledSteps : position - scrolledSteps + LoopLayout.this.adapter.getDataCount();
                        } else {
                            visualIndex = (currentIndex + scrolledSteps) % 5;
                            visualIndex = visualIndex >= 5 ? visualIndex - 5 : visualIndex;
                            nextSoureIndex = position + scrolledSteps >= LoopLayout.this.adapter.getDataCount() ? position + scrolledSteps - LoopLayout.this.adapter.getDataCount() : position + scrolledSteps;
                        }
                        LoopLayout.this.layoutItems(nextSoureIndex, visualIndex);
                    }
                    LoopLayout.this.applyTransforms(visualIndex);
                }
            }
        });
        flingAnimator.addListener(new EmptyAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Reset here so the next fling counts its steps from zero.
                scrolledSteps = 0;
                visualIndex = 0;
                LoopLayout.this.finishScroll(index, visual);
                dragging = false;
            }
        });
        flingAnimator.start();
    }

    /**
     * ACTION_DOWN cancels any running settle or fling before it sets touching. Cancelling a
     * ValueAnimator also runs its end listener, so an interrupted animation reaches its end
     * handling while touching is still false.
     */
    private boolean handleTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (snapAnimator != null) {
                snapAnimator.cancel();
            }
            if (flingAnimator != null) {
                flingAnimator.cancel();
            }
            touching = true;
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        if (handled) {
            // Once the detector consumes the gesture, ancestors are asked not to intercept it.
            requestDisallowInterceptTouchEvent(true);
        }
        // Every lift or cancel settles, including a tap with no drag, which springs back to 0
        // without notifying.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
            settleToNearest();
        }
        return handled;
    }

    /**
     * Chooses where the ring rests after release. A drag of at least a fifth of an item moves one
     * slot in the drag direction, and anything shorter springs back. For example, with itemWidth
     * 300 the threshold is 60: offset 80 targets the previous slot (slot 0 wraps to 4) and
     * animates to +300, while offset -40 animates back to 0. With fewer than two visible slots
     * nothing moves.
     */
    private void settleToNearest() {
        if (adapter.getVisibleCount() < 2) {
            return;
        }
        int targetIndex = currentIndex;
        boolean notify = false;
        float offset = 0;
        if (Math.abs(this.offset) >= itemWidth * .2f) {
            if (this.offset > 0) {
                targetIndex = currentIndex - 1 < 0 ? currentIndex - 1 + 5 : currentIndex - 1;
                offset = itemWidth;
            } else {
                targetIndex = currentIndex + 1 >= 5 ? currentIndex + 1 - 5 : currentIndex + 1;
                offset = -itemWidth;
            }
            notify = true;
        }

        notifyScrolledTo(0, itemHolders.get(currentIndex).getPosition(),this.offset);
        smoothSettle(offset, targetIndex, notify);
    }

    private void notifyPageSelected(int position) {
        if (itemListeners == null) {
            return;
        }
        int size = itemListeners.size();
        for (int i = 0; i < size; i++) {
            OnLoopItemListener itemListener = itemListeners.get(i);
            if (itemListener != null) {
                itemListener.onItemSelected(position);
            }
        }
    }

    protected interface DataObserver {
        void onDataChanged(final boolean hasValueChanged);
    }

    /**
     * Binds slot currentItem to dataSourcePosition and every other slot to that position plus its
     * ring distance, wrapped once by the data count. For example, with 7 items and data 6 in slot
     * 1, slot 2 gets 0, slot 3 gets 1, slot 0 gets 5 and slot 4 gets 4.
     */
    private void layoutItems(int dataSourcePosition, int currentItem) {
        for (int n = 0; n < itemHolders.size(); n++) {
            ItemHolder holder = itemHolders.get(n);
            if (n == currentItem) {
                adapter.bindHolder(holder, dataSourcePosition);
            } else {
                int itemPosition = getRelativeOffset(n, currentItem) + dataSourcePosition;
                if (itemPosition < 0) {
                    itemPosition = itemPosition + adapter.getDataCount();
                }
                if (itemPosition >= adapter.getDataCount()) {
                    itemPosition = itemPosition - adapter.getDataCount();
                }
                adapter.bindHolder(holder, itemPosition);
            }
        }
    }

    /**
     * Maps a data position to a slot in the ring of five; for example, data 7 goes to slot 2.
     */
    private int wrapPosition(int dataSourcePosition) {
        return dataSourcePosition % 5;
    }

    /**
     * No-op listener, so the animators above override only onAnimationEnd.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Commits a scroll: with offset at 0 the ring is recentred on slot newIndex, every slot is
     * rebound around selectedPosition, and listeners hear the selection and a zero-offset scroll.
     * While a finger is down it does nothing, leaving offset and currentIndex to the new gesture.
     */
    final void finishScroll(int newIndex, int selectedPosition) {
        if (!touching) {
            offset = 0;
            currentIndex = newIndex;
            layoutItems(selectedPosition, currentIndex);
            notifyPageSelected(selectedPosition);
            applyTransforms(currentIndex);
            notifyScrolled(selectedPosition, offset);
        }
    }

    private GestureDetector.SimpleOnGestureListener getGeomeryController() {
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (adapter.getVisibleCount() < 2) {
                    return false;
                }

                // Once the magnitude of offset reaches itemWidth, further moves in either
                // direction are ignored until release.
                if (Math.abs(offset) < itemWidth) {
                    offset = offset - distanceX;
                }

                applyTransforms(currentIndex);
                notifyScrolled(itemHolders.get(currentIndex).getPosition(), offset);
                notifyScrolledTo(1,itemHolders.get(currentIndex).getPosition(), offset);
                // dragging turns on once offset passes the system touch slop.
                dragging = Math.abs(offset)>= ViewConfiguration.get(getContext()).getScaledTouchSlop();
                return true;
            }
        };
        return listener;
    }

    /**
     * Jumps without animation: the centre slot becomes item modulo 5 and the ring is rebound
     * around data position item; for example, item 7 centres slot 2.
     */
    private void setCurrentItem(int item) {
        currentIndex = wrapPosition(item);
        layoutItems(item, currentIndex);
        applyTransforms(currentIndex);
        notifyPageSelected(item);
        notifyScrolled(item, 0);
    }

    /**
     * Picks a signed step count for startFling that reaches data position item the shorter way
     * round the loop, where positive steps move backward. For example, with 10 items, going from 2
     * to 9 has a distance of 7, which exceeds half, so it flings 3 steps back (2, 1, 0, 9); going
     * from 2 to 4 flings -2, two steps forward. The current item, and any item whose getItem is
     * null, is ignored.
     */
    private void setCurrentItemSmoothScroll(int item) {
        int currentDataItem = itemHolders.get(currentIndex).getPosition();
        if(item == currentDataItem){
            return ;
        }
        if(adapter.getItem(item)==null){
            return ;
        }
        int index = currentDataItem-item;
        int needScroll = 0;
        if(Math.abs(index)> adapter.getDataCount()/2){
            //如果大于，需要滚动最大长度-绝对值
            needScroll=Math.abs(index)-adapter.getDataCount();
            if(currentDataItem == adapter.getDataCount()-1){
                //如果处在最后一个位置
            }else if(currentDataItem != 0 && item < currentDataItem){
                //非第一个也不需要把长度设置为负数
            }else{
                needScroll = -needScroll;
            }
        }else{
            needScroll = - Math.abs(index);
            if(currentDataItem == 0){

            }else if(currentDataItem == adapter.getDataCount()-1){
                needScroll = -needScroll;
            }else if(item < currentDataItem){
                //小于当前index
                needScroll = -needScroll;
            }
        }
        startFling(needScroll,item%5,item);
    }

    /**
     * Positions here are data positions; offsetPercent is the magnitude of offsetPixel divided by
     * one item width.
     */
    public interface OnLoopItemListener {
        void onItemScrolled(int position, float offsetPercent, float offsetPixel);

        void onItemScrolledTo(int positionSource, int positionTo, float offsetPercent, float offsetPixel);

        void onItemSelected(int position);

        void onItemClicked(int position);
    }

    /**
     * Holds the data list and reports changes through the observer installed by setAdapter.
     * appendItems, replaceItems and clearItems set pendingReset, which makes the layout rebuild
     * every slot, while a bare notifyDataChanged only rebinds the centre slot. pendingReset stays
     * set until an observer receives it, so items added before setAdapter still cause a rebuild.
     */
    public static abstract class LoopAdapter<T> {
        protected Context context;
        protected List<T> items = new ArrayList<>();
        private boolean pendingReset = false;
        protected LoopLayout.DataObserver dataObserver;

        public LoopAdapter(Context context) {
            this.context = context;
        }

        protected void setDataObserver(LoopLayout.DataObserver dataObserver) {
            this.dataObserver = dataObserver;
        }

        public void replaceItems(List<T> dataItems) {
            // Clearing without notifying lets appendItems send a single change for the whole
            // replacement.
            items.clear();
            appendItems(dataItems);
        }

        public void clearItems() {
            items.clear();
            pendingReset = true;
            notifyDataChanged();
        }

        public void appendItems(List<T> items) {
            if (items != null) {
                this.items.addAll(items);
            }
            pendingReset = true;
            notifyDataChanged();
        }

        public int getDataCount() {
            return items == null ? 0 : items.size();
        }

        /**
         * Five slots once there are at least two items; otherwise one slot per item, so a single
         * item is shown alone.
         */
        public int getVisibleCount() {

            return items == null ? 0 : items.size()>=2?5:items.size();
        }

        /**
         * A position at or past the end gives null.
         */
        public T getItem(int dataSourcePosition) {
            if (items != null && dataSourcePosition < items.size()) {
                return items.get(dataSourcePosition);
            }
            return null;
        }

        public void bindHolder(ItemHolder<T> itemHolder, int dataSourcePosition) {
            itemHolder.bind(getItem(dataSourcePosition), dataSourcePosition);
        }

        public abstract ItemHolder<T> createHolder(ViewGroup parent);

        public void notifyDataChanged() {
            if (dataObserver != null) {
                dataObserver.onDataChanged(pendingReset);
                pendingReset = false;
            }
        }
    }

    /**
     * item is a data position.
     */
    public void selectItem(int item, boolean smooth) {
        if (smooth) {
            setCurrentItemSmoothScroll(item);
        } else {
            setCurrentItem(item);
        }
    }

    /**
     * The list is created on first use; the notifiers skip null entries.
     */
    public void addItemListener(OnLoopItemListener listener) {
        if (itemListeners == null) {
            itemListeners = new ArrayList<>();
        }
        itemListeners.add(listener);
    }

    /**
     * Every event passes through handleTouch before the children see it. Once dragging is set the
     * event is consumed here, so the children miss the rest of the gesture and a drag does not end
     * as a slot click.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        if (dragging) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the centre slot index, not the data position; getCurrentItemPosition gives the data
     * position.
     */
    public int getCurrentItem() {
        return currentIndex;
    }

    public ItemHolder getCurrentItemHolder() {
        return itemHolders.get(currentIndex);
    }

    public int getCurrentItemPosition() {
        return itemHolders.get(currentIndex).getPosition();
    }

    public View getCurrentItemView() {
        return itemHolders.get(currentIndex).getView();
    }

    /**
     * The gesture detector is created only here, which runs when the layout is inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        gestureDetector = new GestureDetector(getContext(), getGeomeryController());
    }

    /**
     * Replaces every slot: one holder per visible slot, each in its own LinearLayout sized
     * itemWidth wide and as tall as the holder's view measures at that width. Slots at ring
     * distance -1 and -2 from currentIndex take the last data items, and the rest take their own
     * slot number; for example, with currentIndex 0 and 7 items, slots 0 to 4 show 0, 1, 2, 5, 6.
     */
    public void populateItems() {
        removeAllViews();
        itemViews.clear();
        itemHolders.clear();
        for (int n = 0; n < adapter.getVisibleCount(); n++) {
            LinearLayout container = new LinearLayout(getContext());
            final ItemHolder holder = adapter.createHolder(container);
            itemHolders.add(holder);
            int itemPosition = getRelativeOffset(n, currentIndex);

            if(itemPosition<0){
                itemPosition = itemPosition+adapter.getDataCount();
            }else{
                itemPosition=n;
            }

            if (itemPosition < 0) {
                itemPosition = itemPosition + adapter.getDataCount();
            }
            if (itemPosition >= adapter.getDataCount()) {
                itemPosition = itemPosition - adapter.getDataCount();
            }
            adapter.bindHolder(holder, itemPosition);
            holder.getView().measure(View.MeasureSpec.makeMeasureSpec((int) itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            container.addView(holder.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            addView(container, new LayoutParams((int) itemWidth, holder.getView().getMeasuredHeight()));
            itemViews.add(container);
            // getPosition is read at click time, so the click reports the data position the slot
            // is bound to after any rebinding.
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemListeners == null) {
                        return;
                    }
                    int size = itemListeners.size();
                    for (int i = 0; i < size; i++) {
                        OnLoopItemListener itemListener = itemListeners.get(i);
                        if (itemListener != null) {
                            itemListener.onItemClicked(holder.getPosition());
                        }
                    }
                }
            });
        }
    }

    /**
     * Claiming every event keeps this layout the touch target when no child takes ACTION_DOWN, so
     * later moves and the lift still reach dispatchTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Places each slot by its ring distance d from currentItem at x = d × (itemWidth +
     * itemSpacing) + offset + startOffset. With progress = |offset| / (6 × itemWidth), the centre
     * shrinks from 1 toward minScale, the two neighbours grow from minScale toward 1, and the rest
     * stay at minScale; alpha is (scale - 0.9) × 3 + 0.7, capped at 1. For example, itemWidth 300
     * and offset 60 give progress 0.033, a centre scale of 0.967 with alpha 0.9, and neighbours at
     * 0.933 with alpha 0.8.
     */
    public void applyTransforms(int currentItem) {

        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i);
            float progress = Math.abs(this.offset) / (itemWidth * 6);
            int position = getRelativeOffset(i, currentItem);
            if (position == 0) {
                float scale = Math.min(1f, Math.max(1 - progress, minScale));
                view.setScaleY(scale);
                view.setTranslationY(viewHeight * (1 - scale));
                view.setAlpha(Math.min(1f, ((scale - .9f) * 3) + .7f));
            } else if (position == 1 || position == -1) {
                float scale = Math.min(1f, Math.max(progress + minScale, minScale));
                view.setScaleY(scale);
                view.setTranslationY(viewHeight * (1 - scale));
                view.setAlpha(Math.min(1f, ((scale - .9f) * 3) + .7f));
            } else {
                float scale = minScale;
                view.setScaleY(scale);
                view.setTranslationY(viewHeight * (1 - scale));
            }
            view.setTranslationX(position * itemWidth + this.offset + startOffset + position * itemSpacing);
        }

        postInvalidate();
    }

    /**
     * itemWidth leaves itemSpacing plus a dpToPx(14) margin on each side, so startOffset = (w -
     * itemWidth) / 2 equals itemSpacing plus that margin, which centres the current slot.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        itemSpacing = ScreenAdapter.dpToPx(getContext(), 4);
        itemWidth = w - itemSpacing * 2 - (ScreenAdapter.dpToPx(getContext(), 14) * 2);
        startOffset =(w-itemWidth)/2;
    }

    /**
     * The containers have no gravity, so they share one position; applyTransforms spreads them out
     * by translation.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyTransforms(currentIndex);
    }

    /**
     * The observer either rebuilds every slot with offset and currentIndex reset to 0, or rebinds
     * the centre slot to its current position. The closing notifyDataChanged delivers a change
     * made before the observer existed.
     */
    public void setAdapter(LoopAdapter adapter) {
        this.adapter = adapter;
        adapter.setDataObserver(new DataObserver() {
            @Override
            public void onDataChanged(boolean hasValueChanged) {
                if (hasValueChanged) {
                    offset = 0;
                    currentIndex = 0;
                    populateItems();
                    applyTransforms(currentIndex);
                } else {
                    LoopLayout.this.adapter.bindHolder(itemHolders.get(currentIndex), itemHolders.get(currentIndex).getPosition());
                }
            }
        });
        adapter.notifyDataChanged();
    }

    /**
     * Stores the value as minScale, the scale of the off-centre slots, and never calls super, so
     * this layout itself is not scaled.
     */
    @Override
    public void setScaleX(float scaleX) {
        minScale = scaleX;
    }
}
