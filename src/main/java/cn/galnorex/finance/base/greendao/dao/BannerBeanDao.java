/*
 * Maps BannerBean objects to and from rows of the BANNER_BEAN SQLite table through greenDAO's
 * AbstractDao. The Properties ordinals, the column order in createTable, the 1-based bind indexes
 * in both bindValues overloads and the 0-based cursor offsets in both readEntity methods all
 * describe the same ten columns in the same order. A column that is added or moved must therefore
 * be changed in every one of them together. The entity has no primary key: the key type is Void,
 * and the key methods return null or false.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.galnorex.finance.model.bean.news.BannerBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BANNER_BEAN".
 */
public class BannerBeanDao extends AbstractDao<BannerBean, Void> {

  public static final String TABLENAME = "BANNER_BEAN";

  /**
   * Properties of entity BannerBean.<br/>
   * Can be used for QueryBuilder and for referencing column names.
   */
  public static class Properties {

    /**
     * Each Property's first argument is its column ordinal and matches the cursor offset used by
     * readEntity. The false flag marks none of the columns as a primary key. Type is a primitive
     * int, so its column is NOT NULL, while NewsId is a boxed Long and may be NULL.
     */
    public final static Property Type = new Property(0, int.class, "type", false, "TYPE");
    public final static Property NewsId = new Property(1, Long.class, "newsId", false, "NEWS_ID");
    public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    public final static Property CategoryId = new Property(3, int.class, "categoryId", false, "CATEGORY_ID");
    public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
    public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
    public final static Property TimeStamp = new Property(6, long.class, "timeStamp", false, "TIME_STAMP");
    public final static Property Attitude = new Property(7, int.class, "attitude", false, "ATTITUDE");
    public final static Property Picture = new Property(8, String.class, "picture", false, "PICTURE");
    public final static Property Url = new Property(9, String.class, "url", false, "URL");
  }

  public BannerBeanDao(DaoConfig config) {
    super(config);
  }

  public BannerBeanDao(DaoConfig config, DaoSession daoSession) {
    super(config, daoSession);
  }

  /**
   * Creates the underlying database table.
   */
  public static void createTable(Database db, boolean ifNotExists) {
    // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
    // the table already exists. With false, an existing table makes execSQL fail.
    String constraint = ifNotExists ? "IF NOT EXISTS " : "";
    // Columns backed by primitive fields (type, categoryId, timeStamp, attitude) are NOT NULL, and
    // boxed and String fields stay nullable. No column is declared as a key.
    db.execSQL("CREATE TABLE " + constraint + "\"BANNER_BEAN\" (" +
        "\"TYPE\" INTEGER NOT NULL ," + // 0: type
        "\"NEWS_ID\" INTEGER," + // 1: newsId
        "\"TITLE\" TEXT," + // 2: title
        "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 3: categoryId
        "\"CATEGORY_NAME\" TEXT," + // 4: categoryName
        "\"SOURCE\" TEXT," + // 5: source
        "\"TIME_STAMP\" INTEGER NOT NULL ," + // 6: timeStamp
        "\"ATTITUDE\" INTEGER NOT NULL ," + // 7: attitude
        "\"PICTURE\" TEXT," + // 8: picture
        "\"URL\" TEXT);"); // 9: url
  }

  /**
   * Drops the underlying database table.
   */
  public static void dropTable(Database db, boolean ifExists) {
    // ifExists true keeps the drop from failing when the table is absent, and DaoMaster's upgrade
    // path passes true.
    String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_BEAN\"";
    db.execSQL(sql);
  }

  @Override
  protected final void bindValues(SQLiteStatement stmt, BannerBean entity) {
    // Clearing first resets every parameter to NULL. A null field that is skipped below then
    // stores NULL, not a value left bound from the previous entity when the statement is reused.
    stmt.clearBindings();
    // Bind indexes are 1-based and equal the column ordinal plus one: type is ordinal 0 and binds
    // at 1, and url is ordinal 9 and binds at 10.
    stmt.bindLong(1, entity.getType());

    Long newsId = entity.getNewsId();
    if (newsId != null) {
      stmt.bindLong(2, newsId);
    }

    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(3, title);
    }
    stmt.bindLong(4, entity.getCategoryId());

