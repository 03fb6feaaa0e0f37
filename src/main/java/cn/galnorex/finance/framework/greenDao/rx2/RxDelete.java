/*
 * Wraps one DAO for deletes that return Observables of what was removed. Single-entity, key and
 * batch deletes pass straight to the shared RxDeleteSingleton; deleteWhere and deleteWhereOr first
 * rebuild the held query builder from the given conditions and then hand that builder over.
 * GreenDaoManager.getDeleteRX makes a new instance per call.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class RxDelete<T, K> extends RxBase {
    private AbstractDao<T, K> dao;
    private QueryBuilder<T> query;

    public RxDelete(AbstractDao<T, K> dao) {
        super(Schedulers.io());

        this.dao = dao;
        this.query = dao.queryBuilder();
    }

    private void where(WhereCondition cond, WhereCondition... condMore) {
        // A fresh builder each time, so conditions from an earlier deleteWhere do not add to this
        // one: deleteWhere(a) followed by deleteWhere(b) deletes only rows matching b.
        query = dao.queryBuilder();
        query.where(cond, condMore);
    }

    private void whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        // Same reset as where; here the conditions are OR-joined, so rows matching any one of them
        // are deleted.
        query = dao.queryBuilder();
        query.whereOr(cond1, cond2, condMore);
    }

    public Observable<T> delete(T entity) {
        return RxDeleteSingleton.getDefault().delete(dao, entity);
    }

    public Observable<List<T>> deleteAll() {
        return RxDeleteSingleton.getDefault().deleteAll(dao);
    }

    public Observable<T> deleteByKey(final K key) {
        return RxDeleteSingleton.getDefault().deleteByKey(dao, key);
    }

    public Observable<List<T>> deleteByKeyInTx(List<K> entityList) {
        return RxDeleteSingleton.getDefault().deleteByKeyInTx(dao, entityList);
    }

    /**
     * return entityList deleted
     */
    public Observable<List<T>> deleteByKeyInTx(K... keys) {
        return RxDeleteSingleton.getDefault().deleteByKeyInTx(dao, keys);
    }

    public Observable<List<T>> deleteInTx(List<T> entities) {
        return RxDeleteSingleton.getDefault().deleteInTx(dao, entities);
    }

    public Observable<T[]> deleteInTx(T... entities) {
        return RxDeleteSingleton.getDefault().deleteInTx(dao, entities);
    }

    public Observable<List<T>> deleteWhere(WhereCondition cond, WhereCondition... condMore) {
        where(cond, condMore);
        // Passes the builder rather than a built query, so the singleton can both list the
        // matching rows and build the delete from the same conditions.
        return RxDeleteSingleton.getDefault().delete(dao, query);
    }

    public Observable<List<T>> deleteWhereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        whereOr(cond1, cond2, condMore);
        return RxDeleteSingleton.getDefault().delete(dao, query);
    }
}
