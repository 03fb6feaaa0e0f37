/*
 * Opens a stock's screens: the portrait page reached from the watch list, the landscape page built
 * directly with a StockBean extra, the search page and the signal pages. It compares what they
 * show with what the server returns to direct HTTP requests for the same stock. post() sends a
 * form body to the chart paths under /miracle/, or a JSON body with the current user's uid and
 * token to the API paths, and returns the response's "data" element; chart() fixes the code to
 * 600519.SH. openMoutai() assigns the page field and needs main already started. Where market data
 * may move, assertions accept either of two fetches.
 */
package cn.galnorex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.stockchart.InteractiveChartView;
import cn.galnorex.finance.stocklib.stockchart.entry.Entry;
import cn.galnorex.finance.stocklib.stockchart.entry.StockIndex;
import cn.galnorex.finance.stocklib.weight.Columnview;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.ui.find.FindFragment;
import cn.galnorex.finance.ui.find.adapter.FindAdapter;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.ui.stock.SignalEncyclopediaActicity;
import cn.galnorex.finance.ui.stock.StockHorizontalActivity;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.ui.stock.child_fragment.CaptialFragment;
import cn.galnorex.finance.ui.stock.child_fragment.CompanyFragment;
import cn.galnorex.finance.ui.stock.child_fragment.KChartFragment;
import cn.galnorex.finance.ui.stock.child_fragment.KChartHorizontalFragment;
import cn.galnorex.finance.ui.stock.child_fragment.MinuteChartFragment;
import cn.galnorex.finance.ui.stock.child_fragment.MinuteChartHorizontalFragment;
import cn.galnorex.finance.ui.stock.child_fragment.StockNewsFragment;
import cn.galnorex.finance.ui.stock.child_fragment.TechnicalCandleFragment;
import cn.galnorex.finance.ui.stock.fragment.StockDetailsFragment;
import cn.galnorex.finance.ui.stock.fragment.StockTechnicalFragment;
import cn.galnorex.finance.ui.stock.technical_fragment.TechnicalShapeCandleFragment;
import cn.galnorex.finance.util.UserManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** A stock's pages against the replacement, compared with what it serves for the same stock. */
@RunWith(RobolectricTestRunner.class)
public class StockPageTest {
    /**
     * One server for the class; post() builds every URL from its base URL.
     */
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    private ActivityController<MainActivity> main;
    private ActivityController<StockVerticalActivity> page;
    private ActivityController<StockHorizontalActivity> land;

