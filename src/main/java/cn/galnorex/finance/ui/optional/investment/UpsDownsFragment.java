/*
 * Shows the stocks of the selected watchlist category in a pull-to-refresh list, with a header
 * that cycles the sort order. A refresh asks the server for the category's stocks, stores them
 * through StockCategoryManager, then starts quote polling through stockPoller. Quote results and
 * sort clicks call stockRowLoader.schedule(). That handler has this fragment as its timeout
 * listener, and onTimeout re-reads the category locally, sorted by the header's state, and
 * replaces the adapter rows. EventBus events switch the category, reload after category edits or
 * redraw after login. Pausing resets the poller and the loader, and resuming restarts or reloads
 * them.
 */
package cn.galnorex.finance.ui.optional.investment;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.stock.OptionalRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stock.poll.QuoteWatcher;
import cn.galnorex.finance.stock.poll.StockPollingHelper;
import cn.galnorex.finance.stock.sort.SortField;
import cn.galnorex.finance.ui.optional.investment.timer.AutoHideHandler;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.refresh_header.AnueHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpsDownsFragment extends ReportFragment implements QuoteWatcher.QuoteListener,
        AutoHideHandler.OnTimeoutListener {

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvOptional)
    public RecyclerView rvOptional;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;
    @BindView(R.id.rlStock)
    public View rlStock;

    private LinearLayoutManager layoutManager;
    /**
     * The latest local sorted read. A new loadStocks disposes it first, so an older, slower read
     * can never overwrite a newer list.
     */
    private Disposable loadDisposable;
    /**
     * The latest quote subscription. It is disposed before each new showStocks, so only one quote
     * request updates the rows at a time.
     */
    private Disposable sortDisposable;
    private UpsDownsAdapter adapter;
    private HeadViewHolder headHolder;
    /**
     * Calls onPoll and onGiveUp on this fragment. It is set to null in onDestroy and recreated in
     * onResumeView.
     */
    private QuoteWatcher stockPoller;
    private AutoHideHandler stockRowLoader;
    /**
     * The last id list, taken from the server load or from a sorted local read. onPoll re-quotes
     * this list.
     */
    private List<StockCategoryId> stockCategoryIds;
    /**
     * Null means the user has no category selected. loadOptionalStocks then only shows the empty
     * view.
     */
    private StockCategoryItem currentCategory;

    /**
     * Wraps the fixed header view rlStock, not a RecyclerView row. Its clicks change sortState and
     * sortField, which loadStocks reads on the io thread.
     */
    public class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.llAll)
        public View llAll;
        @BindView(R.id.llPrice)
        public View llPrice;
        @BindView(R.id.llRange)
        public View llRange;
        @BindView(R.id.ivAllStock)
        public ImageView ivAllStock;
        @BindView(R.id.ivLatestPrice)
        public ImageView ivLatestPrice;
        @BindView(R.id.ivPriceRange)
        public ImageView ivPriceRange;

        // 0 = unsorted, 1 = "all" active, 2 = descending, 3 = ascending by sortField
        public int sortState = 0;
        /**
         * VALUE or RANGE only while sortState is 2 or 3. Every click path and resetSort set it
         * back to DEFAULT for states 0 and 1.
         */
        public SortField sortField = SortField.DEFAULT;

        public HeadViewHolder(View itemView, Context context) {
            super(itemView, context);
            llAll.setOnClickListener(this);
            llPrice.setOnClickListener(this);
            llRange.setOnClickListener(this);
        }

        @Override
        protected void bindData(Object data, int position) {
            updateSortIcons((StockCategoryId) data, position);
        }

        @Override
        public boolean isHeaderEnabled() {
            return false;
        }

        @Override
        public void onDetach() {

        }

        /**
         * Both arguments are ignored, and the icons follow sortState and sortField alone. A pair
         * not listed below leaves the icons as they were.
         */
        protected void updateSortIcons(StockCategoryId categoryId, int position){
            if (sortState == 0){
                ivAllStock.setImageResource(R.mipmap.add_all);
                ivLatestPrice.setImageResource(R.mipmap.add_all);
                ivPriceRange.setImageResource(R.mipmap.add_all);
            }else if (sortState == 1){
                ivAllStock.setImageResource(R.mipmap.add_up);
                ivLatestPrice.setImageResource(R.mipmap.add_all);
                ivPriceRange.setImageResource(R.mipmap.add_all);
            }else if (sortState == 2 && sortField == SortField.VALUE){
                ivAllStock.setImageResource(R.mipmap.add_all);
                ivLatestPrice.setImageResource(R.mipmap.add_down);
                ivPriceRange.setImageResource(R.mipmap.add_all);
            }else if (sortState == 3 && sortField == SortField.VALUE){
                ivAllStock.setImageResource(R.mipmap.add_all);
                ivLatestPrice.setImageResource(R.mipmap.add_up);
                ivPriceRange.setImageResource(R.mipmap.add_all);
            }else if (sortState == 2 && sortField == SortField.RANGE){
                ivAllStock.setImageResource(R.mipmap.add_all);
                ivLatestPrice.setImageResource(R.mipmap.add_all);
                ivPriceRange.setImageResource(R.mipmap.add_down);
            }else if (sortState == 3 && sortField == SortField.RANGE){
                ivAllStock.setImageResource(R.mipmap.add_all);
                ivLatestPrice.setImageResource(R.mipmap.add_all);
                ivPriceRange.setImageResource(R.mipmap.add_up);
            }
        }

        /**
         * Called when the category changes, so a new category always starts unsorted and scrolled
         * to the top.
         */
        public void resetSort() {
            sortState = 0;
            sortField = SortField.DEFAULT;
            stockRowLoader.schedule();
            UpsDownsFragment.this.rvOptional.getLayoutManager().scrollToPosition(0);
        }

        @Override
        public void onClick(View v) {
            // Example: Price from unsorted gives VALUE/2 (down icon). A second tap gives 3 (up
            // icon), and a third gives DEFAULT/0. Tapping Range while price-sorted jumps straight
            // to RANGE/2, because the field differs. All toggles between 1 and 0.
            switch (v.getId()) {
                case R.id.llAll:
                    if (sortState == 1) {
                        sortField = SortField.DEFAULT;
                        sortState = 0;
                    } else {
                        sortField = SortField.DEFAULT;
                        sortState = 1;
                    }
                    stockRowLoader.schedule();
                    break;
                case R.id.llPrice:
                    if (sortState == 0 || sortState == 1 || sortField != SortField.VALUE) {
                        sortField = SortField.VALUE;
                        sortState = 2;
                    } else if (sortState == 2) {
                        sortState = 3;
                    } else if (sortState == 3) {
                        sortField = SortField.DEFAULT;
                        sortState = 0;
                    }
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode,
                            getViewCode(), getString(R.string.action_optional_stock_value_sort)));
                    stockRowLoader.schedule();
                    break;
                case R.id.llRange:
                    if (sortState == 0 || sortState == 1 || sortField != SortField.RANGE) {
                        sortField = SortField.RANGE;
                        sortState = 2;
                    } else if (sortState == 2) {
                        sortState = 3;
                    } else if (sortState == 3) {
                        sortField = SortField.DEFAULT;
                        sortState = 0;
                    }
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode,
                            getViewCode(), getString(R.string.action_optional_stock_range_sort)));
                    stockRowLoader.schedule();
                    break;
            }
            // The order has just changed, so the list jumps to the first row instead of keeping an
            // offset into the old order.
            UpsDownsFragment.this.rvOptional.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_ups_dowms;
    }

    /**
     * The fields are built before autoRefresh, because the refresh listener registered here,
     * reached through autoRefresh, uses the adapter, poller and loader.
     */
    @Override
    public void bindView(View rootView) {
        stockPoller = new QuoteWatcher(this);
        layoutManager = new LinearLayoutManager(getContext());
        rvOptional.setLayoutManager(layoutManager);
        headHolder = new HeadViewHolder(rlStock, getContext());
        stockRowLoader = new AutoHideHandler(this);

        rvOptional.setAdapter(adapter = new UpsDownsAdapter(getContext(), mModuleCode, getViewCode()));

        refreshLayout.setRefreshHeader(new AnueHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ReportManager.getInstance().reportCount(ReportUtil.buildReportKey(getClass().getSimpleName(),
                        mModuleCode, getViewCode(),
                        getContext().getString(R.string.action_refresh)), null);
                loadOptionalStocks();
                // Pulling down also asks other listeners to reload the category list from the
                // network.
                EventBus.getDefault().post(new RefreshCategoryForNetEvent());
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = ReportUtil.putModuleCode(new Intent(getContext(), SearchActivity.class), mModuleCode);
                intent.putExtra("EXTRA_CURRENT_CATEGORY", currentCategory);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 5);
                startActivity(intent);
            }
        });

        // May be null when the stored category id matches no item. The refresh then ends in the
        // empty state.
        currentCategory = StockCategoryItemManager.findItem(UserManager.getCurrentCategoryId());
        adapter.setCategory(currentCategory);

        refreshLayout.autoRefresh();
        ((DefaultItemAnimator) rvOptional.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onTimeout() {
        if (currentCategory != null) {
            loadStocks(currentCategory);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choiceCategory(ChoiceCategoryEvent event) {
        // Events without a category are ignored. Otherwise the server reload starts, and resetSort
        // clears the header and schedules a local re-sort.
        if (event.category != null) {
            currentCategory = event.category;
            adapter.setCategory(currentCategory);
            loadOptionalStocks();
            headHolder.resetSort();
        }
    }

    /**
     * Server reload of the current category. On success the returned ids become stockCategoryIds
     * and the quotes start. On failure the rows are rebuilt from whatever is stored locally.
     */
    public void loadOptionalStocks() {
        if (currentCategory == null) {
            refreshLayout.finishRefresh(false);
            emptyView.showEmpty(R.string.click_optional_added);
            return;
        }
        // Captured so that a category switch during the request still stores the response into the
        // category that was requested.
        final StockCategoryItem category = this.currentCategory;

        // Polling and pending reloads stop while the request runs, so they cannot act on the list
        // being replaced.
        stockPoller.reset();
        stockRowLoader.reset();

        ServiceFactory.getService(Stock.class).getOptionalStock(new OptionalRequest(category.id))
                .subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                .flatMap(new Function<AnueResponse<List<StockBean>>, ObservableSource<List<StockCategoryId>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryId>> apply(@NonNull AnueResponse<List<StockBean>> response)
                            throws Exception {
                        // Three outcomes. A success code stores the stocks and emits their ids. A
                        // base success with null data empties the category and then ends as an
                        // error. Anything else ends as an error carrying the response.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(StockCategoryManager.replaceStocksInCategory(category, response.data));
                        } else if (response.superIsSuccessCode() && response.data == null) {
                            //分类中股票为null 清空分类
                            StockCategoryManager.removeAllStocksFromCategory(category.id);
                            return new ErrorObservable("");
                        } else {
                            return new ErrorObservable(response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<StockCategoryId>>bindToLifecycle())
                .subscribe(new Consumer<List<StockCategoryId>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryId> ids) throws Exception {
                        stockCategoryIds = ids;
                        stockRowLoader.disarm();
                        refreshLayout.finishRefresh();
                        // When the fragment is not resumed, the ids are still stored and the
                        // spinner still stops, but polling and quoting wait for onResumeView.
                        if (isResume) {
                            stockPoller.start();
                            // An empty list skips quoting and goes straight to the local reload,
                            // which shows the empty view.
                            if (ids != null && ids.size() > 0) {
                                showStocks(ids, true);
                            } else {
                                onTimeout();
                            }
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        refreshLayout.finishRefresh(false);
                        if (isResume) {
                            stockRowLoader.disarm();
                            stockPoller.start();
                        }
                        // Runs even when not resumed, so a category emptied in the flatMap above
                        // is redrawn as empty.
                        onTimeout();
                    }
                });
    }

    /**
     * Each poll re-quotes the last list without a forced refresh. No quoting happens before the
     * first list arrives.
     */
    @Override
    public void onPoll() {
        if (stockCategoryIds != null && stockCategoryIds.size() > 0) {
            showStocks(stockCategoryIds, false);
        }
    }

    /**
     * Picks the real-time quote source when the user has it enabled, and the standard one
     * otherwise. The emitted list is not used directly: on success or on error the loader is
     * scheduled, and the rows are rebuilt from stored data. A null observable leaves the previous
     * subscription running.
     */
    public void showStocks(List<StockCategoryId> stocks, boolean forceRefresh) {
        Observable<List<StockCategoryId>> dzhQuotes;
        if (UserManager.isRealtimeQuoteEnabled()) {
            dzhQuotes = StockQuotes.fetchDzhQuotes(200, stocks, new StockQuotes.AuthCallback() {
                @Override
                public void onAuthRequired() {
                    // When the real-time source needs authorisation, a token is fetched for the
                    // poller.
                    StockPollingHelper.fetchTokenForPolling(stockPoller);
                }
            }, forceRefresh);
        } else {
            dzhQuotes = StockQuotes.quoteStocks(stocks, forceRefresh);
        }
        if (dzhQuotes != null) {
            if (sortDisposable != null && !sortDisposable.isDisposed()) {
                sortDisposable.dispose();
            }
            sortDisposable = dzhQuotes.compose(this.<List<StockCategoryId>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<StockCategoryId>>() {
                        @Override
                        public void accept(@NonNull List<StockCategoryId> data) throws Exception {
                            stockRowLoader.schedule();
                        }
                    }, new ErrorConsumer(this, false) {
                        @Override
                        public void accept() {
                            super.accept();
                            stockRowLoader.schedule();
                        }
                    });
        }
    }

    /**
     * Reads the category's stocks sorted by the header's current state off the main thread, then
     * swaps them into the adapter. Example: with rows 3 to 10 visible, replaceItems gets 3 and 7.
     * The empty view and the loading indicator are updated after every read.
     */
    public void loadStocks(StockCategoryItem category) {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (category != null) {
            final long startTime = System.currentTimeMillis();
            loadDisposable = Observable.just(category)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StockCategoryItem, ObservableSource<List<StockCategoryId>>>() {
                        @Override
                        public ObservableSource<List<StockCategoryId>> apply(@NonNull StockCategoryItem data)
                                throws Exception {
                            // sortState and sortField are read at this point on the io thread, so
                            // a click made after the read starts applies only to the next
                            // scheduled load.
                            return Observable.just(StockCategoryManager.getSortedStocksInCategory(data,
                                    headHolder.sortState, headHolder.sortField));
                        }
                    })
                    .compose(this.<List<StockCategoryId>>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<StockCategoryId>>() {
                        @Override
                        public void accept(@NonNull List<StockCategoryId> data) throws Exception {
                            stockCategoryIds = data;
                            adapter.replaceItems(data, layoutManager.findFirstVisibleItemPosition(),
                                    layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition());
                            headHolder.updateSortIcons(null,0);
                            if (data.size() == 0) {
                                emptyView.showEmpty(R.string.click_optional_added);
                            } else {
                                emptyView.hideEmpty();
                            }
                            hideLoading();

                            LogUtil.e("-------------------------sortStock:"+(System.currentTimeMillis()-startTime));
                        }
                    });
        }
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_optional_stock_home_page);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess event) {
        // A login can change how rows are drawn, so every row is rebound without reloading data.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stockPoller.reset();
        stockRowLoader.reset();
        // Nulling these is the reason onPauseView checks for null. onResumeView recreates only
        // stockPoller.
        stockPoller = null;
        stockRowLoader = null;
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down, so a late refresh callback cannot
        // call into destroyed views.
        refreshLayout.setOnRefreshListener((OnRefreshListener) null);
        super.onDestroyView();
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

    @Override
    public void onPauseView() {
        // Stops polling and pending reloads while the page is not visible. The null checks cover a
        // pause that follows onDestroy.
        if (stockPoller != null) {
            stockPoller.reset();
        }
        if (stockRowLoader != null) {
            stockRowLoader.reset();
        }
        super.onPauseView();
    }

    @Override
    public void onResumeView() {
        // With no category yet, this does a full server load. Otherwise it force-quotes the known
        // list and restarts polling, without reloading from the server.
        if (stockPoller == null) {
            stockPoller = new QuoteWatcher(this);
        }
        if (currentCategory == null) {
            currentCategory = StockCategoryItemManager.findItem(UserManager.getCurrentCategoryId());
            loadOptionalStocks();
        } else {
            showStocks(stockCategoryIds, true);
            stockPoller.start();
            stockRowLoader.disarm();
        }
        super.onResumeView();
    }

    @Override
    public void onGiveUp() {
        // Called by the poller when it stops retrying. It fetches a new token so the poller can
        // continue.
        StockPollingHelper.fetchTokenForPolling(stockPoller);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOptionalStock(RefreshOptionanlEvent event) {
        if (currentCategory == null) {
            return;
        }
        // Reloads when the event names no categories or the current category is the all-stocks
        // one. It also reloads when the event lists the current id or sets hasAll. Example:
        // current id 7 with [3, 7] reloads, while [3] with hasAll false is ignored.
        if (event.categorys.isEmpty() || currentCategory.isAll == 1) {
            onTimeout();
        } else {
            if (!event.categorys.isEmpty() && (event.categorys.contains(currentCategory.id) || event.hasAll)) {
                onTimeout();
            }
        }
    }
}
