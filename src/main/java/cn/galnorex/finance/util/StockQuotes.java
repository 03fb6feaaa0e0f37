/*
 * Keeps the user's watchlist and quotes in step with the server. The add and remove calls look up
 * the current user's stored category item with IsAll equal to 1, send the change with it, and
 * mirror it into StockCategoryManager only after a success code. fetchDzhQuotes and quoteStocks
 * share one filter that skips stocks with isTuiShi 1 and, unless forced, stocks of a closed market
 * whose price was saved since today's midnight. fetchDzhQuotes needs a stored token and sends
 * batches of 200 through DZHApi; quoteStocks sends one request through Stock and stores settings
 * from the reply.
 */
package cn.galnorex.finance.util;

import android.text.TextUtils;

import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.json.JsonConverter;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.api.DZHApi;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockQuoteBean;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.request.stock.AddOptionalRequest;
import cn.galnorex.finance.model.request.stock.DelOptionalRequest;
import cn.galnorex.finance.model.request.stock.StockTradingRequest;
import cn.galnorex.finance.model.stock_bean.DzhStkDatabean;
import cn.galnorex.finance.model.stock_bean.DzhStockTradingBean;
import cn.galnorex.finance.stock.category.StockCategoryManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StockQuotes {

    /**
     * No-op subscriber for when the category list is fetched only for its side effects; the
     * emitted value is discarded.
     */
    private static final Consumer<Object> IGNORE_RESULT = new Consumer<Object>() {
        @Override
        public void accept(@NonNull Object o) throws Exception {
        }
    };

    public static Observable<Long> removeOptionalStock(final Long stockId) {
        // Local lookup first, then the delete request, then the local update; each step runs only
        // if the previous one emitted.
        return GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class)
                .where(StockCategoryItemDao.Properties.IsAll.eq(1), StockCategoryItemDao.Properties.Uid.eq(UserManager.getUserInfo().uid))
                .limit(1)
                .list()
                .flatMap(new Function<List<StockCategoryItem>, ObservableSource<StockCategoryItem>>() {
                    @Override
                    public ObservableSource<StockCategoryItem> apply(@NonNull List<StockCategoryItem> stockCategoryItems) throws Exception {
                        // The query is limited to one row, so the first element is the only
                        // candidate.
                        if (stockCategoryItems != null && !stockCategoryItems.isEmpty()) {
                            return Observable.just(stockCategoryItems.get(0));
                        }

                        // With no local item, a category fetch is started and its result ignored,
                        // and this call fails at once with an ErrorObservable; the caller has to
                        // try again after the categories arrive.
                        ServiceFactory.getService(Category.class).getStockCategory().subscribe(IGNORE_RESULT, new ErrorConsumer());
                        return new ErrorObservable("");
                    }
                })
                .flatMap(new Function<StockCategoryItem, ObservableSource<BaseResponse<LoginBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LoginBean>> apply(@NonNull StockCategoryItem stockCategoryItem) throws Exception {
                        // The request carries the found category item and a one-element array
                        // holding the stock id.
                        return ServiceFactory.getService(Stock.class).delStockOptional(new DelOptionalRequest(stockCategoryItem, new Long[]{stockId}));
                    }
                })
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull BaseResponse<LoginBean> response) throws Exception {
                        // Local categories change only after the server reports success; any other
                        // response is passed on as the error.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            StockCategoryManager.removeStockFromAllCategories(stockId);
                            return Observable.just(stockId);
                        }

                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The depealed ids go into the add request and, after success, to addStockToCategoriesByIds;
     * with no varargs given they form an empty array.
     */
    public static Observable<Long> addOptionalStock(final Long stockId, final int market, final Long... depealed) {
        return GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class)
                .where(StockCategoryItemDao.Properties.IsAll.eq(1), StockCategoryItemDao.Properties.Uid.eq(UserManager.getUserInfo().uid))
                .limit(1)
                .list()
                .flatMap(new Function<List<StockCategoryItem>, ObservableSource<StockCategoryItem>>() {
                    @Override
                    public ObservableSource<StockCategoryItem> apply(@NonNull List<StockCategoryItem> stockCategoryItems) throws Exception {
                        if (stockCategoryItems != null && !stockCategoryItems.isEmpty()) {
                            return Observable.just(stockCategoryItems.get(0));
                        }

                        // As in removeOptionalStock, a missing category item triggers a background
                        // category fetch and fails this call.
                        ServiceFactory.getService(Category.class).getStockCategory().subscribe(IGNORE_RESULT, new ErrorConsumer());
                        return new ErrorObservable("");
                    }
                })
                .flatMap(new Function<StockCategoryItem, ObservableSource<BaseResponse<LoginBean>>>() {
                    @Override
                    public ObservableSource<BaseResponse<LoginBean>> apply(@NonNull StockCategoryItem stockCategoryItem) throws Exception {
                        return ServiceFactory.getService(Stock.class).addStockOptional(
                                AddOptionalRequest.createAddRequest(stockId, market, stockCategoryItem.id, depealed));
                    }
                })
                .flatMap(new Function<BaseResponse<LoginBean>, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(@NonNull BaseResponse<LoginBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // Local categories gain the stock only after a success code, using the
                            // same depealed ids sent to the server.
                            StockCategoryManager.addStockToCategoriesByIds(stockId, depealed);
                            return Observable.just(stockId);
                        }

                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<List<StockCategoryId>> fetchDzhQuotes(final int curTabPosition, final List<StockCategoryId> stockCategoryIds, final AuthCallback authCallback, final boolean force) {
        // Returns null, not an empty observable, when the list is null or empty or when no token
        // is stored; in the token case authCallback is told first, so callers must check for null
        // before subscribing.
        if (stockCategoryIds == null || stockCategoryIds.isEmpty()) {
            return null;
        }

        if (TextUtils.isEmpty(UserManager.getDzhAuth().token)) {
            if (authCallback != null) {
                authCallback.onAuthRequired();
            }
            return null;
        }

        LogUtil.e("quoteStkdataDZH:" + stockCategoryIds.toString());
        // Filtering and requests run on the io scheduler; the emitted value is the input list
        // itself, and quote data reaches the app only through the batch subscribers in
        // requestDzhQuotes.
        return Observable.just(stockCategoryIds)
                        .subscribeOn(Schedulers.io())
                        .flatMap(new Function<List<StockCategoryId>, ObservableSource<List<StockCategoryId>>>() {
                            @Override
                            public ObservableSource<List<StockCategoryId>> apply(@NonNull List<StockCategoryId> stockCategoryIds) throws Exception {
                                List<StockBean> stocks = new ArrayList<>();
                                // Per-call caches: openMarkets holds one open or closed answer per
                                // market so isMarketOpen runs once per market, and closeTimes
                                // holds the earliest saveTime among stocks already skipped for
                                // that market.
                                HashMap<String, Boolean> openMarkets = new HashMap<>();
                                HashMap<String,Long> closeTimes = new HashMap<>();
                                // Today's midnight in the default zone; a saveTime within the day
                                // after it counts as already up to date while the market is
                                // closed.
                                long nowTime = DateUtil.getTodayMillis();
                                for (int i = 0; i < stockCategoryIds.size(); i++) {
                                    StockBean stockBean = stockCategoryIds.get(i).getStock();
                                    if(stockBean.isTuiShi == 1){
                                        continue;
                                    }

                                    String market = stockBean.getMarketToUpperCase();
                                    long closeTime = 0;

                                    // A forced call, or an open market, sends every stock not
                                    // skipped by isTuiShi.
                                    boolean isForced = force;

                                    //判断市场是否开盘
                                    if (!isForced) {
                                        if (openMarkets.containsKey(market)) {
                                            isForced = isForced || openMarkets.get(market);
                                        } else {
                                            //不存在该市场
                                            boolean isMarketOpen = MarketHours.isMarketOpen(market);
                                            isForced = isForced || isMarketOpen;
                                            openMarkets.put(market, isMarketOpen);
                                        }

                                        if(!isForced && stockBean.getNewPrice() != null) {
                                            if (closeTimes.containsKey(market)) {
                                                closeTime = closeTimes.get(market);
                                            }

                                            //上次请求已拿到收盘价，不拉取
                                            if (closeTime != 0 && stockBean.getNewPrice().saveTime >= closeTime) {
                                                continue;
                                            }
                                        }
                                    }

                                    //非交易时间，已拿到收盘行情，不拉取
                                    if(!isForced &&
                                            stockBean.getNewPrice() != null &&
                                            !MarketHours.isMarketOpenFor(stockBean, nowTime, openMarkets.get(market))) {
                                        // Reached when the market is closed and the price was
                                        // saved since midnight; openMarkets.get(market) is false
                                        // on this path, so isMarketOpenFor runs with ignoreDay
                                        // false. The map keeps the smallest such saveTime, so the
                                        // shortcut above covers as many later stocks as possible.
                                        if(!isForced && (closeTime == 0 || stockBean.getNewPrice().saveTime < closeTime)) {
                                            closeTimes.put(market, stockBean.getNewPrice().saveTime);
                                        }
                                    }else{
                                        // Selected here: forced calls, open markets, stocks with
                                        // no price or a zero saveTime, markets outside SZ, SH, HK
                                        // and US, and saveTimes not within the day after midnight.
                                        stocks.add(stockBean);
                                    }

                                    // Every 200 selected stocks go out as one request and the list
                                    // is reused; 450 selected stocks give requests of 200, 200 and
                                    // 50, the last one from the call after the loop.
                                    if (stocks.size() == 200) {
                                        requestDzhQuotes(stocks, authCallback);
                                        stocks.clear();
                                    }
                                }

                                // Sends the remainder; requestDzhQuotes ignores an empty list, so
                                // nothing goes out when all stocks were skipped or the count was a
                                // multiple of 200.
                                requestDzhQuotes(stocks, authCallback);
                                return Observable.just(stockCategoryIds);
                            }
                        });
    }

    private static void requestDzhQuotes(List<StockBean> stocks, final AuthCallback authCallback) {
        if (stocks.size() == 0) {
            return;
        }

        // Each entry is written as a comma, then the prefix, then the code, and substring(1) cuts
        // the first comma: prefixes p1, p2 with codes c1, c2 become "p1c1,p2c2".
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < stocks.size(); i++) {
            StockBean stockBean = stocks.get(i);
            buffer.append(",");
            buffer.append(stockBean.prefix).append(stockBean.code);
        }

        // Asks for five named fields for the joined codes using the stored token; subscribing on
        // the trampoline scheduler starts the call on the current thread, which inside
        // fetchDzhQuotes is an io thread.
        ServiceFactory.getService(DZHApi.class)
                .quoteStkdata(
                        "https://gw.yundzh.com/stkdata",
                        buffer.substring(1),
                        "ZuiXinJia,ZhangFu,ShiFouTingPai,ZuoShou,ShiJian",
                        UserManager.getDzhAuth().token)
                .subscribeOn(Schedulers.trampoline())
                .subscribe(new Consumer<DzhStkDatabean>() {
                    @Override
                    public void accept(@NonNull DzhStkDatabean bean) throws Exception {
                        // err 0 hands the whole response to StockCategoryManager.extractStockIds;
                        // a data code of 201 or 202 calls authCallback instead, and any other
                        // error is dropped. Network errors are only printed.
                        if (bean.err == 0) {
                            //更新数据
                            StockCategoryManager.extractStockIds(bean);
                        } else if (bean.data != null && (bean.data.code == 201 || bean.data.code == 202)
                                && authCallback != null) {
                            authCallback.onAuthRequired();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public static Observable<List<StockCategoryId>> queryQuotes(List<StockCategoryId> stockCategoryIds, boolean force) {
        // Delegates to quoteStocks, including its null return for empty input.
        return quoteStocks(stockCategoryIds, force);
    }

    public static Observable<List<StockCategoryId>> quoteStocks(final List<StockCategoryId> stockCategoryIds, final boolean force) {
        // Null for a null or empty list, not an empty observable.
        return (stockCategoryIds == null || stockCategoryIds.isEmpty()) ? null : Observable.just(stockCategoryIds)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<List<StockCategoryId>, ObservableSource<AnueResponse<StockQuoteBean>>>() {
                    @Override
                    public ObservableSource<AnueResponse<StockQuoteBean>> apply(@NonNull List<StockCategoryId> stockCategoryIds) throws Exception {
                        // Used only to log how long the filter loop took.
                        long nowTime = System.currentTimeMillis();
                        StringBuffer buffer = new StringBuffer();
                        HashMap<String,Boolean> openMarkets = new HashMap<>();
                        HashMap<String, Long> closeTimes = new HashMap<>();
                        // Same filter as fetchDzhQuotes, but all selected codes go into one
                        // comma-joined string for a single request instead of batches of 200.
                        long nowTimeOfDay = DateUtil.getTodayMillis();
                        for (int i = 0; i < stockCategoryIds.size(); i++) {
                            StockBean stockBean = stockCategoryIds.get(i).getStock();

                            if(stockBean.isTuiShi == 1){
                                continue;
                            }

                            //1.判断市场是否开盘
                            String market = stockBean.getMarketToUpperCase();
                            long closeTime = 0;

                            //是否强制请求
                            boolean isForced = force;

                            if (!isForced) {
                                if (openMarkets.containsKey(market)) {
                                    isForced = isForced || openMarkets.get(market);
                                } else {
                                    //不存在该市场
                                    boolean isMakertOpen = MarketHours.isMarketOpen(market);
                                    isForced = isForced || isMakertOpen;
                                    openMarkets.put(market, isMakertOpen);
                                }

                                //市场不开盘
                                if (!isForced && stockBean.getNewPrice() != null) {
                                    if (closeTimes.containsKey(market)) {
                                        closeTime = closeTimes.get(market);
                                    }

                                    //已拿到收盘价，不拉取
                                    if (closeTime != 0 && stockBean.getNewPrice().saveTime >= closeTime) {
                                        continue;
                                    }
                                }
                            }

                            //非交易时间，已拿到收盘行情，不拉取
                            if(!isForced &&
                                    stockBean.getNewPrice() != null &&
                                    !MarketHours.isMarketOpenFor(stockBean, nowTimeOfDay ,openMarkets.get(market))) {
                                if(!isForced && (closeTime == 0 || stockBean.getNewPrice().saveTime < closeTime)) {
                                    closeTimes.put(market, stockBean.getNewPrice().saveTime);
                                }
                            }else{
                                buffer.append(",");
                                buffer.append(stockBean.prefix).append(stockBean.code);
                            }
                        }

                        LogUtil.e("quoteStkdata time：" + (System.currentTimeMillis() - nowTime));
                        // If every stock was skipped, the chain ends with an ErrorObservable
                        // instead of a request, so subscribers see an error rather than the
                        // unchanged list.
                        return buffer.length() == 0 ? new ErrorObservable("") : ServiceFactory.getService(Stock.class).quote(new StockTradingRequest(buffer.substring(1)));
                    }
                })
                .flatMap(new Function<AnueResponse<StockQuoteBean>, ObservableSource<List<DzhStockTradingBean>>>() {
                    @Override
                    public ObservableSource<List<DzhStockTradingBean>> apply(AnueResponse<StockQuoteBean> bean) throws Exception {
                        // Non-success responses become the error, and no setting or trading data
                        // is stored.
                        if (!ResponseHelper.getInstance().isSuccessCode(bean)) {
                            return new ErrorObservable(bean);
                        }

                        // A value of -1 or less leaves each setting unchanged; the refresh
                        // interval is multiplied by 1000 before it is stored.
                        if (bean.data.refreshInterval > -1) {
                            UserManager.setRefreshInterval(bean.data.refreshInterval * 1000);
                        }
                        if (bean.data.useDzhServer > -1) {
                            UserManager.setUseDzhServer(bean.data.useDzhServer);
                        }
                        if (bean.data.serverTime > -1) {
                            // The stored offset is the local clock in whole seconds
                            // (currentTimeMillis()/1000) minus serverTime.
                            UserManager.setServerTimeOffset(System.currentTimeMillis() / 1000 - bean.data.serverTime);
                        }

                        // The data object is converted to trading beans and saved before anything
                        // is emitted, so storage is updated whatever the subscriber does with the
                        // result.
                        List<DzhStockTradingBean> tradingBeans = JsonConverter.toList(DzhStockTradingBean.class, bean.data);
                        StockCategoryManager.saveTradingBeans(tradingBeans);
                        return Observable.just(tradingBeans);
                    }
                })
                .flatMap(new Function<List<DzhStockTradingBean>, ObservableSource<List<StockCategoryId>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryId>> apply(List<DzhStockTradingBean> dzhStockTradingBeans) throws Exception {
                        // Emits the caller's own list, not the trading beans, so the caller gets
                        // back the same list it passed.
                        return Observable.just(stockCategoryIds);
                    }
                });
    }

    public static String getCurrencySymbol(StockBean stockBean) {
        // An isIndex value of 1 means no symbol.
        return getMarketCurrencySymbol(stockBean.market, stockBean.isIndex == 1);
    }

    public static String getMarketCurrencySymbol(String market, boolean isIndex) {
        // Indexes get an empty symbol before market is touched; otherwise market is upper-cased,
        // so it must not be null.
        if (isIndex) {
            return "";
        }

        // SZ and SH give "¥", HK and US both give "$", and any other code falls through to an
        // empty string.
        if ("SZ".equals(market.toUpperCase()) || "SH".equals(market.toUpperCase())) {
            return "¥";
        } else if ("HK".equals(market.toUpperCase())) {
            return "$";
        } else if ("US".equals(market.toUpperCase())) {
            return "$";
        }

        return "";
    }

    /**
     * Called when no token is stored or when the quote service answers with data code 201 or 202.
     */
    public interface AuthCallback {
        void onAuthRequired();
    }
}
