/*
 * Fills the encrypted stock table with four rows before each test through GreenDaoManager. It then
 * checks what StockQuoteRepository.searchStocks returns for a code search, a letter search and a
 * name search, with and without codes to leave out.
 */
package cn.galnorex.finance.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.galnorex.finance.base.greendao.dao.DaoMaster;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.greenDao.upgrade.EncryptedOpenHelper;
import cn.galnorex.finance.model.bean.stock.StockBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Stock search: like over code, name and letters, listed stocks only (notEq), shown codes left out (notIn). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StockQuoteRepositoryTest {

    @Before
    public void fillStockTable() {
        Database db = new EncryptedOpenHelper<>(RuntimeEnvironment.getApplication(), "galnorex.db", 12, DaoMaster.class)
                .getEncryptedWritableDb("test-key");
        GreenDaoManager.getInstance().init(new DaoMaster(db));
        // The cast gives the generated DaoSession, so its StockBeanDao can insert the rows.
        DaoSession session = (DaoSession) GreenDaoManager.getInstance().getDaoSession();
        // 600001 differs from the other two SH rows in two int fields, and it is the row the
        // listed-only filter drops below.
        session.getStockBeanDao().insertInTx(
                new StockBean(null, "600000", "浦发银行", "PFYH", 1, "SH", 0, "pufayinhang", 1, "SH", 0, 1, "浦发银行"),
                new StockBean(null, "600036", "招商银行", "ZSYH", 1, "SH", 0, "zhaoshangyinhang", 1, "SH", 0, 1, "招商银行"),
                new StockBean(null, "600001", "邯郸钢铁", "HDGT", 0, "SH", 0, "handangangtie", 1, "SH", 1, 1, "邯郸钢铁"),
                new StockBean(null, "000001", "平安银行", "PAYH", 1, "SZ", 0, "pinganyinhang", 0, "SZ", 0, 1, "平安银行"));
    }

    private static List<String> codes(List<StockBean> stocks) {
        List<String> codes = new ArrayList<>();
        for (StockBean stock : stocks) {
            codes.add(stock.code);
        }
        return codes;
    }

    @Test
    public void searchMatchesListedStocksAndLeavesOutGivenCodes() {
        // "60000" occurs in both 600000 and 600001, so the single result shows that 600001 is
        // filtered out. 600036 never contains the string.
        assertEquals("[600000]", codes(StockQuoteRepository.searchStocks("60000", 10).blockingFirst()).toString());
        // "payh" finds the letters PAYH, so the letter match ignores case.
        assertEquals("[000001]", codes(StockQuoteRepository.searchStocks("payh", 10).blockingFirst()).toString());
        // Three of the names contain 银行, and the expected list fixes their order with 000001
        // first.
        assertEquals("[000001, 600000, 600036]", codes(StockQuoteRepository.searchStocks("银行", 10).blockingFirst()).toString());
        // Passing 600036 drops that stock from the same search.
        assertEquals("[000001, 600000]", codes(StockQuoteRepository.searchStocks("银行", 10, "600036").blockingFirst()).toString());
    }
}
