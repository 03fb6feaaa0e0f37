/*
 * Adapts a list of IndexBean items into rows that each show an index name, its value and its
 * change. onCreateViewHolder inflates the row layout into a ViewHolder, and onBindViewHolder hands
 * the item at that position to the holder's bind, whose bindData override formats it in
 * bindIndexData. Tapping a row opens the stock detail screen, or shows a toast when the stock is
 * marked not clickable.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.weight.toast.ToastUtil;

public class IndexAdapter extends BaseAdapter<IndexBean> {
    public IndexAdapter(Context context, String title, String reportExtra) {
        super(context, title, reportExtra);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the view is not attached here; the RecyclerView attaches
        // it later.
        return new ViewHolder(View.inflate(context, R.layout.layout_recommended_news_index_item, null), context);
    }

    public void bindHolder(BaseViewHolder<IndexBean> holder, int position) {
        holder.bind(getItem(position), position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw cast holds because every holder comes from createHolder, which always builds a
        // ViewHolder.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.tvIndex)
        public TextView tvIndex;

        @BindView(R.id.tvDate)
        public TextView tvDate;

        @BindView(R.id.tvRange)
        public TextView tvRange;

        @BindView(R.id.rlIndex)
        public View rlIndex;

        public ViewHolder(View itemView, Context context) {
            super(itemView, context);
            // The listener reads item when the row is clicked, not when it is set up, so a
            // recycled holder acts on whatever it currently shows.
            rlIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isEnableClick equal to 0 means no detail page, so only a toast appears.
                    if (((IndexBean) item).getStock().isEnableClick == 0) {
                        ToastUtil.show(ViewHolder.this.context, R.string.toast_no_stock_page);
                    } else {

                        Intent intent = new Intent(ViewHolder.this.context, StockVerticalActivity.class);
                        intent.putExtra("extra_stock", ((IndexBean) item).getStock());
                        // NEW_TASK lets the activity start from a non-Activity context; CLEAR_TOP
                        // with SINGLE_TOP reuses an existing StockVerticalActivity already on the
                        // stack instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        // The adapter title is passed as the module code for the opened screen.
                        ReportUtil.putModuleCode(intent, title);
                        ViewHolder.this.context.startActivity(intent);
                    }
                }
            });
        }

        protected void bindIndexData(IndexBean item, int adapterPosition) {
            // An empty value or one starting with "--" shows "--"; otherwise it is parsed and
            // rounded to two decimals, so "3051.127" shows "3051.13", and any other non-numeric
            // text makes Float.valueOf throw.
            if (TextUtils.isEmpty(item.getStock().getValue()) || item.getStock().getValue().startsWith("--")) {
                tvDate.setText("--");
            } else {
                tvDate.setText(String.format("%.2f", Float.valueOf(item.getStock().getValue())));
            }
            tvIndex.setText(item.getStock().name);
            // A missing range shows "--" and uses the decline colour and background, the same as a
            // negative change.
            if (TextUtils.isEmpty(item.getStock().getRange())
                    || item.getStock().getRange().startsWith("--")) {
                tvRange.setText("--");
                tvDate.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                tvRange.setBackgroundResource(R.drawable.bg_stock_decline_radius);
            } else {
                float range = Float.valueOf(item.getStock().getRange());

                // Only positive changes get an added "+"; zero and negative values get no added
                // prefix.
                tvRange.setText((range > 0 ? "+" : "")
                        + context.getString(R.string.news_range, range));

                // Positive changes use the up style with white text, exactly zero the neutral
                // style, and negatives the decline style with black text; the value text takes the
                // matching colour.
                if (range > 0) {
                    tvDate.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                    tvRange.setBackgroundResource(R.drawable.bg_stock_up_radius);
                    tvRange.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else if (range == 0) {
                    tvDate.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvRange.setBackgroundResource(R.drawable.bg_stock_normal_radius);
                    tvRange.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    tvDate.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                    tvRange.setBackgroundResource(R.drawable.bg_stock_decline_radius);
                    tvRange.setTextColor(ContextCompat.getColor(context, R.color.black));
                }
            }
        }

        @Override
        protected void bindData(Object item, int position) {
            bindIndexData((IndexBean) item, position);
        }

        @Override
        public boolean isEmptyEnabled() {
            return false;
        }

    }

}
