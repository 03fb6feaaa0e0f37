/*
 * Shows one candlestick-pattern signal: its name, date, attitude styling, trend caption and arrow,
 * a trend chart and a summary trimmed to fit its box. newInstance stores the event as JSON in the
 * arguments, and bindView restores it with Gson unless setEvent already supplied one, then
 * updateViews fills the views from it. The summary is measured only once the description view has
 * a width, through a one-shot global layout listener that uses a StaticLayout to adjust paddings
 * and cut the text to about two and a half lines. Clicking the description opens an encyclopedia
 * page, while the trade and share buttons only record a report and show a hint toast.
 */
package cn.galnorex.finance.ui.stock.technical_fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.model.eventbean.TechnicalKChartEvent;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.stock.SignalEncyclopediaActicity;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.trend.TrendView;

import com.google.gson.Gson;

/**
 * 形态相关
 */
public class TechnicalShapeCandleFragment extends ReportFragment {
    @BindView(R.id.tvTechnicalName)
    public TextView tvTechnicalName;
    @BindView(R.id.tvTechnicalTrend)
    public TextView tvTechnicalTrend;
    @BindView(R.id.tvTechnicalType)
    public TextView tvTechnicalType;
    @BindView(R.id.ivTechnicalTrend)
    public ImageView ivTechnicalTrend;

    @BindView(R.id.tvTrendName)
    public TextView tvTrendName;
    @BindView(R.id.ivTrendImg)
    public ImageView ivTrendImg;

