package cn.galnorex.finance.model.bean.news;

import android.text.TextUtils;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.RelatedStocksDao;
import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.stock.StockBean;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "RelatedStocks")
public class RelatedStocks extends BaseBean {

    @Id(autoincrement = true)
    public Long id;                                  //股票ID

    public String code;                              //股票代码

    public String market;                            //股票市场

    public String prefix;                            //股票前缀

    public String name;                              //股票名称

    public int isIndex = -1;

    public Long newsId;

    public Long categoryId;

    @ToOne(joinProperty = "id")
    public StockBean stock;

    private transient DaoSession daoSession;

    @Generated(hash = 1998913236)
    private transient RelatedStocksDao myDao;

    @Generated(hash = 1928085216)
    private transient Long stock__resolvedKey;

    public RelatedStocks() {
    }

    @Generated(hash = 1989891257)
    public RelatedStocks(Long id, Long categoryId, Long newsId) {
        this.id = id;
        this.categoryId = categoryId;
        this.newsId = newsId;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public String getCode() {
        if (TextUtils.isEmpty(code)) {
            return getStock().code;
        } else {
            return code;
        }
    }

    public Long getId() {
        return this.id;
    }

    public int getIsIndex() {
        if (isIndex == -1) {
            return getStock().isIndex;
        } else {
            return isIndex;
        }
    }

    public String getMarket() {
        if (TextUtils.isEmpty(market)) {
            return getStock().market;
        } else {
            return market;
        }
    }

    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return getStock().name;
        } else {
            return name;
        }
    }

    public Long getNewsId() {
        return this.newsId;
    }

    public String getPrefix() {
        if (TextUtils.isEmpty(prefix)) {
            return getStock().prefix;
        } else {
            return prefix;
        }
    }

    public StockBean getStock() {
        Long __key = this.id;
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

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsIndex(int isIndex) {
        this.isIndex = isIndex;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /** Sets the to-one stock together with its join key; null clears both. */
    @Keep
    public void setStock(StockBean stock) {
        synchronized (this) {
            this.stock = stock;
            id = stock == null ? null : stock.getId();
            stock__resolvedKey = id;
        }
    }

    @Override
    public String toString() {
        return "RelatedStocks{" +
                "code='" + code + '\'' +
                ", market='" + market + '\'' +
                ", prefix='" + prefix + '\'' +
                ", name='" + name + '\'' +
                ", isIndex=" + isIndex +
                ", newsId=" + newsId +
                '}';
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 947405003)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRelatedStocksDao() : null;
    }
}
