/*
 * Shows a web page in an AnueWebView with an editable address bar, a loading overlay and a
 * spinning refresh icon, and shows the stocks found in the page in a looping bar. When the page
 * script reports it has loaded, signStock loads the candidate stocks from greenDAO once, sign
 * checks the URL against the SignWhiteList table and matches stocks in the page content, and the
 * matches go back to the web view. When the script reports signing is complete, refreshBar fills
 * vpStock, and each selection fetches quotes for the shown item and its neighbours through
 * getStockTrading. Tapping a stock opens a StockBarFragment in flStockBar over the bar. The field
 * disposable is shared by sign and getStockTrading, so starting either one cancels a pending run
 * of the other.
 */
package cn.galnorex.finance.ui.browser;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.greendao.dao.SignWhiteListDao;
import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.DZHApi;
import cn.galnorex.finance.model.bean.SignWhiteList;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.stock_bean.DzhStkDatabean;
import cn.galnorex.finance.report.ReportActivity;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.poll.StockPollingHelper;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.stocklib.them.theme.SharedPrefs;
import cn.galnorex.finance.ui.browser.fragment.StockBarFragment;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.loopView.LoopLayout;
import cn.galnorex.finance.weight.web.AnueWebView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * One onClick switch handles the back, refresh, clear-text, go and mini-bar buttons registered in
 * initTitleView and initView.
 */
public class BrowserActivty extends ReportActivity implements View.OnClickListener {

    /**
     * Intent extra naming the page that initView loads; without it url stays null and no page is
     * loaded at start.
     */
    public static final String EXTRA_URL = "URL";

