/*
 * Drives the signals tab from a fresh launch against the class-wide replacement server. It checks
 * that pages arrive 20 rows at a time with distinct signal ids, that a load-more which fails
 * leaves the rows in place while later pages still add new ids, and that typing a row's name
 * narrows the list. The shared set of ids carries uniqueness across all four pages. Each test
 * assigns main and close() tears it down afterwards.
 */
package cn.galnorex.finance;

import static org.junit.Assert.assertTrue;

import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.model.bean.find.FindSignalListData;
import cn.galnorex.finance.ui.find.FindFragment;

import java.net.ServerSocket;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The signals tab's feed from the replacement, its next page, and a keyword. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    @ClassRule
    public static final Launch.Served served = new Launch.Served();
    private ActivityController<MainActivity> main;

    @After
    public void close() {
        main.pause().stop().destroy();
    }

    @Test
    public void listsTheSignalsPagesOnLoadMoreAndAKeywordNarrowsThem() throws Exception {
        main = Launch.start();
        main.get().llFind.performClick();
        // tab() is null until the fragment is added, so it is checked before isVisible().
        Launch.runUntil("the signals tab", () -> tab() != null && tab().isVisible());
        final FindFragment find = tab();
        Launch.runUntil("the first page", () -> find.adapter.getItems().size() == 20);
        Set<String> ids = new HashSet<>();
        for (FindSignalListData row : rows(find)) {
            // HashSet.add returns false on a repeat, so this fails on a null or duplicate signal
            // id.
            assertTrue(row.signalId != null && ids.add(row.signalId.toString()));
        }

        find.refreshLayout.autoLoadMore();
        Launch.runUntil("the second page", () -> find.adapter.getItems().size() > 20);
        // Indexes 20 and beyond are the second page, and every one of its ids must be new.
        for (FindSignalListData row : rows(find).subList(20, rows(find).size())) {
            assertTrue(ids.add(row.signalId.toString()));
        }

        // a next page that fails keeps the rows, and the pages after it follow on from them
        final int shown = rows(find).size();
        // Port 0 binds a free port; once the socket is closed nothing listens there, so the next
        // page's request fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(RetrofitManager.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        // Every change of the server property is followed by this reset, here and again when the
        // served address is restored.
        RetrofitManager.getInstance().resetRetrofit(RetrofitManager.getInstance().mBaseUrl);
        find.refreshLayout.autoLoadMore();
        final String networkError = find.getString(R.string.text_network_error);
        // The failed page is recognised only by the latest toast showing text_network_error.
        Launch.runUntil("the failed page", () -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty(RetrofitManager.SERVER_PROPERTY, served.server.baseUrl());
        RetrofitManager.getInstance().resetRetrofit(RetrofitManager.getInstance().mBaseUrl);
        find.refreshLayout.autoLoadMore();
        Launch.runUntil("the third page", () -> rows(find).size() > shown);
        find.refreshLayout.autoLoadMore();
        // With 20-row pages, more than shown + 20 rows means the fourth page has arrived too.
        Launch.runUntil("the fourth page", () -> rows(find).size() > shown + 20);
        for (FindSignalListData row : rows(find).subList(shown, rows(find).size())) {
            assertTrue(ids.add(row.signalId.toString()));
        }

        String name = rows(find).get(0).name;
        find.etInput.setText(name);
        // A list smaller than all ids seen so far (80 after four pages) shows that the filtered
        // rows have replaced the feed.
        Launch.runUntil("rows for " + name, () -> !find.adapter.getItems().isEmpty() && rows(find).size() < ids.size());
        int signals = 0;
        for (FindSignalListData row : rows(find)) {
            // Each row's own name, or its stock's name when it has a stock, must contain the
            // keyword; the row name is the failure message.
            assertTrue(row.name, (row.getStock() == null ? row.name : row.getStock().name).contains(name));
            // Rows without a signal id may match as well, so only the rows that have one are
            // counted.
            signals += row.signalId == null ? 0 : 1;
        }
        assertTrue(signals > 0);
    }

    private FindFragment tab() {
        return (FindFragment) main.get().getSupportFragmentManager().findFragmentByTag(FindFragment.class.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static List<FindSignalListData> rows(FindFragment find) {
        // The adapter's items are not typed as rows, so the list is cast through List<?>.
        return (List<FindSignalListData>) (List<?>) find.adapter.getItems();
    }
}
