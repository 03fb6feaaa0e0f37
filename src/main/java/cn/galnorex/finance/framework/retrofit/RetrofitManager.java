package cn.galnorex.finance.framework.retrofit;

import android.content.Context;

import cn.galnorex.finance.framework.retrofit.log.LoggingInterceptor;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Holds the app's Retrofit: OkHttp with the common headers, the header interceptor and
 * LoggingInterceptor, ConverterFactory and the RxJava2 call adapter, for one base URL.
 */
public class RetrofitManager {

    /**
     * System property naming a server (e.g. http://127.0.0.1:18080) to which every request is
     * sent, whatever host its URL names; unset, requests go where their URLs say.
     */
    public static final String SERVER_PROPERTY = "galnorex.server";

    private static final RetrofitManager INSTANCE = new RetrofitManager();

    public String mBaseUrl;

    private Context mContext;
    private Retrofit mRetrofit;
    private HeaderInterceptor mHeaderInterceptor;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String baseUrl) {
        mContext = context.getApplicationContext();
        resetRetrofit(baseUrl);
    }

    /**
     * Rebuilds Retrofit for baseUrl; the services made for the old one are dropped.
     */
    public void resetRetrofit(String baseUrl) {
        mBaseUrl = baseUrl;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient())
                .addConverterFactory(ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        ServiceFactory.clearCache();
    }

    public void setHeaderInterceptor(HeaderInterceptor headerInterceptor) {
        mHeaderInterceptor = headerInterceptor;
    }

    public void addHeader(String name, String value) {
        synchronized (mHeaders) {
            mHeaders.put(name, value);
        }
    }

    public Retrofit getRetrofit() {
        return mRetrofit;
    }

    private OkHttpClient buildClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Request.Builder requestBuilder = request.newBuilder();
                        synchronized (mHeaders) {
                            for (Map.Entry<String, String> header : mHeaders.entrySet()) {
                                requestBuilder.header(header.getKey(), header.getValue());
                            }
                        }
                        if (mHeaderInterceptor != null) {
                            mHeaderInterceptor.intercept(requestBuilder, request.url());
                        }
                        return chain.proceed(requestBuilder.build());
                    }
                })
                .addInterceptor(new LoggingInterceptor());
        return redirectToLocalServer(builder).build();
    }

    /**
     * Adds (as the last interceptor) one that, while the system property {@value #SERVER_PROPERTY}
     * is set, sends each request to that server's scheme, host and port, keeping its path, query,
     * headers and body. The property is read at each request; unset, requests go where they name.
     */
    public static OkHttpClient.Builder redirectToLocalServer(OkHttpClient.Builder builder) {
        return builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String server = System.getProperty(SERVER_PROPERTY);
                HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
                if (target == null) {
                    return chain.proceed(request);
                }
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme())
                        .host(target.host())
                        .port(target.port())
                        .build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        });
    }

    public interface HeaderInterceptor {
        void intercept(Request.Builder builder, HttpUrl url);
    }
}
