/*
 * Presenter base that holds a view, lazily builds one process-wide Retrofit service for the chart
 * server, and runs Rx requests on the io scheduler with results delivered on the main thread.
 * attachView must come before any request so that xApiStores is set. detachView drops the view and
 * disposes every pending subscription, so no callback reaches a detached view.
 */
package cn.galnorex.finance.stocklib.base;

import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.stocklib.xnet.XApiStores;
import cn.galnorex.finance.stocklib.xnet.XDecodeConverterFactory;
import cn.galnorex.finance.stocklib.xnet.XRequestHeaderInterceptor;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Base presenter of the chart-data screens: holds the attached view and the chart server's
 * service, and runs requests on io with the result on the main thread, bound to a lifecycle.
 * Like the app's other clients it reaches the server named by the galnorex.server setting
 * (RetrofitManager.redirectToLocalServer).
 */
public class XBasePresenter<V extends BaseView> {
    /**
     * Shared by every presenter and built only once, under the class lock in getApiStores.
     */
    private static XApiStores apiStores;

    protected V mvpView;
    protected XApiStores xApiStores;
    /**
     * Collects every subscription made by addSubscription so detachView can dispose them together;
     * clear leaves the container usable after a later attachView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view, String tag) {
        this.mvpView = view;
        this.xApiStores = getApiStores();
    }

    public void detachView() {
        mvpView = null;
        disposables.clear();
    }

    protected <T> void addSubscription(Observable<T> observable, Consumer<? super T> onNext,
                                       Consumer<Throwable> onError, LifecycleTransformer<T> transformer) {
        // Work subscribes on io and onNext and onError run on the main thread; the lifecycle
        // transformer is composed in as well, so the stream also ends when the bound lifecycle
        // does.
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(onNext, onError));
    }

    /**
     * Synchronized so two presenters attaching at once cannot build two services.
     */
    private static synchronized XApiStores getApiStores() {
        if (apiStores == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new XRequestHeaderInterceptor());
            // Applied to the builder before build(), so the redirect is part of the shared client.
            RetrofitManager.redirectToLocalServer(builder);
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
