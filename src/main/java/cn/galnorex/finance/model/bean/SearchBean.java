package cn.galnorex.finance.model.bean;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.SearchBeanDao;
import cn.galnorex.finance.model.bean.stock.StockBean;

import org.greenrobot.greendao.DaoException;

/**
 * 搜索历史的数据库表: 一行是一只搜索过的股票(或列表里的标题)
 */
public class SearchBean {

    public enum Type {
        STOCK(0), TITLE(1);
        int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Long id;
    /** 指向股票StockBean的ID */
    public Long stockId;
    public String uid;
    public int type;
    public String name;

    //非数据库字段
    public transient int statue;
    public transient String extra;

    public StockBean stock;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SearchBeanDao myDao;

    private transient Long stock__resolvedKey;

    public SearchBean() {
    }

    public SearchBean(String name, int type, String uid) {
        this.name = name;
        this.type = type;
        this.uid = uid;
    }

    public SearchBean(StockBean stock, String uid) {
        setStock(stock);
        this.name = stock.getName();
        this.type = Type.STOCK.getValue();
        this.uid = uid;
    }

    public SearchBean(Long id, Long stockId, String uid, int type, String name) {
        this.id = id;
        this.stockId = stockId;
        this.uid = uid;
        this.type = type;
        this.name = name;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStockId() {
        return this.stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-one relationship, resolved on first access. */
    public StockBean getStock() {
        Long __key = this.stockId;
        if (stock__resolvedKey == null || !stock__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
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
            stockId = stock == null ? null : stock.getId();
            stock__resolvedKey = stockId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSearchBeanDao() : null;
    }
}
