/*
 * Retrofit service with one POST endpoint that takes report records already serialized to a JSON
 * string; ReportManager uses it for both batched and immediate uploads.
 */
package cn.galnorex.finance.report;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.bean.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Report {

    @Secret(SecretKind.AES)
    @POST("api/statistics/report")
    Observable<BaseResponse> report(@Body String data);

}
