/*
 * Connects layout attributes to theme switching. Each get…Attr helper passes one framework
 * attribute to resolveAttrId, which returns the theme attribute that attribute refers to in the
 * inflated XML, or -1. Each set… helper takes such an attribute id and resolves it against a
 * Resources.Theme. It applies the resulting drawable, style or color to the View that a ThemedView
 * wraps, then recycles the TypedArray.
 */
package cn.galnorex.finance.stocklib.them.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galnorex.finance.stocklib.them.ThemedView;

public class ThemeAttrs {

    public static int getBackgroundAttr(AttributeSet attrs) {
        return resolveAttrId(attrs, android.R.attr.background);
    }

    /**
     * 得到自定义属性里面驻定的属性值
     *
     * @param attrs
     * @param res
     * @return
     */
    public static int resolveAttrId(AttributeSet attrs, int res) {
        final int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            if (attrs.getAttributeNameResource(i) == res) {
                final String val = attrs.getAttributeValue(i);
                // Compiled layouts report a theme reference as "?" followed by the decimal
                // attribute id, so "?123" yields 123. Literal values and "@" references are
                // skipped, and a non-numeric remainder makes Integer.valueOf throw
                // NumberFormatException.
                if (val != null && val.startsWith("?"))
                    return Integer.valueOf(val.substring(1, val.length()));
            }
        }
        // -1 means the attribute is absent or is not a theme reference.
        return -1;
    }

    public static void setBackground(ThemedView view, Resources.Theme theme, int attrRes) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attrRes});
        // getDrawable gives null when the theme does not define the attribute, and a null drawable
        // clears the background.
        Drawable background = a.getDrawable(0);
        if (view != null)
            view.getView().setBackgroundDrawable(background);
        a.recycle();
    }

    public static int getSrcAttr(AttributeSet attrs) {
        return resolveAttrId(attrs, android.R.attr.src);
    }

    public static void setSrc(ThemedView view, Resources.Theme theme, int attrRes) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attrRes});
        Drawable src = a.getDrawable(0);
        if (view != null && view instanceof ImageView)
            ((ImageView) view.getView()).setImageDrawable(src);
        a.recycle();
    }

    public static int getTextAppearanceAttr(AttributeSet attrs) {
        return resolveAttrId(attrs, android.R.attr.textAppearance);
    }

    public static void setTextAppearance(ThemedView view, Resources.Theme theme, int attrRes) {

        TypedArray a = theme.obtainStyledAttributes(new int[]{attrRes});
        int resourceId = a.getResourceId(0, 0);
        if (view != null && view instanceof TextView)
            ((TextView) view.getView()).setTextAppearance(view.getView().getContext(), resourceId);
        a.recycle();
    }

    public static int getDividerAttr(AttributeSet attrs) {
        return resolveAttrId(attrs, android.R.attr.divider);
    }

    public static void setTextColor(ThemedView view, Resources.Theme theme, int attrRes) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attrRes});
        // A missing attribute gives color 0, which makes the text fully transparent.
        int color = a.getColor(0, 0);
        if (view != null && view instanceof TextView)
            ((TextView) view.getView()).setTextColor(color);
        a.recycle();
    }

    public static int getTextColorAttr(AttributeSet attrs) {
        return resolveAttrId(attrs, android.R.attr.textColor);
    }
}
