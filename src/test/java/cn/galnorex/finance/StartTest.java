/*
 * Checks what the launch from the launcher leaves behind and how the bottom tabs respond, each
 * test starting MainActivity through Launch.start() against the server held by the class rule. The
 * controller is kept in the field main so close() can tear down the activity the test last
 * started. The helpers find a tab fragment by its simple class name as tag, read a list's first
 * visible position, and send a synthetic down/up pair to a view.
 */
package cn.galnorex.finance;

import static cn.galnorex.finance.Launch.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import cn.galnorex.finance.framework.cipher.MD5;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.framework.utils.DeviceInfo;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.ui.news.NewsFragment;
import cn.galnorex.finance.ui.news.item.recommended.RecommendedNewsFragment;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;
import cn.galnorex.finance.ui.user.UserInfoFragment;
import cn.galnorex.finance.util.UserManager;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** The start from the launcher intent, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * One server for the whole class; the tests read its base URL to check where Retrofit points.
     */
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    /**
     * Only the last controller assigned here is torn down by close(); a test that starts a second
     * activity must destroy the first itself.
     */
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        // Null when a test fails before Launch.start() returns.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void splashImportsStockTableAndConfigThenOpensTheWatchList() throws Exception {
        main = Launch.start();
        // After the splash the stock table must hold rows and the index table exactly 3.
        assertTrue(GreenDaoManager.getInstance().getDao(StockBean.class).count() > 0);
        assertEquals(3, GreenDaoManager.getInstance().getDao(IndexBean.class).count());
        assertFalse(TextUtils.isEmpty(UserManager.getUser().uid));
        assertEquals(served.server.baseUrl(), RetrofitManager.getInstance().mBaseUrl);
        String dbKey = DeviceInfo.getDbKey();
        // The database key must differ from the MD5 of the bare database name and be the same on a
        // second call.
        assertNotEquals(MD5.encode("galnorex.db"), dbKey);
        assertEquals(dbKey, DeviceInfo.getDbKey());

        // The watch-list tab must be visible and its bottom button selected.
        assertTrue(shown(OptionalFragment.class) && main.get().llOptional.isSelected());
        final UpsDownsFragment page = child(tab(OptionalFragment.class), UpsDownsFragment.class);
        Launch.runUntil("watch-list rows", () -> page.rvOptional.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aSecondStartWithTheTableInPlaceSkipsTheImport() throws Exception {
        main = Launch.start();
        // The first activity is torn down before a row is removed, so the second start meets a
        // table one row short.
        main.pause().stop().destroy();
        AbstractDao<StockBean, ?> dao = GreenDaoManager.getInstance().getDao(StockBean.class);
        List<StockBean> stocks = dao.loadAll();
        // If the second start imported again, the count would be back at stocks.size() instead of
        // one less.
        dao.delete(stocks.get(stocks.size() - 1));

        main = Launch.start();
        assertEquals(stocks.size() - 1, dao.count());
    }

    @Test
    public void theAccountTabTakesTheWatchListsPlaceAndShowsTheUpgradeOffer() throws Exception {
        main = Launch.start();
        main.get().llAccount.performClick();
        // The account tab must be visible with its red dot shown, and the next line checks the
        // watch list was hidden rather than left underneath.
        Launch.runUntil("the upgrade offer", () -> shown(UserInfoFragment.class) && tab(UserInfoFragment.class).ivDotRed.getVisibility() == View.VISIBLE);
        assertFalse(shown(OptionalFragment.class));
    }

    @Test
    public void aDoubleTapOnTheNewsTabScrollsTheNewsToTheTop() throws Exception {
        main = Launch.start();
        // A single tap first switches to the news tab.
        tap(main.get().llNews, SystemClock.uptimeMillis());
        Launch.runUntil("the news tab", () -> shown(NewsFragment.class));
        final RecyclerView list = child(tab(NewsFragment.class), RecommendedNewsFragment.class).rvNews;
        Launch.runUntil("news rows", () -> list.getAdapter().getItemCount() > 10);
        // Jumping to the last item moves the first visible position above 0; the wait before it
        // guarantees more than 10 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Launch.runUntil("the list scrolled down", () -> firstVisible(list) > 0);

        long now = SystemClock.uptimeMillis();
        // Both taps share one base time, so the 150 ms gap does not depend on how long the test
        // takes between the calls.
        tap(main.get().llNews, now);
        tap(main.get().llNews, now + 150);
        Launch.runUntil("the list back at the top", () -> firstVisible(list) == 0);
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // Returns null if no fragment has the tag; type.cast throws if the tagged fragment is of
        // another type.
        return type.cast(main.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private boolean shown(Class<? extends Fragment> type) {
        // False both when the fragment was never added and when it is added but hidden.
        return tab(type) != null && tab(type).isVisible();
    }

    private static int firstVisible(RecyclerView list) {
        // Assumes a LinearLayoutManager; the position is -1 while no row is laid out.
        return ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private static void tap(View v, long down) {
        // Down and up at view-local (10, 10), with the up 50 ms after the down, so each call is
        // one short tap.
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
