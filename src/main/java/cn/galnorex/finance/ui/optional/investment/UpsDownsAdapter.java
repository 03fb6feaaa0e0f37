/*
 * Shows the stocks of one category as RecyclerView rows with a name, a market badge, the code, the
 * latest price and the change, and handles taps, long presses and deletion. onCreateViewHolder and
 * onBindViewHolder hand each StockCategoryId to a StockViewHolder, whose bindStock fills the
 * views. A tap opens the stock page. A long press shows an OptionalOperationMenu, and the chosen
 * operation comes back to the listener built in the constructor. deleteStock calls the server,
 * updates the local category data and posts an EventBus event.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.stock.DelOptionalRequest;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.ui.optional.StockEditActivity;
import cn.galnorex.finance.ui.optional.investment.timer.AutoHideHandler;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * Every position is treated as a StockCategoryId, with a single row type.
 */
public class UpsDownsAdapter extends BaseAdapter implements AutoHideHandler.OnTimeoutListener {
    /**
     * Long-press menu shared by all rows; its listener, set in the constructor, turns a chosen
     * operation into a delete, edit or recategorize action.
     */
    private OptionalOperationMenu menuHelper;

    /**
     * Stays null until setCategory is called; while it is null, deleteStock does nothing and the
     * edit action fails on category.id.
     */
    public StockCategoryItem category;

    /**
     * Dialog opened by menu operation 2.
     */
    private ModifyCategoryDialog categoryDialog;

    @Override
    public void onTimeout() {

    }

