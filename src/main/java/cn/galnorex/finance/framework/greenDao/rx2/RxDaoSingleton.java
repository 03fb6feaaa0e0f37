/*
 * Wraps greenDAO AbstractDao calls in RxJava 2 Observables. Each method captures the DAO and its
 * arguments in a Callable and passes it to wrap from RxBase, which is built with the io scheduler.
 * Calling a method does not touch the database; the DAO call runs only when that Callable is
 * called. Write methods hand back the entities they were given, so callers can chain on them. The
 * shared instance holds no per-type state, so one raw-typed object serves every entity and key
 * type.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;

public class RxDaoSingleton<T, K> extends RxBase {
    /**
     * Raw type, so callers of getDefault can use it for any T and K without a cast, at the cost of
     * unchecked warnings.
     */
    private static final RxDaoSingleton defaultInstance = new RxDaoSingleton();

    /**
     * Protected so subclasses can reuse the io scheduler setup; other callers go through
     * getDefault.
     */
    protected RxDaoSingleton() {
        super(Schedulers.io());
    }

    public static RxDaoSingleton getDefault() {
        return defaultInstance;
    }

    public Observable<T> insert(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The same entity object is emitted after the insert; with a DAO that writes back
                // keys, such as StockCategoryIdDao, it then carries the newly assigned id.
                dao.insert(entity);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> insertInTx(final AbstractDao<T, K> dao, final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                // The InTx variants hand the whole batch to one greenDAO call that runs it in a
                // single transaction; the input is returned unchanged.
                dao.insertInTx(entities);
                return entities;
            }
        });
    }

    /**
     * The varargs form emits the same array instance it was given.
     */
    public Observable<Object[]> insertInTx(final AbstractDao<T, K> dao, final T... entities) {
        return wrap(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                dao.insertInTx(entities);
                return entities;
            }
        });
    }

    public Observable<T> insertOrReplace(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                dao.insertOrReplace(entity);
                return entity;
            }
        });
    }

    /**
     * Unlike the other Iterable methods, this copies into a new ArrayList, so the result is always
     * a List; entities is walked twice, once by the DAO and once here, so it must be iterable more
     * than once.
     */
    public Observable<List<T>> insertOrReplaceInTx(final AbstractDao<T, K> dao, final Iterable<T> entities) {
        return wrap(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                dao.insertOrReplaceInTx(entities);
                List<T> list = new ArrayList<T>();
                for (T entity : entities) {
                    list.add(entity);
                }
                return list;
            }
        });
    }

    public Observable<T[]> insertOrReplaceInTx(final AbstractDao<T, K> dao, final T... entities) {
        return wrap(new Callable<T[]>() {
            @Override
            public T[] call() throws Exception {
                dao.insertOrReplaceInTx(entities);
                return entities;
            }
        });
    }

    public Observable<T> load(final AbstractDao<T, K> dao, final K key) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // Whatever dao.load returns for the key is handed on unchanged, including null
                // when no row matches.
                return dao.load(key);
            }
        });
    }

    public Observable<List<T>> loadAll(final AbstractDao<T, K> dao) {
        return wrap(new Callable<List<T>>() {
            @Override
            public List<T> call() throws Exception {
                return dao.loadAll();
            }
        });
    }

    public Observable<T> refresh(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // refresh reloads the entity's fields from its row in place, and the same object
                // is emitted.
                dao.refresh(entity);
                return entity;
            }
        });
    }

    public Observable<T> save(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // save inserts or updates depending on the DAO's hasKey, so with DAOs whose hasKey
                // is always false, every save is an insert.
                dao.save(entity);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> saveInTx(final AbstractDao<T, K> dao, final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                dao.saveInTx(entities);
                return entities;
            }
        });
    }

    public Observable<Object[]> saveInTx(final AbstractDao<T, K> dao, final T... entities) {
        return wrap(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                dao.saveInTx(entities);
                return entities;
            }
        });
    }

    public Observable<T> update(final AbstractDao<T, K> dao, final T entity) {
        return wrap(new Callable<T>() {
            @Override
            public T call() throws Exception {
                dao.update(entity);
                return entity;
            }
        });
    }

    public Observable<Iterable<T>> updateInTx(final AbstractDao<T, K> dao, final Iterable<T> entities) {
        return wrap(new Callable<Iterable<T>>() {
            @Override
            public Iterable<T> call() throws Exception {
                dao.updateInTx(entities);
                return entities;
            }
        });
    }

    public Observable<Object[]> updateInTx(final AbstractDao<T, K> dao, final T... entities) {
        return wrap(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                dao.updateInTx(entities);
                return entities;
            }
        });
    }
}
