package cn.galnorex.finance.stocklib.base;

import cn.galnorex.finance.stocklib.xnet.XApiStores;
import cn.galnorex.finance.stocklib.xnet.XDecodeConverterFactory;
import cn.galnorex.finance.stocklib.xnet.XRequestHeaderInterceptor;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 功能：Presenter基类 of the chart-data screens: holds the attached view and the chart server's
 * service, and runs requests on io with the result on the main thread, bound to a lifecycle.
 * The system property galnorex.server (e.g. http://127.0.0.1:18080), when set, redirects every
 * request's scheme, host and port to that server.
 */
public class XBasePresenter<V extends BaseView> {
    private static XApiStores apiStores;

    protected V mvpView;
    protected XApiStores xApiStores;
    private String tag;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view, String tag) {
        this.mvpView = view;
        this.tag = tag;
        this.xApiStores = getApiStores();
    }

    public void detachView() {
        mvpView = null;
        disposables.clear();
    }

    protected <T> void addSubscription(Observable<T> observable, Consumer<? super T> onNext,
                                       Consumer<Throwable> onError, LifecycleTransformer<T> transformer) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(onNext, onError));
    }

    private static synchronized XApiStores getApiStores() {
        if (apiStores == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new XRequestHeaderInterceptor());
            final String server = System.getProperty("galnorex.server");
            if (server != null && !server.isEmpty()) {
                final HttpUrl target = HttpUrl.get(server);
                builder.addInterceptor(chain -> {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder().url(request.url().newBuilder()
                            .scheme(target.scheme()).host(target.host()).port(target.port()).build()).build());
                });
            }
            apiStores = new Retrofit.Builder()
                    .baseUrl(XApiStores.BASE_URL_TEST)
                    .client(builder.build())
                    .addConverterFactory(XDecodeConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(XApiStores.class);
        }
        return apiStores;
    }
}
