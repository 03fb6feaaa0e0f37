/*
 * Reads and writes SignWhiteList records in the SIGN_WHITE_LIST table for greenDAO: an integer
 * key, three optional text fields and a required integer status. The bindValues overloads turn an
 * entity into statement parameters, and the readEntity methods turn a cursor row back into one;
 * both use the ordinals in Properties for positions. Keys come from SQLite on insert and are
 * written back by updateKeyAfterInsert. The session given to the constructor is only passed to the
 * superclass.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.SignWhiteList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "SIGN_WHITE_LIST".
*/
public class SignWhiteListDao extends AbstractDao<SignWhiteList, Long> {

    /**
     * Must match the quoted table name in the SQL below.
     */
    public static final String TABLENAME = "SIGN_WHITE_LIST";

    /**
     * Properties of entity SignWhiteList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Domain = new Property(1, String.class, "domain", false, "DOMAIN");
        public final static Property Regular = new Property(2, String.class, "regular", false, "REGULAR");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * status is the only primitive field, which gives it a NOT NULL column and unconditional
         * binding.
         */
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public SignWhiteListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * No session field is kept, and this DAO does not give entities of this type a session.
     */
    public SignWhiteListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id SQLite's row id, so a row inserted with no id receives one
        // automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_WHITE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOMAIN\" TEXT," + // 1: domain
                "\"REGULAR\" TEXT," + // 2: regular
                "\"NAME\" TEXT," + // 3: name
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // dropTable(db, true), for example, runs DROP TABLE IF EXISTS "SIGN_WHITE_LIST" and
        // succeeds even when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_WHITE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignWhiteList entity) {
        // Cleared first because the statement is reused; otherwise a null domain, regular or name
        // would keep the last entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            // The index is the ordinal plus one, so domain, ordinal 1, binds at 2.
            stmt.bindString(2, domain);
        }
 
        String regular = entity.getRegular();
        if (regular != null) {
            stmt.bindString(3, regular);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // status comes last in the column order, so it binds at index 5.
        stmt.bindLong(5, entity.getStatus());
    }

    /**
     * Mirrors the DatabaseStatement version for Android's SQLiteStatement; keep both in the same
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SignWhiteList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(2, domain);
        }
 
        String regular = entity.getRegular();
        if (regular != null) {
            stmt.bindString(3, regular);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the entity's first cursor column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SignWhiteList readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 4 in ordinal order; status is read with getInt and
        // no null check, matching its NOT NULL column.
        SignWhiteList entity = new SignWhiteList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domain
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // regular
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.getInt(offset + 4) // status
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SignWhiteList entity, int offset) {
        // Updates an existing object field by field; NULL text columns set the matching field to
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomain(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegular(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SignWhiteList entity, long rowId) {
        // Saves the assigned id on the entity and returns it as the key for greenDAO's
        // bookkeeping.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SignWhiteList entity) {
        // Returns null for a null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SignWhiteList entity) {
        // True once the entity has an id, whether the caller set it or it was assigned on insert.
        return entity.getId() != null;
    }

    /**
     * Lets greenDAO refresh a SignWhiteList object in place through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
