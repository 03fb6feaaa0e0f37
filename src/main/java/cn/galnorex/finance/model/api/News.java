/*
 * Declares a single AES-tagged POST to the news index that takes a NewsRequest and emits a wrapped
 * NewsBean. Stock.news takes the same request type.
 */
package cn.galnorex.finance.model.api;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.news.NewsBean;
import cn.galnorex.finance.model.request.news.NewsRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface News {

    @Secret(SecretKind.AES)
    @POST("api/news/index")
    Observable<AnueResponse<NewsBean>> getNews(@Body NewsRequest request);
}
