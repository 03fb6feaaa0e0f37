/*
 * Wraps an interactive candlestick chart in a frame layout, building the chart, its two markers
 * and an index renderer during construction, so every public method finds them in place. Touch and
 * scroll events from the chart pass through one forwarding listener to whatever handler was last
 * given to setKLineHandler, and are dropped while none is set. Index data is cleared or moved
 * through the index renderer, and getKLineView hands callers the chart itself for anything this
 * layout does not wrap.
 */
package cn.galnorex.finance.ui.stock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.stockchart.InteractiveKLineView;
import cn.galnorex.finance.stocklib.stockchart.KLineEventListener;
import cn.galnorex.finance.stocklib.stockchart.decorator.AxisRenderer;
import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.StockIndex;
import cn.galnorex.finance.stocklib.stockchart.renderer.IndexRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术分析
 */
public class TechnicalKLineLayout extends FrameLayout {

    /**
     * Assigned once in initChart; the forwarding listener, refreshChart and getKLineView all use
     * this same instance.
     */
    private InteractiveKLineView kLineView;
    private IndexRenderer indexRenderer;
    /**
     * Receives the forwarded chart events; may be null, and each forwarding call checks for that.
     */
    private KLineEventListener kLineHandler;
    private OnIndexSelectedListener indexSelectedListener;
    private final List<StockIndex> stockIndices = new ArrayList<>();

    private final int markerViewHeight;
    private final int columnWidth;
    private final int indexTabHeight;

    public TechnicalKLineLayout(Context context) {
        this(context, null);
    }

    public TechnicalKLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TechnicalKLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Read once in pixels; the same height is given to both markers added in initChart.
        markerViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_marker_view_height);
        // One sixth of the screen width in pixels, e.g. a 1080 px wide screen gives 180; integer
        // division drops any remainder.
        columnWidth = DisplayUtil.getScreenWidth(context) / 6;
        indexTabHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_index_tab_height);

        initChart(context, attrs, defStyleAttr);
    }

    /**
     * Takes the constructor's attributes and default style, so chart configuration can come from
     * layout XML; the render is cast to ChartRender, so a render of another type fails here with a
     * ClassCastException.
     */
    private void initChart(Context context, AttributeSet attrs, int defStyleAttr) {
        kLineView = new InteractiveKLineView(context);
        kLineView.setViewPadding(ScreenAdapter.dpToPx(context, 10.0F));
        ChartRender render = (ChartRender) kLineView.getRender();
        render.applyConfig(ChartConfigParser.parse(context, attrs, defStyleAttr));
        // Installed once, and reads the kLineHandler field at call time, so setKLineHandler may be
        // called at any point afterwards and a later call replaces the target without touching the
        // chart.
        kLineView.setKLineHandler(new KLineEventListener() {
            @Override
            public void onLeftRefresh() {
                if (kLineHandler != null) kLineHandler.onLeftRefresh();
            }

            @Override
            public void onSingleTap(MotionEvent event, float x, float y) {
                if (kLineHandler != null) kLineHandler.onSingleTap(event, x, y);
            }

            @Override
            public void onHighlight(Entry entry, int position, float x, float y) {
                if (kLineHandler != null) kLineHandler.onHighlight(entry, position, x, y);
            }

            @Override
            public void onRightRefresh() {
                if (kLineHandler != null) kLineHandler.onRightRefresh();
            }

            @Override
            public void onDoubleTap(MotionEvent event, float x, float y) {
                if (kLineHandler != null) kLineHandler.onDoubleTap(event, x, y);
            }

            @Override
            public void onCancelHighlight() {
                if (kLineHandler != null) kLineHandler.onCancelHighlight();
            }

            @Override
            public void onScrollEnd() {
                if (kLineHandler != null) kLineHandler.onScrollEnd();
            }
        });

        // Both markers share the height read from resources and are added to the render in this
        // order.
        render.addMarker(new MarkerRenderer(markerViewHeight));
        render.addMarker(new AxisRenderer(markerViewHeight));

        // Kept in a field so clearIndices and updateIndex can still reach the renderer after it is
        // handed to the render.
        indexRenderer = new IndexRenderer(context);
        render.addRenderer(indexRenderer);

        // Added only after its render is fully configured.
        addView(kLineView);
    }

    /**
     * Does nothing when resetHeightRatio is false; when true it first tells the handler to drop
     * any highlight, then asks the chart to refresh with the string argument "true".
     */
    private void refreshChart(boolean resetHeightRatio) {
        if (resetHeightRatio) {
            if (kLineHandler != null) kLineHandler.onCancelHighlight();
            kLineView.refresh("true");
        }
    }

    public void clearIndices() {
        indexRenderer.clear();
    }

    /**
     * Passes both values straight to the index renderer; this layout checks neither of them.
     */
    public void updateIndex(long timestamp, int position) {
        indexRenderer.update(timestamp, position);
    }

    public InteractiveKLineView getKLineView() {
        return kLineView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        refreshChart(false);
    }

    /**
     * Stores the handler consulted by the forwarding listener; passing null stops forwarding.
     */
    public void setKLineHandler(KLineEventListener kLineHandler) {
        this.kLineHandler = kLineHandler;
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener indexSelectedListener) {
        this.indexSelectedListener = indexSelectedListener;
    }

    public interface OnIndexSelectedListener {}
}
