/*
 * Maps NewsItemBean objects to the eight-column NEWS_ITEM_BEAN table, which declares no primary
 * key, so the DAO uses Void as its key type. bindValues writes each field at its Properties
 * ordinal plus one, and readEntity reads it back from offset plus ordinal. Every key method
 * reports that no key exists: getKey and readKey return null, hasKey returns false, and
 * updateKeyAfterInsert discards the row id. An inserted entity therefore never receives an
 * identifier from this DAO.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.news.NewsItemBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "NEWS_ITEM_BEAN".
*/
public class NewsItemBeanDao extends AbstractDao<NewsItemBean, Void> {

    public static final String TABLENAME = "NEWS_ITEM_BEAN";

    public NewsItemBeanDao(DaoConfig config) {
        super(config);
    }

    public NewsItemBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NEWS_ID is a plain nullable INTEGER with no PRIMARY KEY or UNIQUE constraint, so
        // duplicate and NULL news ids are both stored. Only TIME_STAMP and ATTITUDE are NOT NULL,
        // matching the two primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM_BEAN\" (" +
                "\"NEWS_ID\" INTEGER," + // 0: newsId
                "\"TITLE\" TEXT," + // 1: title
                "\"CATEGORY_ID\" TEXT," + // 2: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 3: categoryName
                "\"SOURCE\" TEXT," + // 4: source
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 5: timeStamp
                "\"ATTITUDE\" INTEGER NOT NULL ," + // 6: attitude
                "\"PICTURE\" TEXT);"); // 7: picture
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsItemBean entity) {
        // Clearing first makes every skipped null field bind as NULL rather than as a value left
        // from an earlier entity.
        stmt.clearBindings();
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(1, newsId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(3, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(4, categoryName);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
        // timeStamp and attitude are primitives, so they are bound on every call.
        stmt.bindLong(6, entity.getTimeStamp());
        stmt.bindLong(7, entity.getAttitude());
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsItemBean entity) {
        // Same bindings as the SQLiteStatement overload; the two must stay in step.
        stmt.clearBindings();
 
        Long newsId = entity.getNewsId();
        if (newsId != null) {
            stmt.bindLong(1, newsId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(3, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(4, categoryName);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(5, source);
        }
        stmt.bindLong(6, entity.getTimeStamp());
        stmt.bindLong(7, entity.getAttitude());
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(8, picture);
        }
    }

    @Override
    public Void getKey(NewsItemBean entity) {
        // There is no key column, so every entity reports a null key.
        return null;
    }

    @Override
    public boolean hasKey(NewsItemBean entity) {
        // Returns false for every entity, so the base DAO never treats these entities as having a
        // key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public NewsItemBean readEntity(Cursor cursor, int offset) {
        // Each nullable column is tested with isNull first, so SQL NULL becomes null for newsId
        // and the strings. timeStamp and attitude are read directly.
        NewsItemBean entity = new NewsItemBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // newsId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // source
            cursor.getLong(offset + 5), // timeStamp
            cursor.getInt(offset + 6), // attitude
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // picture
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsItemBean entity, int offset) {
        // Refills an existing instance field by field from the same column positions as the
        // constructor-based read.
        entity.setNewsId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSource(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimeStamp(cursor.getLong(offset + 5));
        entity.setAttitude(cursor.getInt(offset + 6));
        entity.setPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Nothing in the row serves as a key, whatever the offset.
        return null;
    }    

    /**
     * The row id SQLite reports for an insert is dropped, because no field holds it.
     */
    @Override
    protected final Void updateKeyAfterInsert(NewsItemBean entity, long rowId) {
        // Unsupported
        return null;
    }

    /**
     * newsId is flagged as not a primary key, consistent with the DDL. Ordinals 0 to 7 fix the
     * bind and read positions.
     */
    public static class Properties {
        public final static Property NewsId = new Property(0, Long.class, "newsId", false, "NEWS_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property CategoryId = new Property(2, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(3, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Source = new Property(4, String.class, "source", false, "SOURCE");
        public final static Property TimeStamp = new Property(5, long.class, "timeStamp", false, "TIME_STAMP");
        public final static Property Attitude = new Property(6, int.class, "attitude", false, "ATTITUDE");
        public final static Property Picture = new Property(7, String.class, "picture", false, "PICTURE");
    }

}
