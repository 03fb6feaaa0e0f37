/*
 * Maps RelatedStocks rows, each holding a category id and a news id under an auto-incremented _id,
 * between the RelatedStocks table and objects for greenDAO. Inserts bind the three fields in
 * column order, reads rebuild objects from cursor positions, and updateKeyAfterInsert writes the
 * generated id back so later updates and deletes can find the row. The DAO also keeps one lazily
 * built query, reused for every call, that lists the rows sharing a given NEWS_ID.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.news.RelatedStocks;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "RelatedStocks".
*/
public class RelatedStocksDao extends AbstractDao<RelatedStocks, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "RelatedStocks";

    /**
     * Properties of entity RelatedStocks.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key; the column name _id is the one Android cursor
         * adapters expect.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property NewsId = new Property(2, Long.class, "newsId", false, "NEWS_ID");
    }

    private DaoSession daoSession;


    public RelatedStocksDao(DaoConfig config) {
        super(config);
    }
    
    public RelatedStocksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are not reused, even after the highest row
        // is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"RelatedStocks\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" INTEGER," + // 1: categoryId
                "\"NEWS_ID\" INTEGER);"); // 2: newsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RelatedStocks\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RelatedStocks entity) {
        stmt.clearBindings();
 
        // A null id is left unbound, so SQLite picks the next id on insert; an id that is set is
        // bound and becomes the row's key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(3, newsId);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's native statement type; the bind order
     * must match the column order in createTable.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RelatedStocks entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(3, newsId);
        }
    }

    @Override
    protected final void attachEntity(RelatedStocks entity) {
        super.attachEntity(entity);
        // Passes on the stored session, which is null if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the entity's first column, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RelatedStocks readEntity(Cursor cursor, int offset) {
        // Each field is read at offset plus its ordinal; all three are nullable, so each is
        // checked with isNull first.
        RelatedStocks entity = new RelatedStocks( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // categoryId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // newsId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RelatedStocks entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNewsId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RelatedStocks entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; inserting with a null id into a table
        // that never held rows gives rowId 1, and the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RelatedStocks entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RelatedStocks entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built on first use and then reused; creation is guarded by this object's lock.
     */
    private Query<RelatedStocks> optionalNewsItemBean_RelatedStocksQuery;

    /** Internal query to resolve the "relatedStocks" to-many relationship of OptionalNewsItemBean. */
    public List<RelatedStocks> _queryOptionalNewsItemBean_RelatedStocks(Long newsId) {
        // The lock keeps two threads from both building the query; the listing itself runs outside
        // the lock.
        synchronized (this) {
            if (optionalNewsItemBean_RelatedStocksQuery == null) {
                QueryBuilder<RelatedStocks> queryBuilder = queryBuilder();
                // eq(null) only sets up a placeholder for the NEWS_ID condition; the real value is
                // supplied on each call through parameter 0.
                queryBuilder.where(Properties.NewsId.eq(null));
                optionalNewsItemBean_RelatedStocksQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter does not
        // disturb a query another thread is running.
        Query<RelatedStocks> query = optionalNewsItemBean_RelatedStocksQuery.forCurrentThread();
        query.setParameter(0, newsId);
        // Returns every row whose NEWS_ID equals the argument, for example all rows with NEWS_ID
        // 42 when newsId is 42, or an empty list if none match.
        return query.list();
    }

}