    /**
     * One list row that binds a StockCategoryId's stock into the views and owns the row's click,
     * touch and long-click listeners.
     */
    public class StockViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.rlStock)
        public View rlStock;
        @BindView(R.id.tvName)
        public AutofitTextView tvName;
        @BindView(R.id.tvMarket)
        public TextView tvMarket;
        @BindView(R.id.tvCode)
        public TextView tvCode;
        @BindView(R.id.tvLatestPrice)
        public TextView tvLatestPrice;
        @BindView(R.id.tvPriceRange)
        public TextView tvPriceRange;
        @BindView(R.id.divisionLine)
        public View divisionLine;

        // Last touch event on the row, used to position the long-press menu
        private MotionEvent lastTouchEvent;

        /**
         * Listeners are attached to rlStock right after super returns, so the bound view fields
         * must already be set by then.
         */
        public StockViewHolder(View itemView, Context context) {
            super(itemView, context);
            rlStock.setOnClickListener(this);
            rlStock.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The system reuses the event object it dispatches, so a private copy is kept
                    // with MotionEvent.obtain; the previous copy is recycled first, so only one is
                    // held at a time.
                    if (lastTouchEvent != null) {
                        lastTouchEvent.recycle();
                    }
                    lastTouchEvent = MotionEvent.obtain(event);
                    // Returning false leaves the event unconsumed, so the normal click and
                    // long-click handling still runs.
                    return false;
                }
            });
            rlStock.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMenu(v);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });

        }

        private void showMenu(View anchor) {
            // The cast assumes the holder's data is a StockCategoryId, as bindStockViewHolder
            // supplies; lastTouchEvent is still null if no touch reached the row before the long
            // click.
            menuHelper.show(anchor, lastTouchEvent, (StockCategoryId) data);
        }

        @Override
        public void bind(Object item, int position) {
            bindStock((StockCategoryId) item, position);
        }

        protected void bindStock(StockCategoryId stock, int position) {
            StockBean stockBean = stock.getStock();
            // With no stock, nothing is written, so the views keep whatever they showed before.
            if (stockBean != null) {
                tvName.setText(stockBean.name);
                // Uppercasing makes the badge match regardless of case, e.g. "hk" becomes "HK" and
                // gets the HK background; market must not be null.
                String market = stockBean.market.toUpperCase();
                market.toUpperCase();
                // SZ and SH share one background, and any market other than HK or US falls back to
                // it too.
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
                tvCode.setText(stockBean.code);

                // Empty values, or values starting with "--", show "--"; anything else is parsed
                // as a float and shown with two decimals, e.g. "8.5" becomes "8.50", so a
                // non-numeric value throws NumberFormatException.
                if (TextUtils.isEmpty(stockBean.getValue()) || stockBean.getValue().startsWith("--")) {
                    tvLatestPrice.setText("--");
                } else {
                    tvLatestPrice.setText(String.format("%.2f", Float.valueOf(stockBean.getValue())));
                }


                // The size is reset on every bind because the status branches below shrink it to
                // font_15px; without this reset, a reused row would keep the smaller size.
                tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_17px));

                // Checks run in order: delisted, then suspended, then status 2, and only otherwise
                // the change range; each status case shows a fixed label in dark gray at the
                // smaller size.
                if (stockBean.isTuiShi == 1) {
                    tvPriceRange.setText(R.string.optional_stock_delisted);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else if (stockBean.getIntsuspended() == 1) {
                    tvPriceRange.setText(R.string.optional_stock_suspension);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else if (stockBean.status == 2) {

                    tvPriceRange.setText(R.string.optional_stock_listed);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else {
                    // The range sets the colour and sign: positive values get a "+" prefix and
                    // C2_day, zero stays dark gray, and negative values use C3_day with the minus
                    // sign coming from formatting the value itself.
                    if (TextUtils.isEmpty(stockBean.getRange()) || stockBean.getRange().startsWith("--")) {
                        tvPriceRange.setText("--");
                        tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    } else {
                        float changeRange = Float.valueOf(stockBean.getRange());
                        if (changeRange > 0) {
                            tvPriceRange.setText("+" + context.getString(R.string.news_range, changeRange));
                            tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.C2_day));

                        } else if (changeRange == 0) {
                            tvPriceRange.setText(context.getString(R.string.news_range, changeRange));
                            tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                        } else {
                            tvPriceRange.setText(context.getString(R.string.news_range, changeRange));
                            tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                        }
                    }
                }
            }
        }

        @Override
        public void onRecycled() {

        }


        @Override
        public void onClick(View v) {
            // A row without a stock ignores taps; isEnableClick 0 shows a toast instead of opening
            // the stock page.
            StockBean stockBean = ((StockCategoryId) data).getStock();
            if (stockBean == null) {
                return;
            }
            if (stockBean.isEnableClick == 0) {
                ToastUtil.show(context, R.string.toast_no_stock_page);
            } else {
                // The stock page receives the whole StockBean under "extra_stock", and ReportUtil
                // stores the adapter title on the same intent as the module code.
                Intent intent = new Intent(context, StockVerticalActivity.class);
                intent.putExtra("extra_stock", stockBean);
                ReportUtil.putModuleCode(intent, UpsDownsAdapter.this.title);
                context.startActivity(intent);
            }

        }
    }

    /**
     * The menu listener maps operation types: 0 deletes the stock from the current category, 1
     * opens StockEditActivity for the category, and 2 opens the category dialog; any other type
     * does nothing.
     */
    public UpsDownsAdapter(final Context context, String title, String subtitle) {
        super(context, title, subtitle);
        menuHelper = new OptionalOperationMenu(new OptionalOperationMenu.OnOperationListener() {
            @Override
            public void onOperationSelected(int type, StockCategoryId stock) {
                if (type == 0) {
                    // delete from the current list
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), title, subtitle, UpsDownsAdapter.this.context.getString(R.string.action_optional_list_long_click)));
                    deleteStock(stock);
                } else if (type == 2) {
                    categoryDialog.showForStock(stock.getStock(), 5);
                } else if (type == 1) {
                    // open the list editor for the current category
                    Intent intent = new Intent(UpsDownsAdapter.this.context, StockEditActivity.class);
                    // category.id is read without a null check, so setCategory must have run
                    // before this option is used.
                    intent.putExtra("EXTRA_CATEGORYID_ID", category.id);
                    UpsDownsAdapter.this.context.startActivity(intent);
                }
            }
        });
        categoryDialog = new ModifyCategoryDialog(this.context, new ModifyCategoryDialog.SelectionCallback() {
            @Override
            public void onChanged(List<StockCategoryItem> selectedCates) {

            }
        });

    }


    /**
     * Returns at once if no category is set. The request runs on the io scheduler and is observed
     * on the main thread. The context must be an AnueActivity, for the lifecycle binding, and a
     * BaseView, for the error handler, or the casts throw ClassCastException.
     */
    public void deleteStock(final StockCategoryId stock) {
        if (category == null) {
            return;
        }
        ServiceFactory.getService(Stock.class)
                .delStockOptional(new DelOptionalRequest(stock.getStock(), category))
                .subscribeOn(Schedulers.io())
                .compose(((AnueActivity) context).bindToLifecycle())
                .flatMap(new Function<BaseResponse, ObservableSource<StockCategoryId>>() {
                    @Override
                    public ObservableSource<StockCategoryId> apply(@NonNull BaseResponse response) throws Exception {
                        // Only a success code lets the stock through; any other response becomes
                        // an ErrorObservable, so the local removal and the success toast are
                        // skipped.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // Local category data changes only after the server confirms, which
                            // keeps it in step with the server.
                            StockCategoryManager.removeStockFromCategory(stock.getStock(), category);
                            return Observable.just(stock);
                        } else {
                            return new ErrorObservable(response);
                        }
                    }
                })

                .observeOn(AndroidSchedulers.mainThread())
                .compose(((AnueActivity) context).bindToLifecycle())
                .subscribe(new Consumer<StockCategoryId>() {
                    public void onDeleteSuccess(@NonNull StockCategoryId stocks) throws Exception {
                        // The event carries the category id and whether isAll is 1, so listeners
                        // can refresh the matching list; the toast names the category unless isAll
                        // is 1.
                        EventBus.getDefault().post(new RefreshOptionanlEvent(category.id, category.isAll == 1));
                        ToastUtil.show(context, category.isAll != 1 ? context.getString(R.string.optional_delete2, category.name) : context.getString(R.string.optional_delete));
                    }

                    @Override
                    public void accept(@NonNull StockCategoryId stockCategoryId) throws Exception {
                        onDeleteSuccess(stockCategoryId);
                    }
                }, new ErrorConsumer((BaseView) context) {
                    @Override
                    public void accept() {
                        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), UpsDownsAdapter.this.title, UpsDownsAdapter.this.subtitle, UpsDownsAdapter.this.context.getString(R.string.action_ptional_list_del)));
                    }
                });
    }


    public void setCategory(StockCategoryItem category) {
        this.category = category;
    }


    public BaseViewHolder<StockCategoryId> createStockViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.layout_ups_down_item_stock, null);
        BaseViewHolder viewHolder = new UpsDownsAdapter.StockViewHolder(itemView, context);
        return viewHolder;
    }

    public void bindStockViewHolder(BaseViewHolder<StockCategoryId> holder, int position) {
        // Adapter positions map one-to-one to items, with no header offset.
        int realPosition = position;
        StockCategoryId stock = getStockCategoryId(realPosition);
        holder.setData(stock, realPosition);
    }

    @Override
    public Object getItem(int position) {
        // Returns the same item as getStockCategoryId, which casts BaseAdapter's item; an item
        // that is not a StockCategoryId throws ClassCastException.
        return getStockCategoryId(position);
    }

    public StockCategoryId getStockCategoryId(int position) {
        return (StockCategoryId) super.getItem(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates StockViewHolder; viewType is
        // ignored there, so every row uses the same layout.
        bindStockViewHolder((BaseViewHolder<StockCategoryId>) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createStockViewHolder(parent, viewType);
    }
}
