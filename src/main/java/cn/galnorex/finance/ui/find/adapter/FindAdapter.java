/*
 * Drives the Find screen's list: each data row shows one stock with either its latest technical
 * signal or a no-signal state that lets the user add or remove the stock from the watchlist. An
 * optional trailing footer row is switched on and off by showFooter and hideFooter, and the item
 * count, view type and last-row logic all shift by that one extra row. Row taps either open the
 * stock detail screen on its signal tab or toggle the watchlist through StockQuotes, posting
 * RefreshOptionanlEvent so other screens reload. The hosting context must be both a BaseActivity
 * and a BaseView, since click handling casts it to each.
 */
package cn.galnorex.finance.ui.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.find.FindSignalListData;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.ui.find.FindFragment;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

public class FindAdapter extends BaseAdapter<FindSignalListData> {
    /**
     * Used only to supply getViewCode for report keys, so clicks fail if this is null when a
     * report is built.
     */
    private FindFragment findFragment;
    /**
     * Starts hidden, so a fresh adapter reports exactly as many rows as it has data items.
     */
    private boolean footerHidden = true;

    public FindAdapter(Context context, String moduleCode, String headCode, FindFragment findFragment) {
        super(context, moduleCode, headCode);
        this.findFragment = findFragment;
    }

    /**
     * Maps a K-line period code to its label: 1 gives the week label, 2 the month label, and any
     * other value, including 0 or negative codes, falls back to the day label followed by the line
     * suffix.
     */
    private String getKLineText(int type) {
        String trendMode;
        switch (type) {
            case 1:
                trendMode = context.getString(R.string.week_k) + context.getString(R.string.line);
                break;
            case 2:
                trendMode = context.getString(R.string.month_k) + context.getString(R.string.line);
                break;
            default:
                trendMode = context.getString(R.string.day_k) + context.getString(R.string.line);
                break;
        }
        return trendMode;
    }

    /**
     * Returns 1 while the footer is shown. Example: with 10 data items, item count is 11 and the
     * last data row is at position 9.
     */
    private int getFooterCount() {
        return footerHidden ? 0 : 1;

    }

