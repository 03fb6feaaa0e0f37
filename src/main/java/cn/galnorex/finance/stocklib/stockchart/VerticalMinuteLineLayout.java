/*
 * The portrait minute chart: an InteractiveMinuteLineView with the volume panel below the price
 * line (VolumeRenderer and its value label) and the crosshair's price and time tags. Chart events
 * go to the KLineEventListener set on this layout.
 */
package cn.galnorex.finance.stocklib.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.galnorex.finance.stocklib.stockchart.chart.ChartView;
import cn.galnorex.finance.stocklib.stockchart.decorator.Ma20MarkerRenderer;
import cn.galnorex.finance.stocklib.stockchart.decorator.MinuteMarkerView;
import cn.galnorex.finance.stocklib.stockchart.entry.StockKLineVolumeIndex;
import cn.galnorex.finance.stocklib.stockchart.indicator.VolumeTailLabel;
import cn.galnorex.finance.stocklib.stockchart.renderer.VolumeRenderer;
import cn.galnorex.finance.stocklib.stockchart.util.ChartConfigParser;

public class VerticalMinuteLineLayout extends FrameLayout {
    private InteractiveMinuteLineView kLineView;

    public VerticalMinuteLineLayout(Context context) {
        this(context, null);
    }

    public VerticalMinuteLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalMinuteLineLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int markerViewHeight = ChartConfigParser.dp2px(context, 16);
        kLineView = new InteractiveMinuteLineView(context);
        ChartView render = (ChartView) kLineView.getRender();
        render.setConfig(ChartConfigParser.parse(context, attrs, defStyle));

        VolumeTailLabel volumeTailLabel = new VolumeTailLabel();
        volumeTailLabel.addDecorator(new MinuteMarkerView(markerViewHeight));
        StockKLineVolumeIndex volumeIndex = new StockKLineVolumeIndex(ChartConfigParser.dp2px(context, 60));
        volumeIndex.addDrawing(new VolumeRenderer());
        volumeIndex.addDrawing(volumeTailLabel);
        render.addIndex(volumeIndex);

        render.addMarker(new MinuteMarkerView(markerViewHeight));
        render.addMarker(new Ma20MarkerRenderer(markerViewHeight));
        addView(kLineView);
    }

    public InteractiveMinuteLineView getKLineView() {
        return kLineView;
    }

    public void setKLineHandler(KLineEventListener kLineHandler) {
        kLineView.setKLineHandler(kLineHandler);
    }

    /** Nothing to set here: the caller gives the EntrySet its 1205 slots and five-line flag, which draw the five days. */
    public void setFiveDayMode(boolean fiveDayMode) {
    }
}
