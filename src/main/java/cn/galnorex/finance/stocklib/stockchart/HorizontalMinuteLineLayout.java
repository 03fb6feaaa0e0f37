/*
 * Hosts an InteractiveMinuteLineView in a FrameLayout with a single volume index below the chart.
 * The index is drawn by a VolumeRenderer and labelled by a VolumeTailLabel carrying a
 * MinuteMarkerView decorator. Chart events are forwarded unchanged to the outer
 * KLineEventListener, and taps never switch indexes. The volume index is enabled in
 * onFinishInflate, and refresh can scroll the chart to its end through the stored ChartView.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galnorex.finance.stocklib.R;
import cn.galnorex.finance.stocklib.stockchart.renderer.VolumeRenderer;
import cn.galnorex.finance.stocklib.stockchart.indicator.VolumeTailLabel;
import cn.galnorex.finance.stocklib.stockchart.decorator.Ma20MarkerRenderer;
import cn.galnorex.finance.stocklib.stockchart.decorator.MinuteMarkerView;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartView;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.StockIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockKLineVolumeIndex;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalMinuteLineLayout extends FrameLayout {

    private InteractiveMinuteLineView kLineView;
    private KLineEventListener kLineHandler;
    private StockKLineVolumeIndex volumeIndex;
    private OnIndexSelectedListener indexListener;
    /**
     * Kept as a field so that refresh can call moveToEnd after construction.
     */
    private ChartView render;

    private final List<StockIndex> indexes = new ArrayList<>();
    private final int markerViewHeight;
    private final int indexWidth;
    private final int indexTabHeight;


    public HorizontalMinuteLineLayout(Context context) {
        this(context, null);
    }

    public HorizontalMinuteLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalMinuteLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markerViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_marker_view_height);
        // One fifth of the screen height with integer division, passed to the volume index
        // constructor, e.g. 1920 / 5 = 384 px.
        indexWidth = DisplayUtil.getScreenHeight(context)/5;
        indexTabHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_index_tab_height);
        // The final sizes are assigned first because initView reads them.
        initView(context, attrs, defStyle);
    }

    /**
     * Always selects the volume index, which is the only entry in indexes.
     */
    private void selectDefaultIndex() {
        switch (0){
            case 0:
                selectIndex(volumeIndex);
                break;
        }
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // create KLine View
        kLineView = new InteractiveMinuteLineView(context);
        render = (ChartView) kLineView.getRender();
        render.setConfig(ChartConfigParser.parse(context, attrs, defStyle));

        // Passes each chart event to kLineHandler when one is set. The field is read at event
        // time, so the handler can be attached after construction.
        kLineView.setKLineHandler(new KLineEventListener() {
            @Override
            public void onLeftRefresh() {
                if(kLineHandler!=null){
                    kLineHandler.onLeftRefresh();
                }
            }

            @Override
            public void onRightRefresh() {
                if(kLineHandler!=null){
                    kLineHandler.onRightRefresh();
                }
            }

            @Override
            public void onCancelHighlight() {
                if(kLineHandler!=null){
                    kLineHandler.onCancelHighlight();
                }
            }

            @Override
            public void onScrollEnd() {
                if(kLineHandler!=null){
                    kLineHandler.onScrollEnd();
                }
            }

            @Override
            public void onHighlight(Entry entry, int position, float scrollX, float scrollY) {
                if(kLineHandler!=null){
                    kLineHandler.onHighlight(entry, position, scrollX, scrollY);
                }
            }

            @Override
            public void onSingleTap(MotionEvent e, float x, float y) {
                if(kLineHandler!=null){
                    kLineHandler.onSingleTap(e, x, y);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent e, float x, float y) {
                if(kLineHandler!=null){
                    kLineHandler.onDoubleTap(e, x, y);
                }
            }
        });

        // The label's MinuteMarkerView decorator uses the same markerViewHeight as the chart-wide
        // MinuteMarkerView added below.
        VolumeTailLabel volumeTailLabel=new VolumeTailLabel();
        volumeTailLabel.addDecorator(new MinuteMarkerView(markerViewHeight));
        // Volume indicator
        volumeIndex = new StockKLineVolumeIndex(indexWidth);
        // The index is registered with the render first, and its drawings are then attached to
        // that same object.
        render.addIndex(volumeIndex);
        volumeIndex.addDrawing(new VolumeRenderer());//显示volume

        volumeIndex.addDrawing(volumeTailLabel);

        // Chart-wide renderers, both sized with markerViewHeight.
        render.addRenderer(new MinuteMarkerView(markerViewHeight));
        render.addRenderer(new Ma20MarkerRenderer(markerViewHeight));

        indexes.add(volumeIndex);
        addView(kLineView);
    }

    /**
     * Enables the given index, compared by identity, and disables any other; with one index this
     * only toggles the volume index.
     */
    private void selectIndex(StockIndex index) {
        for (StockIndex item : indexes) {
            if (item == index) {
                item.setEnable(true);
            } else {
                item.setEnable(false);
            }
        }
    }

    /**
     * Scrolls the chart to its end when needMoveToEnd is true; false does nothing.
     */
    public void refresh(boolean needMoveToEnd) {
        if(needMoveToEnd){
            render.moveToEnd();
        }
    }

    public InteractiveMinuteLineView getKLineView() {
        return kLineView;
    }

    /** Nothing to set here: the caller gives the EntrySet its 1205 slots and five-line flag, which draw the five days. */
    public void setFiveDayMode(boolean fiveDayMode) {
    }

    @Override
    protected void onFinishInflate() {
        // Runs only when the layout is inflated from XML, so a layout built in code never calls
        // selectDefaultIndex.
        super.onFinishInflate();
        selectDefaultIndex();
    }

    public void setKLineHandler(KLineEventListener KLineHandler) {
        this.kLineHandler = KLineHandler;
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener){
        this.indexListener=listener;
    }

    public interface OnIndexSelectedListener{

    }
}
