/*
 * Maps StockCategoryItem objects to rows of the SQLite table STOCK_CATEGORY_ITEM through
 * greenDAO's AbstractDao, keyed by a nullable Long stored in the _id column. createTable and
 * dropTable manage the schema. bindValues copies an entity into the six parameters of an insert or
 * update statement. readKey and readEntity turn a cursor row back into a key or an entity. After
 * an insert, the base class calls updateKeyAfterInsert so the entity receives its generated row
 * id. The column order in Properties, the CREATE TABLE text, the 1-based bind indexes and the
 * 0-based cursor offsets must all stay in step.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.category.StockCategoryItem;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

public class StockCategoryItemDao extends AbstractDao<StockCategoryItem, Long> {

    public static final String TABLENAME = "STOCK_CATEGORY_ITEM";

    /**
     * Properties of entity StockCategoryItem.<br/>
     */
    public static class Properties {
        /**
         * The first argument is the 0-based cursor position that readEntity reads, and the true
         * flag makes _id the primary key used by getKey and updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property IsAll = new Property(3, int.class, "isAll", false, "IS_ALL");
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property StockCount = new Property(5, long.class, "stockCount", false, "STOCK_COUNT");
    }


    public StockCategoryItemDao(DaoConfig config) {
        super(config);
    }
    
    public StockCategoryItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table is a
        // no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id INTEGER PRIMARY KEY" aliases SQLite's rowid, so a row inserted with a NULL id gets
        // the next rowid assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_CATEGORY_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NAME\" TEXT," + // 2: name
                "\"IS_ALL\" INTEGER NOT NULL ," + // 3: isAll
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"STOCK_COUNT\" INTEGER NOT NULL );"); // 5: stockCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_CATEGORY_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StockCategoryItem entity) {
        // Statements are reused, so every parameter is reset to NULL first; a null field simply
        // skips its bind, and without this reset it would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Primitive fields are always bound, matching their NOT NULL columns; bind indexes are the
        // property ordinal plus one.
        stmt.bindLong(4, entity.getIsAll());
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getStockCount());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockCategoryItem entity) {
        // Same mapping as the SQLiteStatement overload, through greenDAO's Database wrapper; a
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        stmt.bindLong(4, entity.getIsAll());
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getStockCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at the given offset is read; a NULL there yields a null key rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StockCategoryItem readEntity(Cursor cursor, int offset) {
        // Values are read at offset plus ordinal, so the same code works when these columns follow
        // others in a joined row; with offset 3, uid comes from cursor column 4.
        StockCategoryItem entity = new StockCategoryItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getInt(offset + 3), // isAll
            cursor.getInt(offset + 4), // sort
            cursor.getLong(offset + 5) // stockCount
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StockCategoryItem entity, int offset) {
        // Overwrites every field of an existing entity in place, for refreshing an object the
        // caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsAll(cursor.getInt(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setStockCount(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StockCategoryItem entity, long rowId) {
        // The rowId returned by the insert becomes the entity's id; inserting with a null id that
        // SQLite assigns 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StockCategoryItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockCategoryItem entity) {
        // Unlike getKey, this dereferences the entity, so the argument must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
