/*
 * Maps IntQuintuple objects, five ints, to rows of the TEST_BEAN table for greenDAO. The table has
 * no primary key column, so the key type is Void: every key method returns null or false, and no
 * row id is written back after an insert. Values go in through the bindValues overloads by column
 * position and come back through the readEntity overloads at the same positions.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.test.IntQuintuple;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TEST_BEAN".
*/
public class TestBeanDao extends AbstractDao<IntQuintuple, Void> {

    public static final String TABLENAME = "TEST_BEAN";

    /**
     * Properties of entity IntQuintuple.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * All five columns are NOT NULL ints at positions 0 to 4; each is bound at position plus
         * one and read at offset plus position.
         */
        public final static Property First = new Property(0, int.class, "first", false, "FIRST");
        public final static Property Second = new Property(1, int.class, "second", false, "SECOND");
        public final static Property Third = new Property(2, int.class, "third", false, "THIRD");
        public final static Property Fourth = new Property(3, int.class, "fourth", false, "FOURTH");
        public final static Property Fifth = new Property(4, int.class, "fifth", false, "FIFTH");
    }

    public TestBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only passed to the superclass; no field keeps it and entities are not given
     * it.
     */
    public TestBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_BEAN\" (" + //
                "\"FIRST\" INTEGER NOT NULL ," + // 0: first
                "\"SECOND\" INTEGER NOT NULL ," + // 1: second
                "\"THIRD\" INTEGER NOT NULL ," + // 2: third
                "\"FOURTH\" INTEGER NOT NULL ," + // 3: fourth
                "\"FIFTH\" INTEGER NOT NULL );"); // 4: fifth
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IntQuintuple entity) {
        // Clears bindings left from any earlier use of the statement; every column is then bound,
        // so none is left NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFirst());
        stmt.bindLong(2, entity.getSecond());
        stmt.bindLong(3, entity.getThird());
        stmt.bindLong(4, entity.getFourth());
        stmt.bindLong(5, entity.getFifth());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IntQuintuple entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both must
        // keep the same order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFirst());
        stmt.bindLong(2, entity.getSecond());
        stmt.bindLong(3, entity.getThird());
        stmt.bindLong(4, entity.getFourth());
        stmt.bindLong(5, entity.getFifth());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so every row's key is null.
        return null;
    }    

    @Override
    public IntQuintuple readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed, since every column is NOT NULL.
        IntQuintuple entity = new IntQuintuple( //
            cursor.getInt(offset + 0), // first
            cursor.getInt(offset + 1), // second
            cursor.getInt(offset + 2), // third
            cursor.getInt(offset + 3), // fourth
            cursor.getInt(offset + 4) // fifth
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IntQuintuple entity, int offset) {
        entity.setFirst(cursor.getInt(offset + 0));
        entity.setSecond(cursor.getInt(offset + 1));
        entity.setThird(cursor.getInt(offset + 2));
        entity.setFourth(cursor.getInt(offset + 3));
        entity.setFifth(cursor.getInt(offset + 4));
     }
    
    /**
     * The row id from the insert is dropped, since the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(IntQuintuple entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(IntQuintuple entity) {
        return null;
    }

    @Override
    public boolean hasKey(IntQuintuple entity) {
        // Always false, so greenDAO's save treats every IntQuintuple as new and inserts it.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