    String categoryName = entity.getCategoryName();
    if (categoryName != null) {
      stmt.bindString(5, categoryName);
    }

    String source = entity.getSource();
    if (source != null) {
      stmt.bindString(6, source);
    }
    stmt.bindLong(7, entity.getTimeStamp());
    stmt.bindLong(8, entity.getAttitude());

    String picture = entity.getPicture();
    if (picture != null) {
      stmt.bindString(9, picture);
    }

    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(10, url);
    }
  }

  /**
   * Binds exactly as the SQLiteStatement overload does, but through greenDAO's Database wrapper,
   * so the two overloads must be kept in step.
   */
  @Override
  protected final void bindValues(DatabaseStatement stmt, BannerBean entity) {
    stmt.clearBindings();
    stmt.bindLong(1, entity.getType());

    Long newsId = entity.getNewsId();
    if (newsId != null) {
      stmt.bindLong(2, newsId);
    }

    String title = entity.getTitle();
    if (title != null) {
      stmt.bindString(3, title);
    }
    stmt.bindLong(4, entity.getCategoryId());

    String categoryName = entity.getCategoryName();
    if (categoryName != null) {
      stmt.bindString(5, categoryName);
    }

    String source = entity.getSource();
    if (source != null) {
      stmt.bindString(6, source);
    }
    stmt.bindLong(7, entity.getTimeStamp());
    stmt.bindLong(8, entity.getAttitude());

    String picture = entity.getPicture();
    if (picture != null) {
      stmt.bindString(9, picture);
    }

    String url = entity.getUrl();
    if (url != null) {
      stmt.bindString(10, url);
    }
  }

  /**
   * There is no key column, so nothing is read and null is returned for every row.
   */
  @Override
  public Void readKey(Cursor cursor, int offset) {
    return null;
  }

  @Override
  public BannerBean readEntity(Cursor cursor, int offset) {
    // Offsets are relative to where this entity's columns start in the cursor, so with offset 0
    // newsId is column 1 and url is column 9. Nullable columns are checked with isNull first,
    // because getLong on NULL would give 0 rather than null. Primitive columns are read directly
    // because they are NOT NULL.
    BannerBean entity = new BannerBean( //
        cursor.getInt(offset + 0), // type
        cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // newsId
        cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
        cursor.getInt(offset + 3), // categoryId
        cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
        cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // source
        cursor.getLong(offset + 6), // timeStamp
        cursor.getInt(offset + 7), // attitude
        cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // picture
        cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // url
    );
    return entity;
  }

  @Override
  public void readEntity(Cursor cursor, BannerBean entity, int offset) {
    // Refills an existing entity from the current row, using the same offsets and null handling as
    // the constructing readEntity.
    entity.setType(cursor.getInt(offset + 0));
    entity.setNewsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    entity.setCategoryId(cursor.getInt(offset + 3));
    entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    entity.setTimeStamp(cursor.getLong(offset + 6));
    entity.setAttitude(cursor.getInt(offset + 7));
    entity.setPicture(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
  }

  /**
   * With no key field, the SQLite rowid returned by an insert is not written back to the entity.
   */
  @Override
  protected final Void updateKeyAfterInsert(BannerBean entity, long rowId) {
    // Unsupported or missing PK type
    return null;
  }

  @Override
  public Void getKey(BannerBean entity) {
    return null;
  }

  /**
   * Always false, because BannerBean has no key field to hold a value.
   */
  @Override
  public boolean hasKey(BannerBean entity) {
    return false;
  }

  @Override
  protected final boolean isEntityUpdateable() {
    return true;
  }

}
