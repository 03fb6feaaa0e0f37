/*
 * Row of the home-screen index list: an id that points at a StockBean and a display sort position,
 * with a greenDAO to-one link that loads that StockBean lazily. The DaoSession must be attached
 * through __setDaoSession before getStock is called, otherwise getStock throws.
 */
package cn.galnorex.finance.model.bean.stock;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.IndexBeanDao;

import org.greenrobot.greendao.DaoException;

/**
 * 首页指数的数据库表: 指向StockBean的ID和显示顺序
 */
public class IndexBean {
    /**
     * Serves both as this row's key and as the StockBean id that getStock loads, so setStock
     * overwrites it with the linked stock's id.
     */
    public Long indexId;
    public int sort;

    /**
     * Cached stock, valid only while stock__resolvedKey equals indexId.
     */
    public StockBean stock;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IndexBeanDao myDao;

    /**
     * The indexId the cached stock was loaded for; null means nothing is cached yet, so the first
     * getStock call queries.
     */
    private transient Long stock__resolvedKey;

    public IndexBean() {
    }

    public IndexBean(Long indexId, int sort) {
        this.indexId = indexId;
        this.sort = sort;
    }

    public Long getIndexId() {
        return this.indexId;
    }

    public void setIndexId(Long indexId) {
        this.indexId = indexId;
    }

    public int getSort() {
        return this.sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /** To-one relationship, resolved on first access. */
    public StockBean getStock() {
        Long __key = this.indexId;
        // Reloads when nothing is cached or indexId has changed since the last load, e.g. after
        // setIndexId(7L) a stock cached for 5 is replaced by a load of 7.
        if (stock__resolvedKey == null || !stock__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A null result is cached too, because the key is recorded either way.
            StockBean stockNew = daoSession.getStockBeanDao().load(__key);
            synchronized (this) {
                stock = stockNew;
                stock__resolvedKey = __key;
            }
        }
        return stock;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setStock(StockBean stock) {
        synchronized (this) {
            this.stock = stock;
            // Linking a stock rewrites indexId to that stock's id, and passing null clears both.
            indexId = stock == null ? null : stock.getId();
            stock__resolvedKey = indexId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getIndexBeanDao() : null;
    }
}
