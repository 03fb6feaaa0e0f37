/*
 * Fetches files by absolute URL as raw response bodies. Without @Streaming, Retrofit buffers each
 * whole body in memory.
 */
package cn.galnorex.finance.model.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface Download {

    @GET
    Observable<ResponseBody> downloadApk(@Url String url);

    @GET
    Observable<ResponseBody> downloadAPdf(@Url String url);
}
