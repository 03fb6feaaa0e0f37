/*
 * Holds one watchlist stock's identity and market data, stored through greenDAO via StockBeanDao,
 * passed between Android components as a Parcelable, and linked to a StockPrice that shares its
 * id. The price getters getValue, getRange and getIntsuspended call getNewPrice. getNewPrice
 * clears the cached key so getPrice reloads the StockPrice from the session on every call. When
 * the entity is detached or no price row exists, those getters fall back to local fields. The
 * active-entity methods and getPrice need __setDaoSession to have attached a session first. equals
 * matches on id or on prefix plus code, while hashCode uses only code.
 */
package cn.galnorex.finance.model.bean.stock;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.annotation.ToStockJson;
import cn.galnorex.finance.framework.bean.BaseBean;

import org.greenrobot.greendao.DaoException;

/**
 * 自选股的数据库表
 */
public class StockBean extends BaseBean implements Parcelable {

    /**
     * Maps market names to the numeric codes kept in marketType; OTHER uses 100, apart from the
     * consecutive 0 to 4.
     */
    public enum Type {
        SZ(0), SH(1), HK(2), US(3),TW(4), OTHER(100);
        int value;

        Type(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }

        /**
         * Exact, case-sensitive match: "HK" yields 2, while "hk", null or any unknown name falls
         * through to OTHER and yields 100.
         */
        public static int getValue(String market) {
            Type type;
            if ("SZ".equals(market)) {
                type = SZ;
            } else if ("SH".equals(market)) {
                type = SH;
            } else if ("HK".equals(market)) {
                type = HK;
            } else if ("US".equals(market)) {
                type = US;
            } else if ("TW".equals(market)) {
                type = TW;
            } else {
                type = OTHER;
            }
            return type.getValue();
        }

        /**
         * Returns the numeric code, not the constant name, so concatenating HK into a string gives
         * "2".
         */
        @Override
        public String toString() {
            return String.valueOf(value);
        }
    }

    @ToStockJson
    public Long id;
    @ToStockJson
    public String code;
    @ToStockJson
    public String name;
    @ToStockJson
    public String firstLetter;
    /**
     * Stays 1 for beans built with the no-arg or name/code constructors.
     */
    @ToStockJson
    public int status = 1;
    @ToStockJson
    public String market;
    @ToStockJson
    public int isIndex;
    @ToStockJson
    public String fullLetter;
    /**
     * -1 means not yet derived; getMarketType fills it from market on the first read.
     */
    @ToStockJson
    public int marketType = -1;
    /**
     * isTop has no ToStockJson annotation, is not set by the full constructor and is not written
     * to the parcel, so it comes back as 0 after a parcel round trip.
     */
    public int isTop;
    @ToStockJson
    public String prefix;
    @ToStockJson
    public int isTuiShi;
    @ToStockJson
    public int isEnableClick;
    public String trimName;//去除空格后的股票名称

    //非数据库字段
    public String value = "--";//股票的点价
    public String range = "--";//股票的涨跌幅

    /**
     * Cached StockPrice, valid only while price__resolvedKey equals id; it is not parcelled.
     */
    public StockPrice price;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient StockBeanDao myDao;
    /**
     * Id the cached price was loaded for; null makes getPrice reload.
     */
    private transient Long price__resolvedKey;

    @Override
    public String toString() {
        return "StockBean{" +
                ", name='" + name + '\'' +
                '}';
    }

    public StockBean() {
    }

