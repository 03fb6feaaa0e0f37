/*
 * Row type for a list of stocks paired with their latest technical signal. A row can be built from
 * a StockBean with no signal, from a server TechnologyListBean, or through the full constructor,
 * which sets every field except stock. The StockBean is resolved lazily through a DaoSession keyed
 * by stockId, and the market type derived from the market string is cached. __setDaoSession must
 * attach a session first: delete, refresh and update throw DaoException without one, and so does
 * getStock whenever it needs a load. Two rows are equal when their non-null stockIds match, so one
 * stock counts as one entry whatever signal it carries.
 */
package cn.galnorex.finance.model.bean.technology;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.TechnologyListDataDao;
import cn.galnorex.finance.model.bean.stock.StockBean;

import org.greenrobot.greendao.DaoException;

public class TechnologyListData {
    /**
     * Boxed so a row without a signal can hold null, which the StockBean constructor does
     * explicitly.
     */
    public Long signalId;
    public long libraryId;
    public String libraryImage;
    public String libraryName;
    public int type;
    public int kLineType;
    public int attitude;
    public long kLineTime;
    public float close;

    /**
     * Boxed because the StockBean lookup key and equals both treat null as no stock.
     */
    public Long stockId;
    public StockBean stock;
    public String market;
    public String code;
    /**
     * -1 means not yet derived; getMarketType() fills it in on first call.
     */
    public int marketType = -1; // 沪深0  港股1  美股2  台股3  其他100
    public Long categoryId;
    public int isRead;
    public long expiryTime;

    public TechnologyListData() {
    }

    /**
     * Sets every field except stock, which getStock later loads through the DAO using stockId.
     */
    public TechnologyListData(Long signalId, long libraryId, String libraryImage, String libraryName, int type, int kLineType, int attitude, long kLineTime, Long stockId, String market, String code, int marketType, Long categoryId, float close, int isRead, long expiryTime) {
        this.signalId = signalId;
        this.libraryId = libraryId;
        this.libraryImage = libraryImage;
        this.libraryName = libraryName;
        this.type = type;
        this.kLineType = kLineType;
        this.attitude = attitude;
        this.kLineTime = kLineTime;
        this.stockId = stockId;
        this.market = market;
        this.code = code;
        this.marketType = marketType;
        this.categoryId = categoryId;
        this.close = close;
        this.isRead = isRead;
        this.expiryTime = expiryTime;
    }

    /**
     * Starts a row with no signal: signalId is null and the other signal fields keep their
     * defaults. market and code stay null, so marketType is computed here from stockBean.market
     * rather than later. stock is set but stock__resolvedKey is not, so the first getStock() still
     * loads through the DAO.
     */
    public TechnologyListData(StockBean stockBean) {
        stock = stockBean;
        signalId = null;
        stockId = stockBean.id;
        marketType = getMarketType(stockBean.market);
    }

    /**
     * Signal fields are copied only when signalData is present; otherwise signalId stays null and
     * the numeric fields stay zero. marketType stays -1 and is derived from market on the first
     * getMarketType() call.
     */
    public TechnologyListData(TechnologyListBean technologyListBean) {
        if (technologyListBean.signalData != null) {
            signalId = technologyListBean.signalData.signalId;
            libraryId = technologyListBean.signalData.libraryId;
            libraryImage = technologyListBean.signalData.libraryImage;
            libraryName = technologyListBean.signalData.libraryName;
            type = technologyListBean.signalData.type;
            kLineType = technologyListBean.signalData.kLineType;
            attitude = technologyListBean.signalData.attitude;
            kLineTime = technologyListBean.signalData.kLineTime;
            close = technologyListBean.signalData.close;
            isRead = technologyListBean.signalData.isRead;
            expiryTime = technologyListBean.signalData.expiryTime;
        }

        stockId = technologyListBean.stockId;
        market = technologyListBean.market;
        code = technologyListBean.code;
    }

    /**
     * Maps market codes to the numbers listed in the marketType comment: SZ or SH give 0, HK gives
     * 1, US gives 2, and TW gives 3. Any other string, and also null, gives 100, because equals is
     * called on the constant and not on market.
     */
    public static int getMarketType(String market) {
        if ("SZ".equals(market) || "SH".equals(market)) {
            return 0;
        } else if ("HK".equals(market)) {
            return 1;
        } else if ("US".equals(market)) {
            return 2;
        } else if ("TW".equals(market)) {
            return 3;
        } else {
            return 100;
        }
    }

    public Long getSignalId() {
        return this.signalId;
    }

    public void setSignalId(Long signalId) {
        this.signalId = signalId;
    }

    public long getLibraryId() {
        return this.libraryId;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public String getLibraryImage() {
        return this.libraryImage;
    }

    public void setLibraryImage(String libraryImage) {
        this.libraryImage = libraryImage;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKLineType() {
        return this.kLineType;
    }

    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
    }

    public int getAttitude() {
        return this.attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public long getKLineTime() {
        return this.kLineTime;
    }

    public void setKLineTime(long kLineTime) {
        this.kLineTime = kLineTime;
    }

    public Long getStockId() {
        return this.stockId;
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public String getMarket() {
        return this.market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMarketType() {
        // Derives the value from market once and keeps it. If market is still null at that moment,
        // 100 is cached, and a later setMarket does not change the result.
        if (marketType == -1) {
            marketType = getMarketType(market);
        }
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StockBean getStock() {
        Long __key = this.stockId;
        // Loads only when stockId differs from the key resolved last time. The first call always
        // loads because the resolved key starts null. For example, after setStockId(7), a row
        // resolved for stock 5 fetches stock 7.
        if (stock__resolvedKey == null || !stock__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the two assignments below are synchronized, so
            // stock and its key always change together.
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
            // Keeps stockId and the resolved key in step with the given object, so a following
            // getStock returns it without a load.
            stockId = stock == null ? null : stock.getId();
            stock__resolvedKey = stockId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TechnologyListData) {
            // With a stockId, equality follows stockId alone, even if the two rows hold different
            // signals. Without a stockId, only the same instance is equal.
            return stockId != null ? stockId.equals(((TechnologyListData) o).stockId) : o == this;
        }

        // Reached only for objects of other types, where Object.equals is an identity check and
        // returns false.
        return super.equals(o);
    }

    public boolean isRead() {
        // Only the value 1 counts as read.
        return isRead == 1;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    @Override
    public String toString() {
        // stock, close, isRead and expiryTime are not included.
        return "TechnologyListData{" +
                "signalId=" + signalId +
                ", libraryId=" + libraryId +
                ", libraryImage='" + libraryImage + '\'' +
                ", libraryName='" + libraryName + '\'' +
                ", type=" + type +
                ", kLineType=" + kLineType +
                ", attitude=" + attitude +
                ", kLineTime=" + kLineTime +
                ", stockId=" + stockId +
                ", market='" + market + '\'' +
                ", code='" + code + '\'' +
                ", marketType=" + marketType +
                ", categoryId=" + categoryId +
                '}';
    }

    /** Used for active entity operations. */
    private transient TechnologyListDataDao myDao;
    /**
     * Id of the StockBean currently held in stock; it is null until the first getStock or setStock
     * call.
     */
    private transient Long stock__resolvedKey;

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, refresh and update throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getTechnologyListDataDao() : null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes the row matching this entity through the attached DAO.
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Read by getStock and set only through __setDaoSession.
     */
    private transient DaoSession daoSession;

}
