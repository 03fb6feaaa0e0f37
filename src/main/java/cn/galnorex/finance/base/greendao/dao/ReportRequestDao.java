/*
 * Stores ReportRequest objects in the REPORT_REQUEST table through greenDAO. Each request has a
 * required integer type and optional code, start, duration, number and extra values under an
 * integer key. The bindValues pair writes fields into insert and update statements in column
 * order, the readEntity pair reads them back from a cursor, and updateKeyAfterInsert puts the id
 * SQLite chose back into the entity. This DAO keeps no session of its own and does not attach one
 * to its entities.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.report.ReportRequest;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "REPORT_REQUEST".
*/
public class ReportRequestDao extends AbstractDao<ReportRequest, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "REPORT_REQUEST";

    /**
     * Properties of entity ReportRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * type is a primitive int, so its column is NOT NULL and it has no null state; the later
         * fields use wrapper types and may be null.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        /**
         * Wrapper Long, so a missing start is stored as SQL NULL rather than 0.
         */
        public final static Property Start = new Property(3, Long.class, "start", false, "START");
        /**
         * Integer field kept in an INTEGER column; it is widened to long when bound.
         */
        public final static Property Duration = new Property(4, Integer.class, "duration", false, "DURATION");
        public final static Property Number = new Property(5, Integer.class, "number", false, "NUMBER");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public ReportRequestDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only handed to the superclass; there is no attachEntity override passing it
     * on to ReportRequest objects.
     */
    public ReportRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse the id of a
        // deleted highest row when a new row arrives with a null id.
        db.execSQL("CREATE TABLE " + constraint + "\"REPORT_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"CODE\" TEXT," + // 2: code
                "\"START\" INTEGER," + // 3: start
                "\"DURATION\" INTEGER," + // 4: duration
                "\"NUMBER\" INTEGER," + // 5: number
                "\"EXTRA\" TEXT);"); // 6: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPORT_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportRequest entity) {
        // Clears the previous entity's bindings first, so fields skipped below because they are
        // null go in as SQL NULL instead of stale values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type is always bound, since it cannot be null; its index 2 is its ordinal 1 plus one.
        stmt.bindLong(2, entity.getType());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(4, start);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            // The Integer is widened to long for bindLong; a duration of 30, for example, is bound
            // as 30L at index 5.
            stmt.bindLong(5, duration);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(6, number);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    /**
     * Copy of the DatabaseStatement overload for Android's SQLiteStatement; both must change
     * together if a column is added.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportRequest entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        Long start = entity.getStart();
        if (start != null) {
            stmt.bindLong(4, start);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(5, duration);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(6, number);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the entity's first column, read at offset + 0; null when the row has no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReportRequest readEntity(Cursor cursor, int offset) {
        // Reads column offset + i for the property with ordinal i; type at offset + 1 is read with
        // getInt and no null check, matching its NOT NULL column.
        ReportRequest entity = new ReportRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // start
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // duration
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // number
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // extra
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReportRequest entity, int offset) {
        // Overwrites every field of an existing object, so a field that is NULL in the row becomes
        // null on the entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setNumber(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReportRequest entity, long rowId) {
        // Writes the inserted row's id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReportRequest entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReportRequest entity) {
        // False for a request with a null id; greenDAO's save() then inserts it rather than
        // updating.
        return entity.getId() != null;
    }

    /**
     * Lets greenDAO refresh existing ReportRequest objects in place through the three-argument
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
