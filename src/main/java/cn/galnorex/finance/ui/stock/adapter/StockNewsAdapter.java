/*
 * Feeds stock news items into a RecyclerView list, with an optional footer row after the news
 * rows. getItemCount and getItemViewType decide whether the last position is the footer (type 1)
 * or a news row (type 0), and onCreateViewHolder and onBindViewHolder route through
 * createItemHolder and bindItemHolder to the matching holder. setStock stores the stock code,
 * prefix and source type that NewsViewHolder reads while binding and when a row is tapped, so it
 * should be called before rows bind. showFooter and hideFooter flip the footer flag and refresh
 * the whole list.
 */
package cn.galnorex.finance.ui.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockNewsBean;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.UrlUtil;

public class StockNewsAdapter extends BaseRecyclerAdapter<StockNewsBean.StockNews> {

    private boolean footerHidden = true;
    private String stockCode;
    private String stockPrefix;
    private int sourceType;

    public StockNewsAdapter(Context context) {
        super(context);
    }

    private int getFooterCount() {
        if (footerHidden)
            return 0;
        return 1;
    }

    @NonNull
    public BaseViewHolder<StockNewsBean.StockNews> createItemHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a news row and any other type is the footer, matching the values from
        // getItemViewType; inflating with a null parent means the row root's layout attributes are
        // not applied against the RecyclerView.
        if (viewType == 0) {
            View view = View.inflate(mContext, R.layout.layout_stock_news_item, null);
            return new NewsViewHolder(view, mContext);
        } else {
            View view = View.inflate(mContext, R.layout.layout_stock_news_footer_item, null);
            return new FooterViewHolder(view, mContext);
        }
    }

    public void bindItemHolder(@NonNull BaseViewHolder<StockNewsBean.StockNews> viewHolder, int position) {
        viewHolder.bind(getItem(position), position);
    }

    /**
     * A null stock stores empty strings, so a tap then sends "." as the first_sign_stock extra; if
     * setStock is never called both fields stay null and the extra becomes "null.null".
     */
    public void setStock(StockBean stockBean, int sourceType) {
        if (stockBean == null) {
            stockCode = "";
            stockPrefix = "";
        } else {
            this.stockCode = stockBean.code;
            this.stockPrefix = stockBean.prefix;
        }
        this.sourceType = sourceType;
    }

    public void showFooter() {
        footerHidden = false;
        notifyDataSetChanged();
    }

    public void hideFooter() {
        footerHidden = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list reports zero rows even while the footer is shown, so the footer never
        // appears alone; with 5 news items and the footer shown this returns 6.
        return super.getItemCount() == 0 ? 0 : super.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, and only while it is shown: with 5 items and the
        // footer on, position 5 gives type 1 and positions 0 to 4 give type 0.
        if (!footerHidden) {
            if (position == getItemCount() - 1)
                return 1;
        }

        return 0;
    }


    public class NewsViewHolder extends BaseViewHolder<StockNewsBean.StockNews> {
        @BindView(R.id.llStock)
        public View llStock;
        @BindView(R.id.ivStock)
        public ImageView ivStock;
        @BindView(R.id.tvStock)
        public TextView tvStock;
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.tvStockName)
        public TextView tvStockName;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.divisionLine)
        public View divisionLine;
        @BindView(R.id.rlStock)
        public View rlStock;
        @BindView(R.id.rlNewsItem)
        public View rlNewsItem;

        public NewsViewHolder(View itemView, Context context) {
            super(itemView, context);
            // The row's own click listener is dropped; taps are handled on rlNewsItem in bindData
            // instead.
            itemView.setBackgroundResource(R.drawable.bg_stock_recyclerview_item_pressed);
            itemView.setOnClickListener(null);
        }

        @Override
        protected void bindData(final StockNewsBean.StockNews news, int position) {
            // Holders are reused, so visibility is reset before the attitude check; otherwise a
            // row once bound with attitude 0 would stay hidden. Attitudes 1, 2 and 3 choose icon,
            // text colour and label.
            llStock.setVisibility(View.VISIBLE);
            if (news.attitude == 0) {
                llStock.setVisibility(View.GONE);
            } else if (news.attitude == 1) {
                ivStock.setImageResource(R.mipmap.news_zhong);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                tvStock.setText(R.string.news_stock_gray);
            } else if (news.attitude == 2) {
                ivStock.setImageResource(R.mipmap.news_up);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                tvStock.setText(R.string.news_stock_red);
            } else if (news.attitude == 3) {
                ivStock.setImageResource(R.mipmap.news_down);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                tvStock.setText(R.string.news_stock_green);
            }
            // Source type 3 hides the source name but keeps its space, since an INVISIBLE view
            // still takes part in layout.
            if (sourceType == 3) {
                tvStockName.setVisibility(View.INVISIBLE);
            } else {
                tvStockName.setText(news.source);
            }
            tvTitle.setText(news.title.trim());
            tvTime.setText(DateUtil.formatQuoteTime(context, news.timestamp));
            // The title's line count is only known after layout, so the margin of rlStock is
            // adjusted just before the next draw.
            tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes it run once per bind; bindData adds a new
                    // one each time, so leaving it registered would pile listeners onto a recycled
                    // row.
                    tvTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                    int lineCount = tvTitle.getLineCount();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlStock.getLayoutParams();
                    // A one-line title gives rlStock an 18-pixel top margin (setMargins takes
                    // pixels) and longer titles get none; returning false below cancels this draw
                    // so the requested layout is drawn instead.
                    if (lineCount == 1) {
                        layoutParams.setMargins(0, 18, 0, 0);
                    } else {
                        layoutParams.setMargins(0, 0, 0, 0);
                    }
                    rlStock.requestLayout();
                    return false;
                }
            });

            // The divider is hidden only on the last adapter position; while the footer is shown
            // that position is the footer, so every news row keeps its divider.
            divisionLine.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);

            rlNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BrowserActivty.class);
                    intent.putExtra("URL", UrlUtil.newsDetailUrl(news.newsId, 2));
                    intent.putExtra("first_sign_stock", stockCode + "." + stockPrefix);
                    context.startActivity(ReportUtil.putModuleCode(intent, context.getString(R.string.module_optional_stock)));
                }
            });
        }

        @Override
        public boolean isItemClickable() {
            return false;
        }
    }

    public class FooterViewHolder extends BaseViewHolder<StockNewsBean.StockNews> {

        public FooterViewHolder(View itemView, Context context) {
            super(itemView, context);
            itemView.setBackgroundResource(R.drawable.bg_stock_recyclerview_item_pressed);
            itemView.setOnClickListener(null);
        }

        @Override
        protected void bindData(StockNewsBean.StockNews stockNewsBean, int position) {
        }

        @Override
        public boolean isItemClickable() {
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createItemHolder, which only returns BaseViewHolder subclasses,
        // so this cast holds.
        bindItemHolder((BaseViewHolder<StockNewsBean.StockNews>) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
