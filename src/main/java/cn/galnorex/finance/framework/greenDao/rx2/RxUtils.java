package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

class RxUtils {

    /** Runs the call on each subscription and emits its result, or its exception as the error. */
    static <R> Observable<R> fromCallable(Callable<R> callable) {
        return Observable.fromCallable(callable);
    }
}
