/*
 * Shows the recommended news list with its banners and market index quotes, using pull to refresh
 * and paged load more. bindView starts a network refresh and, at the same time, shows news,
 * banners and indexes cached in the local database. The newsExtra field is the paging cursor: when
 * it is empty, a 30-item first page replaces the shown data and the cache, and when it is set,
 * 10-item pages are appended. A QuoteWatcher started on resume calls onPoll, which builds a code
 * list from indexList and fetches quotes from one of two servers. It then reloads sorted IndexBean
 * rows into the adapter, or falls back to the cache on any error.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.IndexBeanDao;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.json.JsonConverter;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.DZHApi;
import cn.galnorex.finance.model.api.News;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.news.BannerBean;
import cn.galnorex.finance.model.bean.news.NewsBean;
import cn.galnorex.finance.model.bean.news.NewsItemBean;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockQuoteBean;
import cn.galnorex.finance.model.eventbean.TopEvent;
import cn.galnorex.finance.model.request.news.NewsRequest;
import cn.galnorex.finance.model.request.stock.StockTradingRequest;
import cn.galnorex.finance.model.stock_bean.DzhStkDatabean;
import cn.galnorex.finance.model.stock_bean.DzhStockTradingBean;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.poll.QuoteWatcher;
import cn.galnorex.finance.stock.poll.StockPollingHelper;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.MarketHours;
import cn.galnorex.finance.util.UserManager;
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

public class RecommendedNewsFragment extends ReportFragment implements QuoteWatcher.QuoteListener {
    @BindView(R.id.rvNews)
    public RecyclerView rvNews;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;
    private NewsAdapter newsAdapter;
    /**
     * Paging cursor returned by the server. An empty string marks the first page; onRefresh resets
     * it and showNews advances it from each non-empty page.
     */
    private String newsExtra = "";
    /**
     * Data the adapter shows. It stays null until a non-empty news list arrives, which is how the
     * empty view is decided. A first page replaces it, and later pages append to its news list, so
     * its banner stays the one from the first page.
     */
    private NewsBean newsBean;
    /**
     * Created lazily on resume and reset on pause and destroy; it is also passed to
     * StockPollingHelper when a token must be fetched.
     */
    private QuoteWatcher quoteWatcher;
    /**
     * Pending quote request, kept so a new poll can dispose of it and only one request runs at a
     * time.
     */
    private Disposable quoteDisposable;
    /**
     * Indexes whose codes are polled. refreshQuotes does nothing while this is null or empty, and
     * it is replaced only by non-empty lists.
     */
    private List<IndexBean> indexList;
    /**
     * Set when loadNews starts and used by showNews to report load duration. It stays 0 while only
     * the cache has been shown.
     */
    private long lastRequestTime;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_recommended_news;
    }

    @Override
    public void bindView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvNews.setLayoutManager(layoutManager);
        refreshLayout.setRefreshHeader(new AnueHeader(getContext()));
        refreshLayout.setHeaderMaxDragRate(3);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setTextSize(20));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout layout) {//加载更多
                loadNews();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                ReportManager.getInstance().reportCount(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(),
                        getContext().getString(R.string.action_refresh)), null);
                // An empty cursor makes loadNews ask for the 30-item first page and makes showNews
                // replace, not append.
                newsExtra = "";
                loadNews();
                newsAdapter.hideFooter();
                // A short earlier page may have disabled load more with a no-more-data state, so
                // both are undone for the new first page.
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadMore(true);
            }
        });
        // The adapter must exist before the refresh and cache loads below, because their callbacks
        // call newsAdapter.
        rvNews.setAdapter(newsAdapter = new NewsAdapter(getContext(), mModuleCode, getViewCode()));
        // Starts the refresh, whose onRefresh callback calls loadNews; meanwhile the cached list
        // is shown.
        refreshLayout.autoRefresh();
        // On a first bind indexList is still null, so this returns at once, and loadIndexCache
        // below fills the list later.
        refreshQuotes();
        loadCachedNews();
        loadIndexCache();
    }

    /**
     * 加载本地数据库缓存的新闻和轮播图
     */
    private void loadCachedNews() {
        // One shared bean collects the results: the first step sets its news, a later step sets
        // its banner, and the subscriber shows it.
        final NewsBean result = new NewsBean();
        GreenDaoManager.getInstance().<NewsItemBean>getQueryRX(NewsItemBean.class)
                .orderAsc().limit(30).list()
                .flatMap(new Function<List<NewsItemBean>, ObservableSource<NewsBean>>() {
                    @Override
                    public ObservableSource<NewsBean> apply(@NonNull List<NewsItemBean> newsItemBeans) throws Exception {
                        result.news = newsItemBeans;
                        return Observable.just(result);
                    }
                }).flatMap(new Function<NewsBean, ObservableSource<List<BannerBean>>>() {
            @Override
            public ObservableSource<List<BannerBean>> apply(@NonNull NewsBean newsBean) throws Exception {
                return GreenDaoManager.getInstance().<BannerBean>getQueryRX(BannerBean.class)
                        .list();
            }
        }).flatMap(new Function<List<BannerBean>, ObservableSource<NewsBean>>() {
            @Override
            public ObservableSource<NewsBean> apply(@NonNull List<BannerBean> banner) throws Exception {
                LogUtil.e("----->>" + banner.toString());
                result.banner = banner;
                return Observable.just(result);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsBean>() {
                    @Override
                    public void accept(@NonNull NewsBean newsBean) throws Exception {
                        // isCache true keeps the refresh running. isOnLineEmpty true stops an
                        // empty cache from showing the empty view before the network answers.
                        showNews(result, true, true);
                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        // If reading the cache fails while still on the first page, load more is
                        // finished as failed.
                        if (TextUtils.isEmpty(newsExtra)) {
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onPoll() {
        LogUtil.e("onQuote");
        refreshQuotes();
    }

    public void loadNews() {
        lastRequestTime = System.currentTimeMillis();
        NewsRequest request = new NewsRequest();
        // For example, after a refresh the cursor is empty, so 30 items are requested; after a
        // page that returned extra "abc", 10 items are requested with extra "abc".
        request.pageSize = TextUtils.isEmpty(newsExtra) ? 30 : 10;
        request.extra = newsExtra;
        ServiceFactory.getService(News.class).getNews(request)
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<NewsBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<NewsBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<NewsBean> newsBeanAnueResponse) throws Exception {
                        LogUtil.e(newsBeanAnueResponse.toString());
                        if (ResponseHelper.getInstance().isSuccessCode(newsBeanAnueResponse)) {
                            UserManager.saveNewsExtra(newsBeanAnueResponse.data.extra);
                            // cacheNews must run before handleNewsResponse, because showNews
                            // overwrites newsExtra with the next cursor. Running them the other
                            // way would send the first page down the append branch.
                            if (TextUtils.isEmpty(newsExtra)) {
                                cacheNews(newsBeanAnueResponse);
                            }
                            handleNewsResponse(newsBeanAnueResponse, false);
                        } else {
                            showMassage(newsBeanAnueResponse);
                            // A failed first page ends the refresh, shows the footer and disables
                            // load more. A failed later page only fails that load more, so the
                            // user can try again.
                            if (TextUtils.isEmpty(newsExtra)) {
                                refreshLayout.finishRefresh();
                                newsAdapter.showFooter();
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
                        if (TextUtils.isEmpty(newsExtra)) {
                            refreshLayout.finishRefresh();
                            newsAdapter.showFooter();
                            refreshLayout.setEnableLoadMore(false);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        // The empty view appears only if nothing, not even the cache, has been
                        // shown.
                        if (newsBean == null) {
                            emptyView.showEmpty();
                        }
                    }
                });
    }

    /**
     * When the cursor is empty, each non-empty news or banner list deletes its table and then
     * inserts, so the cache mirrors the latest first page; null or empty lists leave the old rows.
     * Otherwise later pages are inserted or replaced on top of the cache. Within this class it is
     * called only with an empty cursor.
     */
    public void cacheNews(final AnueResponse<NewsBean> response) {
        if (TextUtils.isEmpty(newsExtra)) {
            if (response.data.news != null && !response.data.news.isEmpty()) {
                LogUtil.e("setNewsCache:" + response.data.news.size());
                GreenDaoManager.getInstance().getDeleteRX(NewsItemBean.class)
                        .deleteAll().flatMap(new Function<List<NewsItemBean>, ObservableSource<List<NewsItemBean>>>() {
                    @Override
                    public ObservableSource<List<NewsItemBean>> apply(@NonNull List<NewsItemBean> newsItemBeans) throws Exception {
                        LogUtil.e("---------------------->>>save news");
                        return GreenDaoManager.getInstance().getDaoRX(NewsItemBean.class)
                                .insertOrReplaceInTx(response.data.news);
                    }
                }).subscribe();
            }
            if (response.data.banner != null && !response.data.banner.isEmpty()) {
                GreenDaoManager.getInstance().getDeleteRX(BannerBean.class)
                        .deleteAll().flatMap(new Function<List<BannerBean>, ObservableSource<List<BannerBean>>>() {
                    @Override
                    public ObservableSource<List<BannerBean>> apply(@NonNull List<BannerBean> newsItemBeans) throws Exception {
                        LogUtil.e("---------------------->>>save banner");
                        return GreenDaoManager.getInstance().getDaoRX(BannerBean.class)
                                .insertOrReplaceInTx(response.data.banner);
                    }
                }).subscribe();
            }
        } else {
            if (response.data.news != null && response.data.news.size() > 0) {
                GreenDaoManager.getInstance().getDaoRX(NewsItemBean.class)
                        .insertOrReplaceInTx(response.data.news).subscribe();
            }
        }
    }

    /**
     * Network pages pass isOnLineEmpty false, so an empty page with nothing shown does show the
     * empty view.
     */
    public void handleNewsResponse(AnueResponse<NewsBean> response, boolean isCache) {
        showNews(response.data, isCache, false);
    }

    /**
     * Requires newsBean.news to be non-null. isCache controls whether the refresh is finished, and
     * isOnLineEmpty suppresses the empty view.
     */
    public void showNews(NewsBean newsBean, boolean isCache, boolean isOnLineEmpty) {
        if (!newsBean.news.isEmpty()) {
            emptyView.hide();
            // The cursor is still the one used for this request, so an empty one means this is the
            // first page.
            if (TextUtils.isEmpty(newsExtra)) {
                this.newsBean = newsBean;
            } else {
                this.newsBean.news.addAll(newsBean.news);
            }
            // Advances the cursor to the one carried by the page just received.
            newsExtra = newsBean.getExtra();
            newsAdapter.setNewsData(this.newsBean);
            newsAdapter.notifyDataSetChanged();
        } else {
            if (this.newsBean == null) {//当没有最新数据且没有缓存数据时
                if (!isOnLineEmpty) {
                    emptyView.showEmpty();
                }
            }
        }
        if (!isCache) {//the cached list leaves the pending autoRefresh running
            refreshLayout.finishRefresh();
        }
        // A page of fewer than 10 items is treated as the last page. For example, 7 items show the
        // footer and disable load more, while 10 or more simply end the load. This also applies to
        // the cache, so 5 cached rows disable load more until a refresh re-enables it.
        if (newsBean.news.size() < 10) {
            newsAdapter.showFooter();
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
        // Before the first loadNews the time is 0, so showing only the cache reports no duration.
        if (lastRequestTime > 0) {
            ReportManager.getInstance().reportDuration(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(),
                    getString(R.string.action_loading_length)), lastRequestTime);
        }

    }

    /**
     * 刷新实时行情
     */
    public void refreshQuotes() {
        // There is nothing to poll until indexes are loaded.
        if (indexList == null || indexList.size() == 0) {
            return;
        }
        // Without a token, a token fetch is started through the watcher and this poll round is
        // skipped.
        if (TextUtils.isEmpty(UserManager.getTokenInfo().token)) {
            StockPollingHelper.fetchTokenForPolling(quoteWatcher);
            return;
        }
        // An earlier request that is still running is dropped, so its late result cannot overwrite
        // newer data.
        if (quoteDisposable != null && !quoteDisposable.isDisposed()) {
            quoteDisposable.dispose();
        }
        Observable<String> quoteRes = Observable.just(indexList)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<IndexBean>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(List<IndexBean> indexBeans) throws Exception {
                        StringBuffer buffer = new StringBuffer();
                        for (IndexBean index : indexBeans) {
                            StockBean stockBean = index.getStock();
                            // Entries with isTuiShi equal to 1 are left out of the request.
                            boolean fixDate = stockBean.isTuiShi == 1;
                            if (fixDate) {
                                continue;
                            }
                            boolean marketOpen = MarketHours.isMarketOpen(stockBean.market);
                            // A code is included if its market is open now, or if isMarketOpenFor
                            // allows it for today's date.
                            boolean shouldDisplay = marketOpen || MarketHours.isMarketOpenFor(stockBean, DateUtil.getTodayMillis(), marketOpen);
                            if (shouldDisplay) {
                                // Each code gets a leading comma, and the first one is cut off
                                // below. For example, prefix X with code 1 and prefix Y with code
                                // 2 give ",X1,Y2", which becomes "X1,Y2".
                                buffer.append(",");
                                buffer.append(stockBean.getPrefix()).append(stockBean.code);
                            }
                        }
                        // With no codes to request, the chain errors, and the error consumer loads
                        // the cached indexes.
                        if (buffer.length() == 0) {
                            return new ErrorObservable("");
                        }
                        return Observable.just(buffer.substring(1));
                    }
                });
        // The flag picks the server, and the other branch can change it from a response, so a
        // later poll may switch servers.
        quoteDisposable = (UserManager.isUseDzhServer() ? quoteRes.flatMap(new Function<String, ObservableSource<DzhStkDatabean>>() {
            @Override
            public ObservableSource<DzhStkDatabean> apply(String codes) throws Exception {
                // Requests the listed fields for the codes, sending the current token.
                return ServiceFactory.getService(DZHApi.class)
                        .quoteStkdata("https://gw.yundzh.com/stkdata", codes, "ZuiXinJia,ZhangFu,ShiFouTingPai,ZuoShou,ShiJian",
                                UserManager.getTokenInfo().token);
            }
        }).flatMap(new Function<DzhStkDatabean, ObservableSource<List<IndexBean>>>() {

            @Override
            public ObservableSource<List<IndexBean>> apply(DzhStkDatabean response) throws Exception {
                // A non-zero err fails the round, and codes 201 or 202 also start a token fetch.
                if (response.err != 0) {
                    if (response.data.code == 201
                            || response.data.code == 202) {
                        StockPollingHelper.fetchTokenForPolling(quoteWatcher);
                    }
                    return new ErrorObservable("");
                }
                if (StockCategoryManager.extractStockIds(response).isEmpty()) {
                    return new ErrorObservable("");
                }
                // After a usable response, IndexBean rows are read back sorted by Sort, so the
                // adapter gets them in display order.
                GreenDaoManager.getInstance().clear(IndexBean.class);
                return GreenDaoManager.getInstance().<IndexBean>getQueryRX(IndexBean.class)
                        .orderAsc(IndexBeanDao.Properties.Sort)
                        .list();
            }
        }) : quoteRes.flatMap(new Function<String, ObservableSource<AnueResponse<StockQuoteBean>>>() {
            @Override
            public ObservableSource<AnueResponse<StockQuoteBean>> apply(String codes) throws Exception {
                return ServiceFactory.getService(Stock.class).quote(new StockTradingRequest(codes));
            }
        }).flatMap(new Function<AnueResponse<StockQuoteBean>, ObservableSource<List<IndexBean>>>() {

            @Override
            public ObservableSource<List<IndexBean>> apply(AnueResponse<StockQuoteBean> response) throws Exception {
                if (!ResponseHelper.getInstance().isSuccessCode(response)) {
                    return new ErrorObservable(response.msg);
                }
                // Only values above -1 are applied. The interval is sent in seconds and stored in
                // milliseconds, so 5 becomes 5000.
                if (response.data.refreshInterval > -1) {
                    UserManager.setRefreshInterval(response.data.refreshInterval * 1000);
                }
                if (response.data.useDzhServer > -1) {
                    UserManager.setUseDzhServer(response.data.useDzhServer);
                }
                if (response.data.serverTime > -1) {
                    // The offset is device seconds minus server seconds. For example, a device
                    // time of 1000 s and a server time of 990 s give an offset of 10.
                    UserManager.setServerTimeOffset(System.currentTimeMillis() / 1000 - response.data.serverTime);
                }
                // The response data is converted into trading beans, and an empty result from
                // saving them fails the round.
                List<DzhStockTradingBean> dzhData = JsonConverter.toList(DzhStockTradingBean.class, response.data);
                if (StockCategoryManager.saveTradingBeans(dzhData).isEmpty()) {
                    return new ErrorObservable("");
                }
                GreenDaoManager.getInstance().clear(IndexBean.class);
                return GreenDaoManager.getInstance().<IndexBean>getQueryRX(IndexBean.class)
                        .orderAsc(IndexBeanDao.Properties.Sort)
                        .list();
            }
        })).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<IndexBean>>bindToLifecycle())
                .subscribe(new Consumer<List<IndexBean>>() {
                    @Override
                    public void accept(@NonNull List<IndexBean> indexBeans) throws Exception {
                        // An empty result keeps the indexes that are already shown.
                        if (!indexBeans.isEmpty()) {
                            indexList = indexBeans;
                            newsAdapter.setIndexList(indexBeans);
                        }
                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        // Any failure in the chain falls back to the indexes stored in the
                        // database.
                        loadIndexCache();
                    }
                });
    }

    /**
     * Reads the cached indexes sorted by Sort. Only a non-empty result replaces indexList and the
     * adapter's list, so an empty cache keeps refreshQuotes idle.
     */
    public void loadIndexCache() {
        GreenDaoManager.getInstance().getQueryRX(IndexBean.class)
                .orderAsc(IndexBeanDao.Properties.Sort)
                .list().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<IndexBean>>() {
            @Override
            public void accept(@NonNull List<IndexBean> indexBeen) throws Exception {
                if (indexBeen != null && !indexBeen.isEmpty()) {
                    indexList = indexBeen;
                    newsAdapter.setIndexList(indexBeen);
                }
            }
        });
    }

    @Override
    public void onGiveUp() {
        // When the watcher gives up, a new token is fetched for later polls.
        StockPollingHelper.fetchTokenForPolling(quoteWatcher);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_news_list);
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Pausing resets the watcher so polling stops until onResumeView starts it again.
        if (quoteWatcher != null) {
            quoteWatcher.reset();
        }
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // The watcher is made once and reused on later resumes.
        if (quoteWatcher == null) {
            quoteWatcher = new QuoteWatcher(this);
        }
        quoteWatcher.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (quoteWatcher != null) {
            quoteWatcher.reset();
        }
        // Clearing the reference makes any later resume build a new watcher.
        quoteWatcher = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void topList(TopEvent event) {
        // The scroll to the top and the refresh happen only while the fragment is resumed.
        if (isResume) {
            rvNews.getLayoutManager().scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }
}
