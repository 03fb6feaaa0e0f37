/*
 * Runs three tests against the replacement server. The first opens the news tab's recommended
 * feed: a header row with banners and index quotes sits above 30 news rows, load-more adds 10, and
 * tapping a row starts BrowserActivty on the article URL. The second plays the article page's
 * JavaScript side by calling the local_obj bridge through reflection, until the stock bar appears
 * and opens an embedded stock page. The third checks that a PDF link is saved under the app's
 * external files and then shown in the asset viewer. open() stands in for the WebView's page load,
 * and fetch() reads the same pages directly from the server for comparison.
 */
package cn.galnorex.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.news.BannerBean;
import cn.galnorex.finance.model.bean.news.NewsItemBean;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.ui.news.item.recommended.NewsAdapter;
import cn.galnorex.finance.ui.news.item.recommended.RecommendedNewsFragment;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;


/** The news feed, an article in the browser with its stocks bar, a PDF link. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @ClassRule
    public static final Launch.Served served = new Launch.Served();

    @Test
    public void theFeedShowsBannerIndexesAndNewsLoadsTheNextPageAndOpensItems() throws Exception {
        ActivityController<MainActivity> main = Launch.start();
        long down = SystemClock.uptimeMillis();
        // A full down/up touch 50 ms apart at (10, 10) selects the tab, not a performClick.
        main.get().llNews.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        main.get().llNews.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Launch.runUntil("the news tab", () -> main.get().getSupportFragmentManager().findFragmentByTag("NewsFragment") != null);
        // The feed is the first child fragment of the fragment tagged NewsFragment.
        final RecommendedNewsFragment news = (RecommendedNewsFragment) main.get().getSupportFragmentManager()
                .findFragmentByTag("NewsFragment").getChildFragmentManager().getFragments().get(0);
        // Adapter position 0 is the header (the HotViewHolder below), so 1 + 30 means the header
        // plus a 30-row first page.
        Launch.runUntil("the first page", () -> news.rvNews.getAdapter().getItemCount() == 1 + 30);
        // The first page is also stored through greenDAO, one row per item.
        assertEquals(30, GreenDaoManager.getInstance().getDao(NewsItemBean.class).count());

        final NewsAdapter.HotViewHolder hot = (NewsAdapter.HotViewHolder) news.rvNews.findViewHolderForAdapterPosition(0);
        List<BannerBean> banners = GreenDaoManager.getInstance().getDao(BannerBean.class).loadAll();
        assertTrue(banners.size() > 1);
        // The banner pager shows every stored banner, and the title shown is that of the first
        // one.
        assertEquals(banners.size(), hot.pagerAdapter.getCount());
        assertEquals(banners.get(0).title, hot.tvNewsTitle.getText().toString());
        // Three index rows, the first with a value such as 3210.45 in tvDate, show that the quotes
        // have loaded.
        Launch.runUntil("the index quotes", () -> hot.rvIndex.getChildCount() == 3
                && ((TextView) hot.rvIndex.getChildAt(0).findViewById(R.id.tvDate)).getText().toString().matches("\\d+\\.\\d\\d"));

        news.refreshLayout.autoLoadMore();
        // Load-more appends 10 rows, giving 1 + 30 + 10.
        Launch.runUntil("the next page", () -> news.rvNews.getAdapter().getItemCount() == 1 + 30 + 10);

        // Row 1 has no view holder until it is laid out, so it is scrolled to and waited for.
        news.rvNews.scrollToPosition(1);
        Launch.runUntil("a news row", () -> news.rvNews.findViewHolderForAdapterPosition(1) != null);
        news.rvNews.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rlNewsItem).performClick();
        // Robolectric records the started intent instead of launching the activity, so its target
        // and extra are checked here.
        Intent article = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(BrowserActivty.class.getName(), article.getComponent().getClassName());
        // Pattern.quote escapes the dots and '?' of the base URL, and the rest requires a numeric
        // newsId followed by from=1.
        assertTrue(article.getStringExtra(BrowserActivty.EXTRA_URL).matches(Pattern.quote(served.server.baseUrl() + "/api/news/newsDetail?newsId=") + "\\d+&from=1"));
        main.pause().stop().destroy();
    }

    @Test
    public void anArticleShowsABarOfTheStocksItNamesWithTheirQuotes() throws Exception {
        // The app is started once and closed again, and the browser is then built on its own.
        Launch.start().pause().stop().destroy();
        UserManager.setUseDzhServer(1); // the bar's quotes through the gateway (the served config says 0: the own server)
        BrowserActivty browser = open(UrlUtil.newsDetailUrl(1, 1));
        final ShadowWebView web = shadowOf(browser.mAwvContent);
        // The WebView shadow does not fetch pages, so the HTML is read from the server directly.
        String html = fetch(browser.mAwvContent.getUrl());
        // the page's part (no script runs here): local_obj.onload(body text), then, once the app calls
        // processStocks(stocks, ...), processStocks.js hands the tagged stocks to local_obj.signComplete
        bridge(web, "onload", html.substring(html.indexOf("<body>"), html.indexOf("</body>")).replace(" ", ""));
        // The app asks the page to tag stocks by loading a javascript:processStocks([...], ...)
        // URL, which is waited for here.
        Launch.runUntil("the stocks to tag", () -> web.getLastLoadedUrl().startsWith("javascript:processStocks(["));
        String call = web.getLastLoadedUrl();
        // The first argument is cut from the first '[' up to the ']' of "], ", so
        // "javascript:processStocks([a,b], x)" passes "[a,b]".
        bridge(web, "signComplete", call.substring(call.indexOf('['), call.indexOf("], ") + 1));

        final ViewGroup bar = browser.vpStock;
        Launch.runUntil("the bar", () -> bar.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        // The bar can hold the same stock in more than one child view, so names are collected once
        // each, in order.
        for (int i = 0; i < bar.getChildCount(); i++) {
            String name = ((TextView) bar.getChildAt(i).findViewById(R.id.tvName)).getText().toString();
            if (!names.contains(name)) names.add(name);
        }
        assertEquals(Arrays.asList("贵州茅台 600519.SH", "五粮液 000858.SZ", "泸州老窖 000568.SZ"), names);
        // A price such as ¥1680.00 on the current item shows that its quote has loaded.
        Launch.runUntil("the quote", () -> ((TextView) browser.vpStock.getCurrentItemView().findViewById(R.id.tvPrice))
                .getText().toString().matches("¥\\d+\\.\\d\\d"));

        ((View) browser.vpStock.getCurrentItemView().getParent()).performClick();
        // The embedded page is the fragment tagged StockBarFragment, and it must reach the resumed
        // state.
        Launch.runUntil("the embedded stock page", () -> browser.getSupportFragmentManager().findFragmentByTag("StockBarFragment") != null
                && browser.getSupportFragmentManager().findFragmentByTag("StockBarFragment").isResumed());
        assertEquals(View.VISIBLE, browser.flStockBar.getVisibility());
    }

    @Test
    public void aPdfLinkIsSavedUnderTheAppCacheAndShownInTheAssetViewer() throws Exception {
        Launch.start().pause().stop().destroy();
        String url = UrlUtil.newsDetailUrl(2001000, 2);
        BrowserActivty browser = open(url);
        // The link is the first quoted href ending in .pdf in the fetched article.
        Matcher link = Pattern.compile("href=\"([^\"]+\\.pdf)\"").matcher(fetch(url));
        assertTrue(link.find());
        // The href is resolved against the article URL, so relative links become absolute.
        String pdf = new URL(new URL(url), link.group(1)).toString();
        final ShadowWebView web = shadowOf(browser.mAwvContent);
        // Returning true shows that the client handles the PDF URL itself rather than letting the
        // WebView load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.mAwvContent, pdf));
        // The expected file is <external files dir>/cache/pdf/ followed by the last path segment
        // of the PDF URL.
        final File saved = new File(browser.getExternalFilesDir(null), "cache/pdf/" + pdf.substring(pdf.lastIndexOf('/') + 1));
        Launch.runUntil("the PDF page", () -> web.getLastLoadedUrl().equals("file:///android_asset/pdf/index.html?pdf=" + saved.getPath()));
        // The saved file must match the served bytes, compared as UTF-8 strings.
        assertEquals(fetch(pdf), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    /** Opens the browser on url and plays the page having loaded (the WebView keeps the page's URL). */
    private static BrowserActivty open(String url) {
        // The activity is created, started and resumed with the URL as its only extra.
        BrowserActivty browser = Robolectric.buildActivity(BrowserActivty.class,
                new Intent(RuntimeEnvironment.getApplication(), BrowserActivty.class).putExtra(BrowserActivty.EXTRA_URL, url)).setup().get();
        ShadowWebView web = shadowOf(browser.mAwvContent);
        assertEquals(url, web.getLastLoadedUrl());
        // The page load is played by hand: onPageFinished, then a history entry so getUrl()
        // returns the page's URL.
        web.getWebViewClient().onPageFinished(browser.mAwvContent, url);
        web.pushEntryToHistory(url);
        return browser;
    }

    private static void bridge(ShadowWebView web, String method, String arg) throws Exception {
        Object bridge = web.getJavascriptInterface("local_obj");
        // getDeclaredMethod finds only a method declared on the bridge's own class taking one
        // String, and setAccessible allows it to be non-public.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
