/*
 * Keeps a list of Tab objects in step with one TextView each inside a horizontal LinearLayout.
 * Selection goes through selectTab, which recolours the views, moves an attached ViewPager, slides
 * the underline and then tells the listener. A pager's page changes come back through a page
 * listener and select the matching tab. The underline's bounds are written by the animator and by
 * onLayout, reset to -1 when unknown, and read by onDraw together with the dot positions.
 * Unclickable and dot positions are stored by index, so they outlast the tabs they refer to.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A row of equal-width text tabs with an animated indicator under the selected one.
 * A tap on a tab is dropped for the positions made unclickable, then offered to the listener's
 * veto (interceptTabClick and its other names; true keeps the tab from being selected), and
 * otherwise selects it. Tabs can carry a small dot (hint, badge, marked positions). Tabs come from
 * addTab, from TabItem children in XML or from a ViewPager's page titles.
 */
public class XTabLayout extends HorizontalScrollView {

    private static final int INDICATOR_ANIMATION_DURATION = 300;

    /**
     * Selection callbacks. The veto has several names in the screens; XTabLayout asks
     * interceptTabClick, which by default hands on along the others.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        /**
         * Overriding any one link of this chain takes effect only while the links before it keep
         * their defaults. With none overridden, no click is vetoed.
         */
        default boolean interceptTabClick(Tab tab) {
            return onTabPreSelect(tab);
        }

        default boolean onTabPreSelect(Tab tab) {
            return onTabPreSelected(tab);
        }

        default boolean onTabPreSelected(Tab tab) {
            return onTabSelectIntercept(tab);
        }

