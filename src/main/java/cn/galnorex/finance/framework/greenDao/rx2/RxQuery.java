/*
 * Accumulates filters, ordering, limit and offset on one greenDAO query builder through chained
 * calls, and turns the builder's current state into a Query each time a terminal method runs. The
 * terminal methods count, list, unique and oneByOne pass that Query to the shared
 * RxQuerySingleton, which produces the Observable.
 */
package cn.galnorex.finance.framework.greenDao.rx2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Builds a query on a DAO and runs it reactively on the io scheduler.
 */
public class RxQuery<T, K> extends RxBase {
    private AbstractDao<T, K> dao;
    /**
     * Mutable and kept across terminal calls: conditions added after list() join the earlier ones,
     * so a second list() sees both.
     */
    private QueryBuilder<T> query;

    public RxQuery(AbstractDao<T, K> dao) {
        super(Schedulers.io());

        this.dao = dao;
        this.query = dao.queryBuilder();
    }

    public Observable<Long> count() {
        return RxQuerySingleton.getDefault().count(query.build());
    }

    public RxQuery<T, K> limit(int limit) {
        query.limit(limit);
        return this;
    }

    public Observable<List<T>> list() {
        return RxQuerySingleton.getDefault().list(query.build());
    }

    public RxQuery<T, K> offset(int offset) {
        query.offset(offset);
        return this;
    }

    public Observable<T> oneByOne() {
        return RxQuerySingleton.getDefault().oneByOne(query.build());
    }

    public RxQuery<T, K> order(Sort type, Property... properties) {
        // Sort.DEFAULT matches neither branch and leaves the order untouched; order(Sort.DESC, a,
        // b) sorts by a and then by b, both descending.
        if (Sort.ASC == type) {
            orderAsc(properties);
        } else if (Sort.DESC == type) {
            orderDesc(properties);
        }
        return this;
    }

    public RxQuery<T, K> orderAsc(Property... properties) {
        query.orderAsc(properties);
        return this;
    }

    public RxQuery<T, K> orderDesc(Property... properties) {
        query.orderDesc(properties);
        return this;
    }

    public RxQuery<T, K> orderRaw(String rawOrder) {
        // The string is added to the ORDER BY clause as given.
        query.orderRaw(rawOrder);
        return this;
    }

    public Observable<T> unique() {
        return RxQuerySingleton.getDefault().unique(query.build());
    }

    public RxQuery<T, K> where(WhereCondition cond, WhereCondition... condMore) {
        // Conditions are AND-joined with those already added, so where(a).where(b) matches rows
        // satisfying both.
        query.where(cond, condMore);
        return this;
    }

    public RxQuery<T, K> whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        query.whereOr(cond1, cond2, condMore);
        return this;
    }

    public enum Sort {
        DEFAULT, DESC, ASC
    }
}