    @NonNull
    public BaseViewHolder<FindSignalListData> createHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SignalHolder(View.inflate(context, R.layout.layout_find_signal_list_item, null), context);
            default:
                return new FooterHolder(View.inflate(context, R.layout.layout_recommended_news_footer_item, null), context);
        }
    }

    public void bindHolder(@NonNull BaseViewHolder<FindSignalListData> holder, int position) {
        // Only signal rows are bound. Skipping the footer also avoids calling getItem for the
        // footer position, which lies one past the data.
        if (holder instanceof SignalHolder) {
            holder.bind(getItem(position), position);
        }
    }

    /**
     * Both toggles rebind the whole list, because the footer changes the count and the last-row
     * styling in bindSignal depends on it.
     */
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
        // Example: 10 data items with the footer shown gives 11; hidden gives 10.
        return super.getItemCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 2 marks the footer row
        if (!footerHidden && (position >= getItemCount() - 1)) {
            // With 10 items and the footer shown, count is 11, so position 10 is the footer; when
            // hidden no position ever maps to 2.
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns holders built by createHolder.
        bindHolder((BaseViewHolder<FindSignalListData>) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * A single row; its view fields are filled by the matching ViewBinding before any bind call.
     */
    public class SignalHolder extends BaseViewHolder {

        @BindView(R.id.llStock)
        public View llStock;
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
        @BindView(R.id.llDirection)
        public View llDirection;
        @BindView(R.id.ivDirection)
        public ImageView ivDirection;
        @BindView(R.id.tvDirection)
        public TextView tvDirection;
        @BindView(R.id.divisionLine)
        public View divisionLine;
        @BindView(R.id.llAdd)
        public View llAdd;
        @BindView(R.id.ivAdd)
        public View ivAdd;
        @BindView(R.id.tvDel)
        public View tvDel;
        @BindView(R.id.tvCategory)
        public TextView tvCategory;
        @BindView(R.id.shadow)
        public View shadow;
        @BindView(R.id.llHint)
        public View llHint;
        /**
         * The popup lets the user pick watchlist categories after an add; its change callback is
         * left empty, so choices made there trigger nothing in this row.
         */
        private CategoryAddHintPopup addHelper = new CategoryAddHintPopup(context, new ModifyCategoryDialog.SelectionCallback() {
            @Override
            public void onChanged(List<StockCategoryItem> list) {

            }
        });

        public SignalHolder(View itemView, Context context) {
            super(itemView, context);
        }

        @Override
        public boolean canSwipe() {
            // Signal rows opt out of swipe gestures offered by the base holder.
            return false;
        }

        @Override
        protected void bindItem(Object item, int position) {
            bindSignal((FindSignalListData) item, position);
        }

        /**
         * The market label starts from data.market and is replaced by the stock's market when a
         * stock is attached; name, code and all later fields are read from the holder's item field
         * rather than the data parameter. Every visibility is set explicitly on both branches
         * because recycled rows keep whatever state the previous item left.
         */
        protected void bindSignal(FindSignalListData data, int position) {
            // toUpperCase is applied here so the comparisons below match lowercase market codes; a
            // null market throws before any view is touched.
            String market = data.market.toUpperCase();
            if (((FindSignalListData) item).getStock() == null) {
                tvName.setText(((FindSignalListData) item).name);
                tvCode.setText(((FindSignalListData) item).code);
            } else {
                tvName.setText(((FindSignalListData) item).getStock().name);
                tvCode.setText(((FindSignalListData) item).getStock().code);
                market = ((FindSignalListData) item).getStock().getMarketToUpperCase();
            }
            // SZ and SH share one badge; HK and US get their own; any other market, including an
            // empty one, uses the SZ/SH badge as a fallback.
            if ("SZ".equals(market) || "SH".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);
            } else if ("HK".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_hk);
            } else if ("US".equals(market)) {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_us);
            } else {
                tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);
            }
            tvMarket.setText(market);
            // A non-null signalId switches the row into signal mode, showing the signal image,
            // name, K-line period and direction and hiding the add/remove control.
            if (((FindSignalListData) item).signalId != null) {
                llStock.setBackgroundResource(R.drawable.bg_recyclerview_item_pressed);
                tvNoSignal.setVisibility(View.GONE);

                ivSignal.setVisibility(View.VISIBLE);
                tvSignal.setVisibility(View.VISIBLE);
                tvSource.setVisibility(View.VISIBLE);
                llDirection.setVisibility(View.VISIBLE);
                llAdd.setVisibility(View.GONE);
                GlideHelper.with(context).load(UrlUtil.resolveStaticUrl(((FindSignalListData) item).libraryImage)).centerCrop()
                        .placeholder(R.mipmap.ic_default).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.mipmap.ic_default).into(ivSignal);

                tvSignal.setText(((FindSignalListData) item).libraryName);
                tvSource.setText(getKLineText(((FindSignalListData) item).kLineType));
                // Attitude 2 shows the up icon in theme colour B4, 3 the down icon in B7, and 1
                // the neutral icon in dark gray; any other value leaves the direction icon, text
                // and colour as the previous bind set them.
                switch (((FindSignalListData) item).attitude) {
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
                    case 1:
                        ivDirection.setImageResource(R.mipmap.news_zhong);
                        tvDirection.setText(R.string.news_stock_gray);
                        tvDirection.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                        break;
                }
            } else {
                // Without a signal the row is not pressable-styled and shows the add/remove
                // control; ivSignal is INVISIBLE rather than GONE so it still takes up its space.
                llStock.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                tvNoSignal.setVisibility(View.VISIBLE);

                ivSignal.setVisibility(View.INVISIBLE);
                tvSignal.setVisibility(View.GONE);
                tvSource.setVisibility(View.GONE);
                llDirection.setVisibility(View.GONE);
                llAdd.setVisibility(View.VISIBLE);
                // isAdd selects which of the two controls shows: the add icon when not yet added,
                // the delete label when added.
                if (((FindSignalListData) item).isAdd) {
                    ivAdd.setVisibility(View.GONE);
                    tvDel.setVisibility(View.VISIBLE);
                } else {
                    ivAdd.setVisibility(View.VISIBLE);
                    tvDel.setVisibility(View.GONE);
                }
            }
            divisionLine.setVisibility(View.VISIBLE);
            // signalEnd sets the shadow, but the last-data-row check below can force it visible
            // again.
            if (((FindSignalListData) item).signalEnd) {
                shadow.setVisibility(View.VISIBLE);
            } else {
                shadow.setVisibility(View.GONE);
            }
            // Targets the last data row, excluding the footer. Example: 10 items with footer shown
            // gives 11 - 1 - 1 = 9. On that row a no-signal item shows the hint with shadow and
            // hides the divider.
            if (position == getItemCount() - getFooterCount() - 1) {
                if (((FindSignalListData) item).signalId == null) {
                    shadow.setVisibility(View.VISIBLE);
                    llHint.setVisibility(View.VISIBLE);
                    divisionLine.setVisibility(View.INVISIBLE);
                } else {
                    llHint.setVisibility(View.GONE);
                }
            } else {
                llHint.setVisibility(View.GONE);
            }

        }

        @OnClick({R.id.llStock, R.id.llAdd})
        public void onClick(View v) {
            // Both click targets share this handler and are told apart by id.
            switch (v.getId()) {
                case R.id.llAdd:
                    final StockBean stock = ((FindSignalListData) item).getStock();
                    // Taps on a row whose item has no stock do nothing.
                    if (stock != null) {
                        // Whether the stock already sits in any category decides remove versus
                        // add, not the row's isAdd flag.
                        if (StockCategoryManager.isStockCategorized(stock.id)) {
                            // The request is bound to the activity lifecycle, so its callbacks are
                            // dropped if the screen is destroyed first; failures go to
                            // ErrorConsumer with the context as the view.
                            StockQuotes.removeOptionalStock(stock.id)
                                    .compose(((BaseActivity) context).bindToLifecycle())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(@NonNull Long aLong) throws Exception {
                                            ToastUtil.show(context, R.string.optional_delete);
                                            // Other screens listen for this event to reload the
                                            // watchlist; the row's own flag and controls are then
                                            // flipped back to the add state.
                                            EventBus.getDefault().post(new RefreshOptionanlEvent());
                                            ((FindSignalListData) item).isAdd = false;
                                            ivAdd.setVisibility(View.VISIBLE);
                                            tvDel.setVisibility(View.GONE);
                                        }
                                    }, new ErrorConsumer(((BaseView) context)));
                        } else {
                            // The add is reported before the request is sent, so a failed add is
                            // still reported.
                            ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey
                                    (getClass().getSimpleName(),
                                            title,
                                            findFragment.getViewCode(),
                                            context.getString(R.string.action_add_optional)));
                            StockQuotes.addOptionalStock(stock.id, 6)
                                    .compose(((BaseActivity) context).bindToLifecycle())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(@NonNull Long aLong) throws Exception {
                                            EventBus.getDefault().post(new RefreshOptionanlEvent());
                                            // With more than one category item the popup anchored
                                            // on ivAdd lets the user choose categories; otherwise
                                            // a plain toast confirms the add.
                                            if (StockCategoryItemManager.countItems() > 1) {
                                                addHelper.show(ivAdd, stock, 6);
                                            } else {
                                                ToastUtil.show(context, R.string.added_to_optional3);
                                            }
                                            ((FindSignalListData) item).isAdd = true;
                                            ivAdd.setVisibility(View.GONE);
                                            tvDel.setVisibility(View.VISIBLE);
                                        }
                                    }, new ErrorConsumer(((BaseView) context)));
                        }
                    }
                    break;
                case R.id.llStock:
                    // A missing stock or isEnableClick of 0 means no detail page exists, checked
                    // before any signal rule.
                    if (((FindSignalListData) item).getStock() == null || ((FindSignalListData) item).getStock().isEnableClick == 0) {
                        ToastUtil.show(context, R.string.toast_no_stock_page);
                    } else {
                        if (((FindSignalListData) item).signalId == null) {
                            ToastUtil.show(context, R.string.no_signal);
                        // expiryTime is in seconds; compared against the offset-corrected current time
                        } else if (((FindSignalListData) item).expiryTime * 1000L < System.currentTimeMillis() - UserManager.getServerTimeOffset()) {
                            ToastUtil.show(context, R.string.signal_invalid);
                        } else {
                            // The stock is looked up by stockId from StockCategoryManager rather
                            // than reusing getStock, and a missing entry ends the click with a
                            // toast.
                            StockBean stockBean = StockCategoryManager.getStockById(((FindSignalListData) item).stockId);
                            if (stockBean == null) {
                                ToastUtil.show(context, R.string.toast_no_stock_page);
                                return;
                            }

                            Intent intent = new Intent(context, StockVerticalActivity.class);
                            intent.putExtra("extra_stock", stockBean);
                            // Tab index 2 together with the technical type, K-line period and
                            // signal id tells the detail screen which signal to open.
                            intent.putExtra("extra_tab_index", 2);
                            intent.putExtra("TECHNICAL_TYPE", ((FindSignalListData) item).type);
                            intent.putExtra("TREND_MODE", ((FindSignalListData) item).kLineType);
                            intent.putExtra("SIGNAL_ID", ((FindSignalListData) item).signalId);
                            ReportUtil.putModuleCode(intent, title);
                            context.startActivity(intent);
                            // The list-data event is reported only after the detail screen has
                            // been started.
                            ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                                    title,
                                    findFragment.getViewCode(),
                                    context.getString(R.string.action_list_data)));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * The footer needs no data; bindHolder never calls into it, so its bind methods have no
     * effect.
     */
    public class FooterHolder extends BaseViewHolder {

        public FooterHolder(View itemView, Context context) {
            super(itemView, context);
        }

        @Override
        protected void bindItem(Object item, int position) {
            bindFooter((FindSignalListData) item, position);
        }

        /**
         * Empty because bindHolder skips footer holders; any footer content must come from its
         * layout alone.
         */
        protected void bindFooter(FindSignalListData item, int position) {

        }

    }
}
