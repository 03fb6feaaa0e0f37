/*
 * Loads a stock's news or notices page by page into a RecyclerView and fetches the next page when
 * the user scrolls to the bottom. bindView reads the fragment arguments, sets up the adapter and
 * starts the first loadNews. Each request waits one second and then asks for 10 items after
 * pageToken. The result goes to handleNewsResponse, or to showLoadError on failure, and both
 * update the views and the paging flags. pageToken, hasMore and loading are shared by the request
 * path and the scroll listener; refresh and resetStock clear the token so the list starts over.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockNewsBean;
import cn.galnorex.finance.model.request.stock.StockNewsRequest;
import cn.galnorex.finance.ui.stock.adapter.StockNewsAdapter;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.empty.EmptyView;

import com.scwang.smart.drawable.ProgressDrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class StockNewsFragment extends StockBaseFragment {
    @BindView(R.id.rvNews)
    public RecyclerView mRecyclerView;
    @BindView(R.id.loadingContent)
    public View loadingContent;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;
    @BindView(R.id.nsvLoadMore)
    public View nsvLoadMore;
    @BindView(R.id.ivLoading)
    public ImageView ivLoading;

    private StockNewsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private StockBean stockBean;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * An empty token means the next request is for the first page. After each non-empty page it is
     * replaced by response.data.extra.
     */
    private String pageToken = "";
    /**
     * Cleared once a short or empty page arrives, or when the first page fails; refresh sets it
     * back to true.
     */
    private boolean hasMore = true;
    /**
     * Set when a request starts and cleared one second after it finishes, so the scroll listener
     * cannot start overlapping loads.
     */
    private boolean loading = false;
    private int dataType;
    private ProgressDrawable loadingDrawable;

    /**
     * The keys "stock" and "DataType" must match the ones bindView reads back from the arguments.
     */
    public static StockNewsFragment newInstance(StockBean stockBean, int dataType) {
        StockNewsFragment fragment = new StockNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("stock", stockBean);
        bundle.putInt("DataType", dataType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_stock_news;
    }

    @Override
    public void bindView(View view) {
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new StockNewsAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        stockBean = getArguments().getParcelable("stock");
        dataType = getArguments().getInt("DataType");
        // The adapter gets the same dataType that decides, in loadNews, which endpoint is called.
        adapter.setStock(stockBean, dataType);
        ivLoading.animate().setInterpolator(new LinearInterpolator());
        ivLoading.setImageDrawable(loadingDrawable = new ProgressDrawable());
        loadingDrawable.start();
        // pageToken is still empty here, so this first call shows the full-screen loading view.
        loadNews();
    }

    /**
     * Four cases, chosen by page size and by whether this was the first page. An empty first page
     * shows the empty view. An empty later page shows the footer. Otherwise a first page of 7
     * items replaces the list and ends paging without a footer, while a later page of 7 is
     * appended and shows the footer; a full page of 10 keeps paging on.
     */
    private void handleNewsResponse(AnueResponse<StockNewsBean> response) {
        if (response.data.list == null || response.data.list.isEmpty()) {
            if (TextUtils.isEmpty(pageToken)) {
                emptyView.showEmpty();
                hasMore = false;
            } else {
                adapter.showFooter();
                hasMore = false;
            }
        } else {
            if (TextUtils.isEmpty(pageToken)) {
                adapter.setItems(response.data.list);
                if (response.data.list.size() < 10)hasMore = false;
            } else {
                adapter.addItems(response.data.list);
                if (response.data.list.size() < 10){
                    adapter.showFooter();
                    hasMore = false;
                }
            }
            // The token only advances when items arrived, so an empty page leaves it as it was.
            pageToken = response.data.extra;
            emptyView.showContent();
        }
        loadingContent.setVisibility(View.GONE);
        nsvLoadMore.setVisibility(View.GONE);
        // Runs on both paths, so the next scroll-triggered load can start one second later.
        unlockLoadMore();
    }


    private void loadNews() {
        // The full-screen loading view is only for the first page; later pages use the nsvLoadMore
        // spinner, which the scroll listener shows.
        if (TextUtils.isEmpty(pageToken)) {
            loadingContent.setVisibility(View.VISIBLE);
        }
        loading = true;
        // pageToken and stockBean are read inside apply when the timer fires, not when loadNews is
        // called. bindToLifecycle ties the chain to the fragment's lifecycle.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle()).flatMap(new io.reactivex.functions.Function<Long, ObservableSource<AnueResponse<StockNewsBean>>>() {
            @Override
            public ObservableSource<AnueResponse<StockNewsBean>> apply(@NonNull Long aLong) throws Exception {
                // dataType 3 calls getStockNotice and any other value calls getStockNews; both ask
                // for 10 items after the current token.
                return dataType==3?ServiceFactory.getService(Stock.class).getStockNotice(new StockNewsRequest(stockBean.prefix,
                        stockBean.code, 10, pageToken)):ServiceFactory.getService(Stock.class).getStockNews(new StockNewsRequest(stockBean.prefix,
                        stockBean.code, 10, pageToken));
            }
        })
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AnueResponse<StockNewsBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<StockNewsBean> infoDetailResponse) throws Exception {
                        handleNewsResponse(infoDetailResponse);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        showLoadError();
                    }

                    @Override
                    public void accept(String msg) {
                        super.accept(msg);
                        ToastUtil.show(getContext(),msg);
                    }
                });
    }

    /**
     * A failed first page shows the network error and stops paging. A failed later page only hides
     * the spinner, so scrolling to the bottom again retries it.
     */
    private void showLoadError() {
        loadingContent.setVisibility(View.GONE);
        nsvLoadMore.setVisibility(View.GONE);
        if (TextUtils.isEmpty(pageToken)) {
            emptyView.showError(R.string.net_error);
            hasMore = false;
        }
        unlockLoadMore();
    }

    /**
     * Posting with a one-second delay keeps a scroll-state change that fires right after a page
     * lands from starting another load at once.
     */
    private void unlockLoadMore() {
        nsvLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listener that onResume created, so no duplicate listeners pile up over pause
        // and resume cycles.
        mRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A load starts only when none is running, more pages remain, the spinner is
                // hidden and the list cannot scroll further down.
                if (!loading && hasMore && nsvLoadMore.getVisibility() == View.GONE && !recyclerView.canScrollVertically(1)) {
                    nsvLoadMore.setVisibility(View.VISIBLE);
                    layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                    loadNews();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void clearData() {
        // Drops the adapter's items and the stock reference; the paging token and flags are left
        // unchanged.
        adapter.clearItems();
        stockBean=null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public void resetStock(StockBean stock) {
        // The reload happens only when the new stock is not equal to the current one.
        if(!stock.equals(stockBean)){
            adapter.setStock(stock,dataType);
            stockBean = stock;
            refresh();
        }
    }


    /**
     * Clearing the token makes the next response replace the list through setItems instead of
     * appending to it.
     */
    public void refresh(){
        pageToken="";
        adapter.hideFooter();
        hasMore = true;
        loadNews();
    }
}
