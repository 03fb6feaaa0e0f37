/*
 * Declares one AES-tagged POST that loads the discover signal list from a FindSignalListRequest
 * and emits the wrapped FindSignalListBean through an Observable.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.find.FindSignalListBean;
import cn.galnorex.finance.model.request.find.FindSignalListRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface Find {


    @Secret(SecretKind.AES)
    @POST("api/discover/signalList")
    Observable<AnueResponse<FindSignalListBean>> findSignalList(@Body FindSignalListRequest request);
}
