/*
 * Declares a token fetch and a quote-data request.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.stock_bean.DzhStkDatabean;
import cn.galnorex.finance.model.stock_bean.DzhTokenBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface DZHApi {

    @GET("api/system/getDzhToken")
    Observable<AnueResponse<DzhTokenBean>> getDzhToken();

    /**
     * Sent as a form-encoded POST to the caller's absolute URL with the fields obj, field and
     * token. The reply is parsed straight into DzhStkDatabean, with no response wrapper.
     */
    @FormUrlEncoded
    @POST
    Observable<DzhStkDatabean> quoteStkdata(@Url String url, @Field("obj") String obj, @Field("field") String field, @Field("token") String token);
}
