/*
 * Wraps one greenDAO DAO and exposes its insert, load, refresh, save and update operations as
 * Observables. Each method passes the held DAO and its own arguments to the shared RxDaoSingleton
 * default instance and returns that result unchanged, so how and where the work runs is decided
 * there. GreenDaoManager.getDaoRX creates and caches instances, one per entity class.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class RxDao<T, K> extends RxBase {
    /**
     * Public and reassignable; every method reads it at call time, so replacing it sends later
     * operations to another DAO.
     */
    public AbstractDao<T, K> dao;

    public RxDao(AbstractDao<T, K> dao) {
        // Stores the io scheduler in RxBase for wrap; the operations below go through
        // RxDaoSingleton instead.
        super(Schedulers.io());
        this.dao = dao;
    }

    public Observable<T> insert(final T entity) {
        return RxDaoSingleton.getDefault().insert(dao, entity);
    }

    public Observable<Iterable<T>> insertInTx(Iterable<T> entities) {
        return RxDaoSingleton.getDefault().insertInTx(dao, entities);
    }

    public Observable<Object[]> insertInTx(T... entities) {
        return RxDaoSingleton.getDefault().insertInTx(dao, entities);
    }

    public Observable<T> insertOrReplace(final T entity) {
        return RxDaoSingleton.getDefault().insertOrReplace(dao, entity);
    }

    public Observable<List<T>> insertOrReplaceInTx(Iterable<T> entities) {
        return RxDaoSingleton.getDefault().insertOrReplaceInTx(dao, entities);
    }

    public Observable<T[]> insertOrReplaceInTx(T... entities) {
        return RxDaoSingleton.getDefault().insertOrReplaceInTx(dao, entities);
    }

    public Observable<T> load(final K key) {
        return RxDaoSingleton.getDefault().load(dao, key);
    }

    public Observable<List<T>> loadAll() {
        return RxDaoSingleton.getDefault().loadAll(dao);
    }

    public Observable<T> refresh(T entity) {
        return RxDaoSingleton.getDefault().refresh(dao, entity);
    }

    public Observable<T> save(T entity) {
        return RxDaoSingleton.getDefault().save(dao, entity);
    }

    public Observable<Iterable<T>> saveInTx(Iterable<T> entities) {
        return RxDaoSingleton.getDefault().saveInTx(dao, entities);
    }

    public Observable<Object[]> saveInTx(T... entities) {
        return RxDaoSingleton.getDefault().saveInTx(dao, entities);
    }

    public Observable<T> update(final T entity) {
        return RxDaoSingleton.getDefault().update(dao, entity);
    }

    public Observable<Iterable<T>> updateInTx(Iterable<T> entities) {
        return RxDaoSingleton.getDefault().updateInTx(dao, entities);
    }

    public Observable<Object[]> updateInTx(T... entities) {
        return RxDaoSingleton.getDefault().updateInTx(dao, entities);
    }

}
