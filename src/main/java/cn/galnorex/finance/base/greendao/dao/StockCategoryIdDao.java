/*
 * Maps StockCategoryId objects to rows of the STOCK_CATEGORY_ID table for greenDAO, whose
 * AbstractDao drives these hooks. bindValues fills insert and update statements, readKey and
 * readEntity turn cursor rows back into objects, and updateKeyAfterInsert copies the SQLite row id
 * into the entity. Properties, the CREATE TABLE text, the bind indexes and the cursor offsets all
 * share the same column positions, so changing a column means changing all four. The session given
 * to the two-argument constructor is handed to every entity greenDAO attaches.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.category.StockCategoryId;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "STOCK_CATEGORY_ID".
*/
public class StockCategoryIdDao extends AbstractDao<StockCategoryId, Long> {

    public static final String TABLENAME = "STOCK_CATEGORY_ID";

    /**
     * Properties of entity StockCategoryId.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position: the bind index is position plus
         * one and the cursor column is offset plus position, e.g. Sort at 4 is bound at 5 and read
         * at offset + 4. Only Id is marked as the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property CategoryId = new Property(2, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property StockId = new Property(3, Long.class, "stockId", false, "STOCK_ID");
        /**
         * Sort, IsTop and IsDelete are primitive ints in NOT NULL columns, so they are bound and
         * read without null checks.
         */
        public final static Property Sort = new Property(4, int.class, "sort", false, "SORT");
        public final static Property IsTop = new Property(5, int.class, "isTop", false, "IS_TOP");
        public final static Property IsDelete = new Property(6, int.class, "isDelete", false, "IS_DELETE");
    }

    /**
     * Used only to pass to entities in attachEntity; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;


    public StockCategoryIdDao(DaoConfig config) {
        super(config);
    }
    
    public StockCategoryIdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite aliases the row id, so a row
        // inserted with a null id gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"STOCK_CATEGORY_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"CATEGORY_ID\" INTEGER," + // 2: categoryId
                "\"STOCK_ID\" INTEGER," + // 3: stockId
                "\"SORT\" INTEGER NOT NULL ," + // 4: sort
                "\"IS_TOP\" INTEGER NOT NULL ," + // 5: isTop
                "\"IS_DELETE\" INTEGER NOT NULL );"); // 6: isDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STOCK_CATEGORY_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StockCategoryId entity) {
        // The compiled statement can be reused for many entities; clearing first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(4, stockId);
        }
        // Primitive fields need no null check and are bound on every call.
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getIsTop());
        stmt.bindLong(7, entity.getIsDelete());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StockCategoryId entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // keep the same order and indexes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
 
        Long stockId = entity.getStockId();
        if (stockId != null) {
            stmt.bindLong(4, stockId);
        }
        stmt.bindLong(5, entity.getSort());
        stmt.bindLong(6, entity.getIsTop());
        stmt.bindLong(7, entity.getIsDelete());
    }

    @Override
    protected final void attachEntity(StockCategoryId entity) {
        super.attachEntity(entity);
        // Hands this DAO's session to the entity each time greenDAO attaches it, such as after a
        // load or an insert; with the one-argument constructor the value passed is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public StockCategoryId readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, since getLong on NULL gives 0 and would
        // turn a missing id into id 0; the three NOT NULL int columns are read directly.
        StockCategoryId entity = new StockCategoryId( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stockId
            cursor.getInt(offset + 4), // sort
            cursor.getInt(offset + 5), // isTop
            cursor.getInt(offset + 6) // isDelete
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StockCategoryId entity, int offset) {
        // Fills an existing object in place, with the same column order and null handling as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStockId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSort(cursor.getInt(offset + 4));
        entity.setIsTop(cursor.getInt(offset + 5));
        entity.setIsDelete(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StockCategoryId entity, long rowId) {
        // After an insert, the row id SQLite assigned becomes the entity's id; e.g. inserting with
        // a null id into a table whose largest _id is 7 normally yields rowId 8, and the entity
        // then holds 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StockCategoryId entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StockCategoryId entity) {
        // greenDAO's save uses this to choose update when an id is set and insert when it is null;
        // unlike getKey, a null entity throws here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets update and save change existing rows of this table.
        return true;
    }
    
}
