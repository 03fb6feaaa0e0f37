/*
 * Retrofit service for stock market data. Each method sends a form-encoded POST whose fields come
 * from its String arguments and returns an Observable of the decoded bean. The beans are built by
 * whatever converter is registered, such as XDecodeConverterFactory.
 */
package cn.galnorex.finance.stocklib.xnet;

import cn.galnorex.finance.stocklib.bean.CompanyModel;
import cn.galnorex.finance.stocklib.bean.FundModel;
import cn.galnorex.finance.stocklib.bean.IndexListModel;
import cn.galnorex.finance.stocklib.bean.KChartModel;
import cn.galnorex.finance.stocklib.bean.MinuteChartModel;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;
import cn.galnorex.finance.stocklib.bean.StockFiveTradeModel;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface XApiStores {
    /**
     * Base URL for the test server, ending in a slash so that relative paths resolve under it.
     */
    String BASE_URL_TEST = "http://api.finance.example/";

    @FormUrlEncoded
    @POST("/miracle/index_list.html")
    Observable<IndexListModel> getIndexListData(@Field("code") String code);

    @FormUrlEncoded
    @POST("/miracle/company_info.html")
    Observable<CompanyModel> getCompanyData(@Field("code") String code, @Field("type") String type);

    @FormUrlEncoded
    @POST("/miracle/five_trade.html")
    Observable<StockFiveTradeModel> getfiveTradeData(@Field("code") String code);

    @FormUrlEncoded
    @POST("/miracle/fund.html")
    Observable<FundModel> getFundData(@Field("code") String code);

    /**
     * Unlike the others, this path has no leading slash, so Retrofit resolves it against the base
     * URL's path instead of the host root.
     */
    @POST("miracle/detail")
    @FormUrlEncoded
    Observable<StockDetailHeadModel> getStockDetailHeadData(@Field("code") String code, @Field("type") String type);

    @FormUrlEncoded
    @POST("/miracle/k_line_chart.html")
    Observable<KChartModel> getKChartData(@Field("code") String code, @Field("type") String type,
                                          @Field("type_range") String type_range, @Field("start_date") String start_date,
                                          @Field("amount") String amount);

    /**
     * Retrofit sends each element of necessary_fields as its own necessary_fields form pair, for
     * example two entries produce two pairs.
     */
    @FormUrlEncoded
    @POST("/miracle/minute_by_minute_chart.html")
    Observable<MinuteChartModel> getMinuteChartData(@Field("code") String code, @Field("days") String days,
                                                    @Field("time") String time, @Field("cycle") String cycle, @Field("necessary_fields") List<String> necessary_fields
    );


}
