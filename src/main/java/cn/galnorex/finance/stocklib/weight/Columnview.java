/*
 * Draws a three-column bar chart with a title and a total at the top. Each bar's height is the
 * item's percent scaled against the largest percent, with the amount above the bar and a size
 * label below it. setData stores the list and caches the summed amount and the largest percent,
 * then invalidates so that onDraw redraws from those cached fields. One shared textPaint draws all
 * text and is resized and recoloured only while the total is drawn.
 */
package cn.galnorex.finance.stocklib.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.stocklib.util.ResourceUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Description:大中小单图
 */

public class Columnview extends View{
    //画笔
    private Paint barPaint;
    private Paint textPaint;
    //颜色
    private int textColor;
    //保留小数
    private final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    private final DecimalFormat wholeFormat = new DecimalFormat("0");
    //柱子间隔、左边距、文字间隔、最小比例、最大比例、总金额、标题偏移
    private float columnGap, paddingLeft, labelGap, minRatio, maxPercent, totalAmount, titleOffset;
    private int viewWidth, chartTop;
    private Context context;
    private List<ColumnItem> items;

    public Columnview(Context context) {
        super(context);
        this.textColor = ResourceUtil.getThemeColor(BaseApplication.getContext(), "C5");
        this.minRatio = 0.03f;
        this.maxPercent = 0;
        initPaints(context);
    }

    public Columnview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.textColor = ResourceUtil.getThemeColor(BaseApplication.getContext(), "C5");
        this.minRatio = 0.03f;
        this.maxPercent = 0;
        initPaints(context);
    }

    public Columnview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.textColor = ResourceUtil.getThemeColor(BaseApplication.getContext(), "C5");
        this.minRatio = 0.03f;
        this.maxPercent = 0;
        initPaints(context);
    }

    /**
     * Amounts are shown divided by 10000, with no decimals once the result reaches 1000 and two
     * decimals below that. For example, 25,000,000 becomes 2500, whose log10 is 3.39 and floors to
     * 3, so it prints "2500", while 123,456 prints "12.35". A zero value gives log10 of -Infinity,
     * which casts to Integer.MIN_VALUE and so takes the two-decimal branch.
     */
    private String formatValue(float value) {
        return (int)Math.floor(Math.log10(value / 10000.0F)) >= 3?
                this.wholeFormat.format(value / 10000.0F):this.twoDecimalFormat.format(value / 10000.0F);
    }

    /**
     * Index 0 and index 1 each have their own label, and every other index shares the third.
     */
    private String sizeLabel(int index) {
        return index==0?"大单":1==index?"中单":"小单";
    }

    private void initPaints(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(this.textColor);
        textPaint.setTextSize(DisplayUtil.dp2px(context, 12.0F));
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Both totals restart at zero before summing, so the previous list's values never carry over.
     * Because maxPercent starts at 0, a list of only zero or negative percents leaves it at 0.
     */
    public void setData(List<ColumnItem> items) {
        this.items = items;
        this.totalAmount = 0;
        this.maxPercent = 0;
        //计算总金额
        for(int i = 0; i < items.size(); ++i) {
            this.totalAmount += items.get(i).getAmount();
            if(this.maxPercent < items.get(i).getPercent()){
                this.maxPercent = items.get(i).getPercent();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if(this.items != null) {
            //宽度、间隔大小、
            viewWidth = getWidth();
            columnGap = DisplayUtil.dp2px(context, 20.0F);
            paddingLeft = DisplayUtil.dp2px(context, 30.0F);
            // Three equal columns share the width left after both side paddings and two inner
            // gaps. For example, with a width of 1080, paddingLeft of 90 and columnGap of 60, each
            // column is (1080 - 180 - 120) / 3 = 260.
            float columnWidth = (viewWidth - 2 * paddingLeft - 2 * this.columnGap)/3;
            chartTop = DisplayUtil.dp2px(context, 100.0F);
            final float chartHeight = DisplayUtil.dp2px(context, 60.0F);
            labelGap = DisplayUtil.dp2px(context, 5.0F);
            titleOffset = DisplayUtil.dp2px(context, 15.0F);
            // The title and the total's colour both come from the first item, so onDraw expects a
            // non-empty list.
            canvas.drawText(this.items.get(0).getLabel(), paddingLeft, textPaint.getTextSize()+ titleOffset, textPaint);
            textPaint.setTextSize(DisplayUtil.dp2px(context, 20.0F));
            textPaint.setColor(this.items.get(0).getColor());
            canvas.drawText(this.formatValue(this.totalAmount), paddingLeft, textPaint.getTextSize()+2*titleOffset, textPaint);
            // The paint is returned to its base size and colour because the bar labels below, and
            // the next onDraw's title, reuse it.
            textPaint.setColor(this.textColor);
            textPaint.setTextSize(DisplayUtil.dp2px(context, 12.0F));
            // 柱子最低高度对应的最大顶部偏移
            float maxOffset = chartHeight - this.minRatio * chartHeight;
            float measuredTitleHeight = 0;
            for(int i = 0; i < this.items.size(); ++i) {
                float barOffset;
                if(this.items.get(i).getPercent() == 0){
                    barOffset = chartHeight - this.minRatio * chartHeight;
                }else{
                    // For example, with a chartHeight of 180, a percent of 20 and a maxPercent of
                    // 40, the offset is 90 and the bar is 90 tall.
                    barOffset = chartHeight - (this.items.get(i).getPercent()/this.maxPercent) * chartHeight;
                }

                // The clamp keeps tiny or negative percents visible at the minimum height instead
                // of vanishing or drawing upside down.
                if(barOffset > maxOffset) {
                    barOffset = maxOffset;
                }
                barPaint.setColor(this.items.get(i).getColor());

                canvas.drawRect(paddingLeft+i*(columnWidth+columnGap),chartTop+barOffset
                        , paddingLeft+i*(columnWidth+columnGap)+columnWidth
                        , chartTop+chartHeight, barPaint);

                // The amount is centred on its column and sits labelGap above the bar top.
                float valueWidth = textPaint.measureText(formatValue(this.items.get(i).getAmount()));
                //valuetext
                canvas.drawText(formatValue(this.items.get(i).getAmount()),
                        paddingLeft+columnWidth/2 - valueWidth / 2.0F + i*(columnWidth+columnGap)
                        , chartTop+barOffset-labelGap, this.textPaint);
                //typetext
                measuredTitleHeight = textPaint.measureText(sizeLabel(i));
                // measureText returns the label's width, which is used to centre the label one
                // text height plus labelGap below the chart bottom.
                canvas.drawText(sizeLabel(i), paddingLeft+columnWidth/2 - measuredTitleHeight / 2.0F + i*(columnWidth+columnGap)
                        , chartTop+chartHeight+textPaint.getTextSize()+labelGap, this.textPaint);
            }
            canvas.restore();
        }
    }

    /**
     * Holds one bar's amount, its percent used for scaling and its fill colour, and the label is
     * read only from the first item.
     */
    public static class ColumnItem {
        private int color;
        private float amount;
        private String label;
        private float percent;

        public ColumnItem(float amount, float percent, int color) {
            this.amount = amount;
            this.percent = percent;
            this.color = color;
        }

        public ColumnItem(float amount, float percent, int color, String label) {
            this.amount = amount;
            this.percent = percent;
            this.color = color;
            this.label = label;
        }

        public float getAmount() {
            return this.amount;
        }

        public float getPercent() {
            return this.percent;
        }

        public int getColor() {
            return this.color;
        }

        public String getLabel() {
            return this.label;
        }
    }
}
