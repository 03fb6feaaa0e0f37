/*
 * Checks three watch list rules, with the Launch.Served class rule serving the replacement server
 * for the network calls. The sort test builds rows in memory with row and orders copies of them
 * with StockSortComparator. The category test saves category items and moves one stock among them
 * through the two managers. The quote test gets a visitor identity and a DZH token from the
 * server, marks today in the trading days, stores two stocks and asks StockQuotes for their
 * quotes.
 */
package cn.galnorex.finance.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.galnorex.finance.Launch;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.api.DZHApi;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockPrice;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stock.sort.SortField;
import cn.galnorex.finance.stock.sort.StockSortComparator;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the watch list rests on: the header sorts, the "all" category, a stock in several categories and what it quotes. */
@RunWith(RobolectricTestRunner.class)
public class WatchListRulesTest {
    @ClassRule
    public static final Launch.Served served = new Launch.Served();

    @Test
    public void headerSortsOrderPricesAndChangesWithTheStatesBetween() {
        // The market types run down 0, delisted 1, up 2, suspended 3, which is the order the
        // DEFAULT sort expects below.
        StockCategoryId up = row("HK", 2, "10.00", "1.50", 0, 0);
        StockCategoryId down = row("SZ", 0, "30.00", "-1.20", 0, 0);
        StockCategoryId suspended = row("US", 3, "20.00", "--", 1, 0);
        StockCategoryId delisted = row("SH", 1, "5.00", "0.10", 0, 1);
        List<StockCategoryId> rows = Arrays.asList(up, down, suspended, delisted);

        // In mode 2 larger values come first: 30, 20, 10, 5. For RANGE, mode 2 gives 1.50, then
        // the suspended row's "--", then 0.10, then -1.20. Mode 3 gives exactly the reverse, so in
        // both directions the suspended row sits between the two positive ranges.
        assertEquals(Arrays.asList(down, suspended, up, delisted), sorted(rows, 2, SortField.VALUE));
        assertEquals(Arrays.asList(up, suspended, delisted, down), sorted(rows, 2, SortField.RANGE));
        assertEquals(Arrays.asList(down, delisted, suspended, up), sorted(rows, 3, SortField.RANGE));
        assertEquals(Arrays.asList(down, delisted, up, suspended), sorted(rows, 1, SortField.DEFAULT));
    }

    @Test
    public void aStockFiledInSeveralCategoriesIsInAllAndLeavesEveryOneOnlyFromAll() {
        String uid = UserManager.getUser().uid;
        StockCategoryItem all = new StockCategoryItem(1L, uid, "all", 1, 0, 0);
        StockCategoryItem bank = new StockCategoryItem(2L, uid, "bank", 0, 1, 0);
        StockCategoryItem tech = new StockCategoryItem(3L, uid, "tech", 0, 2, 0);
        StockCategoryItemManager.saveItems(Arrays.asList(all, bank, tech));
        // Only categories 2 and 3 are requested, yet the next line expects item 1, named all, as
        // well.
        StockCategoryManager.addStockToCategories(10L, Arrays.asList(2L, 3L));
        assertEquals(ids(1L, 2L, 3L), ids(StockCategoryManager.getCategoryIdsOfStock(10L)));
        // Adding the stock raises tech's stockCount to 1.
        assertEquals(1, StockCategoryItemManager.findItem(3L).stockCount);

        // Removing the stock from bank leaves all and tech. Removing it from all then takes it out
        // of every category.
        StockCategoryManager.removeStockFromCategory(10L, bank);
        assertEquals(ids(1L, 3L), ids(StockCategoryManager.getCategoryIdsOfStock(10L)));
        StockCategoryManager.removeStockFromCategory(10L, all);
        assertTrue(StockCategoryManager.getCategoryIdsOfStock(10L).isEmpty());
    }

    @Test
    public void aClosedMarketsStockWithNoPriceYetIsStillQuoted() {
        // The getStockCategory reply carries a visitor identity in extra2. It is saved so that the
        // token request and the quote fetch below run as that visitor.
        LoginBean visitor = ServiceFactory.getService(Category.class).getStockCategory().blockingFirst().extra2;
        UserManager.saveUser(new UserBean(visitor.uid, visitor.token, UserType.VISITOR));
        UserManager.saveDzhToken(ServiceFactory.getService(DZHApi.class).getDzhToken().blockingFirst().data);
        // Today's date, formatted as yyyyMMdd in GMT+8, is mapped to 0 in the saved trading days.
        // The map is named closedToday to match the test's closed market.
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        day.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        HashMap<String, Integer> closedToday = new HashMap<>();
        closedToday.put(day.format(new Date()), 0);
        UserManager.saveTradingDays(closedToday);
        StockBean priced = new StockBean(null, "600519", "贵州茅台", "GZMT", 1, "SH", 0, "guizhoumaotai", 1, "SH", 0, 1, "贵州茅台");
        StockBean unpriced = new StockBean(null, "600036", "招商银行", "ZSYH", 1, "SH", 0, "zhaoshangyinhang", 1, "SH", 0, 1, "招商银行");
        // insertInTx fills in the beans' ids, which the price row and the StockCategoryId rows
        // then rely on.
        GreenDaoManager.getInstance().getDao(StockBean.class).insertInTx(priced, unpriced);
        GreenDaoManager.getInstance().getDao(StockPrice.class).insert(new StockPrice(priced.id, "1700.00", "0.50", 0, 0, System.currentTimeMillis()));

        // Only priced has a stored price, so the assertion shows that the fetch still gives
        // unpriced a new price.
        StockQuotes.fetchDzhQuotes(0, Arrays.asList(new StockCategoryId(priced), new StockCategoryId(unpriced)), null, false).blockingFirst();
        assertNotNull(unpriced.getNewPrice());
    }

    private static Set<Long> ids(Long... ids) {
        // Comparing as sets ignores the order in which the category ids come back.
        return ids(Arrays.asList(ids));
    }

    private static Set<Long> ids(List<Long> ids) {
        return new HashSet<>(ids);
    }

    private static StockCategoryId row(String market, int marketType, String value, String range, int suspended, int delisted) {
        StockBean stock = new StockBean();
        stock.market = market;
        stock.marketType = marketType;
        stock.status = 1;
        stock.isTuiShi = delisted;
        // The suspended flag goes into the price, and the delisted flag goes into isTuiShi.
        stock.setPrice(new StockPrice((long) marketType, value, range, suspended, 0, 0));
        StockCategoryId row = new StockCategoryId(stock);
        row.categoryId = 1L;
        return row;
    }

    @SuppressWarnings("unchecked")
    private static List<StockCategoryId> sorted(List<StockCategoryId> rows, int mode, SortField field) {
        // Sorting a copy keeps rows in its original order for each of the four assertions.
        List<StockCategoryId> copy = new ArrayList<>(rows);
        copy.sort(new StockSortComparator(mode, field));
        return copy;
    }
}
