/*
 * Shows a paged news list for the selected stock category and keeps the first page in a local
 * database so it can be shown before the network answers. When the view is bound, cached rows for
 * the category are shown first, and then a refresh is started. Pull-to-refresh, a category change
 * and the refresh event all clear the paging cursor `extra` and call loadNews, while load-more
 * keeps the cursor. loadNews fetches a page off the main thread, and showNews then replaces or
 * appends rows, depending on whether `extra` was empty, and stores the next cursor. Only
 * first-page results reach the cache, where they replace the category's earlier rows. The fields
 * `extra`, `category` and `requestDisposable` are shared by all these paths, so `extra` must be
 * cleared before any first-page load.
 */
package cn.galnorex.finance.ui.optional.information;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.OptionalNewsItemBeanDao;
import cn.galnorex.finance.base.greendao.dao.RelatedStocksDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.news.OptionalNewsBean;
import cn.galnorex.finance.model.bean.news.OptionalNewsItemBean;
import cn.galnorex.finance.model.bean.news.RelatedStocks;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.news.NewsRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.footer.ClassicsFooter;
import cn.galnorex.finance.weight.refresh_header.AnueHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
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

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends ReportFragment {
    @BindView(R.id.rvNews)
    public RecyclerView rvNews;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;

    private InformationAdapter adapter;
    /**
     * The request now in flight; loadNews disposes it before starting another, so a stale response
     * is never applied with the newer cursor.
     */
    private Disposable requestDisposable;
    /**
     * Category whose news is shown; when it is null, loading from the network and from the cache
     * does nothing.
     */
    private StockCategoryItem category;
    /**
     * Paging cursor from the server; empty means the next load is a first page, which decides page
     * size, replace versus append, caching and how failures end the refresh.
     */
    private String extra = "";
    /**
     * Start time of the latest network request, used by showNews to report load duration; for a
     * cached load it may still be 0 or belong to an earlier request.
     */
    private long requestTime;


    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_information;
    }

    @Override
    public void bindView(View view) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // May yield null, in which case the fragment shows neither cached nor fetched news until a
        // ChoiceCategoryEvent supplies a category.
        category = StockCategoryItemManager.findItem(UserManager.getSelectedCategoryId());

        rvNews.setLayoutManager(linearLayoutManager);

        refreshLayout.setRefreshHeader(new AnueHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setDrawableSize(20.0F));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadNews();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                ReportManager.getInstance().reportCount(ReportUtil.buildReportKey(
                        InformationFragment.this.getClass().getSimpleName(),
                        mModuleCode,
                        getViewCode(),
                        getContext().getString(R.string.action_refresh)
                ),null);
                // Clearing the cursor makes loadNews request a 30-item first page that replaces
                // the list; load-more is turned back on because a short page, cached data or an
                // error may have turned it off.
                extra = "";
                loadNews();
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadMore(true);
                adapter.hideFooter();
            }
        });

        // The adapter must exist before the cached load and the auto refresh below, since both end
        // in showNews.
        rvNews.setAdapter(adapter = new InformationAdapter(getContext(),mModuleCode,getViewCode()));

        // Shows stored rows at once, so the list is not blank while the refresh fetches fresh
        // data.
        loadCachedNews();

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReportUtil.putModuleCode(new Intent(getContext(), SearchActivity.class),mModuleCode);
                intent.putExtra("EXTRA_CURRENT_CATEGORY", category);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 5);
                startActivity(intent);
            }
        });

        // Starts the refresh animation and runs onRefresh, which loads the first page.
        refreshLayout.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choiceCategory(ChoiceCategoryEvent event) {
        // Null categories are ignored; a new one clears the cursor and triggers the same refresh
        // path as a pull, including the refresh count report.
        if (event.category != null) {
            category = event.category;
            extra = "";
            refreshLayout.autoRefresh();
        }
    }

    private void loadNews() {
        if (category != null) {

            // Cancels an unfinished request so that only the latest page request can update the
            // list and `extra`.
            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }

            // The first page (no extra cursor) loads more items than the following pages
            NewsRequest request = new NewsRequest();
            request.pageSize = TextUtils.isEmpty(extra) ? 30 : 10;
            request.extra = extra;
            request.categoryId = category.id;

            requestTime = System.currentTimeMillis();

            // The request runs on the IO scheduler, delivers on the main thread and is bound to
            // the fragment's lifecycle.
            requestDisposable = ServiceFactory.getService(Stock.class)
                    .news(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(InformationFragment.this.bindToLifecycle())
                    .subscribe(new Consumer<AnueResponse<OptionalNewsBean>>() {
                        @Override
                        public void accept(@NonNull AnueResponse<OptionalNewsBean> response)
                                throws Exception {
                            if (response.code == HttpCode.HTTPCODE_CODE_SUCCESS) {
                                // A successful first page with items replaces the cache; a page
                                // with items after the first is only shown.
                                if (response.data != null && !response.data.news.isEmpty()) {
                                    emptyView.hide();
                                    if (TextUtils.isEmpty(extra)) {
                                        cacheNews(response.data.news);
                                    }
                                    showNews(response.data,false);
                                } else {
                                    // An empty first page shows the prompt to add stocks and
                                    // clears the cache synchronously on this thread;
                                    // showNews(null) then empties the list and stops load-more.
                                    if (TextUtils.isEmpty(extra)) {
                                        emptyView.showEmpty(R.string.click_optional_added);
                                        cacheNews(null);
                                    }
                                    showNews(null,false);
                                }
                            } else {
                                // A non-success code on the first page ends the refresh and turns
                                // off load-more; on a later page the load is marked failed, so the
                                // user can pull up to retry the same cursor.
                                showMassage(response);

                                if (TextUtils.isEmpty(extra)) {
                                    refreshLayout.finishRefresh();
                                    adapter.showFooter();
                                    refreshLayout.setEnableLoadMore(false);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadMore(false);
                                }
                            }
                        }
                    }, new ErrorConsumer(this) {
                        @Override
                        public void accept() {
                            // Stream errors end the load in the same way as a non-success code.
                            if (TextUtils.isEmpty(extra)) {
                                refreshLayout.finishRefresh();
                                adapter.showFooter();
                                refreshLayout.setEnableLoadMore(false);
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadMore(false);
                            }
                        }
                    });
        }
    }

    // Deletes the cached news and related stocks of the current category
    private void deleteCachedNews() {
        GreenDaoManager.getInstance().getDao(OptionalNewsItemBean.class)
                .queryBuilder()
                .where(OptionalNewsItemBeanDao.Properties.CategoryId.eq(category.id))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
        GreenDaoManager.getInstance().getDao(RelatedStocks.class)
                .queryBuilder()
                .where(RelatedStocksDao.Properties.CategoryId.eq(category.id))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();
    }

    private void cacheNews(final List<OptionalNewsItemBean> news) {

        // Null stands for an empty first page, so the category's cache is only emptied, on the
        // calling thread.
        if (news == null) {
            deleteCachedNews();
        } else {
            // Otherwise the delete and the inserts run on the IO scheduler, so the main thread is
            // not blocked.
            Observable.just(news).subscribeOn(Schedulers.io())
                    .flatMap(new Function<List<OptionalNewsItemBean>, ObservableSource<List<OptionalNewsItemBean>>>() {
                        @Override
                        public ObservableSource<List<OptionalNewsItemBean>> apply(@NonNull List<OptionalNewsItemBean> newsList)
                                throws Exception {

                            // Replace the cached news and related stocks of the current category
                            deleteCachedNews();

                            // Each related stock gets its news id and category id, and each news
                            // row gets the category id, so the cache can later be queried by
                            // category.
                            for (OptionalNewsItemBean bean :
                                    newsList) {
                                for (RelatedStocks stocks :
                                        bean.relatedStocks) {
                                    stocks.newsId = bean.newsId;
                                    stocks.categoryId = category.id;
                                }
                                bean.categoryId = category.id;
                                // Each item's related stocks are written in their own transaction,
                                // started without waiting for it to finish.
                                GreenDaoManager.getInstance().getDaoRX(RelatedStocks.class).insertOrReplaceInTx(bean.relatedStocks).subscribe();
                            }
                            // The news rows are written in one transaction after all of their
                            // related stocks have been tagged.
                            return GreenDaoManager.getInstance().getDaoRX(OptionalNewsItemBean.class).insertOrReplaceInTx(newsList);
                        }
                    })
                    .subscribe();
        }


    }

    private void loadCachedNews() {
        if (category != null) {
            GreenDaoManager.getInstance()
                    .getQueryRX(OptionalNewsItemBean.class)
                    .where(OptionalNewsItemBeanDao.Properties.CategoryId.eq(category.id))
                    .list()
                    .flatMap(new Function<List<OptionalNewsItemBean>, ObservableSource<OptionalNewsBean>>() {
                        @Override
                        public ObservableSource<OptionalNewsBean> apply(@NonNull List<OptionalNewsItemBean> news) throws Exception {
                            OptionalNewsBean newsBean = new OptionalNewsBean();
                            newsBean.news = news;
                            return Observable.just(newsBean);
                        }
                    })


                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(InformationFragment.this.<OptionalNewsBean>bindToLifecycle())
                    .subscribe(new Consumer<OptionalNewsBean>() {
                        @Override
                        public void accept(@NonNull OptionalNewsBean optionalNewsBean)
                                throws Exception {
                            // Passing cached=true keeps the pending refresh running and always
                            // turns load-more off for cached rows; onRefresh turns it back on.
                            showNews(optionalNewsBean,true);
                        }
                    });
        }
    }

    /**
     * Replaces the rows when `extra` is empty and appends them otherwise, then stores the next
     * cursor. For example, a fresh page of 30 or 10 items keeps load-more on, while a page of 7
     * items, or any cached list, shows the footer and marks that there is no more data.
     */
    public void showNews(OptionalNewsBean newsBean,boolean cached) {
        if (newsBean != null && !newsBean.news.isEmpty()) {
            if (TextUtils.isEmpty(extra)) {
                adapter.setData(newsBean.news);
            } else {
                adapter.addAll(newsBean.news);
            }
            extra = newsBean.getExtra();
            if (newsBean.news.size() >= 10 && !cached) {
                refreshLayout.finishLoadMore();
            } else {
                adapter.showFooter();
                refreshLayout.setEnableLoadMore(false);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // An empty later page keeps the rows already shown; only an empty first page clears
            // the list.
            if (TextUtils.isEmpty(extra)) {
                adapter.clear();
            }
            adapter.showFooter();
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (!cached) {//the cached list leaves the pending autoRefresh running
            refreshLayout.finishRefresh();
        }

        // Reports the time from requestTime to now under this view's loading-length key.
        ReportManager.getInstance().reportDuration(ReportUtil.buildReportKey(
                InformationFragment.this.getClass().getSimpleName(),
                mModuleCode,
                getViewCode(),
                getString(R.string.action_loading_length)
        ),requestTime);
    }

    @Override
    public void onDestroyView() {
        // Removes the listener so that no refresh or load-more callback reaches this fragment
        // after its view is gone.
        refreshLayout.setOnRefreshLoadMoreListener((OnRefreshLoadMoreListener)null);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess success) {
        // Only empties the list; no reload is started here.
        adapter.clear();
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_optional_info);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOptionalStock(RefreshOptionanlEvent event) {
        // If the event names categories and the current category is a specific one (isAll != 1),
        // reload only when the event contains its id or sets hasAll. In every other case, such as
        // an empty category list or an "all" category, reload at once; loadNews ignores a null
        // category.
        if (!event.categorys.isEmpty() && category != null && category.isAll != 1) {
            if (!event.categorys.isEmpty() && (event.categorys.contains(category.id) || event.hasAll)) {
                extra = "";
                loadNews();
            }
        } else {
            extra = "";
            loadNews();
        }
    }
}
