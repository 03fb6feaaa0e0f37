package cn.galnorex.finance.stocklib.them;

import android.view.View;

/**
 * A view whose background, image, text appearance or colour ThemeAttrs sets from the current
 * theme's attributes.
 */
public interface ThemedView {
    View getView();
}
