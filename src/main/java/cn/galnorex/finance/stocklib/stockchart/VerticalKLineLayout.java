/*
 * The portrait K-line chart: an InteractiveKLineView with the volume panel below the candles
 * (VolumeDrawing and its value label) and the crosshair's price and date tags. Chart events go
 * to the KLineEventListener set on this layout.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.galnorex.finance.stocklib.R;
import cn.galnorex.finance.stocklib.stockchart.chart.ChartRender;
import cn.galnorex.finance.stocklib.stockchart.decorator.AxisRenderer;
import cn.galnorex.finance.stocklib.stockchart.decorator.MarkerRenderer;
import cn.galnorex.finance.stocklib.stockchart.entry.StockKLineVolumeIndex;
import cn.galnorex.finance.stocklib.stockchart.indicator.VolumeIndicatorLabel;
import cn.galnorex.finance.stocklib.stockchart.renderer.VolumeDrawing;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

public class VerticalKLineLayout extends FrameLayout {
    private InteractiveKLineView kLineView;

    public VerticalKLineLayout(Context context) {
        this(context, null);
    }

    public VerticalKLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalKLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 16dp in pixels, the height given to every marker and axis tag below.
        int markerViewHeight = ChartConfigParser.dp2px(context, 16);
        kLineView = new InteractiveKLineView(context);
        ChartRender render = (ChartRender) kLineView.getRender();
        // Style is read from the layout attributes and default style, and is set before any index
        // or marker is added.
        render.setConfig(ChartConfigParser.parse(context, attrs, defStyle));

        VolumeIndicatorLabel volumeLabel = new VolumeIndicatorLabel();
        volumeLabel.addDecorator(new MarkerRenderer(markerViewHeight));
        // Volume panel 60dp tall, which the render lays out below the price panel.
        StockKLineVolumeIndex volumeIndex = new StockKLineVolumeIndex(ChartConfigParser.dp2px(context, 60));
        // Bars are added before the value label, and each drawing runs in the order its panel
        // lists it.
        volumeIndex.addDrawing(new VolumeDrawing(context));
        volumeIndex.addDrawing(volumeLabel);
        // Top padding equal to the index tab height; ChartContext maps the panel's values below
        // this band, leaving the band for labels.
        volumeIndex.setPaddingTop(context.getResources().getDimensionPixelOffset(R.dimen.stock_index_tab_height));
        render.addIndex(volumeIndex);

        // Price-panel markers: a MarkerRenderer and an AxisRenderer, each 16dp tall.
        render.addMarker(new MarkerRenderer(markerViewHeight));
        render.addMarker(new AxisRenderer(markerViewHeight));
        // Added as the only child with the default FrameLayout params, so it fills the frame.
        addView(kLineView);
    }

    public InteractiveKLineView getKLineView() {
        return kLineView;
    }

    /**
     * Forwards to the inner chart view, which raises the events.
     */
    public void setKLineHandler(KLineEventListener kLineHandler) {
        kLineView.setKLineHandler(kLineHandler);
    }
}
