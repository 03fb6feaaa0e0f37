/*
 * A TextView that starts capped at two lines. Each toggle() call flips between that cap and no
 * cap, then tells the listener which state it entered. getTextLineCount measures the whole text
 * regardless of the cap, so a screen can decide whether a toggle is worth offering.
 */
package cn.galnorex.finance.stocklib.weight;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text shown folded to two lines; toggle() unfolds it to its full length and folds it again,
 * telling the listener each time.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 2;

    public interface ExpandListener {
        void onExpand(ExpandableTextView view);

        void onCollapse(ExpandableTextView view);
    }

    /**
     * False at start, matching the two-line cap set in the constructor.
     */
    private boolean expanded;
    private ExpandListener expandListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(COLLAPSED_LINES);
    }

    public void setExpandListener(ExpandListener listener) {
        this.expandListener = listener;
    }

    /** Number of lines of the whole text at the view's current width. */
    public int getTextLineCount() {
        // Width of the text area inside the compound padding; it is zero or less before the view
        // has been measured.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            return getLineCount();
        }
        // A fresh StaticLayout built with the view's paint and spacing has no line cap, so it
        // counts every line the text would take.
        return new StaticLayout(getText(), getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
    }

    public void toggle() {
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (expandListener != null) {
            if (expanded) {
                expandListener.onExpand(this);
            } else {
                expandListener.onCollapse(this);
            }
        }
    }
}
