/*
 * Backs a RecyclerView of stocks belonging to one watchlist category; each row shows name, market
 * badge, code, latest price and change, or a status text. Tapping a row opens the stock detail
 * screen, and a long press shows an action menu at the touch point, whose choice is dispatched to
 * delete, move-to-group or reorder. Deleting sends a request to the server and, only on a success
 * code, removes the stock from the local category mapping, posts a refresh event and shows a
 * toast. The shared category field decides which group delete and reorder act on.
 */
package cn.galnorex.finance.ui.optional.investment.item;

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
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.lifecycle.LifecycleListener;
import cn.galnorex.finance.framework.rxjava.ActionErrorHandler;
import cn.galnorex.finance.framework.rxjava.ResponseErrorObservable;
import cn.galnorex.finance.framework.weight.recycler.BaseViewHolder;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.stock.DelOptionalRequest;
import cn.galnorex.finance.report.BaseStockAdapter;
import cn.galnorex.finance.report.ReportHelper;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.stock.category.StockCategoryMapper;
import cn.galnorex.finance.stock.category.StockCategoryStore;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.ui.optional.StockEditActivity;
import cn.galnorex.finance.ui.optional.investment.manager.OptionalListManager;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.trello.rxlifecycle2.android.ActivityEvent;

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
 * 自选-个股
 *
 */
@SuppressWarnings("all")
public class UpsDownsAdapter extends BaseStockAdapter implements OptionalListManager.OptionalListCallback {
    /**
     * Starts as the store's default category and is replaced through setCategory; delete and
     * reorder read it when the action runs, not when the row was bound.
     */
    public StockCategoryItem category = StockCategoryStore.getDefaultCategory();

    /**
     * Action codes: 0 deletes the stock, 2 opens the move-to-group dialog for it, 1 opens the
     * reorder screen for the current category; any other code is ignored.
     */
    private StockItemActions actionDispatcher = new StockItemActions(new StockItemActions.OnStockActionListener() {
        @Override
        public void onAction(int actionType, StockCategoryId categoryIdBean) {
            if (actionType == 0) { //删除股票
                deleteStock(categoryIdBean);
            } else if (actionType == 2) { //移动分组
                categoryDialog.showForStock(categoryIdBean.getStock());
            } else if (actionType == 1) { //股票排序
                Intent intent = new Intent(context, StockEditActivity.class);
                intent.putExtra("EXTRA_CATEGORYID_ID", category.id);
                context.startActivity(intent);
            }
        }
    });

    /**
     * Field initializers run after the superclass constructor returns, so the dialog receives
     * whatever context that constructor has already set.
     */
    private ModifyCategoryDialog categoryDialog = new ModifyCategoryDialog(context, new ModifyCategoryDialog.OnCategoryChangeListener() {
        @Override
        public void onCategoryChanged(List<StockCategoryItem> categories) {

        }
    });

    public UpsDownsAdapter(Context context, String pageName, String subPageName) {
        super(context, pageName, subPageName);
    }

