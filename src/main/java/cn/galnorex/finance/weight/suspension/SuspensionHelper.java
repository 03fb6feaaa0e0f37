/*
 * Shows or hides a floating view according to the scroll position of a list found inside a content
 * view. bindContentView walks down the content's first children to an AbsListView or RecyclerView
 * and attaches a scroll listener to it. On each scroll, the listener hides the floating view when
 * the list is at its top and cannot scroll up, and shows it otherwise. setFloatingView must be
 * called before scrolling starts, because the listeners use the field directly.
 */
package cn.galnorex.finance.weight.suspension;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class SuspensionHelper {
    protected Context context;
    protected View floatingView;
    protected View contentView;
    protected View scrollableView;

    public SuspensionHelper(Context context) {
        this.context = context;
    }

    /**
     * ScrollView, WebView and AbsListView count as at top when their own scroll offset is 0. A
     * RecyclerView counts when its first attached child's top is 0, and an empty one never does;
     * any other type gives false.
     */
    private boolean isScrolledToTop() {

        if (scrollableView instanceof ScrollView || scrollableView instanceof WebView ||
                scrollableView instanceof AbsListView) {
            if (scrollableView.getScrollY() == 0) {
                return true;
            }
        } else if (scrollableView instanceof RecyclerView) {
            View topChild = ((RecyclerView) scrollableView).getChildAt(0);
            if (topChild == null) {
                return false;
            } else if (topChild.getTop() == 0) {
                return true;
            }
        }
        return false;

    }

    // 沿第一个子View向下查找列表控件，找不到时返回最深处的第一个子View
    private View findScrollableView(View findView) {
        if (isScrollContainer(findView)) {
            return findView;
        } else if (findView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) findView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                return findScrollableView(viewGroup.getChildAt(i));
            }
            // Reached only for a ViewGroup with no children, which is then returned itself.
            return viewGroup;
        } else {
            return findView;
        }
    }

    public View getFloatingView() {
        return floatingView;
    }

    public void setFloatingView(View floatingView) {
        this.floatingView = floatingView;
    }

    public void bindContentView(View contentView) {
        this.contentView = contentView;
        // A null contentView gives a null result here, so no listener is attached; a result that
        // is not a list also gets none.
        scrollableView = findScrollableView(this.contentView);
        if (scrollableView != null) {
            // setOnScrollListener replaces any listener the AbsListView already had, while the
            // RecyclerView branch adds one alongside the others.
            if (scrollableView instanceof AbsListView) {
                ((AbsListView) scrollableView).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (isScrolledToTop() && !canScrollUp()) {
                            floatingView.setVisibility(View.GONE);
                        } else {
                            floatingView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } else if (scrollableView instanceof RecyclerView) {
                ((RecyclerView) scrollableView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (isScrolledToTop() && !canScrollUp()) {
                            floatingView.setVisibility(View.GONE);
                        } else {
                            floatingView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    /**
     * Needs scrollableView to be set by bindContentView. On API 14 and later,
     * canScrollVertically(-1) answers it; before that, an AbsListView counts as scrolled when its
     * first visible position is past 0 or its first child sits above the top padding.
     */
    public boolean canScrollUp() {
        boolean ret = false;
        if (Build.VERSION.SDK_INT < 14) {
            if (scrollableView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) scrollableView;
                ret = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                ret = scrollableView.getScrollY() > 0;
            }
        } else {
            ret = scrollableView.canScrollVertically(-1);
        }
        return ret;
    }


    protected boolean isScrollContainer(View findView) {
        return findView instanceof AbsListView || findView instanceof RecyclerView;
    }
}
