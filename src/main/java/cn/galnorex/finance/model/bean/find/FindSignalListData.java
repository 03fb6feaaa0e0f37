package cn.galnorex.finance.model.bean.find;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.FindSignalListDataDao;
import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListData;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToOne;
import org.greenrobot.greendao.annotation.Transient;

@Entity(nameInDb = "FindSignalListData")
public class FindSignalListData extends BaseBean {

    @Id(autoincrement = true)
    public Long signalId;             //信号ID

    public long libraryId;            //指标库ID

    public String libraryImage;       //指标库图片地址

    public String libraryName;        //指标库名称

    public int type;                  //信号类型

    public int kLineType;             //信号属于k线类型

    public int attitude;              //利多利空

    public long kLineTime;            //k线时间

    public long expiryTime;           //过期时间

    public Long stockId;              //股票id

    public String market;             //股票所属市场

    public String code;               //股票代码

    public String name;               //股票名称

    public int marketType = -1;       //市场类型，-1 表示尚未根据 market 计算

    public float close;                 //收盘价

    @Transient
    public String ctegoryInfo;

    @Transient
    public boolean isAdd;               // 是否添加过此股票

    @Transient
    public boolean signalEnd = false;  //该股票当前类型信号已到时间（当前类型信号只一条时，signalEnd为true 暂用于制作时光机）

    @ToOne(joinProperty = "stockId")
    public StockBean stock;

    private transient DaoSession daoSession;

    @Generated(hash = 1302611283)
    private transient FindSignalListDataDao myDao;

    @Generated(hash = 1543197621)
    private transient Long stock__resolvedKey;

    public FindSignalListData() {
    }

    public FindSignalListData(StockBean stock){
        super();
        this.stock = stock;
        this.signalId = null;
        this.stockId = stock.id;
        this.market = stock.market;
        this.name = stock.name;
        this.code = stock.code;
        this.marketType = getMarketType(stock.market);
    }

    public FindSignalListData(TechnologyListBean data) {
        super();
        if (data.signalData != null){
            this.signalId = data.signalData.signalId;
            this.libraryId = data.signalData.libraryId;
            this.libraryImage = data.signalData.libraryImage;
            this.libraryName = data.signalData.libraryName;
            this.type = data.signalData.type;
            this.kLineType = data.signalData.kLineType;
            this.attitude = data.signalData.attitude;
            this.kLineTime = data.signalData.kLineTime;
            this.close = data.signalData.close;
            this.expiryTime = data.signalData.expiryTime;
        }
        this.stockId = data.stockId;
        this.market = data.market;
        this.code = data.code;
        this.name = data.name;
        this.marketType = getMarketType(data.market);
    }

    @Generated(hash = 1897667463)
    public FindSignalListData(Long signalId, long libraryId, String libraryImage, String libraryName, int type, int kLineType, int attitude, long kLineTime, Long stockId, String market, String code, String name, int marketType, float close, long expiryTime) {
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
        this.name = name;
        this.marketType = marketType;
        this.close = close;
        this.expiryTime = expiryTime;
    }

    // 0: 沪深, 1: 港股, 2: 美股, 3: 台股, 100: 其他
    public static int getMarketType(String market){
        if ("SZ".equals(market) || "SH".equals(market)){
            return 0;
        }else if ("HK".equals(market)){
            return 1;
        }else if ("US".equals(market)){
            return 2;
        }else if ("TW".equals(market)) {
            return 3;
        }else {
            return 100;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TechnologyListData){
            TechnologyListData item = (TechnologyListData) o;
            if (item != null) {
                return stockId.equals(item.stockId);
            }else {
                return super.equals(o);
            }
        }else {
            return super.equals(o);
        }

    }

    public int getAttitude() {
        return attitude;
    }

    public float getClose() {
        return close;
    }

    public String getCode() {
        return this.code;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public long getKLineTime() {
        return this.kLineTime;
    }

    public int getKLineType() {
        return this.kLineType;
    }

    public long getLibraryId() {
        return this.libraryId;
    }

    public String getLibraryImage() {
        return this.libraryImage;
    }

    public String getLibraryName() {
        return this.libraryName;
    }

    public String getMarket() {
        return this.market;
    }

    public int getMarketType() {
        if (marketType == -1){
            marketType = getMarketType(market);
        }
        return this.marketType;
    }

    public String getName() {
        return this.name;
    }

    public Long getSignalId() {
        return this.signalId;
    }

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

    public Long getStockId() {
        return this.stockId;
    }

    public int getType() {
        return this.type;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setKLineTime(long kLineTime) {
        this.kLineTime = kLineTime;
    }

    public void setKLineType(int kLineType) {
        this.kLineType = kLineType;
    }

    public void setLibraryId(long libraryId) {
        this.libraryId = libraryId;
    }

    public void setLibraryImage(String libraryImage) {
        this.libraryImage = libraryImage;
    }

    public void setLibraryName(String libraryName) {
        this.libraryName = libraryName;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSignalId(Long signalId) {
        this.signalId = signalId;
    }

    /** Sets the to-one stock together with its join key; null clears both. */
    @Keep
    public void setStock(StockBean stock) {
        synchronized (this) {
            this.stock = stock;
            stockId = stock == null ? null : stock.getId();
            stock__resolvedKey = stockId;
        }
    }

    public void setStockId(Long stockId) {
        this.stockId = stockId;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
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
    @Generated(hash = 378843117)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFindSignalListDataDao() : null;
    }
}
