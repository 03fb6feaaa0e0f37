/*
 * Runs greenDAO deletes for any entity type as Observables and returns the deleted data. Every
 * method wraps its work in a Callable passed to RxBase.wrap, so nothing touches the database until
 * subscription and the work is subscribed on the io scheduler. Methods that delete by key or by
 * condition load the affected entities first, since after the delete they can no longer be read.
 * One raw-typed default instance serves all entity types, with T and K bound per call.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class RxDeleteSingleton<T, K> extends RxBase {
    /**
     * Raw type, so callers get unchecked conversions to their own T and K.
     */
    private static final RxDeleteSingleton defaultInstance = new RxDeleteSingleton();

    protected RxDeleteSingleton() {
        super(Schedulers.io());
    }

    public static RxDeleteSingleton getDefault() {
        return defaultInstance;
    }

    public Observable<T> delete(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                dao.delete(entity);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> delete(final AbstractDao<T, K> dao, final QueryBuilder<T> query) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                // Matching rows are read first so they can be returned after the delete.
                List<T> entitySet = query.build().forCurrentThread().list();
                if (!entitySet.isEmpty()) {
                    // Runs only when something matched; this bulk delete leaves the identity scope
                    // alone, so the loop below detaches exactly the entities just read. With three
                    // matches, one DELETE runs and three detach calls follow; with none, no DELETE
                    // runs and an empty list is returned.
                    query.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                    for (T entity : entitySet) {
                        dao.detach(entity);
                    }
                }
                return entitySet;
            }
        });
    }

    public Observable<Iterable<T>> deleteAll(final AbstractDao<T, K> dao) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                // Every row is loaded before deleteAll so the result can list what was removed.
                List<T> entityList = dao.queryBuilder().list();
                dao.deleteAll();
                return entityList;
            }
        });
    }

    public Observable<T> deleteByKey(final AbstractDao<T, K> dao, final K key) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Loaded before the delete so it can be returned; greenDAO's load gives null when
                // no row has this key.
                T entity = dao.load(key);
                dao.deleteByKey(key);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> deleteByKeyInTx(final AbstractDao<T, K> dao, final Iterable<K> entityList) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                List<T> entitySet = new ArrayList<T>();
                for (K k : entityList) {
                    // One load per key in iteration order, so keys 5, 7 and 9 give a three-entry
                    // list lined up with them; a key with no row adds null.
                    entitySet.add(dao.load(k));
                }
                dao.deleteByKeyInTx(entityList);
                return entitySet;
            }
        });
    }

    /**
     * return entityList deleted
     */
    public Observable<Iterable<T>> deleteByKeyInTx(final AbstractDao<T, K> dao, final K... keys) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                // load before deleting, otherwise the entities are gone
                List<T> entitySet = new ArrayList<T>();
                for (K k : keys) {
                    entitySet.add(dao.load(k));
                }
                dao.deleteByKeyInTx(keys);
                return entitySet;
            }
        });
    }

    public Observable<Iterable<T>> deleteInTx(final AbstractDao<T, K> dao, final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                dao.deleteInTx(entities);
                // Returns the caller's own collection without reloading, so the result is only as
                // current as the objects passed in.
                return entities;
            }
        });
    }

    public Observable<T[]> deleteInTx(final AbstractDao<T, K> dao, final T... entities) {
        return wrap(new Callable<T[]>() {
            @Override
            public T[] call() throws Exception {
                dao.deleteInTx(entities);
                return entities;
            }
        });
    }
}