    @After
    public void close() {
        // Torn down in the reverse of start order (landscape, stock page, main); a null
        // controller, never built by the test, is skipped.
        for (ActivityController<?> c : new ActivityController<?>[]{land, page, main}) {
            if (c != null) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void aWatchListRowOpensTheQuoteTheMinuteChartAndTheKLineOfEachPeriod() throws Exception {
        main = Launch.start();
        final StockDetailsFragment details = openMoutai();
        // Only the end of the header text is compared, so anything shown before the price number
        // does not matter.
        Launch.runUntil("the served price in the header",
                () -> details.tvPrice.getText().toString().endsWith(chart("detail", "").get("close").getAsString()));

        // While the market is open the newest minute and bar may move between the app's request and the test's.
        JsonObject head = chart("detail", "");
        // The minute chart is the child fragment whose "stock_type" argument is the string "1";
        // the wait then expects exactly 241 entries.
        final MinuteChartFragment minute = shown(details, MinuteChartFragment.class, "stock_type", "1");
        Launch.runUntil("the minute chart", () -> entries(minute.mKLineLayout.getKLineView()).size() == 241);
        // The one-day minute response nests its rows under data[0].data; each row is a
        // space-separated string whose first field is the time.
        JsonArray rows = chart("minute_by_minute_chart.html", "&days=1").getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("data");
        int served = 0;
        // Entries without a time take no served row; the counter served indexes rows in step with
        // the timed entries only.
        for (Entry e : entries(minute.mKLineLayout.getKLineView())) {
            if (e.getTime() != null) {
                String[] row = rows.get(served++).getAsString().split(" ");
                assertEquals(row[0], e.getTime());
                // Each shown close must lie within the header's low and high.
                assertTrue(e.getClose() >= head.get("low").getAsFloat() && e.getClose() <= head.get("high").getAsFloat());
            }
        }
        // At most one served row may go unmatched: 241 served and 240 matched passes, 241 served
        // and 239 matched fails.
        assertTrue(served + " of " + rows.size(), served > 0 && rows.size() - served <= 1);

        for (String period : new String[]{"2", "3"}) {
            // The period string is also the tab index: "2" selects tab 2, whose K-line fragment
            // carries stock_type "2".
            details.mXTablayoutTop.getTabAt(Integer.parseInt(period)).select();
            final KChartFragment k = shown(details, KChartFragment.class, "stock_type", period);
            // Fetched once, before the wait, so the wait and the comparison below use the same bar
            // count.
            final JsonArray bars = chart("k_line_chart.html", "&type=" + period + "&type_range=&start_date=&amount=80").getAsJsonArray("k_data");
            Launch.runUntil("the K-line of period " + period, () -> entries(k.mKLineLayout.getKLineView()).size() == bars.size());
            List<Entry> list = entries(k.mKLineLayout.getKLineView());
            for (int i = 0; i < bars.size(); i++) {
                assertTrue(list.get(i).getLow() <= list.get(i).getClose() && list.get(i).getClose() <= list.get(i).getHigh());
                // Field 2 of each served row is compared with the shown close within 0.001, except
                // for the newest bar; the low-close-high order is still checked for every bar.
                if (i < bars.size() - 1) {
                    assertEquals(bars.get(i).getAsJsonArray().get(2).getAsFloat(), list.get(i).getClose(), 0.001f);
                }
            }
        }
    }

    @Test
    public void theMinuteChartRefreshesAfterThePageIsPausedAndResumed() throws Exception {
        main = Launch.start();
        final MinuteChartFragment minute = shown(openMoutai(), MinuteChartFragment.class, "stock_type", "1");
        Launch.runUntil("the minute chart", () -> entries(minute.mKLineLayout.getKLineView()).size() == 241);
        // After a pause and resume the refresh must bring the chart back to exactly 241 entries; a
        // refresh that added to the old set would never reach that count.
        page.pause().resume();
        minute.refreshChart();
        Launch.runUntil("the refreshed minute chart", () -> entries(minute.mKLineLayout.getKLineView()).size() == 241);
    }

    @Test
    public void theLandscapePageShowsTheOrderBookAndEachIndicatorPanel() throws Exception {
        // Fetched before the page opens, so the shown book may match either this fetch or the
        // later one.
        List<String> before = levels();
        StockBean moutai = new StockBean(null, "600519", "贵州茅台", "GZMT", 1, "SH", 0, "guizhoumaotai", 1, "SH", 0, 1, "贵州茅台");
        land = Robolectric.buildActivity(StockHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockHorizontalActivity.class).putExtra("stock", moutai)).setup();
        XTabLayout tabs = land.get().findViewById(R.id.xTablayout);
        // Tab 0 shows the landscape minute chart, the fragment with stock_type "1" that holds the
        // order book.
        tabs.getTabAt(0).select();
        final LinearLayout book = shown(land.get(), MinuteChartHorizontalFragment.class, "stock_type", "1").mLlBuySellContent;
        // 11 rows: five sells, a divider and five buys, the layout levels() rebuilds from the
        // served data.
        Launch.runUntil("the order book", () -> book.getChildCount() == 11);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            TextView price = book.getChildAt(i).findViewById(R.id.tvPrice);
            // A row without tvPrice, the divider, is recorded as null to match the null that
            // levels() places at index 5.
            shown.add(price == null ? null : price.getText().toString());
        }
        // The book moves each minute while the market is open: the app shows it as served before or after.
        assertTrue(shown.toString(), shown.equals(before) || shown.equals(levels()));

        // Tab 5 shows the day K-line, the fragment with stock_type "2".
        tabs.getTabAt(5).select();
        final KChartHorizontalFragment k = shown(land.get(), KChartHorizontalFragment.class, "stock_type", "2");
        Launch.runUntil("the day K-line", () -> entries(k.mKLineLayout.getKLineView()).size() > 20);
        int[] buttons = {R.id.rbVol, R.id.rbMacd, R.id.rbKdj, R.id.rbRsi, R.id.rbWr};
        String[] panels = {"volumeIndex", "macdIndex", "kdjIndex", "rsiIndex", "wrIndex"};
        // buttons and panels are paired by index; each click must enable the StockIndex whose
        // field name is at the same index, read from the layout by reflection.
        for (int i = buttons.length - 1; i >= 0; i--) {
            land.get().findViewById(buttons[i]).performClick();
            final StockIndex panel = ReflectionHelpers.getField(k.mKLineLayout, panels[i]);
            Launch.runUntil(panels[i] + " selected", panel::isEnable);
            View view = k.mKLineLayout.getKLineView();
            // The chart is drawn once into a throwaway bitmap of its own size before the panel's
            // range is checked; max must exceed min.
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            assertTrue(panels[i], panel.getMaxY() > panel.getMinY());
        }
    }

