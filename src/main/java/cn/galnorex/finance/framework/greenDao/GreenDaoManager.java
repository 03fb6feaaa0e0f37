/*
 * Holds one process-wide greenDAO master and session and hands out plain and Rx-wrapped DAOs for
 * entity classes. init must run first: it stores the master, opens a new session and empties the
 * RxDao cache, and the DAO getters read the session it created. getDaoRX reuses one RxDao per
 * entity class, while getDeleteRX and getQueryRX build a new wrapper on every call. onDestory
 * closes the open helper and then clears and drops the session.
 */
package cn.galnorex.finance.framework.greenDao;

import cn.galnorex.finance.framework.greenDao.rx2.RxDao;
import cn.galnorex.finance.framework.greenDao.rx2.RxDelete;
import cn.galnorex.finance.framework.greenDao.rx2.RxQuery;
import cn.galnorex.finance.framework.greenDao.upgrade.EncryptedOpenHelper;

import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;

/**
 * 本类采用单例模式实现。
 *
 */
public class GreenDaoManager implements IGreenDaoManager {
    private static GreenDaoManager sAnueGreenDao = new GreenDaoManager();
    private AbstractDaoSession mDaoSession;
    private AbstractDaoMaster mDaoMaster;
    private EncryptedOpenHelper mOpenHelper;

    /**
     * Cache of RxDao wrappers keyed by entity class; each wraps a DAO taken from the session that
     * was current when it was made, which is why init empties it.
     */
    public ConcurrentHashMap<Class<? extends Object>, RxDao<?, ?>> rxDaomap = new ConcurrentHashMap<>();

    /**
     * 清除指定实体类的缓存
     * @param clazz
     */
    public void clear(Class<? extends Object> clazz) {
        // detachAll drops this entity type's cached objects from the DAO's identity scope while
        // the rows stay in the database; before init the session is null and this throws.
        mDaoSession.getDao(clazz).detachAll();
    }

    public void clearSession() {
        if (mDaoSession != null) {
            // Hands the session and the method name clear to InvokeHelper, and is skipped when no
            // session exists yet.
            InvokeHelper.invoke(mDaoSession, "clear");
        }
    }

    /**
     * 关闭数据库操作类
     */
    public void closeHelper() {
        if (mOpenHelper != null) {
            mOpenHelper.close();
            // Nulled so that a later call finds nothing and does not close the helper again.
            mOpenHelper = null;
        }
    }

    /**
     * 关闭SESSION
     */
    public void closeSession() {
        if (mDaoSession != null) {
            clearSession();
            // Dropped after clearing, so getDao and the other session-based getters throw until
            // init creates a new session.
            mDaoSession = null;
        }
    }

    /**
     * 单例方法
     */
    public static GreenDaoManager getInstance() {
        return sAnueGreenDao;
    }

    @SuppressWarnings("unchecked")
    public <T> AbstractDao<T, ?> getDao(Class<T> clazz) {
        return (AbstractDao<T, ?>) mDaoSession.getDao(clazz);
    }

    @Override
    public AbstractDaoMaster getDaoMaster() {
        return mDaoMaster;
    }

    public <T, K> RxDao<T, K> getDaoRX(Class<T> clazz) {
        RxDao rxDao;
        if (rxDaomap.containsKey(clazz)) {
            rxDao = rxDaomap.get(clazz);
        } else {
            // A class not yet cached gets a wrapper around its session DAO; the cast to
            // AbstractDao<T, K> is unchecked, so K must match the entity's key type.
            rxDao = new RxDao<T, K>((AbstractDao<T, K>) mDaoSession.getDao(clazz));
            rxDaomap.put(clazz, rxDao);
        }
        return rxDao;
    }

    @Override
    public AbstractDaoSession getDaoSession() {
        return mDaoSession;
    }

    public <T, K> RxDelete<T, K> getDeleteRX(Class<T> clazz) {
        // A fresh wrapper per call, so the query builder it holds is not shared between callers.
        return new RxDelete<T, K>((AbstractDao<T, K>) mDaoSession.getDao(clazz));
    }

    public <T> RxQuery<T, Object> getQueryRX(Class<T> clazz) {
        return new RxQuery<T, Object>((AbstractDao<T, Object>) mDaoSession.getDao(clazz));
    }

    @Override
    public void init(AbstractDaoMaster daoMaster) {
        this.mDaoMaster = daoMaster;
        this.mDaoSession = mDaoMaster.newSession();
        // Cleared because cached RxDao objects still point at DAOs of the previous session.
        rxDaomap.clear();
    }

    public void onDestory() {
        closeHelper();
        closeSession();
    }


}
