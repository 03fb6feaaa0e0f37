/*
 * Opens the encrypted database before each test through EncryptedOpenHelper, with schema version
 * 12 and a test key, then checks that rows written through greenDAO come back with the same
 * fields. The before step hands one Database both to a plain DaoSession, which the stock and
 * category test uses, and to GreenDaoManager, whose Rx DAO and Rx query the report test uses.
 */
package cn.galnorex.finance.base.greendao.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.greenDao.upgrade.EncryptedOpenHelper;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.report.ReportRequest;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database opened as AnueApplication opens it, with rows written and read back. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private DaoSession session;

    @Before
    public void open() {
        Database db = new EncryptedOpenHelper<>(RuntimeEnvironment.getApplication(), "galnorex.db", 12, DaoMaster.class)
                .getEncryptedWritableDb("test-key");
        session = new DaoMaster(db).newSession();
        // Both DaoMaster objects wrap the same Database, so rows written through one are visible
        // through the other.
        GreenDaoManager.getInstance().init(new DaoMaster(db));
    }

    @Test
    public void stockAndCategoryRowsReadBackThroughTheirDaos() {
        StockBean stock = new StockBean(null, "600000", "浦发银行", "PFYH", 0, "SH", 0, "pufayinhang", 1, "SH", 0, 1, "浦发银行");
        // insert returns the new row id, and the category rows below use these ids as their links
        // to the stock and the item.
        long stockId = session.getStockBeanDao().insert(stock);
        long itemId = session.getStockCategoryItemDao().insert(new StockCategoryItem(null, "u1", "Mine", 0, 0, 1));
        session.getStockCategoryIdDao().insert(new StockCategoryId(null, "u1", itemId, stockId, 0, 0, 0));
        // Clearing empties the session's identity scope, so the reads below load from the database
        // instead of returning the objects just inserted.
        session.clear();

        StockBean read = session.getStockBeanDao().queryBuilder()
                .where(StockBeanDao.Properties.Code.eq("600000"), StockBeanDao.Properties.Prefix.eq("SH")).unique();
        assertEquals("浦发银行", read.getName());
        assertEquals("pufayinhang", read.getFullLetter());
        List<StockCategoryId> ids = session.getStockCategoryIdDao().queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(itemId), StockCategoryIdDao.Properties.Uid.eq("u1")).list();
        assertEquals(1, ids.size());
        // getStock resolves the stock through the stock id stored in the category row, so this
        // checks that the link was saved.
        assertEquals("600000", ids.get(0).getStock().getCode());
        assertEquals("Mine", session.getStockCategoryItemDao().load(itemId).getName());
    }

    @Test
    public void reportRowsReadBackThroughRxDao() {
        GreenDaoManager.getInstance().getDaoRX(ReportRequest.class)
                .insertOrReplace(new ReportRequest(null, 1, "news_open", 1700000000L, null, 1, "{}")).blockingFirst();
        List<ReportRequest> reports = GreenDaoManager.getInstance().getQueryRX(ReportRequest.class)
                .where(ReportRequestDao.Properties.Code.eq("news_open")).list().blockingFirst();
        assertEquals(1, reports.size());
        // The report went in with a null id, so a non-null id here shows the database assigned
        // one.
        assertNotNull(reports.get(0).getId());
        assertEquals(Integer.valueOf(1), reports.get(0).getNumber());
        assertEquals(Long.valueOf(1700000000L), reports.get(0).getStart());
    }
}
