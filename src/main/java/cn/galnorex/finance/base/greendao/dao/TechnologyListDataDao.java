/*
 * Maps TechnologyListData objects to rows of TECHNOLOGY_LIST_DATA through greenDAO's AbstractDao,
 * keyed by signalId in the _id column. Besides flat reads and writes, it can load each row
 * together with its StockBean via a LEFT JOIN on STOCK_ID. getSelectDeep builds and caches the
 * joined SELECT. loadCurrentDeep splits one joined cursor row into the two entities. loadDeep,
 * loadAllDeepFromCursor and queryDeep run that query for one key, a whole cursor, or a caller's
 * WHERE clause. The DaoSession passed to the two-argument constructor is needed by the deep
 * queries and by attachEntity, so instances used that way must be built with a session.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.technology.TechnologyListData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "TECHNOLOGY_LIST_DATA".
*/
public class TechnologyListDataDao extends AbstractDao<TechnologyListData, Long> {

    public static final String TABLENAME = "TECHNOLOGY_LIST_DATA";

    /**
     * Properties of entity TechnologyListData.<br/>
     */
    public static class Properties {
        /**
         * signalId is the primary key, so getKey, hasKey and updateKeyAfterInsert all work on it
         * rather than on a field named id.
         */
        public final static Property SignalId = new Property(0, Long.class, "signalId", true, "_id");
        public final static Property LibraryId = new Property(1, long.class, "libraryId", false, "LIBRARY_ID");
        public final static Property LibraryImage = new Property(2, String.class, "libraryImage", false, "LIBRARY_IMAGE");
        public final static Property LibraryName = new Property(3, String.class, "libraryName", false, "LIBRARY_NAME");
        public final static Property Type = new Property(4, int.class, "type", false, "TYPE");
        public final static Property KLineType = new Property(5, int.class, "kLineType", false, "K_LINE_TYPE");
        public final static Property Attitude = new Property(6, int.class, "attitude", false, "ATTITUDE");
        public final static Property KLineTime = new Property(7, long.class, "kLineTime", false, "K_LINE_TIME");
        /**
         * stockId is a nullable Long; getSelectDeep joins this column to the StockBean table's
         * _id.
         */
        public final static Property StockId = new Property(8, Long.class, "stockId", false, "STOCK_ID");
        public final static Property Market = new Property(9, String.class, "market", false, "MARKET");
        public final static Property Code = new Property(10, String.class, "code", false, "CODE");
        public final static Property MarketType = new Property(11, int.class, "marketType", false, "MARKET_TYPE");
        /**
         * categoryId is nullable like stockId and is read with a null check, unlike the primitive
         * columns.
         */
        public final static Property CategoryId = new Property(12, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Close = new Property(13, float.class, "close", false, "CLOSE");
        public final static Property IsRead = new Property(14, int.class, "isRead", false, "IS_READ");
        public final static Property ExpiryTime = new Property(15, long.class, "expiryTime", false, "EXPIRY_TIME");
    }

    /**
     * Set only by the two-argument constructor; it stays null after the one-argument constructor.
     */
    private DaoSession daoSession;


    public TechnologyListDataDao(DaoConfig config) {
        super(config);
    }
    
    public TechnologyListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is set, the statement does nothing if the table already exists instead
        // of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY aliases the rowid, so a row inserted with a null signalId
        // receives a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"TECHNOLOGY_LIST_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: signalId
                "\"LIBRARY_ID\" INTEGER NOT NULL ," + // 1: libraryId
                "\"LIBRARY_IMAGE\" TEXT," + // 2: libraryImage
                "\"LIBRARY_NAME\" TEXT," + // 3: libraryName
                "\"TYPE\" INTEGER NOT NULL ," + // 4: type
                "\"K_LINE_TYPE\" INTEGER NOT NULL ," + // 5: kLineType
                "\"ATTITUDE\" INTEGER NOT NULL ," + // 6: attitude
                "\"K_LINE_TIME\" INTEGER NOT NULL ," + // 7: kLineTime
                "\"STOCK_ID\" INTEGER," + // 8: stockId
                "\"MARKET\" TEXT," + // 9: market
                "\"CODE\" TEXT," + // 10: code
                "\"MARKET_TYPE\" INTEGER NOT NULL ," + // 11: marketType
                "\"CATEGORY_ID\" INTEGER," + // 12: categoryId
                "\"CLOSE\" REAL NOT NULL ," + // 13: close
                "\"IS_READ\" INTEGER NOT NULL ," + // 14: isRead
                "\"EXPIRY_TIME\" INTEGER NOT NULL );"); // 15: expiryTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TECHNOLOGY_LIST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TechnologyListData entity) {
        // Parameters are reset to NULL before binding, so each skipped null field (signalId,
        // libraryImage, libraryName, stockId, market, code, categoryId) is stored as NULL rather
        // than a stale value.
        stmt.clearBindings();
 
        Long signalId = entity.getSignalId();
        if (signalId != null) {
            stmt.bindLong(1, signalId);
        }
        // libraryId is a primitive long and is always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getLibraryId());
 
        String libraryImage = entity.getLibraryImage();
        if (libraryImage != null) {
            stmt.bindString(3, libraryImage);
        }
 
