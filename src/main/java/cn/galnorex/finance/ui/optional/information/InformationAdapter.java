/*
 * Shows a list of news items, each with an optional attitude badge, its related stock names, a
 * title and a time, plus an optional footer row at the end. The footer is an extra row:
 * getItemCount adds one row while it is shown, and getItemViewType marks that last row as type 0.
 * createNewsHolder turns type 0 into a FooterViewHolder and every other type into a
 * NewsViewHolder. Tapping a news row opens its detail page in the in-app browser, and tapping the
 * stock names opens the first related stock's page. Both taps first report a click event.
 */
package cn.galnorex.finance.ui.optional.information;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.news.OptionalNewsItemBean;
import cn.galnorex.finance.model.bean.news.RelatedStocks;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.weight.toast.ToastUtil;

import java.util.List;

public class InformationAdapter extends BaseAdapter<OptionalNewsItemBean> {

    /**
     * The footer starts hidden. Only showFooter and hideFooter change this flag, and each
     * refreshes the whole list.
     */
    private boolean footerHidden = true;

    public InformationAdapter(Context context, String pageName, String moudleName) {
        super(context, pageName, moudleName);
    }

    private int footerItemCount() {
        return footerHidden ? 0 : 1;
    }


    public BaseViewHolder<OptionalNewsItemBean> createNewsHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // Type 0 is the footer, as assigned by getItemViewType.
        if (viewType == 0) {
            final View footerView = View.inflate(context, R.layout.layout_recommended_news_footer_item, null);
            holder = new FooterViewHolder(footerView, context);
        } else {
            final View view = View.inflate(context, R.layout.layout_information_news_item, null);
            holder = new NewsViewHolder(view, context);
        }
        return holder;
    }

    public void bindNewsHolder(BaseViewHolder<OptionalNewsItemBean> holder, int position) {
        holder.bind(getItem(position), position);
    }

    public String joinStockNames(List<RelatedStocks> stocksList) {
        StringBuffer stringBuffer = new StringBuffer();
        for (RelatedStocks stock : stocksList) {
            // The greenDAO session is attached to each related stock before getStock, which loads
            // the linked StockBean through that session.
            stock.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
            stringBuffer.append(context.getString(R.string.news_bar_stock_name, stock.getStock().name, stock.getStock().code, stock.getStock().market))
                    .append(",");

        }
        String stockstr = stringBuffer.toString();
        // Drops the trailing comma, and an empty list gives an empty string. Example: two stocks
        // build "first,second," and come back as "first,second".
        return TextUtils.isEmpty(stockstr) ? "" : stockstr.substring(0, stockstr.length() - 1);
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
        int count = super.getItemCount();
        // An empty list reports zero rows even while the footer is shown, so the footer never
        // appears on its own. Example: 5 news items with the footer shown give 6 rows.
        return count == 0 ? count : count + footerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items and the footer shown, the count is 6, so position 5 is type 0 and
        // positions 0 to 4 are type 1.
        return !footerHidden && position >= getItemCount() - 1 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNewsHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewsHolder((BaseViewHolder<OptionalNewsItemBean>) holder, position);
    }

    public class NewsViewHolder extends BaseViewHolder {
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

        public NewsViewHolder(View view, Context context) {
            super(view, context);
        }

        @Override
        protected void onBind(Object data, int position) {
            OptionalNewsItemBean bean = (OptionalNewsItemBean) data;
            bindNews(bean, position);
        }

        protected void bindNews(final OptionalNewsItemBean bean, final int position) {
            // Visibility is reset on every bind because holders are reused. Attitude 0 hides the
            // badge, and 1, 2 and 3 choose its icon, color and label. Any other value leaves the
            // badge showing whatever icon and text it had before.
            llStock.setVisibility(View.VISIBLE);
            if (bean.attitude == 0) {
                llStock.setVisibility(View.GONE);
            } else if (bean.attitude == 1) {
                ivStock.setImageResource(R.mipmap.news_zhong);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                tvStock.setText(R.string.news_stock_gray);
            } else if (bean.attitude == 2) {
                ivStock.setImageResource(R.mipmap.news_up);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                tvStock.setText(R.string.news_stock_red);
            } else if (bean.attitude == 3) {
                ivStock.setImageResource(R.mipmap.news_down);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                tvStock.setText(R.string.news_stock_green);
            }
            tvStockName.setText(joinStockNames(bean.getRelatedStocks()));
            tvTitle.setText(bean.title.trim());
            tvTime.setText(DateUtil.formatQuoteTime(context, bean.timeStamp));

            // The title's line count is only known after layout, so the margin is set in a
            // pre-draw listener that removes itself first and therefore runs once per bind. A
            // single-line title gets an 18 pixel top margin on the stock row, and a longer title
            // gets none. Returning false cancels the current draw pass so that the next one uses
            // the new margin.
            tvTitle.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    tvTitle.getViewTreeObserver()
                            .removeOnPreDrawListener(this);
                    int count = tvTitle.getLineCount();
                    LinearLayout.LayoutParams paramsRLStock = (LinearLayout.LayoutParams) rlStock.getLayoutParams();
                    if (count == 1) {
                        paramsRLStock.setMargins(0, 18, 0, 0);
                    } else {
                        paramsRLStock.setMargins(0, 0, 0, 0);
                    }
                    rlStock.requestLayout();
                    return false;
                }
            });
            // The check uses getItemCount, which includes the footer. While the footer is shown,
            // the footer holds the last position, so every news row keeps its divider.
            divisionLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            rlNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                            title,
                            subtitle,
                            context.getString(R.string.action_news_click)));
                    Intent intent = new Intent(context, BrowserActivty.class);
                    intent.putExtra("URL", UrlUtil.newsDetailUrl(bean.newsId, 2));
                    List<RelatedStocks> relatedStocks = ((OptionalNewsItemBean) data).getRelatedStocks();
                    // The first related stock, if there is one, is passed to the browser as its
                    // code and market joined by a dot.
                    if (!relatedStocks.isEmpty()) {
                        RelatedStocks relatedStock = relatedStocks.get(0);
                        intent.putExtra("first_sign_stock", relatedStock.getCode() + "." + relatedStock.market);
                    }
                    context.startActivity(ReportUtil.putModuleCode(intent, context.getString(R.string.module_optional_stock)));
                }
            });
            tvStockName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens when the news item has no related stocks.
                    if (bean.getRelatedStocks().isEmpty()) {
                        return;
                    }
                    StockBean stockBean = bean.getRelatedStocks().get(0).getStock();
                    // An isEnableClick value of 0 means the stock has no page, so a toast is shown
                    // instead.
                    if (stockBean.isEnableClick == 0) {
                        ToastUtil.show(context, R.string.toast_no_stock_page);
                    } else {
                        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                                title,
                                subtitle,
                                context.getString(R.string.action_stock_click)));
                        Intent intent = new Intent(context, StockVerticalActivity.class);
                        intent.putExtra("extra_stock", stockBean);
                        // FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
                        // activity. CLEAR_TOP with SINGLE_TOP reuses an existing stock page and
                        // removes any activities above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ReportUtil.putModuleCode(intent,title);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    public class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View view, Context context) {
            super(view, context);
        }

        @Override
        protected void onBind(Object data, int position) {
            bind((OptionalNewsItemBean) data, position);
        }

        /**
         * The body is empty, so the footer shows only what its layout holds.
         */
        protected void bind(OptionalNewsItemBean bean, int position) {

        }
    }
}
