package cn.galnorex.finance.framework.greenDao.upgrade;

import android.content.Context;

import java.lang.reflect.Method;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Opens the (encrypted) database of a generated DaoMaster: creates its tables on first open and
 * adds the tables a newer schema brings on upgrade, keeping the rows already stored.
 */
public class EncryptedOpenHelper<T extends AbstractDaoMaster> extends DatabaseOpenHelper {
    private final Class<T> daoMasterClass;

    public EncryptedOpenHelper(Context context, String name, int schemaVersion, Class<T> daoMasterClass) {
        super(context, name, schemaVersion);
        this.daoMasterClass = daoMasterClass;
    }

    @Override
    public void onCreate(Database db) {
        createAllTables(db);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        createAllTables(db);
    }

    private void createAllTables(Database db) {
        try {
            Method method = daoMasterClass.getMethod("createAllTables", Database.class, boolean.class);
            method.invoke(null, db, true);
        } catch (Exception e) {
            throw new DaoException("Could not create the tables of " + daoMasterClass.getName(), e);
        }
    }
}
