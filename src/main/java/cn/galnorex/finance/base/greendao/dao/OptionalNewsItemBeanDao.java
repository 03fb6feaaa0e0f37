/*
 * Maps OptionalNewsItemBean objects to and from the OPTIONAL_NEWS_ITEM_BEAN table for greenDAO.
 * createTable and dropTable manage the schema, the two bindValues overloads copy fields into
 * statement parameters for inserts and updates, and the two readEntity methods turn cursor rows
 * back into objects. Every bind index and cursor position comes from the ordinals in Properties,
 * so the column order there is the single rule all of these methods share. The table has no
 * primary key, so the key methods all report that no key exists. When built with a session, the
 * DAO hands that session to each entity it attaches.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.news.OptionalNewsItemBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "OPTIONAL_NEWS_ITEM_BEAN".
*/
public class OptionalNewsItemBeanDao extends AbstractDao<OptionalNewsItemBean, Void> {

    /**
     * Name greenDAO uses when it builds queries; it must match the quoted name in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "OPTIONAL_NEWS_ITEM_BEAN";

    /**
     * Properties of entity OptionalNewsItemBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the first column, so newsId binds at parameter 1 and is read at cursor
         * offset + 0; the false flag marks it as not a primary key, and no property of this entity
         * is one.
         */
        public final static Property NewsId = new Property(0, Long.class, "newsId", false, "NEWS_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Source = new Property(2, String.class, "source", false, "SOURCE");
        /**
         * Primitive long, which is why its column is NOT NULL and it is bound and read without a
         * null check.
         */
        public final static Property TimeStamp = new Property(3, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Attitude = new Property(4, int.class, "attitude", false, "ATTITUDE");
        public final static Property Picture = new Property(5, String.class, "picture", false, "PICTURE");
        public final static Property CategoryId = new Property(6, Long.class, "categoryId", false, "CATEGORY_ID");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity passes null to each entity.
     */
    private DaoSession daoSession;


    public OptionalNewsItemBeanDao(DaoConfig config) {
        super(config);
    }
    
    public OptionalNewsItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this yields CREATE TABLE IF NOT EXISTS "OPTIONAL_NEWS_ITEM_BEAN"
        // (...), so a repeated call leaves an existing table alone; the trailing space keeps the
        // keyword apart from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"OPTIONAL_NEWS_ITEM_BEAN\" (" + //
                "\"NEWS_ID\" INTEGER," + // 0: newsId
                "\"TITLE\" TEXT," + // 1: title
                "\"SOURCE\" TEXT," + // 2: source
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 3: timeStamp
                "\"ATTITUDE\" INTEGER NOT NULL ," + // 4: attitude
                "\"PICTURE\" TEXT," + // 5: picture
                "\"CATEGORY_ID\" INTEGER);"); // 6: categoryId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPTIONAL_NEWS_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OptionalNewsItemBean entity) {
        // The statement is reused, so bindings are cleared first: a field that is null here is
        // skipped, and without the clear it would keep the previous entity's value instead of
        // going in as SQL NULL.
        stmt.clearBindings();
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            // Bind index is the property ordinal plus one, because statement parameters start at
            // 1; newsId (ordinal 0) goes to 1, categoryId (ordinal 6) to 7.
            stmt.bindLong(1, newsId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        // timeStamp and attitude are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(4, entity.getTimeStamp());
        stmt.bindLong(5, entity.getAttitude());
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(6, picture);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(7, categoryId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's native
     * SQLiteStatement; the two must stay in step with each other and with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OptionalNewsItemBean entity) {
        stmt.clearBindings();
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(1, newsId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(3, source);
        }
        stmt.bindLong(4, entity.getTimeStamp());
        stmt.bindLong(5, entity.getAttitude());
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(6, picture);
        }
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(7, categoryId);
        }
    }

    @Override
    protected final void attachEntity(OptionalNewsItemBean entity) {
        // The superclass registers the entity first; the session is then handed over so the entity
        // can reach other DAOs of the same session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No primary key column exists, so there is never a key to read.
        return null;
    }    

    @Override
    public OptionalNewsItemBean readEntity(Cursor cursor, int offset) {
        // Column i of the entity is read at cursor position offset + i, so the entity can sit
        // inside a wider row; with offset 3, for example, the title is at column 4. Nullable
        // columns are checked with isNull so that SQL NULL becomes a Java null.
        OptionalNewsItemBean entity = new OptionalNewsItemBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // newsId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // source
            cursor.getLong(offset + 3), // timeStamp
            cursor.getInt(offset + 4), // attitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // picture
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // categoryId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OptionalNewsItemBean entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form; isEntityUpdateable returning true lets greenDAO use this path.
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSource(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.getLong(offset + 3));
        entity.setAttitude(cursor.getInt(offset + 4));
        entity.setPicture(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(OptionalNewsItemBean entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(OptionalNewsItemBean entity) {
        return null;
    }

    /**
     * Because this is always false, greenDAO's save() never takes its update branch for this
     * entity and inserts instead.
     */
    @Override
    public boolean hasKey(OptionalNewsItemBean entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
