package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * Base class of the Rx wrappers, holding an optional scheduler.
 */
class RxBase {
    protected final Scheduler scheduler;

    RxBase() {
        this.scheduler = null;
    }

    RxBase(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * The calling instance's scheduler.
     *
     * @return non-null if set
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * Subscribes the observable on the preset scheduler, if one is set.
     *
     * @return the observable, subscribed on the scheduler when one is set.
     */
    protected <R> Observable<R> wrap(Observable<R> observable) {
        return scheduler != null ? observable.subscribeOn(scheduler) : observable;
    }

    protected <R> Observable<R> wrap(Callable<R> callable) {
        return wrap(RxUtils.fromCallable(callable));
    }
}
