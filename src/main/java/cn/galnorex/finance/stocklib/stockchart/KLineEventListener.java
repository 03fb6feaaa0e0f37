/*
 * Events of an interactive chart: edge refresh while scrolling (left = older data), the
 * crosshair (long press) and its end, the end of a scroll or zoom gesture, and taps.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.view.MotionEvent;

import cn.galnorex.finance.stocklib.stockchart.entry.Entry;

public interface KLineEventListener {
    void onLeftRefresh();

    void onRightRefresh();

    void onCancelHighlight();

    void onScrollEnd();

    void onHighlight(Entry entry, int index, float x, float y);

    void onSingleTap(MotionEvent e, float x, float y);

    void onDoubleTap(MotionEvent e, float x, float y);
}
