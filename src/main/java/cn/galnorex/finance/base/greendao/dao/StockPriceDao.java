/*
 * Maps StockPrice objects to rows of the SQLite table STOCK_PRICE through greenDAO's AbstractDao,
 * using a nullable Long _id as the key. Each record holds the price and range as nullable text,
 * their float forms, an int flag and two long time values. bindValues writes the eight fields into
 * statement parameters 1 to 8 for inserts and updates. readEntity rebuilds or refreshes an entity
 * from cursor columns starting at a caller-given offset. updateKeyAfterInsert stores the generated
 * row id back into the entity. Column order must agree across Properties, the CREATE TABLE text,
 * the bind indexes and the cursor offsets.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.stock.StockPrice;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class StockPriceDao extends AbstractDao<StockPrice, Long> {

    public static final String TABLENAME = "STOCK_PRICE";

    /**
     * Properties of entity StockPrice.<br/>
     */
    public static class Properties {
        /**
         * The ordinal is the 0-based cursor column read in readEntity; the true flag marks _id as
         * the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
        public final static Property Range = new Property(2, String.class, "range", false, "RANGE");
        /**
         * valueF and rangeF are primitive floats stored in REAL NOT NULL columns, unlike the
         * nullable text columns VALUE and RANGE.
         */
        public final static Property ValueF = new Property(3, float.class, "valueF", false, "VALUE_F");
        public final static Property RangeF = new Property(4, float.class, "rangeF", false, "RANGE_F");
        public final static Property Intsuspended = new Property(5, int.class, "intsuspended", false, "INTSUSPENDED");
        public final static Property Time = new Property(6, long.class, "time", false, "TIME");
        public final static Property SaveTime = new Property(7, long.class, "saveTime", false, "SAVE_TIME");
    }


    public StockPriceDao(DaoConfig config) {
        super(config);
    }
    
    public StockPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adding "IF NOT EXISTS " makes repeated schema creation harmless when the table is
        // already present.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY aliases SQLite's rowid, so leaving _id NULL on insert lets the
        // database pick the key.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_PRICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VALUE\" TEXT," + // 1: value
                "\"RANGE\" TEXT," + // 2: range
                "\"VALUE_F\" REAL NOT NULL ," + // 3: valueF
                "\"RANGE_F\" REAL NOT NULL ," + // 4: rangeF
                "\"INTSUSPENDED\" INTEGER NOT NULL ," + // 5: intsuspended
                "\"TIME\" INTEGER NOT NULL ," + // 6: time
                "\"SAVE_TIME\" INTEGER NOT NULL );"); // 7: saveTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StockPrice entity) {
        // Clearing first matters because null text fields are skipped below and must end up NULL,
        // not keep a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(3, range);
        }
        // The float is widened to double for binding; reading back with getFloat narrows it again,
        // so a value such as 12.34f comes back as the same float.
        stmt.bindDouble(4, entity.getValueF());
        stmt.bindDouble(5, entity.getRangeF());
        // Primitive columns are always bound; the int and both long times fill parameters 6 to 8,
        // one more than their property ordinals.
        stmt.bindLong(6, entity.getIntsuspended());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getSaveTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockPrice entity) {
        // Mirrors the SQLiteStatement overload through greenDAO's Database abstraction; both
        // overloads must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
 
        String range = entity.getRange();
        if (range != null) {
            stmt.bindString(3, range);
        }
        stmt.bindDouble(4, entity.getValueF());
        stmt.bindDouble(5, entity.getRangeF());
        stmt.bindLong(6, entity.getIntsuspended());
        stmt.bindLong(7, entity.getTime());
        stmt.bindLong(8, entity.getSaveTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null instead of the 0 that getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockPrice readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; when this table's columns start at cursor
        // column 5, valueF is read from column 8.
        StockPrice entity = new StockPrice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // range
            cursor.getFloat(offset + 3), // valueF
            cursor.getFloat(offset + 4), // rangeF
            cursor.getInt(offset + 5), // intsuspended
            cursor.getLong(offset + 6), // time
            cursor.getLong(offset + 7) // saveTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockPrice entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRange(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueF(cursor.getFloat(offset + 3));
        entity.setRangeF(cursor.getFloat(offset + 4));
        entity.setIntsuspended(cursor.getInt(offset + 5));
        entity.setTime(cursor.getLong(offset + 6));
        entity.setSaveTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StockPrice entity, long rowId) {
        // The row id from the insert becomes the entity's id and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StockPrice entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockPrice entity) {
        // Calls getId on the argument directly, so a null entity is not accepted here.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
