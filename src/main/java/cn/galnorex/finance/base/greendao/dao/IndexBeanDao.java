/*
 * Maps IndexBean objects, each holding a nullable Long id and an int sort value, to the two-column
 * INDEX_BEAN table, with the id as the SQLite rowid key. bindValues and readEntity use the
 * positions set by the Properties ordinals. Deep loads left join STOCK_BEAN on equal _id values,
 * pairing an index row with the stock row that shares its id. The stock is set on the entity from
 * the columns after the first two. These paths go through the DaoSession passed to the
 * two-argument constructor.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.stock.IndexBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "INDEX_BEAN".
*/
public class IndexBeanDao extends AbstractDao<IndexBean, Long> {

    public static final String TABLENAME = "INDEX_BEAN";

    /**
     * Null when the one-argument constructor is used; the deep-load methods and getSelectDeep call
     * through it.
     */
    private DaoSession daoSession;


    public IndexBeanDao(DaoConfig config) {
        super(config);
    }
    
    public IndexBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY aliases the rowid, so an insert without an id receives one from
        // SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"INDEX_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: indexId
                "\"SORT\" INTEGER NOT NULL );"); // 1: sort
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDEX_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void attachEntity(IndexBean entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IndexBean entity) {
        // Clearing resets both parameters to NULL, so a null indexId is inserted as NULL and
        // SQLite assigns the rowid.
        stmt.clearBindings();
 
        Long indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindLong(1, indexId);
        }
        stmt.bindLong(2, entity.getSort());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IndexBean entity) {
        // Must match the DatabaseStatement overload parameter for parameter.
        stmt.clearBindings();
 
        Long indexId = entity.getIndexId();
        if (indexId != null) {
            stmt.bindLong(1, indexId);
        }
        stmt.bindLong(2, entity.getSort());
    }

    @Override
    protected final Long updateKeyAfterInsert(IndexBean entity, long rowId) {
        // Copies the row id into indexId; for example, row id 3 makes getIndexId() return 3.
        entity.setIndexId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IndexBean entity) {
        if(entity != null) {
            return entity.getIndexId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IndexBean entity) {
        return entity.getIndexId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public IndexBean readEntity(Cursor cursor, int offset) {
        // Column offset+0 is the id and offset+1 the sort value. offset is non-zero when these
        // columns sit inside a wider joined row.
        IndexBean entity = new IndexBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // indexId
            cursor.getInt(offset + 1) // sort
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IndexBean entity, int offset) {
        entity.setIndexId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSort(cursor.getInt(offset + 1));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    protected List<IndexBean> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<IndexBean> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor yields an empty list presized to zero, and the identity scope is then
        // never locked.
        int count = cursor.getCount();
        List<IndexBean> list = new ArrayList<IndexBean>(count);

        if (cursor.moveToFirst()) {
            // One lock covers the whole batch, so rows are loaded with lock false.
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

    protected IndexBean loadCurrentDeep(Cursor cursor, boolean lock) {
        IndexBean entity = loadCurrent(cursor, 0, lock);
        // The index's two columns come first, so the joined stock columns start at offset 2.
        int offset = getAllColumns().length;

        entity.setStock(loadCurrentOther(daoSession.getStockBeanDao(), cursor, offset));

        return entity;
    }

    public IndexBean loadDeep(Long key) {
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // This single-row path takes the identity scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Runs the deep select with the given where clause and returns the matching entities. */
    public List<IndexBean> queryDeep(String where, String... selectionArg) {
        // The caller's clause follows the cached select's trailing space verbatim, so it needs its
        // own WHERE or ORDER BY keyword; columns are addressed as T and T0.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
     
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getStockBeanDao().getAllColumns());
            builder.append(" FROM INDEX_BEAN T");
            // The join matches the index's own _id against STOCK_BEAN's _id rather than a separate
            // reference column. Index rows with no matching stock get NULL stock columns.
            builder.append(" LEFT JOIN STOCK_BEAN T0 ON T.\"_id\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Cached deep select, built on the first call to getSelectDeep. Java allows this field to be
     * declared after the methods that use it.
     */
    private String selectDeep;

    /**
     * Ordinals 0 and 1 fix the column positions used for binding (ordinal plus one) and reading
     * (offset plus ordinal).
     */
    public static class Properties {
        public final static Property IndexId = new Property(0, Long.class, "indexId", true, "_id");
        public final static Property Sort = new Property(1, int.class, "sort", false, "SORT");
    }

}
