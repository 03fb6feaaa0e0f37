package cn.galnorex.finance.stocklib.weight;

import android.view.View;

/**
 * Ties an ExpandableTextView to the scrolling view that holds it.
 */
public class ExpandableTextViewHelper {

    /** Implemented by the screen that holds the text: the view that scrolls it. */
    public interface ExpandCallback {
        View getScrollableView();
    }
}
