/*
 * Tests SearchActivity opened from the watch list tab's search box. They cover matching by code,
 * name, initials and full pinyin, a history that keeps the ten stocks opened last (newest first,
 * with a reopened stock moving to the front) and is cleared through a dialog, and a row's
 * add/remove toggle driven by real taps. openSearch() clicks llSearch, builds the activity from
 * the recorded intent and waits until the history or the empty message shows. codesFor() always
 * empties the box before typing, and shownCodes() keeps only stock-type rows. Each test assigns
 * main and close() tears it down.
 */
package cn.galnorex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** Searching the stock table from the watch list's search box, and the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @Test
    public void findsStocksByCodeNameAndPinyinAndAnEmptyInputClearsTheList() throws Exception {
        main = Launch.start();
        SearchActivity search = openSearch();
        // A full code lists exactly that one stock.
        assertEquals("[600519]", codesFor(search, "600519").toString());
        assertTrue(codesFor(search, "茅台").contains("600519"));
        List<String> codes = codesFor(search, "gzmt");
        assertTrue(codes.toString(), codes.contains("600519"));
        assertTrue(codesFor(search, "zhongguopingan").contains("601318"));
        search.etInput.setText("");
        // An empty box lists the history; none exists in this test, so the list goes to zero.
        Launch.runUntil("the list cleared", () -> search.rvResult.getAdapter().getItemCount() == 0);
    }

    @Test
    public void historyKeepsTheLastTenOpenedAndClears() throws Exception {
        main = Launch.start();
        List<String> opened = new ArrayList<>();
        // Eleven codes, one more than the history keeps.
        for (String code : new String[]{"600519", "601318", "600036", "000001", "399001", "399006", "000300", "HSI", "HSCEI", "DJIA", "SPX"}) {
            SearchActivity search = openSearch();
            // Each code goes to the front, so opened is newest first and matches the history's
            // order.
            opened.add(0, codesFor(search, code).get(0));
            search.rvResult.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlStock).performClick();
            // Opening a stock finishes the search activity.
            Launch.runUntil("the search closed", search::isFinishing);
        }
        SearchActivity history = openSearch();
        // Ten kept stocks give eleven adapter items; shownCodes() drops the non-stock one.
        Launch.runUntil("the history", () -> history.rvResult.getAdapter().getItemCount() == 11);
        // The first code opened (600519) has dropped out of the history.
        assertEquals(opened.subList(0, 10), shownCodes(history));

        // a stock already in the history, opened again: it comes first and the history stays ten long
        opened.remove("600036");
        opened.add(0, codesFor(history, "600036").get(0));
        history.rvResult.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlStock).performClick();
        Launch.runUntil("the search closed", history::isFinishing);
        SearchActivity search = openSearch();
        Launch.runUntil("the history", () -> search.rvResult.getAdapter().getItemCount() == 11);
        assertEquals(opened.subList(0, 10), shownCodes(search));

        // The button whose text is the delete string is clicked, whether it is the dialog's
        // positive or negative one.
        search.rvResult.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.button_positive, R.id.button_negative}) {
            TextView button = dialog.findViewById(id);
            if (button.getText().toString().equals(search.getString(R.string.delete))) {
                button.performClick();
            }
        }
        Launch.runUntil("the history cleared", () -> search.rvResult.getAdapter().getItemCount() == 0);
        // A newly opened search also shows no history, so the clearing is not limited to the one
        // activity.
        assertEquals(0, openSearch().rvResult.getAdapter().getItemCount());
    }

    @Test
    public void aWatchedStocksRowRemovesItByATapOnAddedAndAddsItBackByATapOnPlus() throws Exception {
        main = Launch.start();
        SearchActivity search = openSearch();
        codesFor(search, "600519");
        long id = ((SearchBean) search.mSearchAdapter.getItem(0)).getStockId();
        View row = search.rvResult.findViewHolderForAdapterPosition(0).itemView;
        // The served data has 600519 already in a category, which the first tap relies on.
        assertTrue(StockCategoryManager.isStockCategorized(id));
        // The tap is dispatched through the decor view, so it reaches whichever view is drawn at
        // that point.
        tap(search, row.findViewById(R.id.tvDel));
        Launch.runUntil("the stock removed and + shown", () -> !StockCategoryManager.isStockCategorized(id) && row.findViewById(R.id.ivAdd).isShown());
        tap(search, row.findViewById(R.id.ivAdd));
        Launch.runUntil("the stock added and 已添加 shown", () -> StockCategoryManager.isStockCategorized(id) && row.findViewById(R.id.tvDel).isShown());
        // Neither tap finished the activity, and the plus icon is hidden again.
        assertTrue(!search.isFinishing() && !row.findViewById(R.id.ivAdd).isShown());
    }

    /** A finger's tap on the window where the view is drawn. */
    private static void tap(SearchActivity search, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view, so a view at (100, 200) that is 60 wide and 40 tall is tapped at
        // (130, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        search.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private SearchActivity openSearch() throws Exception {
        OptionalFragment tab = (OptionalFragment) main.get().getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getSimpleName());
        tab.llSearch.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // History rows, or the empty_search_data message, mean the history has been read.
        Launch.runUntil("the history read", () -> search.rvResult.getAdapter().getItemCount() > 0
                || search.getString(R.string.empty_search_data).equals(search.emptyView.getMessageView().getText().toString()));
        return search;
    }

    /** The codes listed for the input, typed into an empty box (emptying it lists the history, here none). */
    private static List<String> codesFor(SearchActivity search, String input) throws Exception {
        // Emptying the box first, and waiting for the list to clear, stops the next wait from
        // passing on the previous input's rows.
        if (search.etInput.length() > 0) {
            search.etInput.setText("");
            Launch.runUntil("the list emptied", () -> search.rvResult.getAdapter().getItemCount() == 0);
        }
        search.etInput.setText(input);
        // The wait needs a stock row at position 0, so a non-stock first row does not end it.
        Launch.runUntil("results for " + input, () -> search.rvResult.getAdapter().getItemCount() > 0
                && ((SearchBean) search.mSearchAdapter.getItem(0)).type == SearchBean.Type.STOCK.getValue());
        return shownCodes(search);
    }

    private static List<String> shownCodes(SearchActivity search) {
        List<String> codes = new ArrayList<>();
        for (Object o : search.mSearchAdapter.getItems()) {
            SearchBean bean = (SearchBean) o;
            // Only stock-type rows contribute codes.
            if (bean.type == SearchBean.Type.STOCK.getValue()) {
                codes.add(bean.getStock().code);
            }
        }
        return codes;
    }
}