    /**
     * Takes every persisted column except isTop; price, value and range keep their defaults.
     */
    public StockBean(Long id, String code, String name, String firstLetter, int status, String market, int isIndex,
                     String fullLetter, int marketType, String prefix, int isTuiShi, int isEnableClick,
                     String trimName) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.firstLetter = firstLetter;
        this.status = status;
        this.market = market;
        this.isIndex = isIndex;
        this.fullLetter = fullLetter;
        this.marketType = marketType;
        this.prefix = prefix;
        this.isTuiShi = isTuiShi;
        this.isEnableClick = isEnableClick;
        this.trimName = trimName;
    }

    /**
     * Leaves id, prefix and market null, so in equals this bean matches another only by code when
     * the other's prefix is also null.
     */
    public StockBean(String stockName, String stockCode) {
        this.code = stockCode;
        this.name = stockName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFullLetter() {
        return fullLetter;
    }

    public void setFullLetter(String fullLetter) {
        this.fullLetter = fullLetter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMarket() {
        return market;
    }

    /**
     * Calls toUpperCase on market directly, so market must be non-null here.
     */
    public String getMarketToUpperCase() {
        return market.toUpperCase();
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public int getIsIndex() {
        return isIndex;
    }

    public void setIsIndex(int isIndex) {
        this.isIndex = isIndex;
    }

    /**
     * Only the value 1 counts as an index; 0, 2 or any other number returns false.
     */
    public boolean isIndex() {
        return isIndex == 1;
    }

    public int getMarketType() {
        // Example: with marketType -1 and market "SH" this stores 1 and keeps it, so later changes
        // to market are not reflected unless setMarketType puts -1 back.
        if (marketType == -1) {
            marketType = Type.getValue(market);
        }
        return marketType;
    }

    public void setMarketType(int marketType) {
        this.marketType = marketType;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public int getIsTuiShi() {
        return isTuiShi;
    }

    public void setIsTuiShi(int isTuiShi) {
        this.isTuiShi = isTuiShi;
    }

    public int getIsEnableClick() {
        return isEnableClick;
    }

    public void setIsEnableClick(int isEnableClick) {
        this.isEnableClick = isEnableClick;
    }

    public String getTrimName() {
        // With no stored trimName, returns name with every space removed, e.g. "A B C" becomes
        // "ABC"; the result is not written back to trimName.
        if (TextUtils.isEmpty(trimName)) {
            return name.replaceAll(" ", "");
        }
        return trimName;
    }

    public void setTrimName(String trimName) {
        this.trimName = trimName;
    }

    /**
     * 股票代码 + 地域前缀
     */
    public static String getStockCode(StockBean stock) {
        // A null stock yields an empty string; otherwise code "600000" with prefix "SH" gives
        // "600000.SH", and a null prefix is joined as the text "null".
        if (stock == null) return "";
        return stock.getCode() + "." + stock.getPrefix();
    }

    /**
     * 股票代码 + 市场
     */
    public static String getStockCodeMarket(StockBean stock) {
        // Same join as getStockCode, with market after the dot instead of prefix.
        if (stock == null) return "";
        return stock.getCode() + "." + stock.getMarket();
    }

    public static boolean isIndex(StockBean stock) {
        // Reads the field directly, so the stock passed in must be non-null.
        return stock.isIndex == 1;
    }

    @Override
    public boolean equals(Object o) {
        // Anything that is not a StockBean, including null, is judged by the base class's equals.
        if (o == null || !(o instanceof StockBean)) {
            return super.equals(o);
        } else {
            StockBean stock = (StockBean) o;
            // Two beans match when they share a non-null id, or when prefix and code are both
            // equal, with TextUtils.equals treating two nulls as equal; a saved and an unsaved
            // copy of one stock therefore still compare equal.
            if ((id != null && id.equals(stock.id)) || (TextUtils.equals(prefix, stock.prefix) && TextUtils.equals(code, stock.code))) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Uses only code, so beans equal through prefix and code hash alike; a null code hashes to
        // 0.
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in CREATOR exactly. writeValue is used for id so a
        // null id survives. price, value, range and the session fields are not written.
        dest.writeValue(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.firstLetter);
        dest.writeInt(this.status);
        dest.writeString(this.market);
        dest.writeInt(this.isIndex);
        dest.writeString(this.fullLetter);
        dest.writeInt(this.marketType);
        dest.writeString(this.prefix);
        dest.writeInt(this.isTuiShi);
        dest.writeInt(this.isEnableClick);
        dest.writeString(this.trimName);
    }

    public static final Parcelable.Creator<StockBean> CREATOR = new Parcelable.Creator<StockBean>() {
        @Override
        public StockBean createFromParcel(Parcel source) {
            StockBean stockBean = new StockBean();
            // Reads the fields in the order writeToParcel wrote them; the result has no
            // DaoSession, so its price getters fall back to local values.
            stockBean.id = (Long) source.readValue(Long.class.getClassLoader());
            stockBean.code = source.readString();
            stockBean.name = source.readString();
            stockBean.firstLetter = source.readString();
            stockBean.status = source.readInt();
            stockBean.market = source.readString();
            stockBean.isIndex = source.readInt();
            stockBean.fullLetter = source.readString();
            stockBean.marketType = source.readInt();
            stockBean.prefix = source.readString();
            stockBean.isTuiShi = source.readInt();
            stockBean.isEnableClick = source.readInt();
            stockBean.trimName = source.readString();
            return stockBean;
        }

        @Override
        public StockBean[] newArray(int size) {
            return new StockBean[size];
        }
    };

    public String getValue() {
        // Each call reloads the price from the database. A detached bean throws DaoException
        // inside getPrice, which is caught so the local value is shown, with "--" standing in for
        // empty text.
        try {
            StockPrice price = getNewPrice();
            if (price == null) {
                return TextUtils.isEmpty(value) ? "--" : value;
            }
            return price.getValue();
        } catch (DaoException e) {
            return TextUtils.isEmpty(value) ? "--" : value;
        }
    }

    public String getRange() {
        // Same reload and fallback as getValue, but the local range is returned as is, even when
        // empty or null.
        try {
            StockPrice price = getNewPrice();
            if (price == null) {
                return range;
            }
            return price.getRange();
        } catch (DaoException e) {
            return range;
        }
    }

    public int getIntsuspended() {
        // Without a loaded price the suspension flag is reported as 0.
        try {
            StockPrice price = getNewPrice();
            if (price == null) {
                return 0;
            }
            return price.getIntsuspended();
        } catch (DaoException e) {
            return 0;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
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
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public StockPrice getPrice() {
        // The StockPrice row is looked up by this stock's own id, so the two share a primary key.
        Long __key = this.id;
        // Reloads only when nothing is resolved yet or id changed since the last load; a load for
        // a null id is cached under a null key and so is repeated on every call.
        if (price__resolvedKey == null || !price__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StockPrice priceNew = daoSession.getStockPriceDao().load(__key);
            // The price and its key are set together under the same lock that setPrice uses.
            synchronized (this) {
                price = priceNew;
                price__resolvedKey = __key;
            }
        }
        return price;
    }

    public StockPrice getNewPrice() {
        // Clearing the key makes getPrice always query the DAO, so callers see rows written since
        // the last load.
        price__resolvedKey = null;
        return getPrice();
    }
    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void setPrice(StockPrice price) {
        synchronized (this) {
            this.price = price;
            // Also rewrites this stock's id to the price's id, or null for a null price, and marks
            // the cache as resolved for that id.
            id = price == null ? null : price.getId();
            price__resolvedKey = id;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the bean, after which delete, refresh, update and getPrice throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getStockBeanDao() : null;
    }
}
