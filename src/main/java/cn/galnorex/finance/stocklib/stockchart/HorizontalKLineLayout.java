/*
 * Hosts an InteractiveKLineView in a FrameLayout and builds its lower indicator panel from five
 * switchable indexes: volume, MACD, RSI, KDJ and WR. Each index is registered on the view's
 * ChartRender with a drawing and a label that carries a MarkerRenderer. Only one index is enabled
 * at a time; selectIndex keeps that rule and records the enabled index's rect as the tap target.
 * Chart events pass through a forwarding listener to the outer KLineEventListener, and a single
 * tap inside the target rect cycles to the next index. The starting index is read from preferences
 * in onFinishInflate.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import cn.galnorex.finance.stocklib.R;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;
import cn.galnorex.finance.stocklib.stockchart.renderer.KdjRenderer;
import cn.galnorex.finance.stocklib.stockchart.renderer.MacdDrawing;
import cn.galnorex.finance.stocklib.stockchart.renderer.RsiRenderer;
import cn.galnorex.finance.stocklib.stockchart.renderer.VolumeDrawing;
import cn.galnorex.finance.stocklib.stockchart.renderer.WrRenderer;
import cn.galnorex.finance.stocklib.stockchart.indicator.KdjOverlay;
import cn.galnorex.finance.stocklib.stockchart.indicator.MacdLabel;
import cn.galnorex.finance.stocklib.stockchart.indicator.RsiLabel;
import cn.galnorex.finance.stocklib.stockchart.indicator.VolumeIndicatorLabel;
import cn.galnorex.finance.stocklib.stockchart.indicator.WrLabel;
import cn.galnorex.finance.stocklib.stockchart.decorator.AxisRenderer;
import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.StockIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockKDJIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockKLineVolumeIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockMACDIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockRSIIndex;
import cn.galnorex.finance.stocklib.stockchart.entry.StockWRIndex;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalKLineLayout extends FrameLayout {
    /**
     * Rect of the currently enabled index, taken from getRect() when it was selected; taps inside
     * it cycle the index. It stays null until selectIndex first runs.
     */
    private RectF selectedRect;
    private InteractiveKLineView kLineView;
    /**
     * Outer listener, read at each event, so it may be set after construction.
     */
    private KLineEventListener kLineHandler;
    private StockKLineVolumeIndex volumeIndex;
    private StockMACDIndex macdIndex;
    private StockRSIIndex rsiIndex;
    private StockKDJIndex kdjIndex;
    private StockWRIndex wrIndex;
    private OnIndexSelectedListener indexListener;

    /**
     * Every index, used by selectIndex to disable all but one; the order of this list does not set
     * the tap cycle order.
     */
    private final List<StockIndex> indexes = new ArrayList<>();
    private final int markerViewHeight;
    private final int indexWidth;
    private final int indexTabHeight;


    public HorizontalKLineLayout(Context context) {
        this(context, null);
    }

    public HorizontalKLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalKLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markerViewHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_marker_view_height);
        // Size passed to every index constructor: one fifth of the screen height with integer
        // division, e.g. 1080 / 5 = 216 px.
        indexWidth = DisplayUtil.getScreenHeight(context)/5;
        indexTabHeight = context.getResources().getDimensionPixelOffset(R.dimen.stock_index_tab_height);
        // The three final sizes must be assigned before this call, because initView passes them to
        // the indexes and renderers.
        initView(context, attrs, defStyle);
    }

    /**
     * Advances to the next index when (x, y) falls inside the selected rect. The cycle is volume,
     * MACD, KDJ, RSI, WR and back to volume. The number passed to the listener is the
     * setSelectedIndex position of the newly chosen index; for example, with MACD enabled a tap
     * selects KDJ and reports 2. Taps outside the rect do nothing.
     */
    private void selectIndexAt(float x, float y) {
        try {
            if (selectedRect.contains(x, y)) {
                if (volumeIndex.isEnable()) {
                    if(indexListener!=null){
                        indexListener.onIndexSelected(1);
                    }
                    selectIndex(macdIndex);
                } else if (macdIndex.isEnable()) {
                    if(indexListener!=null){
                        indexListener.onIndexSelected(2);
                    }
                    selectIndex(kdjIndex);
                } else if (kdjIndex.isEnable()) {
                    if(indexListener!=null){
                        indexListener.onIndexSelected(3);
                    }
                    selectIndex(rsiIndex);
                } else if (rsiIndex.isEnable()) {
                    if(indexListener!=null){
                        indexListener.onIndexSelected(4);
                    }
                    selectIndex(wrIndex);
                } else if (wrIndex.isEnable()) {
                    if(indexListener!=null){
                        indexListener.onIndexSelected(0);
                    }
                    selectIndex(volumeIndex);
                }

                // After a switch the highlight is dropped and the chart is redrawn so that the new
                // index appears.
                if(kLineHandler!=null){
                    kLineHandler.onCancelHighlight();
                }
                kLineView.refresh("true");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the chart view and applies the XML-derived config to its renderer. It then wires
     * event forwarding and registers the five indexes and the chart-wide renderers. Last, it adds
     * the view as this layout's child.
     */
    private void initView(Context context, AttributeSet attrs, int defStyle) {
        // create KLine View
        kLineView = new InteractiveKLineView(context);
        ChartRender render = (ChartRender) kLineView.getRender();
        render.setConfig(ChartConfigParser.parse(context, attrs, defStyle));

        // Forwards every chart event to kLineHandler when one is set; only onSingleTap adds
        // behaviour of its own.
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
                // Runs after the outer handler, so index cycling happens even when no handler is
                // set.
                selectIndexAt(x, y);
            }

            @Override
            public void onDoubleTap(MotionEvent e, float x, float y) {
                if(kLineHandler!=null){
                    kLineHandler.onDoubleTap(e, x, y);
                }
            }
        });

        // Each index follows the same steps before being added to the render: its drawing, then a
        // label decorated with a MarkerRenderer of markerViewHeight, then a top padding of
        // indexTabHeight.
        VolumeIndicatorLabel volumeLabel=new VolumeIndicatorLabel();
        volumeLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // Volume indicator
        volumeIndex = new StockKLineVolumeIndex(indexWidth);
        volumeIndex.addDrawing(new VolumeDrawing(context));//显示volume
        volumeIndex.addDrawing(volumeLabel);
        volumeIndex.setPaddingTop(indexTabHeight);
        render.addIndex(volumeIndex);

        MacdLabel macdLabel=new MacdLabel();
        macdLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // MACD indicator
        macdIndex = new StockMACDIndex(indexWidth);
        macdIndex.addDrawing(new MacdDrawing());
        macdIndex.addDrawing(macdLabel);
        macdIndex.setPaddingTop(indexTabHeight);
        render.addIndex(macdIndex);

        RsiLabel rsiLabel=new RsiLabel();
        rsiLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // RSI indicator
        rsiIndex = new StockRSIIndex(indexWidth);
        rsiIndex.addDrawing(new RsiRenderer());
        rsiIndex.addDrawing(rsiLabel);
        rsiIndex.setPaddingTop(indexTabHeight);
        render.addIndex(rsiIndex);

        KdjOverlay kdjLabel=new KdjOverlay();
        kdjLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // KDJ indicator
        kdjIndex = new StockKDJIndex(indexWidth);
        kdjIndex.addDrawing(new KdjRenderer());
        kdjIndex.addDrawing(kdjLabel);
        kdjIndex.setPaddingTop(indexTabHeight);
        render.addIndex(kdjIndex);

        WrLabel wrLabel=new WrLabel();
        wrLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // WR indicator
        wrIndex = new StockWRIndex(indexWidth);
        wrIndex.addDrawing(new WrRenderer());
        wrIndex.addDrawing(wrLabel);
        wrIndex.setPaddingTop(indexTabHeight);
        render.addIndex(wrIndex);


        // Chart-wide renderers, registered after all indexes.
        render.addRenderer(new MarkerRenderer(markerViewHeight));
        render.addRenderer(new AxisRenderer(markerViewHeight));

        // Listed in the same order as on the render.
        indexes.add(volumeIndex);
        indexes.add(macdIndex);
        indexes.add(rsiIndex);
        indexes.add(kdjIndex);
        indexes.add(wrIndex);

        addView(kLineView);
    }

    /**
     * Enables exactly the given index, compared by identity, and disables the rest; then makes
     * that index's rect the tap target.
     */
    private void selectIndex(StockIndex index) {
        for (StockIndex item : indexes) {
            if (item == index) {
                item.setEnable(true);
            } else {
                item.setEnable(false);
            }
        }
        selectedRect = index.getRect();
    }

    /**
     * Maps a position to an index: 0 volume, 1 MACD, 2 KDJ, 3 RSI, 4 WR, which is the same
     * numbering selectIndexAt reports. Any other position changes nothing. With needReLocation the
     * highlight is cancelled and the chart is redrawn; without it only the enable flags and the
     * tap rect change.
     */
    public void setSelectedIndex(int position,boolean needReLocation) {
        switch (position){
            case 0:
                selectIndex(volumeIndex);
                break;
            case 1:
                selectIndex(macdIndex);
                break;
            case 2:
                selectIndex(kdjIndex);
                break;
            case 3:
                selectIndex(rsiIndex);
                break;
            case 4:
                selectIndex(wrIndex);
                break;
        }
        if(needReLocation){
            if(kLineHandler!=null){
                kLineHandler.onCancelHighlight();
            }
            kLineView.refresh("true");
        }

    }

    public InteractiveKLineView getKLineView() {
        return kLineView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Restores the position stored under key_right_bottom_tab_position without a refresh.
        // onFinishInflate runs only when the layout is inflated from XML, so a layout built in
        // code has no index selected until setSelectedIndex is called.
        setSelectedIndex(PreferenceUtil.getInt(getContext(),"file_user_info","key_right_bottom_tab_position"),false);
    }

    public void setKLineHandler(KLineEventListener KLineHandler) {
        this.kLineHandler = KLineHandler;
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener){
        this.indexListener=listener;
    }

    /**
     * Receives the position of the index a tap switched to, numbered as in setSelectedIndex.
     */
    public interface OnIndexSelectedListener{
        void onIndexSelected(int index);
    }
}
