/*
 * Requests a DZH token and sends the outcome either to a TokenCallback or to a QuoteWatcher's
 * failure count. Both fetch methods use the same test: a success code with a non-empty token saves
 * the token through UserManager and counts as success. A non-success code, an empty token and a
 * stream error all count as failure. fetchToken reports failure by handing its retryCount back
 * unchanged, so the caller owns any retry logic. fetchTokenForPolling instead bumps the watcher's
 * failure count and blanks the stored token, which drives QuoteWatcher's switch to onGiveUp and
 * the 180 s interval after three failures. No observeOn is applied, so callers must not assume the
 * callbacks arrive on the main thread.
 */
package cn.galnorex.finance.stock.poll;

import android.text.TextUtils;

import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.api.DZHApi;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.stock_bean.DzhTokenBean;
import cn.galnorex.finance.util.UserManager;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches the DZH token and reports the result to a callback or a quote watcher.
 */
public class StockPollingHelper {

    /**
     * Callback for the token acquisition result.
     */
    public interface TokenCallback {
        /**
         * Token obtained and saved.
         */
        void onTokenReady();

        /**
         * Token acquisition failed.
         *
         * @param retryCount the count passed to {@link #fetchToken(TokenCallback, int)}
         */
        void onTokenRetry(int retryCount);
    }

    /**
     * Fetch the DZH token. On success, saves it and calls {@code callback.onTokenReady()}.
     * On failure, calls {@code callback.onTokenRetry(retryCount)}.
     *
     * @param callback   token acquisition result callback
     * @param retryCount count passed through to callback
     */
    public static void fetchToken(TokenCallback callback, int retryCount) {
        ServiceFactory.getService(DZHApi.class)
                .getDzhToken()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AnueResponse<DzhTokenBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<DzhTokenBean> dzhTokenBeanAnueResponse) throws Exception {
                        // A success code alone is not enough. An empty token is also reported as a
                        // retry, so onTokenReady is never called without a token having been
                        // saved.
                        if (ResponseHelper.getInstance().isSuccessCode(dzhTokenBeanAnueResponse)) {
                            if (TextUtils.isEmpty(dzhTokenBeanAnueResponse.data.token)) {
                                // retryCount is echoed back untouched; incrementing it and
                                // deciding whether to fetch again is the callback's job.
                                callback.onTokenRetry(retryCount);
                            } else {
                                // The token is saved before onTokenReady fires, so the callback
                                // can read it from UserManager straight away.
                                UserManager.saveDzhToken(dzhTokenBeanAnueResponse.data);
                                callback.onTokenReady();
                            }
                        } else {
                            callback.onTokenRetry(retryCount);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept() {
                        // Request or parsing errors land here and are reported exactly like a bad
                        // response code.
                        callback.onTokenRetry(retryCount);
                    }
                });
    }

    /**
     * Fetch the DZH token during polling. On success saves it and clears the watcher's
     * failure count. On failure, records the failure and clears the stored token.
     *
     * @param watcher the quote watcher driving the polling loop
     */
    public static void fetchTokenForPolling(final QuoteWatcher watcher) {
        ServiceFactory.getService(DZHApi.class)
                .getDzhToken()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<AnueResponse<DzhTokenBean>>() {
                    @Override
                    public void accept(@NonNull AnueResponse<DzhTokenBean> dzhTokenBeanAnueResponse) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(dzhTokenBeanAnueResponse)) {
                            if (TextUtils.isEmpty(dzhTokenBeanAnueResponse.data.token)) {
                                notifyTokenFailure(watcher);
                            } else {
                                UserManager.saveDzhToken(dzhTokenBeanAnueResponse.data);
                                // One good fetch resets the count. The tick already queued keeps
                                // the delay it was scheduled with, but when it fires it calls
                                // onPoll and schedules the next tick with the normal refresh
                                // interval.
                                watcher.clearFailures();
                            }
                        } else {
                            notifyTokenFailure(watcher);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept() {
                        notifyTokenFailure(watcher);
                    }
                });
    }

    /**
     * Record a polling failure on the watcher and clear the stored token.
     */
    private static void notifyTokenFailure(QuoteWatcher watcher) {
        // A null watcher is allowed. Nothing is counted in that case, but the stored token is
        // still cleared.
        if (watcher != null) {
            watcher.recordFailure();
        }
        // The stored token is set to an empty string on every polling failure, including a
        // non-success code.
        UserManager.setDzhToken("");
    }
}
