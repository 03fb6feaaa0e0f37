/*
 * Exercises the watch-list tab from a launched MainActivity: live quotes, sorting and state marks
 * on the ups-and-downs page, then creating, renaming, deleting, reordering and over-limit
 * categories. It also covers pinning and deleting stocks in a category, long-press row menus,
 * filing a searched stock in categories, the signals page's red dot and the news page. Screens
 * opened along the way are built by hand from the intent the previous screen recorded and kept in
 * opened, so close can destroy them before main. Most checks read lists through rows and column,
 * which idle the main looper briefly and return only rows with a bound view holder. They wait
 * through Launch.runUntil, because data arrives asynchronously from the replacement server and the
 * database.
 */
package cn.galnorex.finance;

import static cn.galnorex.finance.Launch.child;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.news.OptionalNewsItemBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.ui.category.CategoryActivity;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.optional.StockEditActivity;
import cn.galnorex.finance.ui.optional.information.InformationFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;
import cn.galnorex.finance.ui.optional.technology.TechnicalListFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.touch.ItemTouchAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The watch-list tab and the screens it opens, from the app's start against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
    /**
     * Matches a numeric cell: optional sign, digits or dots, optional trailing percent, as in
     * "+1.25%" or "-3.4"; a placeholder such as "--" fails because its second dash is neither a
     * digit nor a dot.
     */
    private static final String NUMBER = "[+-]?[0-9.]+%?";
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    private ActivityController<MainActivity> main;
    /**
     * Activities started through open, in the order opened; the last one is where the next open
     * reads its started intent from.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        // Opened screens are destroyed before main, the reverse of how they were reached from it.
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void theListShowsLiveQuotesSortsAndMarksStates() throws Exception {
        final UpsDownsFragment page = watchList();
        // Loaded quotes replace the "--" placeholders in the price column.
        Launch.runUntil("quotes", () -> !column(page.rvOptional, R.id.tvLatestPrice).contains("--"));
        // The price header sorts high to low on the first click and low to high on the second; the
        // range header then sorts the change column high to low.
        page.rlStock.findViewById(R.id.llPrice).performClick();
        Launch.runUntil("prices high to low", () -> ordered(column(page.rvOptional, R.id.tvLatestPrice), -1));
        page.rlStock.findViewById(R.id.llPrice).performClick();
        Launch.runUntil("prices low to high", () -> ordered(column(page.rvOptional, R.id.tvLatestPrice), 1));
        page.rlStock.findViewById(R.id.llRange).performClick();
        Launch.runUntil("changes high to low", () -> ordered(column(page.rvOptional, R.id.tvPriceRange), -1));
        // Each numeric change cell must be coloured by its sign; cells without a number, such as
        // status text, are skipped.
        for (View row : rows(page.rvOptional)) {
            TextView change = row.findViewById(R.id.tvPriceRange);
            if (!change.getText().toString().matches(NUMBER)) {
                continue;
            }
            float value = number(change.getText().toString());
            // For example "+1.20%" parses to 1.2 and expects C2_day, "-0.50%" expects C3_day, and
            // "0.00%" expects dark_gray.
            int color = value > 0 ? R.color.C2_day : value < 0 ? R.color.C3_day : R.color.dark_gray;
            assertEquals(ContextCompat.getColor(page.getContext(), color), change.getCurrentTextColor());
        }

        // Marking the first row's stock as delisted in the database and refreshing must make the
        // delisted text appear in the change column.
        StockBean first = ((StockCategoryId) item(page.rvOptional, 0)).getStock();
        first.isTuiShi = 1;
        GreenDaoManager.getInstance().getDao(StockBean.class).update(first);
        page.refreshLayout.autoRefresh();
        Launch.runUntil("the delisted mark", () -> column(page.rvOptional, R.id.tvPriceRange).contains(page.getString(R.string.optional_stock_delisted)));
    }

    @Test
    public void aCategoryIsCreatedFromTheTitleAndChosen() throws Exception {
        final UpsDownsFragment page = watchList();
        final OptionalFragment tab = tab(OptionalFragment.class);
        tab.tvTitle.performClick();
        popup().getContentView().findViewById(R.id.llCreate).performClick();
        name("Tech");

        // The title box lists the categories the tab last loaded: reopen it until the new one is there.
        Launch.runUntil("two categories in the box", () -> {
            if (popup().isShowing()) {
                popup().dismiss();
            }
            tab.tvTitle.performClick();
            return rows((RecyclerView) popup().getContentView().findViewById(R.id.rvCategory)).size() == 2;
        });
        RecyclerView box = popup().getContentView().findViewById(R.id.rvCategory);
        // The second row of the box is expected to be the new category.
        rows(box).get(1).performClick();
        // A new category holds no stocks, so the list is empty and the empty view shows.
        Launch.runUntil("the chosen category", () -> "Tech".equals(tab.tvTitle.getText().toString())
                && page.emptyView.getVisibility() == View.VISIBLE && page.rvOptional.getAdapter().getItemCount() == 0);
        // Choosing a category also stores it as the user's current category.
        assertEquals(StockCategoryItemManager.findItem(UserManager.getCurrentCategoryId()).name, "Tech");
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndDraggedThenSavedOnBack() throws Exception {
        watchList();
        final CategoryActivity screen = open(() -> tab(OptionalFragment.class).ivMore.performClick(), CategoryActivity.class);
        // Three names added to the one existing category give four rows: existing, Bank, Tech,
        // Car.
        for (String name : new String[]{"Bank", "Tech", "Car"}) {
            screen.llAddCategory.performClick();
            name(name);
        }
        Launch.runUntil("four rows", () -> rows(screen.rvCategory).size() == 4);
        screen.tvEdit.performClick();
        // In edit mode, row 2 is Tech, which is renamed to Chip.
        rows(screen.rvCategory).get(2).findViewById(R.id.llEdit).performClick();
        name("Chip");
        Launch.runUntil("the renamed row", () -> StockCategoryItemManager.existsByName("Chip") && !StockCategoryItemManager.existsByName("Tech"));
        rows(screen.rvCategory).get(1).findViewById(R.id.llDel).performClick();
        // In these dialogs button_negative is the confirming button, as name also relies on; row
        // 1, Bank, is removed, leaving existing, Chip, Car.
        dialogWith(R.id.tvMessage).findViewById(R.id.button_negative).performClick();
        Launch.runUntil("the deleted row", () -> rows(screen.rvCategory).size() == 3 && !StockCategoryItemManager.existsByName("Bank"));

        ((ItemTouchAdapter) screen.rvCategory.getAdapter()).onItemMove(1, 2);
        screen.llBack.performClick();
        Launch.runUntil("the order saved", screen::isFinishing);
        List<String> names = new ArrayList<>();
        // Names are read in stored sort order, not load order, so the assertion checks the saved
        // ordering.
        for (StockCategoryItem item : sorted(StockCategoryItemManager.loadAllItems())) {
            names.add(item.name);
        }
        assertEquals("[全部, Car, Chip]", names.toString());
    }

    @Test
    public void creatingACategoryPastTheServersLimitShowsTheServersMessage() throws Exception {
        watchList();
        final CategoryActivity screen = open(() -> tab(OptionalFragment.class).ivMore.performClick(), CategoryActivity.class);
        // The server allows 10 categories, 全部 included (groupLimit in stubs/server/data/server.properties).
        for (int i = 1; i < 10; i++) {
            screen.llAddCategory.performClick();
            name("G" + i);
        }
        // The count before the attempt lets the wait tell a new toast from earlier ones.
        final int toasts = ShadowToast.shownToastCount();
        screen.llAddCategory.performClick();
        Dialog d = dialogWith(R.id.etName);
        ((EditText) d.findViewById(R.id.etName)).setText("G10");
        d.findViewById(R.id.button_negative).performClick();
        Launch.runUntil("a toast", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("分组数量已达上限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategorysStocksArePinnedReorderedAndDeleted() throws Exception {
        watchList();
        final CategoryActivity categories = open(() -> tab(OptionalFragment.class).ivMore.performClick(), CategoryActivity.class);
        // Only the one existing category is listed, so row 0 opens its stock editor.
        Launch.runUntil("the category rows", () -> rows(categories.rvCategory).size() == 1);
        final StockEditActivity screen = open(() -> rows(categories.rvCategory).get(0).performClick(), StockEditActivity.class);
        Launch.runUntil("five stocks", () -> rows(screen.rvStock).size() == 5);
        // Row 3's name is read before pinning; llTop must then move that stock to row 0.
        String pinned = column(screen.rvStock, R.id.tvName).get(3);
        rows(screen.rvStock).get(3).findViewById(R.id.llTop).performClick();
        Launch.runUntil("the pinned stock on top", () -> pinned.equals(column(screen.rvStock, R.id.tvName).get(0)));

        // Select-all labels the delete button with the count 5, and a second click clears the
        // selection, so only row 4 ends up chosen.
        screen.rbAllCheck.performClick();
        assertEquals(screen.getString(R.string.optional_sort_del, 5), screen.tvDel.getText().toString());
        screen.rbAllCheck.performClick();
        rows(screen.rvStock).get(4).findViewById(R.id.clStock).performClick();
        // Read after the selection click but before deleting, while row 4 still holds the chosen
        // stock.
        final String deleted = column(screen.rvStock, R.id.tvName).get(4);
        screen.tvDel.performClick();
        Launch.runUntil("four stocks", () -> rows(screen.rvStock).size() == 4);

        screen.llBack.performClick();
        Launch.runUntil("the order saved", screen::isFinishing);
        // After back saves, the category's stored stocks must be four, with the pinned one first
        // and marked isTop 1, and without the deleted name.
        List<StockCategoryId> stored = StockCategoryManager.getStocksInCategory(StockCategoryItemManager.findFirstItem());
        assertEquals(4, stored.size());
        assertEquals(pinned, stored.get(0).getStock().name);
        assertEquals(1, stored.get(0).isTop);
        for (StockCategoryId s : stored) {
            assertFalse(deleted.equals(s.getStock().name));
        }
    }

    @Test
    public void aLongPressDeletesMovesAndEditsARow() throws Exception {
        final UpsDownsFragment page = watchList();
        // The first row's stock is the one moved through the long-press menu's category entry.
        final StockBean moved = ((StockCategoryId) item(page.rvOptional, 0)).getStock();
        menu(page, 0).findViewById(R.id.tvMdfcategory).performClick();
        final Dialog categories = dialogWith(R.id.llcreate);
        categories.findViewById(R.id.llcreate).performClick();
        name("Fav");
        final RecyclerView list = categories.findViewById(R.id.rvCategory);
        Launch.runUntil("Fav listed", () -> rows(list).size() == 2);
        // A click toggles the box, so it is only clicked when Fav is still unchecked.
        CheckBox fav = rows(list).get(1).findViewById(R.id.cbCategory);
        if (!fav.isChecked()) {
            fav.performClick();
        }
        categories.findViewById(R.id.button_negative).performClick();
        Launch.runUntil("the stock moved", () -> StockCategoryManager.isStockInCategory(moved, category("Fav")));

        // The list still has five rows after the move; deleting row 1 must leave four without that
        // name.
        final String deleted = column(page.rvOptional, R.id.tvName).get(1);
        menu(page, 1).findViewById(R.id.tvDelete).performClick();
        Launch.runUntil("the row deleted", () -> rows(page.rvOptional).size() == 4 && !column(page.rvOptional, R.id.tvName).contains(deleted));

        menu(page, 0).findViewById(R.id.tvEdit).performClick();
        Intent edit = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(StockEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit entry starts StockEditActivity for the first category; a default of 0 would
        // mean the extra was missing.
        assertEquals((long) StockCategoryItemManager.findFirstItem().id, edit.getLongExtra(StockEditActivity.EXTRA_CATEGORYID_ID, 0));
    }

    @Test
    public void aStockIsAddedFromSearchFiledInACategoryAndRemoved() throws Exception {
        final UpsDownsFragment page = watchList();
        tab(OptionalFragment.class).tvTitle.performClick();
        popup().getContentView().findViewById(R.id.llCreate).performClick();
        // Creating Tech first makes the category dialog list two entries.
        name("Tech");
        final SearchActivity search = open(() -> tab(OptionalFragment.class).llSearch.performClick(), SearchActivity.class);
        search.etInput.setText("000002");
        Launch.runUntil("the search result", () -> rows(search.rvResult).size() > 0);
        rows(search.rvResult).get(0).findViewById(R.id.ivAdd).performClick();
        // Looked up across all window views, because the latest popup may be a text-handle popup
        // instead of the hint.
        Launch.runUntil("the hint popup", () -> shown(R.id.tvMdfCate) != null);
        shown(R.id.tvMdfCate).performClick();
        final Dialog categories = dialogWith(R.id.llcreate);
        final RecyclerView list = categories.findViewById(R.id.rvCategory);
        Launch.runUntil("the categories", () -> rows(list).size() == 2);
        // Row 1 of the dialog is Tech; its box is ticked so the stock is filed there as well as in
        // the first category.
        rows(list).get(1).findViewById(R.id.cbCategory).performClick();
        categories.findViewById(R.id.button_negative).performClick();
        final StockBean vanke = StockCategoryManager.getStockById(35L);
        Launch.runUntil("the stock filed in both categories", () -> StockCategoryManager.isStockInCategory(vanke, category("Tech"))
                && StockCategoryManager.isStockInCategory(vanke, StockCategoryItemManager.findFirstItem()));
        search.llBack.performClick();
        // After going back, the stock must appear on the watch list with the suspension text in
        // its change column.
        Launch.runUntil("the suspended stock listed", () -> column(page.rvOptional, R.id.tvName).contains(vanke.name)
                && column(page.rvOptional, R.id.tvPriceRange).contains(page.getString(R.string.optional_stock_suspension)));

        // The result row's delete removes the stock from every category, and the watch list
        // returns to its five rows.
        rows(search.rvResult).get(0).findViewById(R.id.tvDel).performClick();
        Launch.runUntil("the stock removed", () -> !StockCategoryManager.isStockCategorized(35L) && rows(page.rvOptional).size() == 5);
    }

    @Test
    public void theSignalsPageClearsItsRedDotAndOpensASignal() throws Exception {
        watchList();
        final OptionalFragment tab = tab(OptionalFragment.class);
        // dots reads XTabLayout's private dotPositions; a non-empty collection is taken as a red
        // dot being shown.
        Launch.runUntil("the red dot", () -> !dots(tab.xtlOptional).isEmpty());
        // Tab 1 is the signals page; selecting it must clear the dot and load signal rows.
        tab.xtlOptional.getTabAt(1).select();
        final TechnicalListFragment signals = child(tab, TechnicalListFragment.class);
        Launch.runUntil("the dot cleared and signal rows", () -> dots(tab.xtlOptional).isEmpty() && rows(signals.rvTechnical).size() > 0);
        rows(signals.rvTechnical).get(0).findViewById(R.id.rlStock).performClick();
        Intent page = shadowOf(main.get()).getNextStartedActivity();
        // The signal opens a page at tab index 2 with a SIGNAL_ID extra; the default 0 would mean
        // the index was missing.
        assertEquals(2, page.getIntExtra("extra_tab_index", 0));
        assertTrue(page.hasExtra("SIGNAL_ID"));
    }

    @Test
    public void theNewsPageListsTheWatchListsNewsAndOpensAnArticle() throws Exception {
        InformationFragment news = newsPage();
        rows(news.rvNews).get(0).findViewById(R.id.rlNewsItem).performClick();
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BrowserActivty.class.getName(), article.getComponent().getClassName());
        // News articles are opened with from=2 in the URL, and the news rows must also have been
        // stored in the database.
        assertTrue(article.getStringExtra("URL").contains("from=2"));
        assertTrue(GreenDaoManager.getInstance().getDao(OptionalNewsItemBean.class).count() > 0);
    }

    @Test
    public void aNewsRowWithoutRelatedStocksOpensItsArticle() throws Exception {
        InformationFragment news = newsPage();
        ((OptionalNewsItemBean) item(news.rvNews, 0)).relatedStocks = new ArrayList<>();
        View row = rows(news.rvNews).get(0);
        row.findViewById(R.id.rlNewsItem).performClick();
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BrowserActivty.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getStringExtra("URL").contains("from=2"));
        assertFalse(article.hasExtra("first_sign_stock"));
        row.findViewById(R.id.tvStockName).performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Opens the watch list's news page and waits for its rows. */
    private InformationFragment newsPage() throws Exception {
        watchList();
        OptionalFragment tab = tab(OptionalFragment.class);
        // Tab 2 is the news page, and the wait needs more than one row.
        tab.xtlOptional.getTabAt(2).select();
        final InformationFragment news = child(tab, InformationFragment.class);
        Launch.runUntil("news rows", () -> rows(news.rvNews).size() > 1);
        return news;
    }

    private UpsDownsFragment watchList() throws Exception {
        // Every test starts here, from exactly five watch-list rows, and several counts below
        // depend on that number.
        main = Launch.start();
        final UpsDownsFragment page = child(tab(OptionalFragment.class), UpsDownsFragment.class);
        Launch.runUntil("watch-list rows", () -> rows(page.rvOptional).size() == 5);
        return page;
    }

    private <T extends Activity> T open(Runnable click, Class<T> type) throws Exception {
        // The intent is read from the last opened screen, or main when none is open, so calls must
        // follow the navigation order.
        Activity from = opened.isEmpty() ? main.get() : (Activity) opened.get(opened.size() - 1).get();
        click.run();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The started intent must name the expected class before the activity is built and set up
        // from it and recorded for close.
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(type, next).setup();
        opened.add(c);
        Launch.runUntil(type.getSimpleName(), () -> true);
        return c.get();
    }

    private View menu(UpsDownsFragment page, int row) throws Exception {
        // A long press on the row's stock area opens a popup menu, and its content view is
        // returned for the caller to pick an entry.
        rows(page.rvOptional).get(row).findViewById(R.id.rlStock).performLongClick();
        Launch.runUntil("the row menu", () -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    private static Dialog dialogWith(final int id) throws Exception {
        // The latest dialog must contain the given view, which tells apart dialogs when several
        // have been shown.
        Launch.runUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types a name into the category-name dialog and confirms it. */
    private static void name(String name) throws Exception {
        // The wait checks the database for the name, so a failed save fails the test here, not
        // later.
        Dialog d = dialogWith(R.id.etName);
        ((EditText) d.findViewById(R.id.etName)).setText(name);
        d.findViewById(R.id.button_negative).performClick();
        Launch.runUntil("the name saved", () -> StockCategoryItemManager.existsByName(name));
    }

    /** The view with this id in a window on screen (the text fields' handles are popups too, so the latest popup may be one of those). */
    private static View shown(int id) {
        // Returns the view from the first window that contains the id, or null when none does.
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root.findViewById(id);
            }
        }
        return null;
    }

    private static PopupWindow popup() {
        // The latest popup the application recorded, which may already be dismissed; callers check
        // isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private <T extends Fragment> T tab(Class<T> type) {
        // Fragments are looked up by their simple class name as tag.
        return type.cast(main.get().getSupportFragmentManager().findFragmentByTag(type.getSimpleName()));
    }

    private static List<View> rows(RecyclerView list) {
        // Idles the main looper for 50 ms so pending layout and binding run before views are
        // collected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Positions without a bound holder are skipped, so the result can be shorter than the
            // adapter's item count.
            if (holder != null) {
                rows.add(holder.itemView);
            }
        }
        return rows;
    }

    private static Object item(RecyclerView list, int position) {
        // Reads the adapter's data item at the position, not its view.
        return ((cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter<?>) list.getAdapter()).getItem(position);
    }

    private static List<String> column(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            // Each bound row must contain a TextView with this id.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static float number(String text) {
        // For example "+1.25%" becomes "1.25" and parses to 1.25, and "-3%" gives -3.0.
        return Float.parseFloat(text.replace("%", "").replace("+", ""));
    }

    /** Whether the numbers run in the given direction (1 up, -1 down), rows without one left out. */
    private static boolean ordered(List<String> texts, int direction) {
        // Starts from the far end of the range so the first number always passes.
        float last = direction > 0 ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (String t : texts) {
            if (t.matches(NUMBER)) {
                float v = number(t);
                // A step against the direction gives a negative product: going down with last 5
                // and v 7, compare is 1, times -1 is -1, so false; equal neighbours pass.
                if (Float.compare(v, last) * direction < 0) {
                    return false;
                }
                last = v;
            }
        }
        // Needs more than one row, though rows without a number count toward that size.
        return texts.size() > 1;
    }

    private static StockCategoryItem category(String name) {
        // Returns the first category with the exact name and fails the test if none has it.
        for (StockCategoryItem c : StockCategoryItemManager.loadAllItems()) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static List<StockCategoryItem> sorted(List<StockCategoryItem> items) {
        // Sorts the given list in place, ascending by its sort field.
        items.sort((a, b) -> a.sort - b.sort);
        return items;
    }

    private static Collection<?> dots(XTabLayout tabs) {
        try {
            // Reads a private field by reflection; any reflective failure fails the test.
            Field f = XTabLayout.class.getDeclaredField("dotPositions");
            f.setAccessible(true);
            return (Collection<?>) f.get(tabs);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
