/*
 * Declares the stock endpoints. They cover the user's own stock list with its add, delete and sort
 * calls, news and announcements for that list or for one stock, a single stock lookup, real-time
 * quotes and K-line data. All but the K-line call are AES-tagged POSTs with a body.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.annotation.ToStockJson;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.news.OptionalNewsBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockNewsBean;
import cn.galnorex.finance.model.bean.stock.StockQuoteBean;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.request.news.NewsRequest;
import cn.galnorex.finance.model.request.stock.AddOptionalRequest;
import cn.galnorex.finance.model.request.stock.DelOptionalRequest;
import cn.galnorex.finance.model.request.stock.OptionalRequest;
import cn.galnorex.finance.model.request.stock.SortStockRequest;
import cn.galnorex.finance.model.request.stock.StockNewsRequest;
import cn.galnorex.finance.model.request.stock.StockTradingRequest;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface Stock {

    @Secret(SecretKind.AES)
    @POST("api/myStock/dataList")
    Observable<AnueResponse<List<StockBean>>> getOptionalStock(@Body OptionalRequest request);

    @Secret(SecretKind.AES)
    @POST("api/myStock/news")
    Observable<AnueResponse<OptionalNewsBean>> news(@Body NewsRequest request);

    @Secret(SecretKind.AES)
    @POST("api/stock/news")
    Observable<AnueResponse<StockNewsBean>> getStockNews(@Body StockNewsRequest request);

    /**
     * Announcements share the request and reply types of getStockNews and differ only in path.
     */
    @Secret(SecretKind.AES)
    @POST("api/stock/announcement")
    Observable<AnueResponse<StockNewsBean>> getStockNotice(@Body StockNewsRequest request);

    /**
     * The body is a bare String, so its form on the wire depends on the converter Retrofit is
     * built with.
     */
    @Secret(SecretKind.AES)
    @POST("api/stock/getStock")
    Observable<AnueResponse<List<StockBean>>> getStock(@Body String code);

    /**
     * Add, delete and sort use BaseResponse<LoginBean> as their reply type, unlike the fetch
     * calls.
     */
    @Secret(SecretKind.AES)
    @POST("api/myStock/add")
    Observable<BaseResponse<LoginBean>> addStockOptional(@Body AddOptionalRequest request);

    @Secret(SecretKind.AES)
    @POST("api/myStock/delete")
    Observable<BaseResponse<LoginBean>> delStockOptional(@Body DelOptionalRequest request);

    @Secret(SecretKind.AES)
    @POST("api/myStock/sort")
    Observable<BaseResponse<LoginBean>> sortStock(@Body SortStockRequest request);

    @Secret(SecretKind.AES)
    @ToStockJson
    @POST("api/Market/stkData")
    Observable<AnueResponse<StockQuoteBean>> quote(@Body StockTradingRequest request);

    /**
     * A plain GET that appends the map's entries as query parameters. It carries no Secret tag and
     * returns the raw body as a String.
     */
    @GET("api/quote/kline")
    Observable<String> quoteKLine(@QueryMap Map<String, String> params);

}
