/*
 * Shows a stock search screen that reuses one RecyclerView adapter for two result sources. With
 * empty input it lists up to ten of the current user's newest saved searches under a title row.
 * While the user types, it queries up to 50 matching stocks. Both paths turn results into
 * SearchBean rows and mark each stock row with statue 1 or 0, depending on whether the stock
 * belongs to any category; when a stock is in more than one category, extra names a category and
 * the count. Text changes drive search(), which falls back to getHistory() on empty input. Each
 * result is applied on the main thread only if the input still fits the request, so late answers
 * cannot overwrite newer ones.
 */
package cn.galnorex.finance.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.StockQuoteRepository;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.SearchBeanDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.report.ReportActivity;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.weight.empty.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends ReportActivity implements View.OnClickListener {
    /**
     * Intent extra key for a parcelable StockCategoryItem; onCreate reads it into currentCategory,
     * which is handed to the adapter.
     */
    public static final String EXTRA_CURRENT_CATEGORY = "EXTRA_CURRENT_CATEGORY";
    /**
     * Intent extra key for an int read into from.
     */
    public static final String EXTRA_ADD_STOCK_FROM = "EXTRA_ADD_STOCK_FROM";
    /**
     * Passed to SearchAdapter as fromSource; it stays 0 unless the EXTRA_ADD_STOCK_FROM extra is
     * present.
     */
    private int from;

    /**
     * Empty marker event; receiving one runs clearHistory on the main thread.
     */
    public static class ClearHistoryEvent {
    }

    @BindView(R.id.rvResult)
    public RecyclerView rvResult;
    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.etInput)
    public EditText etInput;
    @BindView(R.id.llInputBox)
    public View llInputBox;
    @BindView(R.id.llEmpty)
    public View llEmpty;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;

    private InputMethodManager imm;

    public SearchAdapter mSearchAdapter;

    /**
     * Holds every stock search subscription so that onDestroy can dispose them together;
     * getHistory is bound through bindToLifecycle instead.
     */
    private final CompositeDisposable searchDisposables = new CompositeDisposable();


    private StockCategoryItem currentCategory;//当前分组

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clearHistory(ClearHistoryEvent event) {
        // Only the displayed rows are cleared and the empty message is shown; no stored records
        // are touched here.
        mSearchAdapter.clear();
        emptyView.showEmpty(R.string.empty_search_data);
    }

    public void getHistory() {
        // Queries SearchBean rows for the logged-in user, ordered by id descending and capped at
        // ten, so the newest entries come first.
        GreenDaoManager.getInstance().getQueryRX(SearchBean.class)
                .where(SearchBeanDao.Properties.Uid.eq(UserManager.getUser().uid))
                .orderDesc(SearchBeanDao.Properties.Id)
                .limit(10)
                .list()
                .compose(this.<List<SearchBean>>bindToLifecycle())
                .flatMap(new Function<List<SearchBean>, ObservableSource<List<SearchBean>>>() {
                    @Override
                    public ObservableSource<List<SearchBean>> apply(@NonNull List<SearchBean> searchBeans) throws Exception {
                        // Only STOCK-typed rows receive stock and category data; other rows pass
                        // through unchanged.
                        for (SearchBean bean : searchBeans) {
                            if (bean.type == SearchBean.Type.STOCK.getValue()) {
                                bean.getStock();
                                // Attaches the DAO session so that the following getStock call can
                                // load the related stock entity.
                                bean.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
                                bean.getStock();
                                List ids = StockCategoryManager.getCategoryIdsOfStock(bean.stockId);
                                // Example: ids [7] gives statue 1 and a blank extra; ids [7, 9]
                                // loads both items, and extra names the first item returned, with
                                // the count 2.
                                if (ids != null && !ids.isEmpty()) {
                                    bean.statue = 1;
                                    if (ids.size() == 1) {
                                        bean.extra = "";
                                    } else {
                                        List categoryItems = StockCategoryItemManager.loadItemsByIds(ids);
                                        StockCategoryItem item = (StockCategoryItem) categoryItems.get(0);
                                        bean.extra = getString(R.string.search_in2, item.name, ids.size());
                                    }
                                } else {
                                    // A null or empty id list means the stock is in no category,
                                    // so the row gets statue 0 and a blank extra.
                                    bean.extra = "";
                                    bean.statue = 0;
                                }
                            }
                        }
                        // Emits the same list, now mutated in place, as a single item.
                        return Observable.just(searchBeans);
                    }
                })
                .compose(this.<List<SearchBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchBean>>() {
                    @Override
                    public void accept(@NonNull List<SearchBean> beans) throws Exception {
                        // If the user typed while the query ran, the history result is dropped so
                        // it cannot replace search results.
                        if (!TextUtils.isEmpty(etInput.getText())) return;
                        if (beans.size() > 0) {
                            LogUtil.e(beans.toString());
                            // A TITLE-typed header row is inserted at index 0, so three history
                            // rows become four adapter items with the header first.
                            beans.add(0, new SearchBean(getString(R.string.search_history), SearchBean.Type.TITLE.getValue(), UserManager.getUser().uid));
                            mSearchAdapter.setData(beans);
                            emptyView.hide();
                        } else {
                            mSearchAdapter.clear();
                            emptyView.showEmpty(R.string.empty_search_data);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        // On error only the empty message is shown; the rows already in the
                        // adapter stay as they are.
                        emptyView.showEmpty(R.string.empty_search_data);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The hasExtra checks leave currentCategory null and from 0 when the caller sends neither
        // extra.
        if (getIntent().hasExtra(EXTRA_CURRENT_CATEGORY)) {
            currentCategory = getIntent().getParcelableExtra(EXTRA_CURRENT_CATEGORY);
        }
        if (getIntent().hasExtra(EXTRA_ADD_STOCK_FROM)) {
            from = getIntent().getIntExtra(EXTRA_ADD_STOCK_FROM, 0);
        }
        imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rvResult.setLayoutManager(llm);
        // The adapter must be built after the extras are read, because category and from are
        // captured in its constructor.
        mSearchAdapter = new SearchAdapter(this, currentCategory, mModuleCode, getViewCode(), from);
        rvResult.setAdapter(mSearchAdapter);
        llBack.setOnClickListener(this);
        llEmpty.setOnClickListener(this);
        llInputBox.setOnClickListener(this);
        // Loads history once at startup, before any text listener is attached.
        getHistory();
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new request and earlier requests keep running; the
                // subscriber in search filters out their results by comparing the input.
                search(s.toString());
                // The clear control llEmpty is visible only while the input holds text.
                llEmpty.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        rvResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change, including the start of a drag, hides the soft keyboard.
                imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected boolean isDarkFont() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.llEmpty:
                // Clearing the text fires onTextChanged with empty input, which reloads the
                // history list.
                etInput.setText("");
                break;
            case R.id.llInputBox://注意使用Focusable、FocusableInTouchMode、requestFocus三个，还有showSoftInput
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                imm.showSoftInput(etInput, 0);
                break;
            default:
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, and both show history; any other input searches
     * for at most 50 stocks.
     */
    public void search(final String s) {
        if (TextUtils.isEmpty(s)) {
            getHistory();
        } else {
            searchDisposables.add(StockQuoteRepository.searchStocks(s, 50)
                    .flatMap(new Function<List<StockBean>, ObservableSource<List<SearchBean>>>() {
                        @Override
                        public ObservableSource<List<SearchBean>> apply(@NonNull List<StockBean> stockBeans) throws Exception {
                            List<SearchBean> searchBeans = new ArrayList<>();
                            for (StockBean bean : stockBeans) {
                                // Each StockBean becomes a SearchBean for the current user, with
                                // stockId copied from the stock id and a DAO session attached so
                                // that getStock can load it.
                                SearchBean searchBean = new SearchBean(bean, UserManager.getUser().uid);
                                searchBean.stockId = bean.id;
                                searchBean.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
                                searchBean.getStock();
                                LogUtil.e(searchBean.getStock().toString());
                                // Marks the row with the same category rule used in getHistory:
                                // statue 1 for any category, and a label only when there is more
                                // than one.
                                List ids = StockCategoryManager.getCategoryIdsOfStock(bean.id);
                                if (ids != null && !ids.isEmpty()) {
                                    searchBean.statue = 1;
                                    if (ids.size() == 1) {
                                        searchBean.extra = "";
                                    } else {
                                        List categoryItems = StockCategoryItemManager.loadItemsByIds(ids);
                                        StockCategoryItem item = (StockCategoryItem) categoryItems.get(0);
                                        searchBean.extra = getString(R.string.search_in2, item.name, ids.size());
                                    }
                                } else {
                                    searchBean.extra = "";
                                    searchBean.statue = 0;
                                }
                                searchBeans.add(searchBean);
                            }
                            return Observable.just(searchBeans);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<SearchBean>>() {
                        @Override
                        public void accept(@NonNull List<SearchBean> searchBeans) throws Exception {
                            LogUtil.e("---->>>search:" + searchBeans.size());
                            // Results apply only while the input still equals the query: if the
                            // user types "60" and then "600", a late "60" response is ignored.
                            if (etInput.getText().toString().equals(s)) {
                                if (searchBeans.size() == 0) {
                                    emptyView.showEmpty(R.string.empty_stock);
                                } else {
                                    emptyView.hide();
                                }
                                // The list is set even when empty, so no match clears the old rows
                                // under the empty_stock message.
                                mSearchAdapter.setData(searchBeans);
                            }
                        }
                    }, new ErrorConsumer(this) {
                        @Override
                        public void accept() {
                            // On failure the empty_stock message is shown and the existing rows
                            // are left in place.
                            emptyView.showEmpty(R.string.empty_stock);
                        }
                    }));
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops pending search callbacks from touching views
        // after the activity ends.
        searchDisposables.dispose();
        super.onDestroy();
    }

    @Override
    public String getViewCode() {
        // Report view code comes from a string resource; onCreate also passes it to the adapter.
        return getString(R.string.view_search);
    }

    @Override
    public String getReportExtra() {
        return null;
    }

}