        default boolean onTabSelectIntercept(Tab tab) {
            return false;
        }
    }

    public final class Tab {
        private CharSequence text;
        /**
         * -1 until addTab gives it its index in the tabs list.
         */
        private int position = -1;
        /**
         * Set by addTab. A tab made by newTab but never added has no view, so setText only stores
         * its text.
         */
        private TextView view;

        private Tab() {
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Does nothing for a tab not held in this layout, including one dropped by clearTabs.
         */
        public void select() {
            selectTab(this);
        }

        public boolean isSelected() {
            return selectedTab == this;
        }
    }

    private final LinearLayout tabStrip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selectedTab;
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerObserver;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final Set<Integer> unClickPositions = new HashSet<>();
    private final Set<Integer> dotPositions = new HashSet<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorHeight;
    /**
     * -1 in both bounds means the underline's place is unknown; the next selection then starts it
     * at the target tab instead of sliding it.
     */
    private int indicatorLeft = -1;
    private int indicatorRight = -1;
    private TabAnimator indicatorAnimator;
    private int normalTextColor = 0xFF999999;
    private int selectedTextColor = 0xFF333333;
    private String debugTag;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Filling the viewport lets the weighted equal-width tabs stretch across the whole visible
        // width when they fit.
        setFillViewport(true);
        // Without this the ViewGroup's onDraw, which paints the underline and the dots, would be
        // skipped.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        // super.addView bypasses the TabItem check below. HorizontalScrollView takes a single
        // direct child, and tabStrip is that child.
        super.addView(tabStrip, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        indicatorPaint.setColor(0xFFE83C3C);
        dotPaint.setColor(Color.RED);
        dotRadius = dp(3);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // TabItem children declared in XML become tabs.
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            // Each TabItem becomes a tab instead of a child view. The first one, added while the
            // list is empty, is selected.
            addTab(newTab().setText(((TabItem) child).text), tabs.isEmpty());
        } else {
            super.addView(child, index, params);
        }
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // The position is the list size before adding, so positions run 0, 1, 2 in the order tabs
        // are added.
        tab.position = tabs.size();
        tabs.add(tab);
        final TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextColor(normalTextColor);
        view.setText(tab.text);
        tab.view = view;
        final Tab clicked = tab;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(clicked);
            }
        });
        // Zero width with weight 1 gives every tab an equal share of the strip.
        tabStrip.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            tab.select();
        }
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public Tab getTab(int index) {
        return getTabAt(index);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    public void clearTabs() {
        // Only the tabs and the underline are reset. The listener, the unclickable positions and
        // the dot positions stay, and no callback fires.
        tabs.clear();
        tabStrip.removeAllViews();
        selectedTab = null;
        indicatorLeft = indicatorRight = -1;
        invalidate();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    private void onTabClick(Tab tab) {
        if (debugTag != null) {
            Log.d(debugTag, "tab click " + tab.position);
        }
        // Unclickable positions are checked first, so the listener never sees those taps.
        if (unClickPositions.contains(tab.position)) {
            return;
        }
        if (listener != null && listener.interceptTabClick(tab)) {
            return;
        }
        // A tap on the tab that is already selected goes through selectTab again and fires
        // onTabSelected again.
        tab.select();
    }

    void selectTab(Tab tab) {
        if (tab == null || !tabs.contains(tab)) {
            return;
        }
        // selectedTab is set before the pager moves, so the page listener finds this tab already
        // selected and doesn't select it a second time.
        selectedTab = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
            t.view.setTextColor(t == tab ? selectedTextColor : normalTextColor);
        }
        if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
            viewPager.setCurrentItem(tab.position);
        }
        animateIndicatorTo(tab);
        if (listener != null) {
            listener.onTabSelected(tab);
        }
    }

    private void animateIndicatorTo(final Tab tab) {
        final View target = tab.view;
        if (target.getWidth() == 0) {
            // Not laid out yet: onLayout places the indicator.
            indicatorLeft = indicatorRight = -1;
            requestLayout();
            return;
        }
        // A running slide is cancelled so that two animators never write the bounds at once.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        // With no known bounds the slide starts at the target itself, so the underline appears
        // without moving.
        final int startLeft = indicatorLeft < 0 ? target.getLeft() : indicatorLeft;
        final int startRight = indicatorRight < 0 ? target.getRight() : indicatorRight;
        indicatorAnimator = AnimatorProvider.create();
        indicatorAnimator.setInterpolator(new DecelerateInterpolator());
        indicatorAnimator.setDuration(INDICATOR_ANIMATION_DURATION);
        indicatorAnimator.setIntValues(startLeft, target.getLeft());
        indicatorAnimator.addUpdateListener(new TabAnimator.AnimatorUpdateListener() {
            @Override
            public void onUpdate(TabAnimator animator) {
                indicatorLeft = animator.getValue();
                // The right edge follows the same fraction as the left edge. Going from right 200
                // to 400 at fraction 0.25 gives 200 + round(0.25 * 200) = 250. The target's bounds
                // are read on each update, so a layout change during the slide is picked up.
                indicatorRight = ColorEvaluator.evaluate(startRight, target.getRight(), animator.getFraction());
                invalidate();
            }
        });
        indicatorAnimator.start();
        // Scrolls so the tab sits centred. A 200-wide tab at left 600 in a 400-wide view scrolls
        // to 600 - (400 - 200) / 2 = 500.
        smoothScrollTo(target.getLeft() - (getWidth() - target.getWidth()) / 2, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After any layout pass, unless a slide is running, the underline snaps to the selected
        // tab's current bounds. This covers the first layout and later size changes.
        if (selectedTab != null && (indicatorAnimator == null || !indicatorAnimator.isRunning())) {
            indicatorLeft = selectedTab.view.getLeft();
            indicatorRight = selectedTab.view.getRight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (selectedTab != null && indicatorRight > indicatorLeft) {
            // A quarter is cut from each side, so the underline spans the middle half of the tab:
            // bounds 0..200 draw 50..150 along the bottom indicatorHeight pixels.
            int inset = (indicatorRight - indicatorLeft) / 4;
            canvas.drawRect(indicatorLeft + inset, height - indicatorHeight, indicatorRight - inset, height, indicatorPaint);
        }
        for (Integer position : dotPositions) {
            Tab tab = getTabAt(position);
            // A position with no tab, or whose tab has no text, gets no dot on this draw. The
            // position stays stored and is checked again on each later draw.
            if (tab == null || TextUtils.isEmpty(tab.text)) {
                continue;
            }
            TextView view = tab.view;
            float textWidth = view.getPaint().measureText(tab.text.toString());
            // Centred text ends at left + (width + textWidth) / 2. Adding two radii leaves a
            // one-radius gap between the text and the dot.
            float cx = view.getLeft() + (view.getWidth() + textWidth) / 2 + dotRadius * 2;
            // The dot centre sits at the top of a text-size band centred in the tab, near the top
            // edge of the text.
            float cy = view.getTop() + (view.getHeight() - view.getTextSize()) / 2;
            canvas.drawCircle(cx, cy, dotRadius, dotPaint);
        }
    }

    /** Tabs from the pager's page titles, kept in step with its current page both ways. */
    public void setupWithViewPager(final ViewPager viewPager) {
        // Listeners on a previous pager and adapter are removed first, so an old pager can no
        // longer rebuild or select tabs.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null && pagerObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
            pagerObserver = null;
        }
        this.viewPager = viewPager;
        final PagerAdapter adapter = viewPager.getAdapter();
        pagerAdapter = adapter;
        // A pager without an adapter leaves the layout with no tabs and no data observer.
        populateFromPager(adapter);
        if (adapter != null) {
            pagerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Every change in the adapter's data rebuilds all tabs from scratch.
                    populateFromPager(adapter);
                }
            };
            adapter.registerDataSetObserver(pagerObserver);
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != selectedTab) {
                    tab.select();
                }
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void populateFromPager(PagerAdapter adapter) {
        clearTabs();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Adding with false stops the first tab from being selected on its own. Instead the
            // tab for the pager's current page is selected, and that fires onTabSelected.
            addTab(newTab().setText(adapter.getPageTitle(i)), false);
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
    }

    // ---- positions that take no taps (-1 alone means none) ----

    public void setUnClickPositions(int... positions) {
        // Each call replaces the whole set. Negatives are dropped, so passing only -1 leaves every
        // tab clickable.
        unClickPositions.clear();
        for (int position : positions) {
            if (position >= 0) {
                unClickPositions.add(position);
            }
        }
    }

    public void setDisabledTabs(Integer[] positions) {
        // Entries are unboxed, so none of them may be null.
        int[] values = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            values[i] = positions[i];
        }
        setUnClickPositions(values);
    }

    // ---- dots on tabs (-1 entries are skipped) ----

    private void setDots(int color, float radius, Integer... positions) {
        // One colour and one radius serve all dots.
        dotPaint.setColor(color);
        dotRadius = radius;
        setHintPositions(positions);
    }

    public void setHintPositions(Integer[] positions) {
        dotPositions.clear();
        for (Integer position : positions) {
            // Nulls and negatives are skipped and the set is replaced, so a lone -1 removes every
            // dot.
            if (position != null && position >= 0) {
                dotPositions.add(position);
            }
        }
        invalidate();
    }

    public void removeHintPosition(Integer position) {
        dotPositions.remove(position);
        invalidate();
    }

    public void setMarkedPositions(Integer[] positions) {
        setHintPositions(positions);
    }

    public void setTabPositions(int position) {
        // Shows a dot on just this position, or on none when the position is negative.
        setMarkedPositions(new Integer[]{position});
    }

    public void setHintPoints(int color, float radius, Integer[] positions) {
        setDots(color, radius, positions);
    }

    /**
     * Despite the name, this sets the dots and leaves the underline unchanged.
     */
    public void setupIndicator(int color, float radius, Integer[] positions) {
        setDots(color, radius, positions);
    }

    public void setIndicatorStyle(int color, float radius, Integer[] positions) {
        setDots(color, radius, positions);
    }

    public void setTabDots(int color, float radius, int... positions) {
        showBadges(color, radius, positions);
    }

    /**
     * The ints are boxed so they pass through the same skip-and-replace rules as setHintPositions.
     */
    public void showBadges(int color, float radius, int... positions) {
        Integer[] boxed = new Integer[positions.length];
        for (int i = 0; i < positions.length; i++) {
            boxed[i] = positions[i];
        }
        setDots(color, radius, boxed);
    }

    public void hideBadges(int position) {
        removeHintPosition(position);
    }

    /** Logs the tab taps under this tag. */
    public void setDebug(String tag) {
        this.debugTag = tag;
    }
}