    @Test
    public void theLandscapePageShowsTheDefaultChartWithoutASavedTab() throws Exception {
        StockBean moutai = new StockBean(null, "600519", "贵州茅台", "GZMT", 1, "SH", 0, "guizhoumaotai", 1, "SH", 0, 1, "贵州茅台");
        land = Robolectric.buildActivity(StockHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockHorizontalActivity.class).putExtra("stock", moutai)).setup();
        // With no saved tab, the page must hold the minute fragment with stock_type "5" and fill
        // it.
        final MinuteChartHorizontalFragment five = shown(land.get(), MinuteChartHorizontalFragment.class, "stock_type", "5");
        Launch.runUntil("the five-day chart", () -> entries(five.mKLineLayout.getKLineView()).size() > 0);
    }

    @Test
    public void theAdjustmentChoiceRedrawsTheBarsBeforeARightsEvent() throws Exception {
        StockBean catl = new StockBean(null, "300750", "宁德时代", "NDSD", 1, "SZ", 0, "ningdeshidai", 0, "SZ", 0, 1, "宁德时代");
        land = Robolectric.buildActivity(StockHorizontalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockHorizontalActivity.class).putExtra("stock", catl)).setup();
        ((XTabLayout) land.get().findViewById(R.id.xTablayout)).getTabAt(6).select();
        // Tab 6 shows the week K-line, the fragment with stock_type "3".
        final InteractiveChartView chart = shown(land.get(), KChartHorizontalFragment.class, "stock_type", "3").mKLineLayout.getKLineView();
        // Asks for 300 bars; the wait then expects the chart to hold exactly as many entries as
        // came back.
        JsonArray served = post("/miracle/k_line_chart.html", "code=300750.SZ&type=3&type_range=&start_date=&amount=300", false)
                .getAsJsonObject().getAsJsonArray("k_data");
        Launch.runUntil("the week K-line", () -> entries(chart).size() == served.size());
        // Its stand-in data holds a dividend in 2025 and a bonus issue in 2026: the oldest week traded higher than it shows adjusted.
        List<Entry> bars = entries(chart);
        // traded is the oldest served close (field 2), adjusted the oldest close shown, last the
        // newest close shown.
        float traded = served.get(0).getAsJsonArray().get(2).getAsFloat(), adjusted = bars.get(0).getClose(), last = bars.get(bars.size() - 1).getClose();
        // The shown oldest close must be under three quarters of the served one: a served 200
        // needs a shown value below 150.
        assertTrue(adjusted + " of " + traded, adjusted < traded * 0.75f);
        land.get().findViewById(R.id.rbAdditionRight).performClick();
        // The unadjusted choice must show the oldest close exactly as served (float equality), and
        // the newest close must stay as it was.
        Launch.runUntil("the unadjusted bars", () -> entries(chart).get(0).getClose() == traded);
        assertEquals(last, entries(chart).get(bars.size() - 1).getClose(), 0f);
        land.get().findViewById(R.id.rbBeforeAuthority).performClick();
        // Switching back must restore exactly the earlier adjusted value.
        Launch.runUntil("the adjusted bars", () -> entries(chart).get(0).getClose() == adjusted);
    }

    @Test
    public void theCapitalNewsAndCompanyTabsShowTheServedData() throws Exception {
        main = Launch.start();
        // Fetched before the page opens, so the columns may match either this fetch or the later
        // one.
        JsonObject before = chart("fund.html", "");
        final StockDetailsFragment details = openMoutai();
        Launch.runUntil("the bottom tabs", () -> details.mXTablayoutBottom.getTabCount() == 6);
        details.mXTablayoutBottom.getTabAt(0).select();
        final Columnview in = child(details, CaptialFragment.class).mColumnViewIn;
        // The columns sit in Columnview's private "items" field, read by reflection; it stays null
        // until data arrives.
        Launch.runUntil("the capital columns", () -> ReflectionHelpers.getField(in, "items") != null);
        List<Columnview.ColumnItem> columns = ReflectionHelpers.getField(in, "items");
        assertTrue(inflows(columns, before) || inflows(columns, chart("fund.html", "")));

        details.mXTablayoutBottom.getTabAt(1).select();
        // The news fragment's "DataType" argument is matched with Integer.equals, so the value
        // must be the int 1, not the string "1".
        final RecyclerView news = shown(details, StockNewsFragment.class, "DataType", 1).mRecyclerView;
        Launch.runUntil("stock news rows", () -> news.getChildCount() > 0);
        // The same request body as a JSON post with the user's uid and token; the served list's
        // size must equal the adapter's item count.
        JsonArray served = post("/api/stock/news", "{\"prefix\":\"SH\",\"code\":\"600519\",\"pageSize\":10,\"extra\":\"\"}", true)
                .getAsJsonObject().getAsJsonArray("list");
        assertEquals(served.size(), news.getAdapter().getItemCount());
        TextView title = news.getChildAt(0).findViewById(R.id.tvTitle);
        // The served title is trimmed before comparing with the first row.
        assertEquals(served.get(0).getAsJsonObject().get("title").getAsString().trim(), title.getText().toString());
        news.getChildAt(0).findViewById(R.id.rlNewsItem).performClick();
        // The click must start BrowserActivty, read from the stock page's shadow.
        assertEquals(BrowserActivty.class.getName(), shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName());

        // Bottom tabs 3, 4 and 5 each hold a CompanyFragment whose company_type is brief, finance
        // or partner, in that order.
        String[] types = {"brief", "finance", "partner"};
        for (int t = 0; t < 3; t++) {
            details.mXTablayoutBottom.getTabAt(3 + t).select();
            final LinearLayout content = shown(details, CompanyFragment.class, "company_type", types[t]).mLlContent;
            Launch.runUntil("the company " + types[t], () -> content.getChildCount() > 0);
            List<String> texts = new ArrayList<>();
            texts(content, texts);
            JsonObject section = post("/miracle/company_info.html", "code=600519.SH&type=" + types[t], false).getAsJsonArray().get(0).getAsJsonObject();
            for (JsonElement row : section.getAsJsonArray("data")) {
                String label = row.getAsJsonArray().get(0).getAsString();
                // Only labels are compared: the first cell of each served row must appear among
                // the texts in the section's content.
                assertTrue(label, texts.contains(label));
            }
        }
    }

    @Test
    public void aLiveSignalOpensTheTechnicalTabMarkedReadAndAStockWithoutOneRefusesTheTab() throws Exception {
        main = Launch.start();
        StockBean signalled = null, quiet = null;
        long signalId = 0;
        int trendMode = 0;
        String[] modes = {"day", "week", "month"};
        // Scans the stock table until it has one stock with no signals (quiet) and one with
        // signals (signalled), stopping as soon as both are found.
        for (StockBean stock : GreenDaoManager.getInstance().getDao(StockBean.class).loadAll()) {
            String key = "{\"code\":\"" + stock.code + "\",\"prefix\":\"" + stock.prefix + "\"}";
            if (post("/api/stock/newMessage", key, true).getAsJsonObject().get("signalCount").getAsInt() == 0) {
                quiet = quiet == null ? stock : quiet;
            } else if (signalled == null) {
                JsonObject candle = post("/api/myStock/signalDetail", key, true).getAsJsonObject().getAsJsonObject("candle");
                // Takes the first non-empty list in the order day, week, month; its index becomes
                // TREND_MODE, so the signalled stock needs at least one non-empty list.
                while (candle.getAsJsonArray(modes[trendMode]).size() == 0) {
                    trendMode++;
                }
                // The first signal of that list is the one the page is opened on.
                signalId = candle.getAsJsonArray(modes[trendMode]).get(0).getAsJsonObject().get("signalId").getAsLong();
                signalled = stock;
            }
            if (signalled != null && quiet != null) {
                break;
            }
        }
        // The intent a signal row builds (FindAdapter, TechnicalListAdapter).
        page = Robolectric.buildActivity(StockVerticalActivity.class, new Intent(main.get(), StockVerticalActivity.class)
                .putExtra("extra_stock", signalled).putExtra("extra_tab_index", 2).putExtra("TECHNICAL_TYPE", 0)
                .putExtra("TREND_MODE", trendMode).putExtra("SIGNAL_ID", signalId)).setup();
        // Copied into final locals for the polling lambda.
        final String key = "{\"code\":\"" + signalled.code + "\",\"prefix\":\"" + signalled.prefix + "\"}";
        final long id = signalId;
        final String mode = modes[trendMode];
        // Polls the server until the signal with this id reports isRead 1; while the id is not in
        // the list the lambda returns false and the wait goes on.
        Launch.runUntil("the signal read after the scan", () -> {
            JsonObject candle = post("/api/myStock/signalDetail", key, true).getAsJsonObject().getAsJsonObject("candle");
            for (JsonElement e : candle.getAsJsonArray(mode)) {
                if (e.getAsJsonObject().get("signalId").getAsLong() == id) {
                    return e.getAsJsonObject().get("isRead").getAsInt() == 1;
                }
            }
            return false;
        });
        Fragment technical = page.get().getSupportFragmentManager().findFragmentByTag(StockTechnicalFragment.class.getSimpleName());
        assertTrue(technical.isVisible());
        // The click starts the encyclopedia page, built below from the intent the stock page
        // recorded.
        child(technical, TechnicalShapeCandleFragment.class).getView().findViewById(R.id.rlTechnicalDescribe).performClick();
        ActivityController<SignalEncyclopediaActicity> encyclopedia = Robolectric.buildActivity(SignalEncyclopediaActicity.class,
                shadowOf(page.get()).getNextStartedActivity()).setup();
        String url = shadowOf(encyclopedia.get().awvContent).getLastLoadedUrl();
        encyclopedia.pause().stop().destroy();
        // The loaded URL must begin with the server's base URL, the signalBaike path and a
        // libraryId query.
        assertTrue(url, url.startsWith(served.server.baseUrl() + "/api/myStock/signalBaike?libraryId="));
        page.pause().stop().destroy();

        page = Robolectric.buildActivity(StockVerticalActivity.class, new Intent(main.get(), StockVerticalActivity.class)
                .putExtra("extra_stock", quiet)).setup();
        final XTabLayout tabs = page.get().xTablayoutBottom;
        Launch.runUntil("the stock tab", () -> tabs.getSelectedTabPosition() == 0);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(main.get().getString(R.string.no_signal), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void aFindRowOpensTheCandleChartOnItsSignalAndThePageCloses() throws Exception {
        main = Launch.start();
        main.get().llFind.performClick();
        final FragmentManager tabs = main.get().getSupportFragmentManager();
        Launch.runUntil("the signals tab", () -> tabs.findFragmentByTag(FindFragment.class.getSimpleName()) != null);
        final FindFragment find = (FindFragment) tabs.findFragmentByTag(FindFragment.class.getSimpleName());
        // Waits until row 0 has a view holder before clicking its stock area.
        Launch.runUntil("the first row", () -> find.rvFind.findViewHolderForAdapterPosition(0) != null);
        ((FindAdapter.SignalHolder) find.rvFind.findViewHolderForAdapterPosition(0)).llStock.performClick();
        // main is paused before the started page is set up and stopped afterwards, then restarted
        // at the end, keeping the order one activity replacing another goes through.
        main.pause();
        ActivityController<StockVerticalActivity> signalPage = Robolectric.buildActivity(StockVerticalActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        main.stop();
        final FragmentManager fm = signalPage.get().getSupportFragmentManager();
        Launch.runUntil("the technical tab", () -> fm.findFragmentByTag(StockTechnicalFragment.class.getSimpleName()) != null);
        final StockTechnicalFragment technical = (StockTechnicalFragment) fm.findFragmentByTag(StockTechnicalFragment.class.getSimpleName());
        Launch.runUntil("the signal on the chart", () -> technical.vpTechnicalShape.getAdapter() != null);
        assertEquals(StockTechnicalFragment.TECHNICAL_TYPE_CANDLE, technical.xtlTechnical.getSelectedTabPosition());
        assertTrue(child(technical, TechnicalCandleFragment.class).isVisible());
        ViewPager signals = technical.vpTechnicalShape;
        // The title of the signal page shown must equal the libraryName of the Find list's first
        // item.
        assertEquals(find.adapter.getItem(0).libraryName, signals.getAdapter().getPageTitle(signals.getCurrentItem()));
        signalPage.pause().stop().destroy();
        // Brings main back to resumed, the state close() then pauses from.
        main.restart().resume();
    }

    @Test
    public void aStockPickedFromThePagesSearchShowsItsDetails() throws Exception {
        main = Launch.start();
        openMoutai();
        // Opens search the same way: the page is paused, the search activity built from the
        // recorded intent, then the page stopped.
        page.get().llInputBox.performClick();
        page.pause();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        page.stop();
        final RecyclerView rows = search.get().rvResult;
        // The first result for this query is expected to be 00700, as the wait below names.
        search.get().etInput.setText("腾讯");
        Launch.runUntil("00700 listed", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlStock).performClick();
        search.pause();
        // The page is restarted and handed the intent search started, then search is torn down.
        page.restart().newIntent(shadowOf(search.get()).getNextStartedActivity()).resume();
        search.stop().destroy();
        final FragmentManager fm = page.get().getSupportFragmentManager();
        // Waits until the details fragment is visible and its name text contains 00700.
        Launch.runUntil("00700's details", () -> {
            StockDetailsFragment details = (StockDetailsFragment) fm.findFragmentByTag(StockDetailsFragment.class.getSimpleName());
            return details != null && details.isVisible() && details.tvName.getText().toString().contains("00700");
        });
    }

    /** Taps Kweichow Moutai's watch-list row and opens the page the row starts. */
    private StockDetailsFragment openMoutai() throws Exception {
        // Finds the watch-list tab by its tag, then the row list inside its UpsDownsFragment.
        OptionalFragment optional = (OptionalFragment) main.get().getSupportFragmentManager().findFragmentByTag(OptionalFragment.class.getSimpleName());
        final RecyclerView rows = child(optional, UpsDownsFragment.class).rvOptional;
        // At least two rows must be laid out before the scan.
        Launch.runUntil("watch-list rows", () -> rows.getChildCount() > 1);
        // Only laid-out children are scanned, so row 600519 must be on screen; otherwise the
        // AssertionError below is thrown.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView code = rows.getChildAt(i).findViewById(R.id.tvCode);
            if (code != null && code.getText().toString().contains("600519")) {
                rows.getChildAt(i).findViewById(R.id.rlStock).performClick();
                Intent intent = shadowOf(main.get()).getNextStartedActivity();
                // The row's click must start StockVerticalActivity; the page is then built from
                // that very intent and kept in page.
                assertEquals(StockVerticalActivity.class.getName(), intent.getComponent().getClassName());
                page = Robolectric.buildActivity(StockVerticalActivity.class, intent).setup();
                final FragmentManager fm = page.get().getSupportFragmentManager();
                // Returns only once the details fragment exists under its tag.
                Launch.runUntil("the stock tab", () -> fm.findFragmentByTag(StockDetailsFragment.class.getSimpleName()) != null);
                return (StockDetailsFragment) fm.findFragmentByTag(StockDetailsFragment.class.getSimpleName());
            }
        }
        throw new AssertionError("no watch-list row for 600519");
    }

    /** Whether the capital columns show the served inflows (big, middle, small). */
    private static boolean inflows(List<Columnview.ColumnItem> columns, JsonObject fund) {
        // Columns 0, 1 and 2 are compared with the big, middle and small fields in that order.
        String[] sizes = {"big", "middle", "small"};
        for (int i = 0; i < 3; i++) {
            // Amount and percentage must each match within 0.01; any mismatch makes the whole
            // check false.
            if (Math.abs(fund.get(sizes[i] + "_order_inflow").getAsFloat() - columns.get(i).getAmount()) > 0.01f
                    || Math.abs(fund.get(sizes[i] + "_order_inflow_percentage").getAsFloat() - columns.get(i).getPercent()) > 0.01f) {
                return false;
            }
        }
        return true;
    }

    /** The served order book's prices as the landscape page lists them: five sells, a divider, five buys. */
    private static List<String> levels() {
        List<String> levels = new ArrayList<>();
        for (String side : new String[]{"sell", "buy"}) {
            // five_trade.html is fetched once per side, sells first, then buys.
            for (JsonElement level : chart("five_trade.html", "").getAsJsonArray(side)) {
                levels.add(level.getAsJsonObject().get("price").getAsString());
            }
        }
        // The null at index 5 stands for the divider row, so the sell side must hold at least five
        // levels.
        levels.add(5, null);
        return levels;
    }

    private static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        return shown(parent, type, null, null);
    }

    /** The fragment of the type (with the argument key = value) in the host's fragment manager. */
    private static <T extends Fragment> T shown(Object host, Class<T> type, String key, Object value) {
        // A fragment host is searched through its child manager, any other host is cast to
        // FragmentActivity and searched through its support manager.
        FragmentManager fm = host instanceof Fragment ? ((Fragment) host).getChildFragmentManager() : ((FragmentActivity) host).getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            // With key null the first fragment of the type is returned; otherwise value.equals
            // must match the argument's object, so a "1" string and an int 1 do not match.
            if (type.isInstance(f) && (key == null || value.equals(f.getArguments().get(key)))) {
                return type.cast(f);
            }
        }
        // The error names the type, the value looked for and the host.
        throw new AssertionError("no " + type.getSimpleName() + " " + value + " in " + host);
    }

    private static List<Entry> entries(InteractiveChartView view) {
        return view.getRender().getEntrySet().getEntryList();
    }

    private static void texts(View v, List<String> out) {
        // Collects every TextView's text, visible or not; TextView subclasses count too, and their
        // children are not descended into.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** What the replacement's chart server holds for Kweichow Moutai. */
    private static JsonObject chart(String path, String fields) {
        // fields is appended as-is, so it must start with "&" when not empty.
        return post("/miracle/" + path, "code=600519.SH" + fields, false).getAsJsonObject();
    }

    /** The data the replacement answers, asked for directly (as the app's user for the main API). */
    private static JsonElement post(String path, String body, boolean asUser) {
        try {
            // One new connection per call.
            HttpURLConnection c = (HttpURLConnection) new URL(served.server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            // JSON for the user API, a form body for the chart server.
            c.setRequestProperty("Content-Type", asUser ? "application/json" : "application/x-www-form-urlencoded");
            if (asUser) {
                c.setRequestProperty("uid", UserManager.getUser().uid);
                c.setRequestProperty("token", UserManager.getUser().token);
            }
            // Writing to the output stream turns the request into a POST.
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                // Returns only the "data" member; a response that is not a JSON object, or an
                // error status that makes getInputStream throw, fails here.
                return new JsonParser().parse(r).getAsJsonObject().get("data");
            }
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, so callers need no checked
            // exception and the test fails at once.
            throw new AssertionError(e);
        }
    }
}
