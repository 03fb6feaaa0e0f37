/*
 * Lets the user edit the stocks in one watchlist category: delete checked stocks and drag rows
 * into a new order. onCreate reads a category id from the intent, looks the category up and calls
 * getStockCache(true), which loads the locally stored stocks off the main thread. If the stored
 * count differs from the category's stockCount, getStockForNet rewrites the local store from the
 * server and calls getStockCache(false), so the server is asked at most once per opening.
 * delStocks and sortStocks call the server first, update local storage only on a success code, and
 * then post a RefreshOptionanlEvent. mStocks stays null until a drag happens, and goBack uses that
 * to choose between saving the order and simply finishing.
 */
package cn.galnorex.finance.ui.optional;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Stock;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.stock.DelOptionalRequest;
import cn.galnorex.finance.model.request.stock.OptionalRequest;
import cn.galnorex.finance.model.request.stock.SortStockRequest;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.weight.dialog.CommonDialog;
import cn.galnorex.finance.weight.touch.ItemTouchCallback;
import cn.galnorex.finance.weight.empty.EmptyView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StockEditActivity extends AnueActivity implements View.OnClickListener {
    /**
     * Intent extra holding the category id as a long. If it is absent, -1 is looked up, and when
     * no category is found the title and list are never loaded.
     */
    public static final String EXTRA_CATEGORYID_ID = "EXTRA_CATEGORYID_ID";

    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.rvStock)
    public RecyclerView rvStock;
    @BindView(R.id.rbAllCheck)
    public CheckBox rbAllCheck;
    @BindView(R.id.tvDel)
    public TextView tvDel;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;


    /**
     * Category being edited. delStocks reassigns it from StockCategoryItemManager after a removal,
     * so the fields read afterwards reflect the updated store.
     */
    private StockCategoryItem currentCategory;
    public StockEditAdapter mStockEditAdapter;
    /**
     * Tracks the select-all box. A click on the box flips it, and every checked-count report from
     * the adapter recomputes it.
     */
    private boolean isCheckedAll = false;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Non-null only after the adapter has reported at least one reorder. goBack reads only whether
     * it is set and takes the actual order from the adapter again.
     */
    private List<StockCategoryId> mStocks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_edit);
        llBack.setOnClickListener(this);
        tvDel.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvStock.setLayoutManager(layoutManager);
        // The adapter reports check changes, reorders and drag starts back to the activity through
        // this listener.
        mStockEditAdapter = new StockEditAdapter(this, new StockEditAdapter.StockEditListener() {
            @Override
            public void onCheckedCountChanged(int checkedCount) {
                tvDel.setText(getString(R.string.optional_sort_del, checkedCount));
                tvDel.setSelected(checkedCount > 0);
                // Select-all follows the count: with 3 rows, checking all 3 ticks the box, and
                // unchecking one (2 of 3) clears it.
                isCheckedAll = checkedCount == mStockEditAdapter.getItemCount();
                rbAllCheck.setChecked(isCheckedAll);
                tvDel.setEnabled(checkedCount > 0);
            }

            @Override
            public void onOrderChanged(int fromPosition, int toPosition, List<StockCategoryId> stocks) {
                StockEditActivity.this.mStocks = stocks;
            }

            @Override
            public void onStartDrag(BaseViewHolder viewHolder) {
                // mItemTouchHelper is assigned a few lines below, still inside onCreate, so it
                // exists before any row can start a drag.
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        rvStock.setAdapter(mStockEditAdapter);
        // The callback passes drag moves to the adapter, which then reports them through
        // onOrderChanged above.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(mStockEditAdapter);
        mItemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        mItemTouchHelper.attachToRecyclerView(rvStock);
        // The delete label starts at zero selected, before any data arrives.
        tvDel.setText(getString(R.string.optional_sort_del, 0));
        long id = getIntent().getLongExtra(EXTRA_CATEGORYID_ID, -1L);
        // When a category is found, its name becomes the title and a load with one allowed server
        // refresh starts.
        currentCategory = StockCategoryItemManager.findItem(Long.valueOf(id));
        if (currentCategory != null) {
            tvTitle.setText(currentCategory.name);
            getStockCache(true);
        }
        rbAllCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box toggles itself on click, and the field flips in step. The delete label
                // then shows either the full row count or 0.
                isCheckedAll = !isCheckedAll;
                mStockEditAdapter.setAllChecked(isCheckedAll);
                tvDel.setText(getString(R.string.optional_sort_del, isCheckedAll ? mStockEditAdapter.getItemCount() : 0));
                tvDel.setSelected(isCheckedAll);
                tvDel.setEnabled(isCheckedAll);
            }
        });

    }


    /**
     * Back goes through goBack, so a pending reorder is sent before the screen closes. Other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * refresh=true permits one server reload when counts disagree. For example, stockCount 5 with
     * 3 cached rows triggers getStockForNet. Its follow-up call passes false, so a repeated
     * mismatch just shows the rows instead of looping.
     */
    private void getStockCache(boolean refresh) {
        if (currentCategory != null) {
            showLoading();
            Observable.just(currentCategory)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<StockCategoryItem, ObservableSource<List<StockEditAdapter.StockItem>>>() {
                        @Override
                        public ObservableSource<List<StockEditAdapter.StockItem>> apply(@NonNull StockCategoryItem stockCategoryItem) throws Exception {
                            // Runs on the io scheduler set by subscribeOn. Every row starts
                            // unchecked, which matches the delete button being disabled below.
                            List<StockCategoryId> list = StockCategoryManager.getStocksInCategory(stockCategoryItem);
                            List<StockEditAdapter.StockItem> items = new ArrayList<>();
                            for (StockCategoryId item : list) {
                                items.add(new StockEditAdapter.StockItem(item, false));
                            }
                            return Observable.just(items);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<List<StockEditAdapter.StockItem>>bindToLifecycle())
                    .subscribe(new Consumer<List<StockEditAdapter.StockItem>>() {
                        @Override
                        public void accept(@NonNull List<StockEditAdapter.StockItem> stockItems) throws Exception {
                            // A freshly loaded list has nothing checked. Select-all is enabled
                            // only when there is at least one row.
                            tvDel.setEnabled(false);
                            rbAllCheck.setEnabled(stockItems.size() > 0);
                            mStockEditAdapter.setItems(stockItems);
                            // Cached count differs from the category's count: reload from the server once
                            if (currentCategory.stockCount != stockItems.size() && refresh) {
                                // The loading indicator stays up here; the server path hides it,
                                // either through its follow-up cache read or through its error
                                // handler.
                                getStockForNet();
                            } else {
                                hideLoading();
                            }
                            if (stockItems.size() == 0) {
                                emptyView.showEmpty(R.string.empty_stock_data);
                                rvStock.setVisibility(View.GONE);
                            } else {
                                emptyView.hide();
                                rvStock.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the category's stocks from the server and rewrites local storage from them, then
     * re-reads the cache so the list shows what was stored.
     */
    private void getStockForNet() {
        showLoading();
        ServiceFactory.getService(Stock.class)
                .getOptionalStock(new OptionalRequest(currentCategory.id))
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<List<StockBean>>>bindToLifecycle())
                .flatMap(new Function<AnueResponse<List<StockBean>>, ObservableSource<List<StockCategoryId>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryId>> apply(@NonNull AnueResponse<List<StockBean>> response) throws Exception {
                        // There are three outcomes. A success code replaces the local stocks with
                        // the server list. A base success with null data means the category is
                        // empty, so local stocks are cleared. Anything else becomes an
                        // ErrorObservable, which the ErrorConsumer below handles.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(StockCategoryManager.replaceStocksInCategory(currentCategory, response.data));
                        } else if (response.superIsSuccessCode() && response.data == null) {
                            StockCategoryManager.removeAllStocksFromCategory(currentCategory.id);
                            return Observable.just(StockCategoryManager.getStocksInCategory(currentCategory));
                        } else {
                            return new ErrorObservable(response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<StockCategoryId>>bindToLifecycle())
                .subscribe(new Consumer<List<StockCategoryId>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryId> list) throws Exception {
                        // The emitted list is ignored. Re-reading with refresh=false shows the
                        // stored result and ends the reload chain.
                        getStockCache(false);
                    }
                }, new ErrorConsumer(this) {
                    // On failure only the spinner is cleared, and the cached rows already shown
                    // stay in place.
                    @Override
                    public void accept() {
                        hideLoading();
                    }
                });
    }

    /**
     * ids are the checked rows from the adapter. Local removal happens only after the server
     * reports success, inside flatMap on the io thread, before the UI is updated.
     */
    private void delStocks(Long[] ids) {
        showLoading();
        ServiceFactory.getService(Stock.class).delStockOptional(new DelOptionalRequest(currentCategory, ids))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<Long[]>>() {
                    @Override
                    public ObservableSource<Long[]> apply(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            StockCategoryManager.removeStocksFromCategory(currentCategory, Arrays.asList(ids));
                            // Reloads the category after the removal, so the name and isAll used
                            // in the message and event below come from the updated store.
                            currentCategory = StockCategoryItemManager.findItem(currentCategory.id);
                            return Observable.just(ids);
                        }
                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long[]>() {
                    @Override
                    public void accept(@NonNull Long[] longs) throws Exception {
                        tvDel.setText(getString(R.string.optional_sort_del, 0));
                        tvDel.setSelected(false);
                        rbAllCheck.setChecked(false);
                        // Drops the checked rows from the adapter directly instead of reloading
                        // from storage. The message names the category unless isAll is 1.
                        mStockEditAdapter.removeCheckedItems();
                        // The event carries the category id and whether it is the all-stocks
                        // category (isAll == 1), so listeners can refresh the right list.
                        EventBus.getDefault().post(new RefreshOptionanlEvent(currentCategory.id, currentCategory.isAll == 1));
                        showMassage(currentCategory.isAll != 1 ? getString(R.string.optional_delete2, currentCategory.name) : getString(R.string.optional_delete));
                        hideLoading();
                        // Hides the list when the last rows were deleted, mirroring the empty
                        // handling in getStockCache.
                        if (mStockEditAdapter.getItemCount() == 0) {
                            emptyView.showEmpty(R.string.empty_stock_data);
                            rvStock.setVisibility(View.GONE);
                        } else {
                            emptyView.hide();
                            rvStock.setVisibility(View.VISIBLE);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBack:
                goBack();
                break;
            case R.id.tvDel:
                // Sends whatever ids the adapter has checked at the moment of the tap.
                delStocks(mStockEditAdapter.getCheckedStockIds());
                break;
        }
    }

    /**
     * Without a drag there is nothing to save, so it finishes at once. Otherwise the activity
     * finishes only after the sort is saved or the user gives up in the dialog.
     */
    private void goBack() {
        if (mStocks != null) {
            sortStocks(mStockEditAdapter.getOrderedStocks());
        } else {
            finish();
        }
    }

    /**
     * Sends the new order to the server. Only on success does it number the list positions into
     * sort (index 0 gets sort 0, index 1 gets 1, and so on), copy each isTop onto its stock, and
     * save them locally.
     */
    private void sortStocks(final List<StockCategoryId> items) {
        showLoading();
        ServiceFactory.getService(Stock.class)
                .sortStock(new SortStockRequest(currentCategory.id, items))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<List<StockCategoryId>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryId>> apply(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            for (int i = 0; i < items.size(); i++) {
                                LogUtil.e(items.get(i).toString());
                                items.get(i).sort = i;
                                // Copies the row's pin flag onto its nested stock, so the saved
                                // record and the row agree.
                                items.get(i).stock.isTop = items.get(i).isTop;
                            }
                            StockCategoryManager.saveStockCategoryIds(items);
                            return Observable.just(items);
                        }
                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StockCategoryId>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryId> list) throws Exception {
                        EventBus.getDefault().post(new RefreshOptionanlEvent(currentCategory.id, currentCategory.isAll == 1));
                        hideLoading();
                        // Finishes only after the order is saved and the refresh event is posted.
                        finish();
                    }
                }, new ErrorConsumer(StockEditActivity.this, false) {
                    @Override
                    public void accept() {
                        hideLoading();
                        // Keeps the same list, so a retry from the dialog sends exactly the order
                        // the user made.
                        showHint(items);
                    }
                });
    }

    private void showHint(final List<StockCategoryId> items) {
        // The activity stays open while the dialog is up. Only the listener's branches retry the
        // sort or finish.
        CommonDialog.builder(this).setMessage(R.string.category_save_fail).setCancelText(R.string.cancel).setSubmitText(R.string.submit).setCancelable(true).setCanceledOnTouchOutside(true).setShowBothButtons(true).setOnClickListener(new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(int index, int which, Dialog dialog) {
                // The negative button retries the sort; anything else leaves without saving
                if (which == Dialog.BUTTON_NEGATIVE) {
                    sortStocks(items);
                } else {
                    finish();
                }
            }
        }).create().show();
    }
}