    /**
     * Intent extra with a stock code that refreshBar selects first, but only while the web view is
     * still on the launch URL.
     */
    public static final String EXTRA_FIRST_SIGN_STOCK = "first_sign_stock";

    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.llEmpty)
    public View llEmpty;
    @BindView(R.id.ivRefresh)
    public View ivRefresh;
    @BindView(R.id.emptyView)
    public EmptyView mEmptyView;
    @BindView(R.id.awvContent)
    public AnueWebView mAwvContent;
    @BindView(R.id.vpStock)
    public LoopLayout vpStock;
    @BindView(R.id.flStockBar)
    public FrameLayout flStockBar;
    @BindView(R.id.tvTitle)
    public EditText tvTitle;
    @BindView(R.id.ivMore)
    public View ivMore;
    @BindView(R.id.loadingLayout)
    public View loadingLayout;
    @BindView(R.id.loadingIV)
    public ImageView loadingIV;
    @BindView(R.id.ivMiniBar)
    public ImageView ivMiniBar;
    @BindView(R.id.ivSecurity)
    public ImageView ivSecurity;

    /**
     * Rebuilt each time a different stock is opened; its isResume() decides whether Back collapses
     * it and whether touches reach the swipe helper.
     */
    private StockBarFragment mStockBarFragment;
    private StockAdapter mStockAdapter;
    /**
     * Last stock opened in the fragment; compared with equals so that reopening the same stock
     * resumes the existing fragment.
     */
    private StockBean mCurrStockBean;
    private String url;
    private CategoryAddHintPopup mAddOptionalSuccessBox;
    /**
     * Created in initView; gets both raw touches from dispatchTouchEvent and web view scroll
     * offsets.
     */
    private SwipeGestureHelper mTouchHandle;
    /**
     * Chosen bar form: true means the full loop bar, false means the mini icon; swipes and
     * refreshBar restore whichever form this names.
     */
    public boolean isShowBar = true;
    /**
     * Keys of market plus code whose quotes were already fetched, for example market "sh" and code
     * "600000" give "sh600000"; cleared when the page reports a new signing.
     */
    private List<String> queride = new ArrayList<>();
    /**
     * True from refreshBar until the next onItemSelected, which passes !isFirst (false) as the
     * third selectStock argument for that first selection.
     */
    private boolean isFirst = true;

    private String firstSignStock;

    /**
     * Set when a stock is tapped inside the page and the bar has to scroll to it; the next
     * onItemSelected opens that stock and clears the flag.
     */
    private boolean isClickWebStock = false;

    /**
     * Picks which stocks need quotes around position, skipping any key already in queride. With 5
     * stocks at position 0 it checks 0, then 4 (left wraps) and 1; with 3 or fewer stocks it
     * checks the current one and then every other one.
     */
    private List<StockCategoryId> getQueryStockList(int position) {
        StockBean temp = mStockAdapter.getItem(position);
        List<StockCategoryId> beans = new ArrayList<>();
        if (!queride.contains(temp.getMarket() + temp.getCode())) {//只请求一次行情
            beans.add(new StockCategoryId(temp));//获取当前项股票行情
        }
        // Above 3 items, left and right are always two distinct items other than position, so no
        // stock is added twice.
        if (mStockAdapter.getDataCount() > 3) {
            //当股票数量大于3时，只更新当前项与左右项的行情
            int left = position - 1;//若是position位置为0，且数据源大于1，则只用理应当成是循环布局。
            int right = position + 1;

            // Wraps left to the last index so the bar behaves as a loop; for example position 0 of
            // 5 gives left 4.
            left = (left < 0) ? mStockAdapter.getDataCount() - 1 : left;
            temp = mStockAdapter.getItem(left);
            if (!queride.contains(temp.getMarket() + temp.getCode())) {//只请求一次行情
                beans.add(new StockCategoryId(temp));
            }

            // Wraps right to index 0; for example position 4 of 5 gives right 0.
            right = (right >= mStockAdapter.getDataCount()) ? 0 : right;
            temp = mStockAdapter.getItem(right);
            if (!queride.contains(temp.getMarket() + temp.getCode())) {//只请求一次行情
                beans.add(new StockCategoryId(temp));
            }
        } else {
            //当股票项只有小于或等于3项时那就是需要将所有项都更新了
            for (int i = 0; i < mStockAdapter.getDataCount(); i++) {
                temp = mStockAdapter.getItem(i);
                StockCategoryId stockCategoryId = new StockCategoryId(temp);
                // The current item was already checked above, so i == position is skipped to avoid
                // adding it twice.
                if (i != position && !queride.contains(temp.getMarket() + temp.getCode())) {//只请求一次行情
                    beans.add(stockCategoryId);//当这项不是正在展示的即就是左右两项
                }
            }
        }
        return beans;
    }


    /**
     * Fetches a new quote token and, once it is ready, runs getStockTrading again with the same
     * list; the retry callback takes no action.
     */
    private void getToken(final List<StockCategoryId> categoryList) {
        StockPollingHelper.fetchToken(new StockPollingHelper.TokenCallback() {
            @Override
            public void onTokenReady() {
                getStockTrading(categoryList);
            }

            @Override
            public void onTokenRetry(int code) {

            }
        }, 0);
    }

    /**
     * Replaces any existing fragment, so each call leaves one fragment in flStockBar showing
     * stockBean.
     */
    private void initStockBarFragment(StockBean stockBean) {
        if (mStockBarFragment != null) {
            removeFragment(mStockBarFragment, mStockBarFragment.getClass().getSimpleName());
            mStockBarFragment = null;
        }

        if (mStockBarFragment == null) {
            mStockBarFragment = new StockBarFragment();
            mStockBarFragment.setStockBean(stockBean);
            mStockBarFragment.setModuleCode(mModuleCode);

            // The collapse offset is the bar height divided by 0.9; for example a 90 px bar gives
            // 100 px.
            float height = vpStock.getHeight() / 0.9f;//需要给碎股吧初始化偏移度
            mStockBarFragment.setCollapseOffset(height);
            addFragment(R.id.flStockBar, mStockBarFragment, mStockBarFragment.getClass().getSimpleName());

            // While collapsing, the loop bar is shown with its current item hidden; once
            // collapsed, the fragment container is hidden, the item is shown again, the fragment
            // is paused and the bar's quotes are refreshed.
            mStockBarFragment.setListener(new StockBarFragment.StockBarListener() {
                @Override
                public void onCollapsed() {
                    flStockBar.setVisibility(View.GONE);
                    vpStock.getCurrentItemView().setVisibility(View.VISIBLE);
                    mStockBarFragment.onPauseView();

                    if (mStockAdapter != null) {
                        mStockAdapter.notifyDataChanged();//更新行情
                    }
                }

                @Override
                public void onCollapsing() {
                    vpStock.setVisibility(View.VISIBLE);
                    vpStock.getCurrentItemView().setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Steps back through the web view history first and closes the activity only when there is no
     * history left.
     */
    public void goBack() {
        if (mAwvContent.canGoBack()) {
            mAwvContent.goBack();
        } else {
            finish();
        }
    }

    /**
     * Spins ivRefresh while loading. It is started here and after each load request and ended when
     * quotes finish, the page script fails or a load error is reported; onClick checks isStarted
     * so refresh is ignored while it spins.
     */
    private ObjectAnimator mReLoadAnim;

    private void initTitleView() {
        // One full turn per second, repeating until end(); a null interpolator makes the turn run
        // at a constant speed.
        mReLoadAnim = ObjectAnimator.ofFloat(ivRefresh, "rotation", 0f, 360f);
        mReLoadAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mReLoadAnim.setDuration(1 * 1000);
        mReLoadAnim.setInterpolator(null);
        mReLoadAnim.start();

        llBack.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        llEmpty.setOnClickListener(this);

        // While focused the field edits the current URL with a clear button and hides refresh; on
        // losing focus it shows the page title kept in the tag as the hint and closes the
        // keyboard.
        tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                tvTitle.setGravity(hasFocus ? Gravity.LEFT : Gravity.CENTER);
                tvTitle.setHint(hasFocus ? getString(R.string.browser_input_hint) : (String) tvTitle.getTag());
                tvTitle.setText(hasFocus ? mAwvContent.getUrl() : "");
                llEmpty.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                ivRefresh.setVisibility(hasFocus ? View.INVISIBLE : View.VISIBLE);
                if (hasFocus) {
                    tvTitle.setSelectAllOnFocus(true);
                    tvTitle.selectAll();
                } else {
                    tvTitle.setTextColor(ContextCompat.getColor(BrowserActivty.this, R.color.dark_gray));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tvTitle.getWindowToken(), 0);
                }
            }
        });

        // Loads the typed text only for the Go action, adding an http scheme if it lacks one;
        // returning true consumes every editor action and always hides the keyboard.
        tvTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    String keyword = tvTitle.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        String fixedUrl = UrlUtil.ensureHttpScheme(keyword);
                        mAwvContent.loadUrl(fixedUrl);
                        mReLoadAnim.start();
                    }
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvTitle.getWindowToken(), 0);
                return true;
            }
        });

        // Enter key-up also loads the typed text and restores the refresh and clear buttons;
        // returning false lets the key continue to other handlers.
        tvTitle.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ivRefresh.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    String keyword = tvTitle.getText().toString();
                    if (!TextUtils.isEmpty(keyword)) {
                        String fixedUrl = UrlUtil.ensureHttpScheme(keyword);
                        mAwvContent.loadUrl(fixedUrl);
                        mReLoadAnim.start();
                    }
                }
                return false;
            }
        });

        ivMore.setOnClickListener(this);
    }

    /**
     * Wires the page, title, script, scroll and swipe callbacks and the loop bar listener before
     * loading url, so the first page load already reaches these handlers.
     */
    public void initView() {

        mAwvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Each page start shows the loading overlay, clears any earlier error view and stamps
            // loadTime for the duration report; only the bar form currently chosen by isShowBar is
            // hidden.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                show();

                mEmptyView.hide();
                mAwvContent.setVisibility(View.VISIBLE);
                loadTime = System.currentTimeMillis();
                super.onPageStarted(view, url, favicon);

                if (isShowBar) {
                    vpStock.setVisibility(View.GONE);
                } else {
                    ivMiniBar.setVisibility(View.GONE);
                }
            }

            // Older callback: only failures of URLs starting with "http" replace the page with the
            // not-found view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (failingUrl.startsWith("http")) {
                    mEmptyView.showEmpty(R.string.empty_web_no_found);
                    mAwvContent.setVisibility(View.GONE);
                    LogUtil.e("onReceivedError");
                }
            }

            // Ignores non-http requests; shows the not-found view for a main-frame failure and
            // also for any sub-resource failure whose path does not end in "/favicon.ico".
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.e("onReceivedHttpError:" + view.getUrl() + "," + request.getUrl() + "," + error.getErrorCode());
                if (!request.getUrl().toString().startsWith("http")) {
                    return;
                }

                if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                    mEmptyView.showEmpty(R.string.empty_web_no_found);
                    mAwvContent.setVisibility(View.GONE);

                }
            }

            // Uses the same request filter as above, but only an HTTP 404 status shows the
            // not-found view.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                if (!request.getUrl().toString().startsWith("http")) {
                    return;
                }
                if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
                    if (response.getStatusCode() == 404) {
                        mEmptyView.showEmpty(R.string.empty_web_no_found);
                        mAwvContent.setVisibility(View.GONE);
                    }
                }
            }

            // Returning true keeps the web view from loading an empty URL or one containing
            // "cn.galnorex.finance/?code"; every other URL loads in this view.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return TextUtils.isEmpty(request.getUrl().toString()) || request.getUrl().toString().contains("cn.galnorex.finance/?code");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return TextUtils.isEmpty(url) || url.contains("cn.galnorex.finance/?code");
            }
        });

        // The title is stored both as the hint and as the tag, so the focus listener can restore
        // it; an empty title uses a default string. ivSecurity is shown only when UrlUtil.isApiUrl
        // accepts the current URL.
        mAwvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tvTitle.setHint(TextUtils.isEmpty(title) ? getString(R.string.news_title_null) : title);
                tvTitle.setTag(TextUtils.isEmpty(title) ? getString(R.string.news_title_null) : title);
                ivSecurity.setVisibility(UrlUtil.isApiUrl(view.getUrl()) ? View.VISIBLE : View.INVISIBLE);
            }
        });


        mAwvContent.setJavascriptClient(new AnueWebView.JavascriptClient() {
            @Override
            public void onError() {
                // A script error stops the spinner and overlay and still reports the load
                // duration.
                mReLoadAnim.end();
                dismiss();
                report();
            }

            // A stock tapped in the page is looked up in the bar; unknown codes or a missing
            // adapter do nothing. If the bar must scroll to it, isClickWebStock makes the
            // selection callback open the stock; if it is already current, it opens at once.
            @Override
            public void onClick(String code) {
                int position = mStockAdapter == null ? ListView.INVALID_POSITION : mStockAdapter.indexOfStock(code);
                if (position != ListView.INVALID_POSITION) {
                    LogUtil.e("position:" + position + "," + mStockAdapter.getItem(position).toString());

                    isClickWebStock = true;

                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                            mModuleCode, getViewCode(), getString(R.string.action_news_stock)));

                    showHideMiniStockBar(false);
                    isShowBar = true;
                    showHideStockBar(true);
                    StockBean stockBean = mStockAdapter.getItem(position);
                    mAwvContent.selectStock(stockBean.code, stockBean.market);
                    if (position != vpStock.getCurrentItemPosition()) {
                        vpStock.selectItem(position, true);
                    } else {
                        toStockActivity(position);
                    }
                }
            }

            @Override
            public void onSignComplete(StockBean[] stocks) {
                LogUtil.e("--------------->>>signComplete:" + stocks.length);
                // Clears queride so quotes for the new stock set are fetched again.
                queride.clear();
                refreshBar(stocks);
                report();
            }

            @Override
            public void onLoadError() {
                mReLoadAnim.end();
                // A load error clears the bar through refreshBar(null) and stops the spinner and
                // overlay.
                refreshBar(null);

                dismiss();
            }

            @Override
            public void onLoaded(String id) {
                // The id from the script is used as the content that StockMatcher searches.
                signStock(mAwvContent.getUrl(), id);
            }
        });

        mAwvContent.setOnScrollChangedListener(new AnueWebView.OnScrollChangedListener() {
            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                // Scroll offsets go to the swipe helper as if a touch had ended, so scrolling the
                // page can hide or restore the bar.
                mTouchHandle.onTouchUp(l, t, oldl, oldt);
            }
        });

        mTouchHandle = new SwipeGestureHelper(this, new SwipeGestureHelper.SwipeListener() {
            @Override
            public void onSwipeState(int state, int rawX) {
                // Any swipe gives the web view focus, which takes focus away from the address
                // field.
                mAwvContent.setFocusableInTouchMode(true);
                mAwvContent.requestFocus();
            }

            @Override
            public void onSwipeDirection(int state, int direction) {
                // Direction 1 hides both bar forms; direction 2 restores only the form chosen by
                // isShowBar.
                if (direction == 1) {
                    showHideStockBar(false);
                    showHideMiniStockBar(false);

                } else if (direction == 2) {
                    if (isShowBar)
                        showHideStockBar(true);
                    else showHideMiniStockBar(true);
                }
            }
        });

        ivMiniBar.setOnClickListener(this);

        vpStock.addItemListener(new LoopLayout.OnLoopItemListener() {
            @Override
            public void onItemScrolled(int dataIdx, float viewIdx, float offset) {

            }

            @Override
            public void onItemScrolledTo(int showItem, int realPosition, float scrolledOffset, float scrolledProgress) {
                // Reports a bar scroll event whenever the scroll lands on show item 0.
                if (showItem == 0) {
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                            mModuleCode, getViewCode(), getString(R.string.action_news_bar_scroll)));
                }
            }

            // Highlights the selected stock in the page, fetches quotes for it and its neighbours,
            // and opens it when the selection came from a tap in the page.
            @Override
            public void onItemSelected(int position) {
                StockBean stockBean = mStockAdapter.getItem(position);
                mAwvContent.selectStock(stockBean.code, stockBean.market, !isFirst);
                getStockTrading(getQueryStockList(position));

                isFirst = false;
                if (isClickWebStock) {
                    toStockActivity(position);
                    isClickWebStock = false;
                }
            }

            @Override
            public void onItemClicked(int position) {
                toStockActivity(position);
            }
        });
        // The fragment container consumes every touch so none reach the web view or bar beneath
        // it.
        flStockBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (!TextUtils.isEmpty(url)) {
            mAwvContent.loadUrl(url);
        }
    }

    private void toStockActivity(int position) {
        // While the fragment is open, a request for a position other than the current item is
        // ignored.
        if (position != vpStock.getCurrentItemPosition() && mStockBarFragment != null && mStockBarFragment.isResume()) {
            return;
        }

        StockBean stockBean = mStockAdapter.getItem(position);
        // A stock whose isEnableClick is 0 only shows a toast and opens nothing.
        if (stockBean.isEnableClick == 0) {
            showMassage(R.string.toast_no_stock_page);
        } else {
            if (!stockBean.equals(mCurrStockBean)) {
                mCurrStockBean = stockBean;
                initStockBarFragment(stockBean);
            } else {
                mStockBarFragment.onResumeView();
            }
            // The fragment container replaces the loop bar in both the new and the resumed case.
            flStockBar.setVisibility(View.VISIBLE);
            vpStock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is set before super.onCreate and setContentView so the inflated views use the
        // day or night style from SharedPrefs.
        if (SharedPrefs.getBoolean("theme", false))
            setTheme(R.style.theme_night);
        else setTheme(R.style.theme_day);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);


        if (getIntent().hasExtra(EXTRA_URL)) {
            url = getIntent().getStringExtra(EXTRA_URL);
        }

        if (getIntent().hasExtra(EXTRA_FIRST_SIGN_STOCK)) {
            firstSignStock = getIntent().getStringExtra(EXTRA_FIRST_SIGN_STOCK);
        }
        // initTitleView runs first because it creates mReLoadAnim, which the callbacks set up in
        // initView start and end.
        initTitleView();
        initView();

        mAddOptionalSuccessBox = new CategoryAddHintPopup(BrowserActivty.this, null);
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view and detaches the swipe helper, then disposes each of the three
        // subscriptions that is still active.
        mAwvContent.destroy();
        mTouchHandle.detach();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (delDisposable != null && !delDisposable.isDisposed()) {
            delDisposable.dispose();
        }
        if (addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isDarkFont() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back collapses an open stock fragment; otherwise it moves back in the page history or
        // closes. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStockBarFragment != null && mStockBarFragment.isResume()) {
                mStockBarFragment.animateHide(); //收回该界面
            } else { //返回
                goBack();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    protected void onPause() {
        // Pausing and resuming the web view follow the activity lifecycle so page work stops while
        // the activity is hidden.
        super.onPause();
        mAwvContent.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAwvContent.onResume();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Swipe tracking runs only while no stock fragment is open; the event is always passed on
        // to the normal dispatch.
        if (mStockBarFragment == null || !mStockBarFragment.isResume()) {
            mTouchHandle.onTouch(event.getAction(), event.getRawY(), event.getRawX());
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * Set at each page start and passed to reportDuration as the start of the loading duration.
     */
    private long loadTime;

    private void report() {
        ReportManager.getInstance().reportDuration(ReportUtil.buildReportKey(getClass().getSimpleName(),
                mModuleCode, getViewCode(), getString(R.string.action_loading_length)), loadTime);
    }

    /**
     * An empty list has nothing to fetch, so the spinner and overlay stop at once. Otherwise
     * quotes come from the DZH service or from StockQuotes.queryQuotes, and then the affected rows
     * are reloaded from greenDAO to refresh the bar.
     */
    public void getStockTrading(final List<StockCategoryId> categoryList) {
        if (categoryList.size() == 0) {
            mReLoadAnim.end();
            dismiss();
        } else {
            Observable<List<StockCategoryId>> observable;
            if (UserManager.isDzhQuote()) {
                observable = Observable.just(categoryList).subscribeOn(Schedulers.io())
                        .flatMap(new Function<List<StockCategoryId>, ObservableSource<DzhStkDatabean>>() {
                            @Override
                            public ObservableSource<DzhStkDatabean> apply(List<StockCategoryId> list) throws Exception {
                                // Only stocks whose isTuiShi is 0 are requested; each is written
                                // with a leading comma that substring(1) drops, so prefixes p1, p2
                                // and codes c1, c2 give ",p1c1,p2c2" and then "p1c1,p2c2".
                                StringBuffer buffer = new StringBuffer();
                                for (int i = 0; i < list.size(); i++) {
                                    StockBean stock = list.get(i).getStock();
                                    if (stock.isTuiShi == 0) {
                                        buffer.append(",");
                                        buffer.append(stock.prefix).append(stock.code);
                                    }
                                }
                                // When every stock was skipped no request is made; defaultIfEmpty
                                // below still emits the list so the bar reload and spinner stop
                                // run.
                                if (buffer.length() == 0) {
                                    return Observable.<DzhStkDatabean>empty();
                                }
                                return ServiceFactory.getService(DZHApi.class).quoteStkdata("https://gw.yundzh.com/stkdata",
                                        buffer.substring(1), "ZuiXinJia,ZhangFu,ShiFouTingPai,ZuoShou,ShiJian",
                                        UserManager.getDzhTokenInfo().token);
                            }
                        }).flatMap(new Function<DzhStkDatabean, ObservableSource<List<StockCategoryId>>>() {
                            @Override
                            public ObservableSource<List<StockCategoryId>> apply(DzhStkDatabean databean) throws Exception {
                                // Quotes are stored only when err is 0; for data codes 201 and 202
                                // getToken reruns this whole request after fetching a new token.
                                if (databean.err == 0) {
                                    StockCategoryManager.updateQuotes(databean);
                                } else if (databean.data != null && (databean.data.code == 201 || databean.data.code == 202)) {
                                    //令牌失效时重新获取
                                    getToken(categoryList);
                                }
                                // The original list is emitted whatever the response, so the next
                                // stage always reloads those stocks.
                                return Observable.just(categoryList);
                            }
                        }).defaultIfEmpty(categoryList);
            } else {
                observable = StockQuotes.queryQuotes(categoryList, false);
            }
            if (observable != null) {
                // Disposing here also cancels a pending sign run, because both share this field.
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = observable.flatMap(new Function<List<StockCategoryId>, ObservableSource<List<StockBean>>>() {
                    @Override
                    public ObservableSource<List<StockBean>> apply(List<StockCategoryId> list) throws Exception {
                        // Stock ids are collected so the updated rows can be read back from
                        // greenDAO in one IN query.
                        List<Object> ids = new ArrayList<>();
                        for (StockCategoryId id : list) {
                            ids.add(id.getStock().getId());
                        }
                        LogUtil.e(ids.toString());
                        return GreenDaoManager.getInstance().getQueryRX(StockBean.class)
                                .where(StockBeanDao.Properties.Id.in(ids)).list();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).compose(this.<List<StockBean>>bindToLifecycle())
                        .subscribe(new Consumer<List<StockBean>>() {
                            @Override
                            public void accept(@NonNull List<StockBean> list) throws Exception {
                                // A non-empty result refreshes the bar and marks each returned
                                // stock as queried; the spinner and overlay stop either way.
                                if (!list.isEmpty()) {
                                    mStockAdapter.notifyDataChanged();
                                    for (StockBean bean : list) {
                                        queride.add(bean.getMarket() + bean.getCode());
                                    }
                                }
                                mReLoadAnim.end();
                                dismiss();
                            }
                        }, new ErrorConsumer(BrowserActivty.this, false));
            }
        }
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_news_details);
    }

    /**
     * Candidate stocks loaded once from greenDAO (Status not 0, ordered by IsTuiShi ascending) and
     * reused for every later sign.
     */
    private StockBean[] stocks;


    /**
     * Shared by sign and getStockTrading; whichever starts later disposes the other's pending
     * work.
     */
    Disposable disposable;

    public void refreshBar(StockBean[] stocks) {
        // This local isFirst shadows the field and is true only while the web view URL ends with
        // the launch url.
        boolean isFirst = url != null && mAwvContent.getUrl().endsWith(url);
        // The first non-empty call creates the adapter and attaches it to vpStock; later calls
        // replace its items.
        if (stocks != null && stocks.length > 0) {
            if (mStockAdapter == null) {
                mStockAdapter = new StockAdapter(BrowserActivty.this, stocks, new StockAdapter.OnStockActionListener() {
                    @Override
                    public void onCloseClick() {
                        showHideStockBar(false);
                        showHideMiniStockBar(true);

                        isShowBar = false;
                    }

                    @Override
                    public void onOptionalAdd(StockAdapter.StockViewHolder holder, StockBean stock) {
                        ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                                mModuleCode, getViewCode(), getString(R.string.action_add_optional)));
                        addOptional(holder, stock);
                    }

                    @Override
                    public void onOptionalRemove(StockAdapter.StockViewHolder holder, StockBean stock) {
                        delOptional(holder, stock);
                    }
                }, mModuleCode, getViewCode());

                vpStock.setAdapter(mStockAdapter);
            } else {
                mStockAdapter.replaceItems(Arrays.asList(stocks));
            }

            // The first stock is highlighted in the page before the bar selects its starting item.
            mAwvContent.selectStock(stocks[0].code, stocks[0].market);

            // Resets the field so the next onItemSelected call treats its selection as the first
            // one.
            this.isFirst = true;
            int current = 0;
            if (isFirst && !TextUtils.isEmpty(firstSignStock)) {
                // indexOfStock can return a value below 0, which Math.max turns into 0, so an
                // unknown code falls back to the first item.
                current = Math.max(0, mStockAdapter.indexOfStock(firstSignStock));
            }
            vpStock.selectItem(current, false);
        } else if (mStockAdapter != null) {
            // A null or empty list clears an existing bar instead of building one.
            mStockAdapter.clearItems();
        }

        //刷新个股迷你bar
        if (isShowBar) showHideStockBar(true);
        else showHideMiniStockBar(true);
    }


    /**
     * Loads the candidate stocks only while the cache is empty, then matches; later calls go
     * straight to sign.
     */
    public void signStock(final String url, final String newsDetail) {
        if (stocks == null || stocks.length == 0) {
            GreenDaoManager.getInstance().getQueryRX(StockBean.class).where(StockBeanDao.Properties.Status.notEq(0)).orderAsc(StockBeanDao.Properties.IsTuiShi).list()
                    .subscribe(new Consumer<List<StockBean>>() {
                        @Override
                        public void accept(@NonNull List<StockBean> stockBeen) throws Exception {
                            stocks = stockBeen.toArray(new StockBean[0]);
                            sign(url, newsDetail);
                        }
                    });
        } else sign(url, newsDetail);
    }

    private Disposable delDisposable;
    private Disposable addDisposable;

    /**
     * Disposes any earlier add still running before starting a new one. On success the holder is
     * rebound, listeners are told through EventBus, and the popup is shown if countItems() is
     * above 1; otherwise a toast is shown.
     */
    public void addOptional(final StockAdapter.StockViewHolder holder, final StockBean bean) {
        if (addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
        addDisposable = StockQuotes.addOptionalStock(bean.id, 8).compose(this.<Long>bindToLifecycle())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        holder.bindStock(bean);
                        EventBus.getDefault().post(new RefreshOptionanlEvent());
                        if (StockCategoryItemManager.countItems() > 1) {
                            mAddOptionalSuccessBox.show(mAwvContent, bean, 4);
                        } else {
                            showMassage(R.string.added_to_optional3);
                        }
                    }
                }, new ErrorConsumer(BrowserActivty.this));
    }

    /**
     * Disposes any earlier removal still running; on success shows a toast, rebinds the holder and
     * posts the same refresh event as adding.
     */
    public void delOptional(final StockAdapter.StockViewHolder holder, final StockBean bean) {
        if (delDisposable != null && !delDisposable.isDisposed()) {
            delDisposable.dispose();
        }
        delDisposable = StockQuotes.removeOptionalStock(bean.id).compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        showMassage(R.string.optional_delete);
                        holder.bindStock(bean);
                        EventBus.getDefault().post(new RefreshOptionanlEvent());
                    }
                }, new ErrorConsumer(BrowserActivty.this));
    }

    /**
     * Matching runs after a 100 ms timer; each stage is bound to the activity lifecycle so nothing
     * is delivered after destroy.
     */
    private void sign(final String url, final String content) {
        if (stocks == null || stocks.length == 0) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        // A malformed URL only prints the exception, so the stocks are not processed and the bar
        // is left unchanged.
        try {
            final URL url2 = new URL(url);
            final String host = url2.getHost();
            LogUtil.e("host:" + host);
            disposable = Observable.timer(100, TimeUnit.MILLISECONDS).compose(this.<Long>bindToLifecycle())
                    .flatMap(new Function<Long, ObservableSource<List<SignWhiteList>>>() {
                        @Override
                        public ObservableSource<List<SignWhiteList>> apply(@NonNull Long aLong) throws Exception {
                            // Finds active whitelist rows (Status 1) whose domain contains the
                            // host, since the LIKE pattern wraps the host in % on both sides.
                            return GreenDaoManager.getInstance().getQueryRX(SignWhiteList.class)
                                    .where(SignWhiteListDao.Properties.Domain.like("%" + host + "%"), SignWhiteListDao.Properties.Status.eq(1)).list();
                        }
                    }).compose(this.<List<SignWhiteList>>bindToLifecycle()).flatMap(new Function<List<SignWhiteList>, ObservableSource<Boolean>>() {

                        @Override
                        public ObservableSource<Boolean> apply(@NonNull List<SignWhiteList> signWhiteLists) throws Exception {
                            LogUtil.e("sign stock:" + signWhiteLists.toString());
                            boolean check = false;
                            for (SignWhiteList white : signWhiteLists) {
                                if (url.matches("(?i).*" + "//" + white.getRegular() + ".*")) {
                                    check = true;
                                    break;
                                }
                            }
                            return Observable.just(check);
                        }
                    }).compose(this.<Boolean>bindToLifecycle())
                    .flatMap(new Function<Boolean, ObservableSource<SignBean>>() {
                        @Override
                        public ObservableSource<SignBean> apply(@NonNull Boolean aBoolean) throws Exception {
                            // Stock matching runs whether or not the URL passed the whitelist; the
                            // flag travels with the matches in a SignBean.
                            StockBean[] beans = StockMatcher.matchStocks(content, stocks);
                            SignBean b = new SignBean(aBoolean, beans);
                            return Observable.just(b);
                        }
                    }).compose(BrowserActivty.this.<SignBean>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SignBean>() {
                        @Override
                        public void accept(@NonNull SignBean stockBeen) throws Exception {
                            // Matches on the home URL are always processed even without a
                            // whitelist hit; other non-whitelisted matches are dropped. No matches
                            // at all clears the bar.
                            if (stockBeen.bean.length > 0 && mAwvContent != null) {
                                if (!stockBeen.isSign && url.startsWith(UserManager.getHomeUrl())) {
                                    stockBeen.isSign = true;
                                }
                                LogUtil.e("bean.size:" + stockBeen.bean.length + ",  sign stock" + stockBeen.toString());
                                if (stockBeen.isSign)
                                    mAwvContent.processStocks(stockBeen.bean, url.startsWith(UserManager.getHomeUrl()), stockBeen.isSign);
                            } else {
                                refreshBar(null);
                            }
                        }
                    });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                goBack();
                break;
            case R.id.ivRefresh:
                LogUtil.e("ivRefresh");
                // Reload is ignored while the spinner is already running, so repeated taps do not
                // stack reloads.
                if (!mReLoadAnim.isStarted()) {
                    mAwvContent.reload();
                    mReLoadAnim.start();
                }
                break;
            case R.id.llEmpty:
                tvTitle.setText("");
                tvTitle.setTextColor(ContextCompat.getColor(BrowserActivty.this, R.color.dark_gray));
                break;
            // Acts as the Go button: it restores the refresh and clear buttons and loads the typed
            // text with an http scheme added if needed.
            case R.id.ivMore:
                ivRefresh.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                String keyword = tvTitle.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    String fixedUrl = UrlUtil.ensureHttpScheme(keyword);
                    mAwvContent.loadUrl(fixedUrl);
                    mReLoadAnim.start();
                }
                break;
            //展开迷你版的头部bar，其实初始为展开的，在滑动scollView时会隐藏掉。
            case R.id.ivMiniBar:
                // Chooses the full bar again, so later swipes restore it rather than the mini
                // icon.
                isShowBar = true;
                showHideMiniStockBar(false);
                showHideStockBar(true);
                ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(),
                        mModuleCode, getViewCode(), getString(R.string.action_minibar)));
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing when the bar is already in the target state. Showing makes it visible before
     * the animation; hiding keeps it visible until the animation ends and only then sets GONE.
     */
    public void showHideStockBar(final boolean isShow) {
        if (vpStock == null || (isShow && vpStock.getVisibility() == View.VISIBLE) || (!isShow && vpStock.getVisibility() == View.GONE))
            return;

        if (isShow) vpStock.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, isShow ? R.anim.push_bottom_in : R.anim.push_bottom_out);
        vpStock.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                vpStock.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    LogUtil.e("showOrHide", "showOrHide:end");
                    vpStock.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Mirrors showHideStockBar for the mini icon with scale animations; the icon stays visible
     * through the hide animation and becomes GONE at its end.
     */
    public void showHideMiniStockBar(final boolean isShow) {
        if ((isShow && ivMiniBar.getVisibility() == View.VISIBLE) || (!isShow && ivMiniBar.getVisibility() == View.GONE))
            return;

        if (isShow) {
            ivMiniBar.setVisibility(View.VISIBLE);
        }
        Animation animation = AnimationUtils.loadAnimation(this, isShow ? R.anim.scale_in : R.anim.scale_out);
        ivMiniBar.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    ivMiniBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Starts the loading image itself when its drawable is Animatable; otherwise it runs a view
     * animation on the image.
     */
    public void show() {
        loadingLayout.setVisibility(View.VISIBLE);
        Drawable drawable = loadingIV.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        } else
            loadingIV.startAnimation(AnimationUtils.loadAnimation(this, R.anim.progress_loading_bg));
    }

    /**
     * Acts only while the overlay is visible, so repeated calls from the quote, error and script
     * callbacks are harmless; an Animatable drawable is stopped.
     */
    public void dismiss() {
        if (loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);

            Drawable drawable = loadingIV.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

}
