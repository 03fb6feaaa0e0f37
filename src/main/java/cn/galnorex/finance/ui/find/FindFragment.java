/*
 * Shows a paged list of technical signals with pull-to-refresh, and switches to a combined
 * signal-and-stock search while the input box holds text. Every load goes through loadSignals,
 * which cancels any running stage and asks the server for up to 20 signals. An empty keyword sends
 * the result to showResults for paging and caching; a keyword sends it to loadStocks, which adds
 * matching stocks. The sort direction, the paging key lastKeyword, the saved signalList and
 * hasNoMore are shared, so clearing the search text can bring back the browse list. Responses are
 * dropped if the input text has changed since the request was made.
 */
package cn.galnorex.finance.ui.find;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.FindSignalListDataDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Find;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.find.FindSignalListBean;
import cn.galnorex.finance.model.bean.find.FindSignalListData;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListBean;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.find.FindSignalListRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.ui.find.adapter.FindAdapter;
import cn.galnorex.finance.util.StockQuoteRepository;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.footer.ClassicsFooter;
import cn.galnorex.finance.weight.notice.NoticeView;
import cn.galnorex.finance.weight.refresh_header.AnueHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindFragment extends ReportFragment {
    @BindView(R.id.rvFind)
    public RecyclerView rvFind;
    @BindView(R.id.etInput)
    public EditText etInput;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;
    @BindView(R.id.ivEmpty)
    public View ivEmpty;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    /**
     * 网络断开时显示的通知View
     */
    @BindView(R.id.nvNotice)
    public NoticeView nvNotice;

    /**
     * Created in bindView over the same content view before the first load; every response and
     * error handler calls its updateDirection.
     */
    private HeadViewHolder headHolder;
    /**
     * 信号查询结果
     */
    private List<FindSignalListData> signalList;

    /**
     * These hold the network, cache, list-conversion and stock-search stages. loadSignals disposes
     * all four, so the stages of an earlier load cannot update the view after a newer one starts.
     */
    private Disposable signalDisposable;
    private Disposable cacheDisposable;
    private Disposable listDisposable;
    private Disposable categoryDisposable;

    public FindAdapter adapter;
    /**
     * 排序方向，0全部，1向下，2向上
     */
    public int sortDirection = 0;


    /**
     * 上一次（分页）刷新时，返回的extra值，为空时为第一页
     */
    public String lastKeyword;

    /**
     * 是否没有更多数据
     */
    private boolean hasNoMore = false;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_find;
    }

    @Override
    public void bindView(View contentView) {

        headHolder = new HeadViewHolder(contentView, getContext());
        refreshLayout.setRefreshHeader(new AnueHeader(getContext()));
        refreshLayout.setHeaderMaxDragRate(3.0f);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setDrawableSize(20.0f));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load more keeps the current text and sort and passes lastKeyword, the extra from
                // the previous page, so the server returns the page after it.
                loadSignals(etInput.getText().toString(), sortDirection, lastKeyword);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // reload clears the paging state and requests the first page; only then is the
                // refresh action counted for reporting.
                reload();
                ReportManager.getInstance().reportCount(ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, getViewCode(), getContext().getString(R.string.action_refresh)), null);
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rvFind.setLayoutManager(manager);
        // This local adapter is also the one the text watcher below uses.
        FindAdapter adapter = new FindAdapter(getContext(), mModuleCode, getViewCode(), FindFragment.this);
        this.adapter = adapter;
        rvFind.setAdapter(adapter);
        // autoRefresh fires onRefresh above, so the first page loads through reload as soon as the
        // view is built.
        refreshLayout.autoRefresh();
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text is cleared, the browse list comes back from signalList without a
                // request, and the end-of-list footer returns if paging had already run out. A
                // request is made only if nothing was saved; it continues from lastKeyword, which
                // is "" for a first page.
                if (TextUtils.isEmpty(s)) {
                    ivEmpty.setVisibility(View.GONE);
                    adapter.setData(signalList);
                    if (hasNoMore) {
                        adapter.showFooter();
                    }
                    if (signalList == null || signalList.isEmpty()) {
                        loadSignals(etInput.getText().toString(), sortDirection, lastKeyword);
                    }else{
                        emptyView.hide();
                    }
                    // Shows the sort icon again and enables it, since the box is now empty.
                    headHolder.updateDirection(null, 0);
                    refreshLayout.setEnableRefresh(true);
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    // Any non-empty text, so each keystroke, is reported and starts a new search.
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, getContext().getString(R.string.view_find_signal), getContext().getString(R.string.action_search_stock)));
                    ivEmpty.setVisibility(View.VISIBLE);
                    // A search always uses direction 0 and an empty paging key, so each keystroke
                    // asks for a first page. Refresh and load more stay off until the box is
                    // cleared.
                    loadSignals(etInput.getText().toString(), 0, "");
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                    adapter.hideFooter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        refreshLayout.setOnMultiListener(new com.scwang.smart.refresh.layout.simple.SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader headerDialy, boolean isDragging, float dragRate, int offset, int bottomHeight, int extendHeight) {
                // Dragging the header moves focus to emptyView and hides the soft keyboard, so the
                // input box loses focus.
                emptyView.setFocusableInTouchMode(true);
                emptyView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        });
        rvFind.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emptyView.setFocusableInTouchMode(true);
                emptyView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
                // Returning false leaves the touch to the RecyclerView, so scrolling still works
                // after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Focus goes to emptyView on resume, so the input box does not take focus and open the
        // keyboard.
        emptyView.setFocusableInTouchMode(true);
        emptyView.requestFocus();
    }

    /**
     * 重置所有状态，并且刷新数据
     */
    private void reload() {
        // With lastKeyword set to "", the request asks for the first page, and showResults then
        // replaces the adapter data instead of appending to it.
        lastKeyword = "";
        hasNoMore = false;
        loadSignals(etInput.getText().toString(), sortDirection, lastKeyword);
        // Undoes the no-more-data state and the disabled load more that showResults sets at the
        // end of a list.
        refreshLayout.resetNoMoreData();
        refreshLayout.setEnableLoadMore(true);
        adapter.hideFooter();
    }


    private void loadCachedSignals() {
        // Reads every row saved by showResults on the main thread. The rows are ignored if the
        // user has started typing since the request.
        cacheDisposable = GreenDaoManager.getInstance().getDaoRX(FindSignalListData.class).loadAll().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FindSignalListData>>() {
            @Override
            public void accept(List<FindSignalListData> findSignalListData) throws Exception {
                if (!TextUtils.isEmpty(etInput.getText())) {
                    return;
                }
                adapter.setData(findSignalListData);
                refreshLayout.finishRefresh();
                emptyView.hide();
                // The cache holds a single page, so load more is turned off and marked as having
                // no more data.
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    public void loadSignals(String keyword, int direction, String lastKey) {
        // Disposing all running stages first keeps a slower earlier request, or its follow-up
        // steps, from overwriting this one.
        if (signalDisposable != null && !signalDisposable.isDisposed()) {
            signalDisposable.dispose();
        }
        if (cacheDisposable != null && !cacheDisposable.isDisposed()) {
            cacheDisposable.dispose();
        }
        if (listDisposable != null && !listDisposable.isDisposed()) {
            listDisposable.dispose();
        }

        if (categoryDisposable != null && !categoryDisposable.isDisposed()) {
            categoryDisposable.dispose();
        }
        // The page size of 20 is the limit showResults checks with list.size() < 20 to detect the
        // last page.
        FindSignalListRequest request = new FindSignalListRequest(keyword, direction, 20, lastKey);
        signalDisposable = ServiceFactory.getService(Find.class)
                .findSignalList(request)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .flatMap(new Function<AnueResponse<FindSignalListBean>, ObservableSource<AnueResponse<FindSignalListBean>>>() {
                    @Override
                    public ObservableSource<AnueResponse<FindSignalListBean>> apply(AnueResponse<FindSignalListBean> express) throws Exception {
                        // A response whose success check fails becomes an ErrorObservable, so it
                        // ends in the ErrorConsumer below just like a network error.
                        if (express.superIsSuccessCode()) {
                            return Observable.just(express);
                        } else {
                            return new ErrorObservable(express);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<AnueResponse<FindSignalListBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<FindSignalListBean> response) throws Exception {
                        // keyword was captured when the call was made; if the box now holds
                        // different text, the response is stale and dropped.
                        if (!keyword.equals(etInput.getText().toString())) {
                            return;
                        }
                        if (TextUtils.isEmpty(keyword)) {
                            // Browse mode: the list and its extra go to showResults. A null data
                            // becomes showResults(null, ""), which is treated as the end of the
                            // list.
                            showResults(response.data == null ? null : response.data.list, response.data == null ? "" : response.data.extra);
                        } else {
                            if (!keyword.equals(etInput.getText().toString())) {
                                return;
                            }
                            // Search mode: the signals found, or an empty list if data is null, go
                            // to loadStocks, which appends matching stocks.
                            loadStocks(keyword, response.data == null ? new ArrayList<>() : response.data.list);
                        }
                        headHolder.updateDirection(null, 0);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        if (!keyword.equals(etInput.getText().toString())) {
                            return;
                        }
                        // In browse mode only a failed first page (empty lastKey) drops
                        // signalList. Default sort then falls back to the cached page, and other
                        // sorts show the empty view. A failed later page keeps the rows already
                        // shown. A failed search empties the list.
                        if (TextUtils.isEmpty(keyword)) {
                            if (TextUtils.isEmpty(lastKey)) {
                                signalList = null;
                                if (direction == 0) {
                                    loadCachedSignals();
                                } else {
                                    adapter.clear();
                                    emptyView.showEmpty(R.string.empty_data);
                                }
                            }
                        } else {
                            adapter.clear();
                            emptyView.showEmpty(R.string.empty_data);
                        }
                        // Both finish calls run, because the request may have come from a refresh
                        // or from a load more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        headHolder.updateDirection(null, 0);
                    }
                });
    }

    public void showResults(List<TechnologyListBean> list, final String extra) {
        // An empty box with no list and no extra marks the end. On a later page the footer is
        // shown and hasNoMore is set; on the first page the list is emptied and the empty view
        // shown. Either way load more is then disabled.
        if (TextUtils.isEmpty(etInput.getText().toString()) && list == null && TextUtils.isEmpty(extra)) {
            if (!TextUtils.isEmpty(lastKeyword)) {
                adapter.showFooter();
                hasNoMore = true;
            }else{
                adapter.clear();
                emptyView.showEmpty(R.string.empty_data);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // On an io thread, each bean is wrapped as a FindSignalListData attached to the DAO
        // session.
        listDisposable = Observable.just(list).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle()).flatMap(new Function<List<TechnologyListBean>, ObservableSource<List<FindSignalListData>>>() {
            @Override
            public ObservableSource<List<FindSignalListData>> apply(List<TechnologyListBean> technologyListBeans) throws Exception {
                List<FindSignalListData> result = new ArrayList<>();

                for (TechnologyListBean bean : technologyListBeans) {
                    FindSignalListData item = new FindSignalListData(bean);
                    item.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
                    result.add(item);
                }
                // 仅缓存第一页的默认排序结果
                if (TextUtils.isEmpty(lastKeyword) && sortDirection == 0) {
                    // Deleting before inserting makes the cache hold exactly this page.
                    // lastKeyword still holds the key used for this request, because the new extra
                    // is stored only in the subscriber below.
                    GreenDaoManager.getInstance().getDao(FindSignalListData.class).deleteAll();
                    FindSignalListDataDao dao = (FindSignalListDataDao) GreenDaoManager.getInstance().getDao(FindSignalListData.class);
                    dao.insertOrReplaceInTx(result);
                }
                return Observable.just(result);
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new Consumer<List<FindSignalListData>>() {
            @Override
            public void accept(List<FindSignalListData> list) throws Exception {
                // Results that arrive after the user started typing are dropped, and lastKeyword
                // is not advanced.
                if (TextUtils.isEmpty(etInput.getText().toString())) {
                    emptyView.hide();
                    // A first page replaces the adapter data and becomes signalList. Later pages
                    // are appended to both, so signalList keeps every loaded page for when the
                    // search text is cleared.
                    if (TextUtils.isEmpty(lastKeyword)) {
                        adapter.setData(list);
                        signalList = list;
                    } else {
                        adapter.addAll(list);
                        signalList.addAll(list);
                    }
                    // Fewer than 20 rows means the last page; for example, 13 rows disables load
                    // more. The footer and hasNoMore are set only if this was not the first page.
                    if (list.size() < 20) {
                        if (!TextUtils.isEmpty(lastKeyword)) {
                            adapter.showFooter();
                            hasNoMore = true;
                        }
                        refreshLayout.setEnableLoadMore(false);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    // extra becomes the paging key for the next load more. It is stored after the
                    // checks above, so they still see the key of the page just loaded.
                    lastKeyword = extra;
                    refreshLayout.finishRefresh();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

                // A failure in the conversion or caching step only stops the spinners; the shown
                // list is unchanged.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Clearing the text fires onTextChanged with an empty value, which restores the browse list.
     */
    @OnClick(2131296460)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivEmpty:
                etInput.setText("");
                break;

        }
    }


    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        // The view code used in reports depends on whether the search box has text.
        return TextUtils.isEmpty(etInput.getText()) ? getString(R.string.view_find_signal) : getString(R.string.view_find_search);
    }

    /**
     * The notice is shown only for STATE_DISABLED; every other network state hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStateChange(NetworkStateChangeEvent event) {
        if (event.networkState == NetworkStateChangeEvent.State.STATE_DISABLED) {
            nvNotice.show();
        } else {
            nvNotice.hide();
        }
    }

    public class HeadViewHolder extends BaseViewHolder implements View.OnClickListener {
        @BindView(R.id.llDirection)
        public View llDirection;
        @BindView(R.id.ivDirection)
        public ImageView ivDirection;

        public HeadViewHolder(View headView, Context context) {
            super(headView, context);
            llDirection.setOnClickListener(this);
        }


        /**
         * In browse mode, enables llDirection and sets the icon for sortDirection 0, 1 or 2; any
         * other value leaves the icon as it was. In search mode, disables and hides the icon. The
         * load callbacks call this to enable the button again after onClick disabled it.
         */
        protected void updateDirection(TechnologyListBean data, int position) {
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                llDirection.setEnabled(true);
                ivDirection.setVisibility(View.VISIBLE);
                switch (sortDirection) {
                    case 0:
                        ivDirection.setImageResource(R.mipmap.add_all);
                        break;
                    case 1:
                        ivDirection.setImageResource(R.mipmap.add_down);
                        break;
                    case 2:
                        ivDirection.setImageResource(R.mipmap.add_up);
                        break;
                }
            } else {
                llDirection.setEnabled(false);
                ivDirection.setVisibility(View.GONE);
                ivDirection.setImageResource(R.mipmap.add_all);
            }
        }

        @Override
        protected void bindData(Object item, int position) {
            // Binding a header row only refreshes the sort control state.
            updateDirection((TechnologyListBean) item, position);
        }

        @Override
        public boolean isItemClickable() {
            return false;
        }

        @Override
        public void release() {

        }

        @Override
        public void onClick(View v) {
            // In browse mode a click moves sortDirection 0→1→2→0, reloads from the first page and
            // scrolls to the top. In search mode it only refreshes the header state.
            if (TextUtils.isEmpty(etInput.getText().toString())) {
                switch (v.getId()) {
                    case R.id.llDirection:
                        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, FindFragment.this.getViewCode(), FindFragment.this.getString(R.string.action_technical_direction)));
                        if (sortDirection == 0) {
                            sortDirection = 1;
                        } else if (sortDirection == 1) {
                            sortDirection = 2;
                        } else {
                            sortDirection = 0;
                        }
                        break;
                }
                // Disabling the button keeps a second tap from starting another reload before the
                // first returns. updateDirection, called from the loadSignals callbacks, enables
                // it again.
                llDirection.setEnabled(false);
                reload();
                rvFind.getLayoutManager().scrollToPosition(0);
            } else {
                updateDirection(null, 0);
            }
        }
    }

    /**
     * Reloads with the current text: browse mode passes lastKeyword as the paging key, and search
     * mode passes an empty key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOptionalStock(RefreshOptionanlEvent event) {
        String keyword = etInput.getText().toString();
        loadSignals(keyword, sortDirection, TextUtils.isEmpty(keyword) ? lastKeyword : "");
    }

    public void loadStocks(final String keyword, final List<TechnologyListBean> items) {
        categoryDisposable = Observable.just(items).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle()).flatMap(new Function<List<TechnologyListBean>, ObservableSource<List<StockBean>>>() {
            @Override
            public ObservableSource<List<StockBean>> apply(List<TechnologyListBean> findSignalList) throws Exception {
                // 信号与股票合计最多50条
                int size = 50;
                // The codes of the signals found are collected and passed to searchStocks along
                // with the keyword.
                List<String> codes = new ArrayList<>();
                if (findSignalList != null && !findSignalList.isEmpty()) {
                    // The stock limit is what is left of 50; for example, 12 signals leave room
                    // for 38 stocks.
                    size -= findSignalList.size();
                    for (TechnologyListBean item : items) {
                        codes.add(item.code);
                    }
                }
                // Exactly 50 signals leave no room, so the stock search is skipped and an empty
                // list is returned.
                if (size == 0) {
                    return Observable.just(new ArrayList<>());
                }
                return StockQuoteRepository.searchStocks(keyword, size, codes.toArray(new String[0]));
            }
        }).compose(this.bindToLifecycle()).flatMap(new Function<List<StockBean>, ObservableSource<List<FindSignalListData>>>() {
            @Override
            public ObservableSource<List<FindSignalListData>> apply(List<StockBean> list) throws Exception {
                List<FindSignalListData> findSignalListData = new ArrayList<>();
                if (items != null && !items.isEmpty()) {
                    for (TechnologyListBean item : items) {
                        FindSignalListData data = new FindSignalListData(item);
                        data.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
                        findSignalListData.add(data);
                    }
                }
                // signalEnd is set on the last signal only when stocks follow, marking where the
                // signal group ends.
                if (!findSignalListData.isEmpty()&&!list.isEmpty()) {
                    FindSignalListData lastData = findSignalListData.get(findSignalListData.size() - 1);
                    lastData.signalEnd = true;
                }
                for (StockBean item : list) {
                    FindSignalListData data = new FindSignalListData(item);
                    // A stock in zero or one category gets an empty ctegoryInfo. With two or more,
                    // for example 3, it uses search_in2 with the first loaded category's name and
                    // the count 3.
                    data.isAdd = StockCategoryManager.isStockCategorized(item.id);
                    data.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
                    List ids = StockCategoryManager.getCategoryIdsOfStock(item.id);
                    if (ids == null || ids.isEmpty()) {
                        data.ctegoryInfo = "";
                    } else {
                        if (ids.size() == 1) {
                            data.ctegoryInfo = "";
                        } else {
                            StockCategoryItem firstItem = (StockCategoryItem) StockCategoryItemManager.loadItemsByIds(ids).get(0);
                            data.ctegoryInfo = getString(R.string.search_in2, firstItem.name, ids.size());
                        }
                    }
                    findSignalListData.add(data);
                }
                return Observable.just(findSignalListData);
            }
        }).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).subscribe(new Consumer<List<FindSignalListData>>() {
            @Override
            public void accept(List<FindSignalListData> findSignalListData) throws Exception {
                // The combined list is dropped if the box text changed while stocks were being
                // searched.
                if (!keyword.equals(etInput.getText().toString())) return;
                // No signals and no stocks means the search failed to match: this is reported and
                // empty_stock is shown.
                if (findSignalListData.isEmpty()) {
                    adapter.clear();
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(this.getClass().getSimpleName(), mModuleCode, getViewCode(), getString(R.string.action_unfind)));
                    emptyView.showEmpty(R.string.empty_stock);
                } else {
                    emptyView.hide();
                    adapter.setData(findSignalListData);
                }
                headHolder.updateDirection(null, 0);
            }
        }, new ErrorConsumer(this, true) {
            @Override
            public void accept() {
                // The base error handling runs before the stale check, so it also runs for
                // outdated searches.
                super.accept();
                if (!keyword.equals(etInput.getText().toString())) {
                    return;
                }
                adapter.clear();
                emptyView.showEmpty(R.string.empty_data);
                headHolder.updateDirection(null, 0);
            }
        });
    }
}
