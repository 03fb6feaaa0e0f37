/*
 * Reads the TabItem styled attributes once, while the view is inflated, into package-visible final
 * fields. Code in the same package can then build the real tab from this view's text, icon and
 * layout id.
 */
package cn.galnorex.finance.stocklib.weight.xtablayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.R;
import android.support.v7.widget.TintTypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * Declares a tab's text, icon and custom layout through XML attributes.
 *
 * @attr ref android.support.design.R.styleable#TabItem_android_icon
 * @attr ref android.support.design.R.styleable#TabItem_android_text
 * @attr ref android.support.design.R.styleable#TabItem_android_layout
 */
public final class TabItem extends View {

    final CharSequence text;
    final Drawable icon;
    final int layoutResId;

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.TabItem);
        text = a.getText(R.styleable.TabItem_android_text);
        icon = a.getDrawable(R.styleable.TabItem_android_icon);
        // Defaults to 0 when the layout attribute is absent, so 0 means no custom layout was
        // given.
        layoutResId = a.getResourceId(R.styleable.TabItem_android_layout, 0);
        // The typed array must be recycled after the last read; every attribute is therefore
        // copied into a field before this call.
        a.recycle();
    }
}