    /**
     * Inflates with no parent, so parent and viewType are unused and every row is a
     * StockViewHolder.
     */
    public BaseViewHolder<StockCategoryId> createStockViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.layout_ups_down_item_stock, null);
        return new StockViewHolder(v, context);
    }

    @Override
    public Object getItem(int i) {
        // Routes through getItemAt so callers of getItem get the same StockCategoryId cast.
        return getItemAt(i);
    }

    public void bindStockViewHolder(BaseViewHolder<StockCategoryId> holder, int position) {
        // Passes both item and position to the holder, which forwards them to bindItem and then
        // bindStock.
        holder.bindData(getItemAt(position), position);
    }

    /**
     * 删除股票
     */

    public void deleteStock(final StockCategoryId stockCategoryId) {
        // Nothing is sent while category is null. The context must be an AnueActivity for the
        // lifecycle binding and a LifecycleListener for the error handler, or the casts below
        // throw ClassCastException.
        if (category != null) {
            // The request runs on the io scheduler and is bound to the activity's DESTROY event,
            // so no result is delivered after the activity is destroyed.
            ServiceFactory.getService(Stock.class)
                    .delStockOptional(new DelOptionalRequest(stockCategoryId.getStock(), category))
                    .subscribeOn(Schedulers.io())
                    .compose(((AnueActivity) context).<BaseResponse>bindUntilEvent(ActivityEvent.DESTROY))
                    .flatMap(new Function<BaseResponse, ObservableSource<StockCategoryId>>() {
                        @Override
                        public ObservableSource<StockCategoryId> apply(@NonNull BaseResponse baseResponse) throws Exception {
                            // On a success code the local mapping is updated before the item is
                            // emitted; on any other code a ResponseErrorObservable carrying the
                            // response sends the stream to the error path, leaving local data
                            // untouched.
                            if (ResponseHelper.getInstance().isSuccessCode(baseResponse)) {
                                StockCategoryMapper.removeStock(stockCategoryId.getStock(), category);
                                return Observable.just(stockCategoryId);
                            } else {
                                return new ResponseErrorObservable<StockCategoryId>(baseResponse);
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<StockCategoryId>() {
                                   @Override
                                   public void accept(@NonNull StockCategoryId stockCategoryId) throws Exception {
                                       // Listeners reload using this category id; the toast names
                                       // the category unless category.isAll is 1, in which case
                                       // the generic delete text is shown.
                                       EventBus.a().d(new RefreshOptionanlEvent(category.id));
                                       ToastUtil.show(context, category.isAll!=1?context.getString(R.string.optional_delete2, category.name):context.getString(R.string.optional_delete));
                                   }
                               }
                            , new ActionErrorHandler((LifecycleListener) context) {
                                @Override
                                public void accept() {
                                    ReportManager.getInstance().report(ReportHelper.createActionReport(UpsDownsAdapter.this.pageName, UpsDownsAdapter.this.subPageName, UpsDownsAdapter.this.context.getString(R.string.action_ptional_list_del)));
                                }
                            });
        }
    }

    /**
     * Only changes which category later deletes and reorders use; the rows already shown are not
     * rebound here.
     */
    public void setCategory(StockCategoryItem category) {
        this.category = category;
    }

    public StockCategoryId getItemAt(int i) {
        // Throws ClassCastException if the underlying list holds anything but StockCategoryId.
        return (StockCategoryId) super.getItem(i);
    }

    @Override
    public void onDataEmpty() {
        //do nothing
    }

    /**
     * One row of the list; the constructor wires click, touch and long-click listeners on rlStock,
     * so the bound views must already be set by the time those calls run.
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

        /**
         * Copy of the most recent touch on the row, used to position the action menu when a long
         * press follows.
         */
        private MotionEvent lastTouchEvent;

        public StockViewHolder(View itemView, Context context) {
            super(itemView, context);
            rlStock.setOnClickListener(this);
            rlStock.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The event passed in may be reused by the framework after this call, so a
                    // copy is kept; returning false leaves the touch to the normal click and
                    // long-click handling.
                    lastTouchEvent = MotionEvent.obtain(event);
                    return false;
                }
            });
            rlStock.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no ordinary click follows when
                    // the finger lifts.
                    onStockLongPress(v);
                    return true;
                }
            });
        }

        private void onStockLongPress(View v) {
            // Uses the currently bound item and the last recorded touch, which the touch listener
            // has set during the same gesture.
            actionDispatcher.showActions(v, lastTouchEvent, (StockCategoryId) item);
        }

        @Override
        protected void bindItem(Object item, int position) {
            bindStock((StockCategoryId) item, position);
        }

        @Override
        public void onClick(View v) {
            // When isEnableClick is 0 only a toast is shown; any other value opens
            // StockVerticalActivity with the stock under the "extra_stock" extra.
            StockBean stock = ((StockCategoryId) item).getStock();
            if (stock.isEnableClick == 0) {
                ToastUtil.show(context, R.string.toast_no_stock_page);
            } else {
                Intent stockDetailActionIntent = new Intent(context, StockVerticalActivity.class); // 点击股票进入个股详情
                stockDetailActionIntent.putExtra("extra_stock", stock);
                context.startActivity(stockDetailActionIntent);
            }
        }

        protected void bindStock(StockCategoryId categoryIdBean, int position) {
            // A null stock leaves every view as it was, so the row keeps whatever it showed for
            // its previous item.
            StockBean stock = categoryIdBean.getStock();
            if (stock != null) {

                tvName.setText(stock.name);

                // The market code is upper-cased before comparison, so "hk" and "HK" choose the
                // same badge; a null market throws here, and any code other than SH, SZ, HK or US
                // falls back to the SH/SZ badge.
                String market = stock.market.toUpperCase();
                market.toUpperCase();
                // sh_sz,hk,us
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
                tvCode.setText(stock.code);
                // Empty values or ones starting with "--" show "--"; anything else is parsed as a
                // float and shown with two decimals, e.g. "12.3" becomes "12.30". Formatting uses
                // the default locale, and non-numeric text throws NumberFormatException.
                if (!TextUtils.isEmpty(stock.getValue()) && !stock.getValue().startsWith("--")) {
                    tvLatestPrice.setText(String.format("%.2f", Float.valueOf(stock.getValue())));
                } else {
                    tvLatestPrice.setText("--");
                }

                // The size is reset to font_17px on every bind because the status branches below
                // shrink it to font_15px and holders are reused across rows.
                tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_17px));
                // Checked in order: delisted, then suspended, then status 2, then a missing or
                // "--" range, and only then the numeric change; the first match wins.
                if (stock.isTuiShi == 1) {
                    tvPriceRange.setText(R.string.optional_stock_delisted);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else if (stock.getIntsuspended() == 1) { // 停牌
                    tvPriceRange.setText(R.string.optional_stock_suspension);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else if (stock.status == 2) {
                    tvPriceRange.setText(R.string.optional_stock_listed);
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    tvPriceRange.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.font_15px));
                } else if (TextUtils.isEmpty(stock.getRange()) || stock.getRange().startsWith("--")) {
                    tvPriceRange.setText("--");
                    tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                } else {
                    // A positive change such as "1.5" gets an explicit "+" and the C2_day color,
                    // zero is gray, and a negative change uses C3_day with no sign added here, so
                    // any minus comes only from formatting the negative value.
                    float range = Float.valueOf(stock.getRange());
                    if (range > 0) {
                        tvPriceRange.setText("+" + context.getString(R.string.news_range, range));
                        tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                    } else if (range == 0) {
                        tvPriceRange.setText(context.getString(R.string.news_range, range));
                        tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                    } else {
                        tvPriceRange.setText(context.getString(R.string.news_range, range));
                        tvPriceRange.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                    }
                }
            }
        }

        @Override
        public void recycle() {

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same stock row holder.
        return createStockViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The raw BaseViewHolder cast works because onCreateViewHolder only ever creates
        // StockViewHolder instances.
        bindStockViewHolder((BaseViewHolder) holder, position);
    }
}
