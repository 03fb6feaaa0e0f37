/*
 * Sets up the greenDAO schema: it registers one DAO class per entity, creates or drops all their
 * tables, and opens sessions. A DaoMaster wraps an open Database, and each newSession call hands
 * its config map to a new DaoSession. OpenHelper creates the tables on a fresh database.
 * DevOpenHelper handles a version change by dropping every table and recreating it, so stored rows
 * are lost. Adding an entity means adding its DAO to the constructor, createAllTables,
 * dropAllTables and DaoSession.
 */
package cn.galnorex.finance.base.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

  /**
   * The open helpers store this version in the database file, and raising it triggers onUpgrade on
   * the next open.
   */
  public static final int SCHEMA_VERSION = 12;

  public DaoMaster(android.database.sqlite.SQLiteDatabase db) {
    this(new StandardDatabase(db));
  }

  public DaoMaster(Database db) {
    // Each registerDaoClass adds a DaoConfig for that DAO to daoConfigMap, which DaoSession looks
    // up by class. A DAO left out here gives DaoSession no config to clone.
    super(db, SCHEMA_VERSION);
    registerDaoClass(StockCategoryIdDao.class);
    registerDaoClass(StockCategoryItemDao.class);
    registerDaoClass(FindSignalListDataDao.class);
    registerDaoClass(BannerBeanDao.class);
    registerDaoClass(NewsItemBeanDao.class);
    registerDaoClass(OptionalNewsItemBeanDao.class);
    registerDaoClass(RelatedStocksDao.class);
    registerDaoClass(SearchBeanDao.class);
    registerDaoClass(SignWhiteListDao.class);
    registerDaoClass(IndexBeanDao.class);
    registerDaoClass(StockBeanDao.class);
    registerDaoClass(StockPriceDao.class);
    registerDaoClass(TechnologyListDataDao.class);
    registerDaoClass(UserInfoBeanDao.class);
    registerDaoClass(ReportRequestDao.class);
    registerDaoClass(TestBeanDao.class);
  }

  /**
   * With ifNotExists false, creation fails if any of these tables already exists; with true,
   * existing tables are skipped.
   */
  public static void createAllTables(Database db, boolean ifNotExists) {
    StockCategoryIdDao.createTable(db, ifNotExists);
    StockCategoryItemDao.createTable(db, ifNotExists);
    FindSignalListDataDao.createTable(db, ifNotExists);
    BannerBeanDao.createTable(db, ifNotExists);
    NewsItemBeanDao.createTable(db, ifNotExists);
    OptionalNewsItemBeanDao.createTable(db, ifNotExists);
    RelatedStocksDao.createTable(db, ifNotExists);
    SearchBeanDao.createTable(db, ifNotExists);
    SignWhiteListDao.createTable(db, ifNotExists);
    IndexBeanDao.createTable(db, ifNotExists);
    StockBeanDao.createTable(db, ifNotExists);
    StockPriceDao.createTable(db, ifNotExists);
    TechnologyListDataDao.createTable(db, ifNotExists);
    UserInfoBeanDao.createTable(db, ifNotExists);
    ReportRequestDao.createTable(db, ifNotExists);
    TestBeanDao.createTable(db, ifNotExists);
  }

  public static void dropAllTables(Database db, boolean ifExists) {
    StockCategoryIdDao.dropTable(db, ifExists);
    StockCategoryItemDao.dropTable(db, ifExists);
    FindSignalListDataDao.dropTable(db, ifExists);
    BannerBeanDao.dropTable(db, ifExists);
    NewsItemBeanDao.dropTable(db, ifExists);
    OptionalNewsItemBeanDao.dropTable(db, ifExists);
    RelatedStocksDao.dropTable(db, ifExists);
    SearchBeanDao.dropTable(db, ifExists);
    SignWhiteListDao.dropTable(db, ifExists);
    IndexBeanDao.dropTable(db, ifExists);
    StockBeanDao.dropTable(db, ifExists);
    StockPriceDao.dropTable(db, ifExists);
    TechnologyListDataDao.dropTable(db, ifExists);
    UserInfoBeanDao.dropTable(db, ifExists);
    ReportRequestDao.dropTable(db, ifExists);
    TestBeanDao.dropTable(db, ifExists);
  }

  /**
   * Opens the database writable through DevOpenHelper, so a database at an older schema version is
   * wiped during this call before the session is built.
   */
  public static DaoSession newDevSession(Context context, String name) {
    Database db = new DevOpenHelper(context, name).getWritableDb();
    DaoMaster daoMaster = new DaoMaster(db);
    return daoMaster.newSession();
  }

  @Override
  public DaoSession newSession() {
    // The default session uses IdentityScopeType.Session, which caches the entities loaded within
    // that session.
    return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
  }

  @Override
  public DaoSession newSession(IdentityScopeType type) {
    return new DaoSession(db, type, daoConfigMap);
  }

  public static abstract class OpenHelper extends DatabaseOpenHelper {

    public OpenHelper(Context context, String name) {
      super(context, name, SCHEMA_VERSION);
    }

    public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory, SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
      // Runs on a new database and after DevOpenHelper has dropped every table. In both cases no
      // table exists, so the tables are created without IF NOT EXISTS.
      Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      createAllTables(db, false);
    }
  }

  public static class DevOpenHelper extends OpenHelper {

    public DevOpenHelper(Context context, String name) {
      super(context, name);
    }

    public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
      super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
      Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
      // IF EXISTS lets the drop continue past tables that an older version never had. onCreate
      // then rebuilds the current schema with no rows.
      dropAllTables(db, true);
      onCreate(db);
    }
  }

}