        String libraryName = entity.getLibraryName();
        if (libraryName != null) {
            stmt.bindString(4, libraryName);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getKLineType());
        stmt.bindLong(7, entity.getAttitude());
        stmt.bindLong(8, entity.getKLineTime());
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(9, stockId);
        }
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(10, market);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(11, code);
        }
        stmt.bindLong(12, entity.getMarketType());
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(13, categoryId);
        }
        // close is widened from float to double for binding, and readEntity reads it back with
        // getFloat.
        stmt.bindDouble(14, entity.getClose());
        stmt.bindLong(15, entity.getIsRead());
        stmt.bindLong(16, entity.getExpiryTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TechnologyListData entity) {
        // Same mapping as the SQLiteStatement overload, through greenDAO's Database wrapper; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long signalId = entity.getSignalId();
        if (signalId != null) {
            stmt.bindLong(1, signalId);
        }
        stmt.bindLong(2, entity.getLibraryId());
 
        String libraryImage = entity.getLibraryImage();
        if (libraryImage != null) {
            stmt.bindString(3, libraryImage);
        }
 
        String libraryName = entity.getLibraryName();
        if (libraryName != null) {
            stmt.bindString(4, libraryName);
        }
        stmt.bindLong(5, entity.getType());
        stmt.bindLong(6, entity.getKLineType());
        stmt.bindLong(7, entity.getAttitude());
        stmt.bindLong(8, entity.getKLineTime());
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(9, stockId);
        }
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(10, market);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(11, code);
        }
        stmt.bindLong(12, entity.getMarketType());
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(13, categoryId);
        }
        stmt.bindDouble(14, entity.getClose());
        stmt.bindLong(15, entity.getIsRead());
        stmt.bindLong(16, entity.getExpiryTime());
    }

    @Override
    protected final void attachEntity(TechnologyListData entity) {
        // After the base class attaches the entity, it is also handed this DAO's session, which
        // the entity can use to reach related data.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the offset; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TechnologyListData readEntity(Cursor cursor, int offset) {
        // Values are taken at offset plus ordinal, so with offset 0 expiryTime comes from column
        // 15; the constructor argument order must follow the property ordinals.
        TechnologyListData entity = new TechnologyListData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // signalId
            cursor.getLong(offset + 1), // libraryId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // libraryImage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // libraryName
            cursor.getInt(offset + 4), // type
            cursor.getInt(offset + 5), // kLineType
            cursor.getInt(offset + 6), // attitude
            cursor.getLong(offset + 7), // kLineTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // stockId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // market
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // code
            cursor.getInt(offset + 11), // marketType
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // categoryId
            cursor.getFloat(offset + 13), // close
            cursor.getInt(offset + 14), // isRead
            cursor.getLong(offset + 15) // expiryTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TechnologyListData entity, int offset) {
        // Refresh variant that overwrites every field of an existing entity in place.
        entity.setSignalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLibraryId(cursor.getLong(offset + 1));
        entity.setLibraryImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLibraryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.getInt(offset + 4));
        entity.setKLineType(cursor.getInt(offset + 5));
        entity.setAttitude(cursor.getInt(offset + 6));
        entity.setKLineTime(cursor.getLong(offset + 7));
        entity.setStockId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setMarket(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMarketType(cursor.getInt(offset + 11));
        entity.setCategoryId(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setClose(cursor.getFloat(offset + 13));
        entity.setIsRead(cursor.getInt(offset + 14));
        entity.setExpiryTime(cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TechnologyListData entity, long rowId) {
        // The row id returned by the insert is written into signalId; an insert with a null
        // signalId assigned rowid 42 leaves getSignalId() returning 42.
        entity.setSignalId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TechnologyListData entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getSignalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TechnologyListData entity) {
        // Dereferences the argument, so it must be non-null.
        return entity.getSignalId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built on first call and cached in selectDeep. It lists all of this table's columns under
     * alias T, then all StockBean columns under T0. Because the join is a LEFT JOIN, rows whose
     * STOCK_ID matches no stock are still returned. The trailing space lets callers append a WHERE
     * clause directly. daoSession must be non-null here.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getStockBeanDao().getAllColumns());
            builder.append(" FROM TECHNOLOGY_LIST_DATA T");
            builder.append(" LEFT JOIN STOCK_BEAN T0 ON T.\"STOCK_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TechnologyListData loadCurrentDeep(Cursor cursor, boolean lock) {
        TechnologyListData entity = loadCurrent(cursor, 0, lock);
        // StockBean columns follow this table's 16 columns in the joined row, so they start at
        // cursor index 16.
        int offset = getAllColumns().length;

        entity.setStock(loadCurrentOther(daoSession.getStockBeanDao(), cursor, offset));

        return entity;    
    }

    public TechnologyListData loadDeep(Long key) {
        // Lets the base class check that the entity has exactly one primary-key column, since the
        // query binds a single key value.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's key column, filled from keyArray
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. A first row that is not the last means the key matched more than
            // once, which is reported as an IllegalStateException carrying the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because no identity-scope lock is held yet for this single-row
            // load.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TechnologyListData objects. */
    public List<TechnologyListData> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor skips the block below and returns
        // an empty list without locking.
        int count = cursor.getCount();
        List<TechnologyListData> list = new ArrayList<TechnologyListData>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and given room for count
            // entries, so rows are loaded with lock false; the finally block releases the lock
            // even if a row fails to load.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TechnologyListData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Unlike loadAllDeepFromCursor, this helper owns the cursor and closes it after
            // reading, even on failure.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TechnologyListData> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT, so it must begin with a keyword such as
        // "WHERE ", may use the T and T0 aliases, and its ? placeholders are filled in order from
        // selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Cache filled by getSelectDeep on first use; it is null until then.
     */
    private String selectDeep;

}
