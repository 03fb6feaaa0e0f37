/*
 * Lists technical-analysis signal entries, one row per stock, each rendered by StockViewHolder.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder casts the holder and hands it
 * getItem(position) through bind. The holder fills the name, market badge and code. When a signal
 * exists, it also shows the signal image, K-line period, unread dot, latest price, change since
 * the signal's close and direction. A row click checks clickability, signal presence and expiry in
 * that order, then either marks an expired signal read in the database or opens the stock screen
 * with the signal extras and reports analytics events.
 */
package cn.galnorex.finance.ui.optional.technology;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockPrice;
import cn.galnorex.finance.model.bean.technology.TechnologyListData;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.grantland.widget.AutofitTextView;

public class TechnicalListAdapter extends BaseAdapter {



    public TechnicalListAdapter(Context context,String title,String subTitle) {
        super(context,title,subTitle);
    }

    public BaseViewHolder<TechnologyListData> createStockViewHolder(
            ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means layout params declared on the row's root are not
        // applied.
        View stockView = View.inflate(context,R.layout.layout_technology_item_stock, null);
        return new StockViewHolder(stockView,context);
    }

    public void bindViewHolder(BaseViewHolder<TechnologyListData> stockViewHolder, int position) {
        stockViewHolder.bind(getItem(position),position );
    }

    public TechnologyListData getItem(int position) {

        // The cast assumes the base adapter's data holds only TechnologyListData. Any other
        // element type fails here with a ClassCastException.
        return (TechnologyListData)super.getItem(position);

    }

    public Object getData(int position) {
        return getItem(position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The unchecked cast holds because onCreateViewHolder returns only StockViewHolder
        // instances.
        bindViewHolder((BaseViewHolder<TechnologyListData>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createStockViewHolder(viewGroup, viewType);
    }

    public class StockViewHolder extends BaseViewHolder<TechnologyListData>
            implements View.OnClickListener {
        @BindView(R.id.rlStock)
        public View rlStock;
        @BindView(R.id.tvName)
        public AutofitTextView tvName;
        @BindView(R.id.tvMarket)
        public TextView tvMarket;
        @BindView(R.id.tvCode)
        public TextView tvCode;
        @BindView(R.id.ivSignal)
        public ImageView ivSignal;
        @BindView(R.id.tvSignal)
        public TextView tvSignal;
        @BindView(R.id.tvSource)
        public TextView tvSource;
        @BindView(R.id.tvNoSignal)
        public View tvNoSignal;
        @BindView(R.id.ivDirection)
        public ImageView ivDirection;
        @BindView(R.id.tvDirection)
        public TextView tvDirection;
        @BindView(R.id.divisionLine)
        public View divisionLine;


        @BindView(R.id.llPrice)
        public View llPrice;

        @BindView(R.id.ivRedPoint)
        public View ivRedPoint;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tvPrice)
        public TextView tvPrice;
        @BindView(R.id.tvNewPrice)
        public TextView tvNewPrice;
        @BindView(R.id.tvRange)
        public TextView tvRange;
        @BindView(R.id.shadow)
        public View shadow;


        public StockViewHolder(View itemView, Context context) {
            super(itemView,context);
            rlStock.setOnClickListener(this);
        }

        @Override
        public void release() {

        }

        @Override
        protected void onBind(TechnologyListData homeBean, int position) {

            bindData(homeBean,position);

        }

        @Override
        public boolean isSelectable() {
            return false;
        }




        /**
         * Values come from the holder's item field. The homeBean and position parameters are not
         * read.
         */
        protected void bindData(TechnologyListData homeBean, int position) {

            tvName.setText(item.getStock().name);
            String market = item.getStock().getMarketToUpperCase();
            // SZ and SH share one badge background, and any unrecognised market code falls back to
            // that same background.
            if ("SZ".equals(market) || "SH".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);
            } else if ("HK".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_hk);
            } else if ("US".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_us);
            } else {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);        // unknown market type
            }
            tvMarket.setText(market);
            tvCode.setText(item.getStock().code);
            // Both branches set every optional view's visibility, because recycled holders
            // otherwise keep the state of the row they last showed.
            if (item.signalId != null) {
                rlStock.setBackgroundResource(R.drawable.bg_recyclerview_item_pressed);
                tvNoSignal.setVisibility(View.GONE);
                ivSignal.setVisibility(View.VISIBLE);
                tvSignal.setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                ivDirection.setVisibility(View.VISIBLE);
                tvDirection.setVisibility(View.VISIBLE);

                llPrice.setVisibility(View.VISIBLE);
                tvNewPrice.setVisibility(View.VISIBLE);
                tvRange.setVisibility(View.VISIBLE);
                shadow.setVisibility(View.VISIBLE);
                divisionLine.setVisibility(View.INVISIBLE);

                // The image is cached on disk, and the default icon is shown both while loading
                // and on error.
                GlideHelper.with(context).load(UrlUtil.resolveStaticUrl(item.libraryImage)).centerCrop()
                        .placeholder(R.mipmap.ic_default).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_default).into(ivSignal);
                tvSignal.setText(item.libraryName);
                tvSource.setText(getKLineTypeName(item.kLineType));

                // The dot stays visible until the item is marked read, which onClick does for
                // expired signals.
                ivRedPoint.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
                // kLineTime is in seconds, as the multiplication by 1000 below shows.
                tvTime.setText(DateUtil.formatDateWithDays(context, "MM-dd", item.kLineTime));
                StockPrice price = item.getStock().getNewPrice();

