/*
 * Maps StockBean objects to the thirteen-column STOCK_BEAN table for greenDAO: an integer key,
 * seven optional text fields and five required integer fields. bindValues writes an entity into
 * statement parameters, and readEntity builds or refreshes one from a cursor. Both rely on the
 * same order, in which property ordinal i is bind index i + 1 and cursor column offset + i. SQLite
 * assigns the key when it is null, and the key is copied back after insert. If the DAO was created
 * with a session, it attaches that session to the entities it handles so they can reach the
 * session's other DAOs.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.stock.StockBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "STOCK_BEAN".
*/
public class StockBeanDao extends AbstractDao<StockBean, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "STOCK_BEAN";

    /**
     * Properties of entity StockBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key stored in _id; ordinal 0 makes it bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property FirstLetter = new Property(3, String.class, "firstLetter", false, "FIRST_LETTER");
        /**
         * One of five primitive int fields, together with isIndex, marketType, isTuiShi and
         * isEnableClick; each has a NOT NULL column and is always bound.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property Market = new Property(5, String.class, "market", false, "MARKET");
        public final static Property IsIndex = new Property(6, int.class, "isIndex", false, "IS_INDEX");
        public final static Property FullLetter = new Property(7, String.class, "fullLetter", false, "FULL_LETTER");
        public final static Property MarketType = new Property(8, int.class, "marketType", false, "MARKET_TYPE");
        public final static Property Prefix = new Property(9, String.class, "prefix", false, "PREFIX");
        public final static Property IsTuiShi = new Property(10, int.class, "isTuiShi", false, "IS_TUI_SHI");
        public final static Property IsEnableClick = new Property(11, int.class, "isEnableClick", false, "IS_ENABLE_CLICK");
        /**
         * Last ordinal, 12, so trimName binds at index 13 and is read from offset + 12.
         */
        public final static Property TrimName = new Property(12, String.class, "trimName", false, "TRIM_NAME");
    }

    /**
     * Null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    public StockBeanDao(DaoConfig config) {
        super(config);
    }
    
    public StockBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the ordinals: adding or moving a column means updating
        // Properties, both bindValues methods and both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT," + // 1: code
                "\"NAME\" TEXT," + // 2: name
                "\"FIRST_LETTER\" TEXT," + // 3: firstLetter
                "\"STATUS\" INTEGER NOT NULL ," + // 4: status
                "\"MARKET\" TEXT," + // 5: market
                "\"IS_INDEX\" INTEGER NOT NULL ," + // 6: isIndex
                "\"FULL_LETTER\" TEXT," + // 7: fullLetter
                "\"MARKET_TYPE\" INTEGER NOT NULL ," + // 8: marketType
                "\"PREFIX\" TEXT," + // 9: prefix
                "\"IS_TUI_SHI\" INTEGER NOT NULL ," + // 10: isTuiShi
                "\"IS_ENABLE_CLICK\" INTEGER NOT NULL ," + // 11: isEnableClick
                "\"TRIM_NAME\" TEXT);"); // 12: trimName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, the drop succeeds even when the table is absent; with false, SQLite
        // reports an error for a missing table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockBean entity) {
        // The statement is reused, so bindings are cleared first: any of the seven text fields
        // that is null is skipped below and must end up as SQL NULL rather than the previous
        // stock's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(4, firstLetter);
        }
        // status, ordinal 4, binds at 5 with no null check, matching its NOT NULL column.
        stmt.bindLong(5, entity.getStatus());
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(6, market);
        }
        // isIndex, ordinal 6, binds at 7.
        stmt.bindLong(7, entity.getIsIndex());
 
        String fullLetter = entity.getFullLetter();
        if (fullLetter != null) {
            stmt.bindString(8, fullLetter);
        }
        // marketType, ordinal 8, binds at 9.
        stmt.bindLong(9, entity.getMarketType());
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(10, prefix);
        }
        // isTuiShi and isEnableClick, ordinals 10 and 11, bind at 11 and 12.
        stmt.bindLong(11, entity.getIsTuiShi());
        stmt.bindLong(12, entity.getIsEnableClick());
 
        String trimName = entity.getTrimName();
        if (trimName != null) {
            stmt.bindString(13, trimName);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; it must stay identical to the DatabaseStatement
     * overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StockBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(4, firstLetter);
        }
        stmt.bindLong(5, entity.getStatus());
 
        String market = entity.getMarket();
        if (market != null) {
            stmt.bindString(6, market);
        }
        stmt.bindLong(7, entity.getIsIndex());
 
        String fullLetter = entity.getFullLetter();
        if (fullLetter != null) {
            stmt.bindString(8, fullLetter);
        }
        stmt.bindLong(9, entity.getMarketType());
 
        String prefix = entity.getPrefix();
        if (prefix != null) {
            stmt.bindString(10, prefix);
        }
        stmt.bindLong(11, entity.getIsTuiShi());
        stmt.bindLong(12, entity.getIsEnableClick());
 
        String trimName = entity.getTrimName();
        if (trimName != null) {
            stmt.bindString(13, trimName);
        }
    }

    @Override
    protected final void attachEntity(StockBean entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session after the base class attaches it; the session is
        // null if none was supplied.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0, or null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StockBean readEntity(Cursor cursor, int offset) {
        // Reads column offset + i for ordinal i; with offset 0, for example, market comes from
        // column 5 and trimName from column 12. Text columns are null-checked, while int columns
        // are read with getInt directly.
        StockBean entity = new StockBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstLetter
            cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // market
            cursor.getInt(offset + 6), // isIndex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fullLetter
            cursor.getInt(offset + 8), // marketType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // prefix
            cursor.getInt(offset + 10), // isTuiShi
            cursor.getInt(offset + 11), // isEnableClick
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // trimName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StockBean entity, int offset) {
        // Refreshes all thirteen fields of an existing object in place, using the same mapping.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setMarket(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsIndex(cursor.getInt(offset + 6));
        entity.setFullLetter(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMarketType(cursor.getInt(offset + 8));
        entity.setPrefix(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsTuiShi(cursor.getInt(offset + 10));
        entity.setIsEnableClick(cursor.getInt(offset + 11));
        entity.setTrimName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StockBean entity, long rowId) {
        // Copies SQLite's row id into the entity so it can be updated or deleted by key later.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StockBean entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockBean entity) {
        // An entity is considered stored once it has an id.
        return entity.getId() != null;
    }

    /**
     * Allows in-place refresh through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
