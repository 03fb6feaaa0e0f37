/*
 * Runs built greenDAO queries as Observables for any entity type, each wrapped through RxBase so
 * the work starts at subscription and is subscribed on the io scheduler. count, list and unique
 * produce one value from a Callable, while oneByOne streams rows from a lazy cursor and stops when
 * the subscriber disposes. Every method calls forCurrentThread to get the query instance belonging
 * to the thread doing the work.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;

public class RxQuerySingleton<T> extends RxBase {
    private static final RxQuerySingleton defaultInstance = new RxQuerySingleton();

    protected RxQuerySingleton() {
        super(Schedulers.io());
    }

    public static RxQuerySingleton getDefault() {
        return defaultInstance;
    }

    public Observable<Long> count(final Query<T> query) {
        return wrap(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The count is the size of the fully loaded result list rather than a separate
                // COUNT query; 250 matches load 250 entities and yield 250.
                List<T> entityList = query.forCurrentThread().list();
                return (long) entityList.size();
            }
        });
    }

    public Observable<Iterable<T>> list(final Query<T> query) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                return query.forCurrentThread().list();
            }
        });
    }

    public Observable<T> oneByOne(final Query<T> query) {
        return wrap(
                Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<T> emitter) throws Exception {
                        try {
                            // listLazy reads entities from an open cursor as iteration advances
                            // instead of loading them all at once.
                            LazyList<T> cursor = query.forCurrentThread().listLazy();
                            try {
                                for (T item : cursor) {
                                    // Stops reading once the subscriber disposes, so the remaining
                                    // rows are never loaded.
                                    if (emitter.isDisposed()) {
                                        break;
                                    }
                                    emitter.onNext(item);
                                }
                            } finally {
                                // Closed in finally so the cursor is released on completion, on
                                // disposal or on an exception during iteration.
                                cursor.close();
                            }

                            if (!emitter.isDisposed()) {
                                emitter.onComplete();
                            }
                        } catch (Throwable t) {
                            // Fatal JVM errors are rethrown; everything else, including a failure
                            // to open the cursor, reaches the subscriber through onError.
                            Exceptions.throwIfFatal(t);
                            emitter.onError(t);
                        }
                    }
                }));
    }

    public Observable<T> unique(final Query<T> query) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // greenDAO's unique returns null when nothing matches and throws when more than
                // one row does.
                return query.forCurrentThread().unique();

            }
        });
    }
}
