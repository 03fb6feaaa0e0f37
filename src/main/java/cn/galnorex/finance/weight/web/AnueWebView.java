/*
 * An Android WebView that loads pages, injects jQuery plus a stock-processing script and
 * stylesheet after each page finishes, and relays JavaScript callbacks to Java listeners. The
 * public setWebViewClient and setWebChromeClient only store the caller's clients, while init
 * installs internal clients that do their own work first and then forward to the stored ones.
 * After a page finishes, loadJS probes the page for processStocks; if it is absent,
 * JsBridge.loadJS injects the assets and reports the page body through onload, which fires the
 * caller's onPageFinished and JavascriptClient.onLoaded on the UI thread. PDF links are cached
 * under the app's external files dir and shown in a bundled viewer page.
 */
package cn.galnorex.finance.weight.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.AssetUtils;
import cn.galnorex.finance.framework.utils.FileUtil;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;
import cn.galnorex.finance.model.api.Download;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.ui.browser.StockMatcher;
import cn.galnorex.finance.weight.toast.ToastUtil;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class AnueWebView extends BaseWebView {
    /**
     * Static, so every instance shares it; init fills it from the jquery.min.js asset the first
     * time, and fills it again on any later init if the read gave an empty result.
     */
    private static String jqueryScript;
    /**
     * Page URL to the last non-empty title seen for it, with base-URL pages mapped to the news
     * title string; onPageFinished replays it to the caller. Entries are never removed.
     */
    private Map<String, String> pageTitles = new HashMap<>();
    /**
     * Caller-supplied clients and listener, each null until set; destroy sets the first three back
     * to null so no callback reaches them afterwards.
     */
    private WebViewClient pageClient;
    private WebChromeClient chromeClient;
    private JavascriptClient jsClient;
    public OnScrollChangedListener scrollListener;

    public AnueWebView(Context context) {
        this(context, null);
    }

    public AnueWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnueWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes to "/sdcard/<filename>.txt" and replaces any existing file, so saveFile(b, "html")
     * produces /sdcard/html.txt. Failures are only logged, never thrown.
     */
    public static void saveFile(byte[] data, String filename) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream("/sdcard/" + filename + ".txt", false);
            stream.write(data);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            Log.e("m", "file write error");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Asks the page to send its html element's innerHTML, wrapped in head tags, to
     * JsBridge.saveLog, which writes it to html.txt.
     */
    private void getHtml() {
        loadUrl("javascript:window.local_obj.saveLog('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
    }

    /**
     * If the page already defines a processStocks function, only the bridge's onError is called,
     * so the scripts are not injected twice. Otherwise eval throws (or the type differs), the
     * catch is empty, and the bridge's loadJS performs the injection.
     */
    public void loadJS() {
        LogUtil.e("------------------>>>loadJS");
        loadUrl("javascript:(function(){ " +
                "try {" +
                "      if (typeof(eval(\"processStocks\")) == \"function\")" +
                "        {" +
                "         window.local_obj.onError();" +
                "             return true;" +
                "        }" +
                "     } catch(e) {}" +
                "         window.local_obj.loadJS();" +
                "         return false;" +
                "     })();");
    }

    public void openPdf(String url) {
        // The file name is everything after the last slash, so ".../docs/report.pdf" gives
        // "report.pdf"; two URLs that end in the same name share one cached file.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        final String path = getContext().getExternalFilesDir(null) + "/cache/pdf/" + fileName;
        File pdf = new File(path);
        // A cached file is shown without downloading again.
        if (pdf.exists()) {
            loadUrl("file:///android_asset/pdf/index.html?pdf=" + Uri.parse(path));
        } else {
            // The request runs on the IO scheduler, but both consumers run on the main thread, so
            // the file write and loadUrl below happen there.
            ServiceFactory.getService(Download.class)
                    .downloadAPdf(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(@NonNull ResponseBody responseBody) throws Exception {
                            // The whole body is read into memory before it is written to the cache
                            // path.
                            FileUtil.writeBytes(path, responseBody.bytes());
                            Uri fileSaved = Uri.parse(path);
                            loadUrl("file:///android_asset/pdf/index.html?pdf=" + fileSaved);
                        }
                    }, new ErrorConsumer(null, false) {
                        @Override
                        public void accept() {
                            ToastUtil.show(AnueWebView.this.getContext(), "PDF download fiel", Toast.LENGTH_SHORT);
                        }
                    });
        }
    }

    /**
     * Same as the three-argument form with syncToClient true.
     */
    public void selectStock(String stockCode, String stockMarket) {
        selectStock(stockCode, stockMarket, true);
    }

    public void selectStock(String stockCode, String stockMarket, boolean syncToClient) {
        LogUtil.e("javascript:selectStock('" + stockCode + "." + stockMarket + "')");
        // Calls the page's selectStock with "code.market" as one quoted string, e.g. ("2330",
        // "TW", true) gives selectStock('2330.TW',true).
        loadUrl("javascript:selectStock('" + stockCode + "." + stockMarket + "'," + syncToClient + ")");
    }

    /**
     * The stocks go in as a Gson JSON array literal and the base URL as a quoted string.
     * processStocks exists only once the injected script has loaded, so this belongs after onload
     * has fired.
     */
    public void processStocks(Object[] stocks, boolean sync, boolean addDHBDefault) {
        LogUtil.e("javascript:processStocks(" + new Gson().toJson(stocks) + ", " + sync + ", '" + UserManager.getBaseUrl() + "'," + addDHBDefault + ")");
        loadUrl("javascript:processStocks(" + new Gson().toJson(stocks) + ", " + sync + ", '" + UserManager.getBaseUrl() + "'," + addDHBDefault + ")");
    }

    @Override
    public void destroy() {
        removeAllViews();
        jsClient = null;
        chromeClient = null;
        pageClient = null;
        removeJavascriptInterface("local_obj");
        super.destroy();
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @JavascriptInterface
    @Override
    protected void init() {
        super.init();
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);// pdf/index.html 读取下载到 cache/pdf 的文件
        if (TextUtils.isEmpty(jqueryScript)) {
            jqueryScript = AssetUtils.readAsset(getContext(), "jquery.min.js");
        }
        // Calls super because this class's own setWebViewClient only stores the caller's client.
        // The internal client must stay installed so loadJS, PDF handling and asset interception
        // keep working.
        super.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pageClient != null) {
                    pageClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Injection runs on every page finish. The caller's onPageFinished is not
                // forwarded here; it arrives later from JsBridge.onload, once the body has been
                // reported.
                loadJS();
                // The stored title is replayed only when both caller clients are set; it is null
                // if no title was recorded for this URL.
                if (pageClient != null && chromeClient != null) {
                    String title = pageTitles.get(url);
                    chromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (pageClient != null) {
                    pageClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (pageClient != null) {
                    pageClient.onReceivedError(view, request, error);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (pageClient != null) {
                    pageClient.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The base WebViewClient cancels the load on an SSL error. The caller's client
                // still receives the same handler and error afterwards.
                super.onReceivedSslError(view, handler, error);
                LogUtil.e(error.toString());
                if (pageClient != null) {
                    pageClient.onReceivedSslError(view, handler, error);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Sends the newer overload to the string form, so one path handles all API levels.
                return shouldInterceptRequest(view, request.getUrl().toString());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Only URLs containing the app's package string are served locally, and the text
                // after the last slash is the asset path. For example ".../processStocks.js" is
                // served from asset processStocks.js as application/x-javascript, and any URL
                // containing all.min.js comes from pdf/all.min.js.
                if (url.contains("cn.galnorex.finance")) {
                    String suffix = url.substring(url.lastIndexOf("/") + 1);
                    String mimeType = null;
                    if (suffix.endsWith(".png")) {
                        mimeType = "image/png";
                    } else if (suffix.endsWith(".js")) {
                        mimeType = "application/x-javascript";
                    } else if (suffix.endsWith(".css")) {
                        mimeType = "text/css";
                    }
                    if (url.contains("all.min.js")) {
                        suffix = "pdf/all.min.js";
                    }
                    // Other suffixes get no MIME type and go to the network, including ones with a
                    // query string such as "style.css?v=1". A missing asset also falls through
                    // after its stack trace is printed.
                    if (!TextUtils.isEmpty(mimeType)) {
                        try {
                            LogUtil.e("shouldInterceptRequest:" + suffix);
                            InputStream inputStream = getContext().getResources().getAssets().open(suffix);
                            return new WebResourceResponse(mimeType, "UTF-8", inputStream);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // PDF links are opened in-app and the caller's client is not consulted. The ".pdf"
                // test is case-insensitive but checks the end of the whole URL, so a query string
                // after it prevents the match. If nothing intercepts, the base client decides.
                boolean intercept = false;
                if (request.getUrl().toString().toLowerCase().endsWith(".pdf")) {
                    openPdf(request.getUrl().toString());
                    intercept = true;
                } else if (pageClient != null) {
                    intercept = pageClient.shouldOverrideUrlLoading(view, request);
                }
                if (!intercept) {
                    LogUtil.e("shouldOverrideUrlLoading" + request.getUrl());
                    intercept = super.shouldOverrideUrlLoading(view, request);
                }

                return intercept;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean intercept = false;
                if (url.toLowerCase().endsWith(".pdf")) {
                    openPdf(url);
                    intercept = true;
                } else if (pageClient != null) {
                    intercept = pageClient.shouldOverrideUrlLoading(view, url);
                }
                if (!intercept) {
                    LogUtil.e("shouldOverrideUrlLoading" + url);
                    intercept = super.shouldOverrideUrlLoading(view, url);
                }
                return intercept;
            }
        });
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are not stored, but the caller is still handed whatever title was
                // stored for this URL before, possibly null.
                String url = view.getUrl();
                if (!TextUtils.isEmpty(title)) {
                    // Any page under the user's base URL shows the localized news title instead of
                    // the page's own title.
                    if (view.getUrl().startsWith(UserManager.getBaseUrl())) {
                        title = getContext().getString(R.string.news_title);
                    }
                    pageTitles.put(url, title);
                }
                if (chromeClient != null) {
                    chromeClient.onReceivedTitle(view, pageTitles.get(url));
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtil.e("------------------------->>>openFileChooser5.0");
                // Lets the caller's chrome client handle file selection; without one the base
                // behaviour applies.
                if (chromeClient != null) {
                    return chromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // These three openFileChooser methods only log, and the callback they receive is never
            // invoked.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                LogUtil.e("------------------------->>>openFileChooser3.0");
            }

            public void openFileChooser(ValueCallback uploadFile, String acceptType) {
                LogUtil.e("------------------------->>>openFileChooser3.+");
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                LogUtil.e("------------------------->>>openFileChooser4.1");
            }
        });
        // The bridge is exposed as window.local_obj. The name must match the injected scripts and
        // the removal in destroy.
        addJavascriptInterface(new JsBridge(), "local_obj");
    }

    @Override
    public void loadUrl(String url) {
        // Only http(s) URLs are logged; injected javascript: URLs pass through silently.
        if (url.startsWith("http")) {
            LogUtil.e("--------->>>>" + url);
        }
        super.loadUrl(url);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reports new (l, t) and previous (oldl, oldt) scroll offsets to the listener after the
        // view's own handling.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setJavascriptClient(JavascriptClient client) {
        jsClient = client;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Stores the client rather than installing it, so the internal chrome client stays in place
     * and forwards to this one.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        pageClient = client;
    }

    /**
     * JsBridge delivers these callbacks on the UI thread through runOnUiThread.
     */
    public interface JavascriptClient {
        void onClick(String url);

        void onError();

        void onLoaded(String result);

        void onLoadError();

        void onSignComplete(StockBean[] myStocks);
    }

    /**
     * WebView calls these methods on a background thread, so those that touch listeners or the
     * view post to the UI thread. They cast the context to Activity, so the view must be created
     * with an Activity context.
     */
    class JsBridge {
        @JavascriptInterface
        public void innerHTML(final String html) {
            LogUtil.e("---------------->>>innerHTML:" + html);
            // Loads the stored StockBean rows whose Status is 1 and matches them against the page
            // HTML sent from JavaScript.
            GreenDaoManager.getInstance().getQueryRX(StockBean.class)
                    .where(StockBeanDao.Properties.Status.eq(1))
                    .list()
                    .subscribe(new Consumer<List<StockBean>>() {
                        @Override
                        public void accept(@NonNull List<StockBean> stockBeans) throws Exception {
                            StockMatcher.matchStocks(html, stockBeans);
                        }
                    });
        }

        @JavascriptInterface
        public void loadError() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsClient != null) {
                        jsClient.onLoadError();
                    }
                }
            });
        }

        @JavascriptInterface
        public void loadJS() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Evaluates the cached jQuery text first so the later script can use it.
                    loadUrl("javascript:" + jqueryScript);
                    // Adds a script tag and a stylesheet link on the package host, which
                    // shouldInterceptRequest serves from assets. It then sends the body's
                    // innerHTML to onload with leading and trailing whitespace and every plain
                    // space removed. An exception in that block calls onError, and a processStocks
                    // that still cannot be evaluated calls loadError.
                    loadUrl("javascript:" +
                            "(function()" +
                            "{" +
                            "try{" +
                            "var parent = document.getElementsByTagName(\"head\").item(0);" +
                            "var script = document.createElement(\"script\");" +
                            "script.type = \"text/javascript\";" +
                            "script.src =\"https://cn.galnorex.finance/processStocks.js\";" +
                            "parent.appendChild(script);" +
                            " var link = document.createElement(\"link\");" +
                            "link.rel = \"stylesheet\";" +
                            "link.href = \"https://cn.galnorex.finance/style.css\";" +
                            "parent.appendChild(link);" +
                            "window.local_obj.onload(document.getElementsByTagName('body')[0].innerHTML.replace(/(^\\s*)|(\\s*$)| /g,\"\"));" +
                            " }catch(ex){window.local_obj.onError();}" +
                            " try {" +
                            "      if (typeof(eval(\"processStocks\")) == \"function\")" +
                            "        {" +
                            "        }" +
                            "     } catch(e) {window.local_obj.loadError();}" +
                            "})();");
                }
            });
        }

        @JavascriptInterface
        public void log(final String content) {
            LogUtil.e("---------------->>>CONSOLE:" + content);
        }

        @JavascriptInterface
        public void onClick(final String content) {
            LogUtil.e(content);
            if (jsClient != null) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jsClient.onClick(content);
                    }
                });
            }
        }

        @JavascriptInterface
        public void onError() {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (jsClient != null) {
                        jsClient.onError();
                    }
                }
            });
        }

        @JavascriptInterface
        public void onload(final String result) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Turns network image loading on here, after injection has reported back.
                    getSettings().setBlockNetworkImage(false);
                    if (pageClient != null) {
                        // The caller's onPageFinished is called from here instead of from the
                        // internal client, so the caller sees the page only after the scripts have
                        // been injected.
                        pageClient.onPageFinished(AnueWebView.this, getUrl());
                    }
                    AnueWebView.this.requestFocus();
                    AnueWebView.this.setFocusable(true);
                    AnueWebView.this.setFocusableInTouchMode(true);
                    if (jsClient != null) {
                        jsClient.onLoaded(result);
                    }
                }
            });
        }

        @JavascriptInterface
        public void saveLog(String html) {
            // Writes the page HTML to /sdcard/html.txt via saveFile.
            saveFile(html.getBytes(), "html");
        }

        @JavascriptInterface
        public void signComplete(final String myStocks) {
            // Null or empty input is ignored. The log line drops the first and last characters,
            // such as a JSON array's brackets.
            if (TextUtils.isEmpty(myStocks)) {
                return;
            }
            LogUtil.e(myStocks.substring(1, myStocks.length() - 1));
            if (jsClient != null) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the JSON array into StockBean objects on the UI thread before
                        // passing them on.
                        jsClient.onSignComplete(new Gson().fromJson(myStocks, StockBean[].class));
                    }
                });
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