                //最新价格
                tvNewPrice.setText(context.getString(R.string.newest) + (price == null || TextUtils.isEmpty(price.getValue())
                        || price.getValue().startsWith("--") ? "--" : String.format(" %.2f", Float.valueOf(price.getValue()))));

                //比较时间
                if (!DateUtil.isTodayMillis(item.kLineTime * 1000) && price != null) {
                    tvPrice.setText((StockQuotes.getCurrencySymbol(item.getStock()) + String.format(" %.2f",item.getClose())));
                    // Requiring both values to be positive keeps the division away from a zero
                    // close. Otherwise the change falls back to "--".
                    if (price != null && price.getValueF() > 0 && item.getClose() > 0) {
                        float f = 100f * ((price.getValueF() - item.getClose()) / item.getClose());
                        tvRange.setTextColor(f > 0 ? ResourceUtil.getThemeColor(context, "B4") : f < 0 ? ResourceUtil.getThemeColor(context, "B7") : ContextCompat.getColor(context, R.color.dark_gray));
                        tvRange.setText((f >= 0 ? "+" : "") + context.getString(R.string.news_range, f));
                    } else {
                        tvRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                        tvRange.setText("--");
                    }
                } else {
                    // A signal from today shows no reference price and a fixed "0.0%".
                    tvPrice.setText("");
                    tvRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPrice.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvRange.setText("0.0%");
                }


                // Attitude 1 is neutral in gray, 2 is up in B4 and 3 is down in B7. Any other
                // value leaves the image and text from the holder's previous row.
                switch (item.attitude) {
                    case 1:
                        ivDirection.setImageResource(R.mipmap.news_zhong);
                        tvDirection.setText(R.string.news_stock_gray);
                        tvDirection.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                        break;
                    case 2:
                        ivDirection.setImageResource(R.mipmap.news_up);
                        tvDirection.setTextColor(ResourceUtil.getThemeColor(context, "B4"));
                        tvDirection.setText(R.string.news_stock_red);
                        break;
                    case 3:
                        ivDirection.setImageResource(R.mipmap.news_down);
                        tvDirection.setTextColor(ResourceUtil.getThemeColor(context, "B7"));
                        tvDirection.setText(R.string.news_stock_green);
                        break;
                    default:
                        break;
                }

            } else {
                // ivSignal becomes INVISIBLE and so keeps its space, while the other signal views
                // are GONE and collapse.
                rlStock.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
                tvNoSignal.setVisibility(View.VISIBLE);
                ivSignal.setVisibility(View.INVISIBLE);
                tvSignal.setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                ivDirection.setVisibility(View.GONE);
                tvDirection.setVisibility(View.GONE);

                llPrice.setVisibility(View.GONE);
                tvNewPrice.setVisibility(View.GONE);
                tvRange.setVisibility(View.GONE);
                shadow.setVisibility(View.GONE);
                divisionLine.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onClick(View v) {
            // Clickability is checked first, so a non-clickable stock shows its toast even when a
            // signal exists.
            if (item.getStock().isEnableClick == 0) {
                ToastUtil.show(context, R.string.toast_no_stock_page);
            } else if (item.signalId == null) {
                ToastUtil.show(context, R.string.no_signal);
            } else if (item.expiryTime * 1000l < System.currentTimeMillis() - UserManager.getTimeOffset()) {
                // 信号过期
                ToastUtil.show(context, R.string.signal_invalid);
                // The expired signal is marked read and written back with insertOrReplaceInTx. The
                // dot is updated directly, without rebinding the row.
                item.isRead = 1;
                GreenDaoManager.getInstance().getDaoRX(TechnologyListData.class).insertOrReplaceInTx(item);
                ivRedPoint.setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
            } else {
                // StockCategoryManager中有stock数据
                StockBean stock = StockCategoryManager.getStockById(item.stockId);
                if (stock == null) {
                    ToastUtil.show(context, R.string.toast_no_stock_page);
                } else {
                    // The first-click event is reported only for unread items. This branch does
                    // not mark the item read, while the list-data event below is reported on every
                    // launch.
                    if (!item.isRead()) {
                        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                                title, subtitle, context.getString(R.string.action_frist_click)));
                    }
                    Intent intent = new Intent(context, StockVerticalActivity.class);
                    intent.putExtra("extra_stock", stock);
                    // Tab index 2 plus the signal's type, K-line period and id tell the stock
                    // screen which technical view and signal to open.
                    intent.putExtra("extra_tab_index", 2);
                    intent.putExtra("TECHNICAL_TYPE", item.type);
                    intent.putExtra("TREND_MODE", item.kLineType);
                    intent.putExtra("SIGNAL_ID", item.signalId);
                    ReportUtil.putModuleCode(intent, title);
                    context.startActivity(intent);
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                            title, subtitle, context.getString(R.string.action_list_data)));
                }
            }

        }
    }

    /**
     * 0, 1 and 2 map to the day, week and month names followed by the line suffix. Any other value
     * falls back to the day name.
     */
    private String getKLineTypeName(int type) {
        String source = "";
        switch (type) {
            case 0:
                source = context.getString(R.string.day_k)+context.getString(R.string.line);
                break;
            case 1:
                source = context.getString(R.string.week_k)+context.getString(R.string.line);
                break;
            case 2:
                source = context.getString(R.string.month_k)+context.getString(R.string.line);
                break;
            default:
                source = context.getString(R.string.day_k)+context.getString(R.string.line);
                break;
        }
        return source;
    }



}