    @BindView(R.id.tvTechnicalDescribe)
    public TextView tvTechnicalDescribe;
    @BindView(R.id.rlTechnicalDescribe)
    public View rlTechnicalDescribe;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.trTrendChart)
    public TrendView trTrendChart;
    @BindView(R.id.llHint)
    public View llHint;
    @BindView(R.id.tvTechnicalMore)
    public View tvTechnicalMore;

    /**
     * Signal being shown; set by setEvent or parsed from the "Event" argument in bindView, and
     * read again by onClick for its libraryId.
     */
    private TechnicalKChartEvent.Event event;

    /**
     * Serialises the event under "Event" so it can be rebuilt when the fragment is recreated;
     * event must be non-null because toJson is called on it.
     */
    public static TechnicalShapeCandleFragment newInstance(TechnicalKChartEvent.Event event) {
        TechnicalShapeCandleFragment fragment = new TechnicalShapeCandleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("Event", event.toJson());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Without event data nothing is filled in and the views keep their layout defaults.
     */
    private void updateViews() {
        if (event == null || event.data == null) {
            return;
        }

        tvTechnicalName.setText(event.data.libraryName);

        // A null or empty summary hides the whole description block and installs no layout
        // listener.
        if (TextUtils.isEmpty(event.data.summary)) {
            rlTechnicalDescribe.setVisibility(View.GONE);
        } else {
            rlTechnicalDescribe.setVisibility(View.VISIBLE);

            // The listener is kept in layoutListener so onPause can detach it if layout has not
            // happened yet.
            tvTechnicalDescribe.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before anything else so the body runs once; the setText calls below
                    // cause further layout passes that would otherwise call it again.
                    tvTechnicalDescribe.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // Lays out the full summary with the view's own paint, width and extra line
                    // spacing to learn how it wraps before any trimming.
                    StaticLayout staticLayout = new StaticLayout(event.data.summary, tvTechnicalDescribe.getPaint(), tvTechnicalDescribe.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, tvTechnicalDescribe.getLineSpacingExtra(), false);
                    Rect rect = new Rect();
                    staticLayout.getLineBounds(0, rect);

                    //第一行高度减去一个行间距和一个字高
                    int topHeight = (int) (rect.height() - tvTechnicalDescribe.getLineSpacingExtra() - tvTechnicalDescribe.getTextSize());

                    staticLayout.getLineBounds(staticLayout.getLineCount() - 1, rect);
                    //最后一行高度减去第一行剩余高度和一个字高(即布局添加的底部高度)
                    int bottomHeight = (int) (rect.height() - topHeight - tvTechnicalDescribe.getTextSize());

                    // bottomHeight is space under the last line beyond topHeight and one text
                    // height, and it is taken off the bottom padding. Example: bounds 40, spacing
                    // 6, text size 28 give topHeight 6; a last line of height 40 gives
                    // bottomHeight 6, so the bottom padding shrinks by 6.
                    if (bottomHeight > 0) {
                        rlTechnicalDescribe.setPadding(rlTechnicalDescribe.getPaddingLeft(), rlTechnicalDescribe.getPaddingTop(),
                                rlTechnicalDescribe.getPaddingRight(), rlTechnicalDescribe.getPaddingBottom() - bottomHeight);
                    }

                    // Only the first two lines count toward the widest line, since those are the
                    // lines shown in full.
                    int maxWidth = 0;
                    for (int i = 0; i < staticLayout.getLineCount(); i++) {
                        if (i >= 2) {
                            break;
                        } else {
                            maxWidth = (int) Math.max(maxWidth, staticLayout.getLineWidth(i));
                        }
                    }
                    if (staticLayout.getLineCount() != 1) {
                        int marginLeft = (tvTechnicalDescribe.getWidth() - maxWidth) / 2;
                        tvTechnicalMore.setPadding(0, 0, marginLeft, 0);
                        tvTechnicalDescribe.setPadding(marginLeft, 0, 0, 0);
                    }

                    // length counts the characters on the third line. length1 estimates half a
                    // line's characters as width over text size, halved, e.g. 600 / 30 / 2 = 10. A
                    // shorter third line is kept whole; otherwise it is cut to length1 characters
                    // plus "...".
                    if (staticLayout.getLineCount() == 3) {
                        //第三行最多保留半行文字
                        int length = event.data.summary.length() - staticLayout.getLineStart(2);
                        int length1 = (int) (tvTechnicalDescribe.getWidth() / tvTechnicalDescribe.getPaint().getTextSize()) / 2;

                        if (length < length1) {
                            tvTechnicalDescribe.setText(event.data.summary);
                        } else {
                            tvTechnicalDescribe.setText(event.data.summary.substring(0, staticLayout.getLineStart(2) + length1) + "...");
                        }
                    } else if (staticLayout.getLineCount() > 3) {
                        // Beyond three lines the cut falls halfway between the offsets where the
                        // third and fourth lines start, e.g. 40 and 60 give 50, then "..." is
                        // added.
                        int lineEnd = staticLayout.getLineStart(2);
                        int lineStart = staticLayout.getLineStart(3);
                        //截取到第三行中间
                        lineStart = (lineStart + lineEnd) / 2;

                        tvTechnicalDescribe.setText(event.data.summary.substring(0, lineStart) + "...");
                    } else {
                        // For one or two lines the last line is laid out again in the width left
                        // beside the more-view; if it then needs more than one line, a newline is
                        // appended, adding an empty final line.
                        String lastLine = event.data.summary;
                        if (staticLayout.getLineCount() == 2) {
                            lastLine = event.data.summary.substring(staticLayout.getLineStart(1), event.data.summary.length());
                        }

                        StaticLayout layout = new StaticLayout(lastLine, tvTechnicalDescribe.getPaint(), (tvTechnicalDescribe.getWidth() - tvTechnicalMore.getWidth()), Layout.Alignment.ALIGN_NORMAL, 1f, 0, false);
                        if (layout.getLineCount() > 1) {
                            tvTechnicalDescribe.setText(event.data.summary + "\n");
                        } else {
                            tvTechnicalDescribe.setText(event.data.summary);
                        }

                    }
                }
            });
        }

        // The date comes from kLineTime formatted by DateUtil with the yyyy-MM-dd pattern.
        tvTime.setText(DateUtil.formatDateWithDays(getContext(), "yyyy-MM-dd", event.data.kLineTime));
        tvTechnicalType.setText(R.string.candle);

        // Attitudes 1, 2 and 3 each set an icon, a label and one colour shared by the label and
        // the name; any other value leaves them unchanged.
        if (event.data.attitude == 1) {
            ivTechnicalTrend.setImageResource(R.mipmap.news_zhong);
            tvTechnicalTrend.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            tvTechnicalTrend.setText(R.string.news_stock_gray);
            tvTechnicalName.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
        } else if (event.data.attitude == 2) {
            ivTechnicalTrend.setImageResource(R.mipmap.news_up);
            tvTechnicalTrend.setTextColor(ContextCompat.getColor(getContext(), R.color.C2_day));
            tvTechnicalTrend.setText(R.string.news_stock_red);
            tvTechnicalName.setTextColor(ContextCompat.getColor(getContext(), R.color.C2_day));
        } else if (event.data.attitude == 3) {
            ivTechnicalTrend.setImageResource(R.mipmap.news_down);
            tvTechnicalTrend.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_day));
            tvTechnicalTrend.setText(R.string.news_stock_green);
            tvTechnicalName.setTextColor(ContextCompat.getColor(getContext(), R.color.C3_day));
        }

        // Trend codes 0 to 4 each pick a caption and an arrow image; other codes leave the
        // previous ones in place.
        if (event.data.trend == 0) {
            tvTrendName.setText(R.string.trend_upturn);
            ivTrendImg.setImageResource(R.mipmap.jishu_arrow_downup);
        } else if (event.data.trend == 1) {
            tvTrendName.setText(R.string.trend_downward);
            ivTrendImg.setImageResource(R.mipmap.jishu_arrow_updown);
        } else if (event.data.trend == 2) {
            tvTrendName.setText(R.string.trend_upward_continuation);
            ivTrendImg.setImageResource(R.mipmap.jishu_arrow_up);
        } else if (event.data.trend == 3) {
            tvTrendName.setText(R.string.trend_downward_continuation);
            ivTrendImg.setImageResource(R.mipmap.jishu_arrow_down);
        } else if (event.data.trend == 4) {
            tvTrendName.setText(R.string.trend_observed);
            ivTrendImg.setImageResource(R.mipmap.jishu_arrow_observed);
        }


        // With trend points the chart is drawn for the trend code and the hint hidden; otherwise
        // the chart bitmap is cleared and the hint shown.
        if (event.kTrendData != null && !event.kTrendData.isEmpty()) {
            trTrendChart.setTrendAndData(event.data.trend, event.kTrendData);
            llHint.setVisibility(View.GONE);
        } else {
            trTrendChart.clearBitmap();
            llHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only takes effect if called before bindView, because bindView parses the JSON argument only
     * while event is still null.
     */
    public void setEvent(TechnicalKChartEvent.Event event) {
        this.event = event;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_technical_shape;
    }

    @Override
    public void bindView(View v) {
        // Expects arguments to be set, as newInstance does.
        if (getArguments().containsKey("Event")) {
            if (event == null) {
                event = new Gson().fromJson(getArguments().getString("Event"), TechnicalKChartEvent.Event.class);
            }
        }

        updateViews();
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    /**
     * One handler for the three clickable views; the binding class routes each click here through
     * a debouncing listener.
     */
    @OnClick({R.id.rlTechnicalDescribe, R.id.btnTransaction, R.id.btnShare})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTechnicalDescribe: {
                // Opens the encyclopedia with a path holding the signal's libraryId and passes
                // mModuleCode on for reporting.
                Intent intent = new Intent(getContext(), SignalEncyclopediaActicity.class);
                intent.putExtra("EXTRA_URL", "/api/myStock/signalBaike?libraryId=" + event.data.libraryId);
                ReportUtil.putModuleCode(intent, mModuleCode);
                startActivity(intent);
            }
            break;
            case R.id.btnTransaction: {
                // Trade and share do not act here: each saves a report keyed by class name, module
                // code, view label and action label, then shows the same hint toast.
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getString(R.string.view_stock_technical), getString(R.string.action_transaction)));
                ToastUtil.show(getContext(), R.string.friendly_hint2);
            }
            break;
            case R.id.btnShare: {
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getString(R.string.view_stock_technical), getString(R.string.action_share)));
                ToastUtil.show(getContext(), R.string.friendly_hint2);
            }
            break;
            default:
                break;
        }

    }

    /**
     * Holds the last summary listener installed by updateViews so onPause can remove it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the pending layout listener so the summary is not measured after the fragment
        // pauses; if it already ran, it removed itself.
        tvTechnicalDescribe.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
