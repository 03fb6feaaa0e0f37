/*
 * greenDAO entity linking one stock to one user category, with its position, pin flag and delete
 * flag. The linked StockBean is loaded lazily through the attached DaoSession and cached under the
 * key it was loaded for. A new stockId makes the next getStock call reload. The delete, refresh
 * and update shortcuts work only after __setDaoSession has attached the entity. Equality compares
 * the category and stock ids, so two rows pairing the same stock with the same category are
 * treated as equal.
 */
package cn.galnorex.finance.model.bean.category;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.StockCategoryIdDao;
import cn.galnorex.finance.model.bean.stock.StockBean;

import org.greenrobot.greendao.DaoException;

public class StockCategoryId {
    public Long id;
    public String uid;
    public Long categoryId;
    /**
     * 指向股票StockBean的ID
     */
    public Long stockId;
    /**
     * 在分类里面的排序,-1就是没有查询或存库是默认排序
     */
    public int sort = -1;
    /**
     * 是否置顶 1为置顶
     */
    public int isTop = 0;
    /**
     * Delete flag, 0 by default; the six-argument constructor forces it to 0.
     */
    public int isDelete = 0;

    public StockBean stock;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient StockCategoryIdDao myDao;

    /**
     * Remembers which stockId the cached stock was loaded for, so getStock can tell whether the
     * cache still matches.
     */
    private transient Long stock__resolvedKey;


    public StockCategoryId() {
    }

    /**
     * Goes through setStock so stockId and the resolved key are taken from the bean's id, leaving
     * the cache in step with the key.
     */
    public StockCategoryId(StockBean stockBean) {
        setStock(stockBean);
    }

    public StockCategoryId(Long id, String uid, Long categoryId, Long stockId, int sort, int isTop) {
        this.id = id;
        this.uid = uid;
        this.categoryId = categoryId;
        this.stockId = stockId;
        this.sort = sort;
        this.isTop = isTop;
        this.isDelete = 0;
    }

    public StockCategoryId(Long id, String uid, Long categoryId,
                           Long stockId, int sort, int isTop, int isDelete) {
        this.id = id;
        this.uid = uid;
        this.categoryId = categoryId;
        this.stockId = stockId;
        this.sort = sort;
        this.isTop = isTop;
        this.isDelete = isDelete;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getStockId() {
        return this.stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }


    @Override
    public String toString() {
        return "StockCategoryId{" +
                "id=" + id +
                ", categoryId=" + categoryId +
                ", stockId=" + stockId +
                ", sort=" + sort +
                ", isTop=" + isTop +
                ", stock=" + stock +
                '}';
    }



    /**
     * To-one relationship, resolved on first access.
     */
    public StockBean getStock() {
        // Reloads only when nothing is cached or the stockId has changed. For example, with
        // stockId 5 the first call loads and records 5, and later calls return the cached bean.
        // After setStockId(7), the next call sees 7 does not equal 5 and loads again.
        Long __key = this.stockId;
        if (stock__resolvedKey == null || !stock__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and only the assignment of the bean and its key is
            // synchronized, so the pair is always stored together. A null key or a missing row
            // leaves stock null.
            StockBean stockNew = daoSession.getStockBeanDao().load(__key);
            synchronized (this) {
                stock = stockNew;
                stock__resolvedKey = __key;
            }
        }
        return stock;
    }

    /**
     * Setting a bean also sets stockId from its id and marks the cache as resolved for that id, so
     * getStock returns this bean without a load. Passing null clears both.
     */
    public void setStock(StockBean stock) {
        synchronized (this) {
            this.stock = stock;
            stockId = stock == null ? null : stock.getId();
            stock__resolvedKey = stockId;
        }
    }
    public int getIsDelete() {
        return this.isDelete;
    }
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getStockCategoryIdDao() : null;
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Throws DaoException when the entity was never attached or has been detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }


    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Only categoryId and stockId are compared, with null matching null. Id, sort, isTop and
     * isDelete are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StockCategoryId && obj != null) {
            StockCategoryId temp = ((StockCategoryId) obj);
            return (temp.categoryId == null ? this.categoryId == null : temp.categoryId.equals(this.categoryId))
                    && (temp.stockId == null ? this.stockId == null : temp.stockId.equals(this.stockId));
        }
        // For any object that is not a StockCategoryId, falls back to Object identity.
        return super.equals(obj);
    }
}
