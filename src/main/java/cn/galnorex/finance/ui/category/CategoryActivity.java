/*
 * Shows the signed-in user's stock categories in a list that can be reordered by dragging,
 * renamed, deleted or added to, and sends the new order to the server before the screen closes.
 * The list is reloaded from the local greenDAO store on every resume and whenever a
 * RefreshCategoryForNetSuccessEvent arrives, while a RefreshCategoryEvent updates the adapter in
 * place. A drag stores the adapter's reordered list in mCategorys, and that field being non-null
 * is what makes back navigation post the order instead of simply finishing. Deletion and sorting
 * both call the category service on an io thread, update the local store inside flatMap on
 * success, then touch the UI on the main thread.
 */
package cn.galnorex.finance.ui.category;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.eventbean.DeleteCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetSuccessEvent;
import cn.galnorex.finance.model.request.stock.DeleteCateforyRequest;
import cn.galnorex.finance.model.request.stock.SortCateforyRequest;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.weight.dialog.CommonDialog;
import cn.galnorex.finance.weight.touch.ItemTouchCallback;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryActivity extends AnueActivity implements View.OnClickListener {

    /**
     * Intent extra key for the parcelable category handed to this screen; the adapter highlights
     * the matching row.
     */
    public static final String EXTRA_CURRENT_CATEGORY = "currentCategory";

    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.tvEdit)
    public TextView tvEdit;
    @BindView(R.id.rvCategory)
    public RecyclerView rvCategory;
    @BindView(R.id.llAddCategory)
    public View llAddCategory;

    /**
     * Assigned near the end of onCreate; the adapter's onDragStart callback reads it only when a
     * drag begins, by which point it is set.
     */
    private ItemTouchHelper mItemTouchHelper;
    private CategoryAdapter mCategoryAdapter;
    /**
     * Null until the first drag; after that it is the list object the adapter passes from
     * moveItem, so goBack sends whatever order is on screen.
     */
    private List<StockCategoryItem> mCategorys;
    /**
     * One dialog serves both creating (shown with null) and renaming (shown with the item).
     */
    private CategoryNameDialog mCreateCategoryDialog;
    private StockCategoryItem mCurrentCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        llBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
        llAddCategory.setOnClickListener(this);
        // Null when the extra is absent, in which case no row is highlighted because the adapter's
        // equals check never matches.
        mCurrentCategory = getIntent().getParcelableExtra(EXTRA_CURRENT_CATEGORY);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvCategory.setLayoutManager(layoutManager);
        mCategoryAdapter = new CategoryAdapter(this,mCurrentCategory, new CategoryAdapter.CategoryListener() {
            @Override
            public void onOrderChanged(int fromPosition, int toPosition, List<StockCategoryItem> categorys) {
                CategoryActivity.this.mCategorys = categorys;
            }

            @Override
            public void onDragStart(BaseViewHolder holder) {
                mItemTouchHelper.startDrag(holder);
            }

            @Override
            public void onDeleteClick(StockCategoryItem item) {
                showDeleteHint(item);
            }

            @Override
            public void onEditClick(StockCategoryItem item) {
                mCreateCategoryDialog.showDialog(item);
            }
        });
        rvCategory.setAdapter(mCategoryAdapter);
        // The touch callback is given the adapter, typed as an ItemTouchAdapter, so drag moves and
        // selection changes reach the adapter's moveItem and highlight methods.
        ItemTouchCallback callback = new ItemTouchCallback(mCategoryAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rvCategory);
        mCreateCategoryDialog = new CategoryNameDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on creation, so the list matches the local store each
        // time the screen comes back to the front.
        getCategorysCache();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llAddCategory:
                // Passing null asks the dialog for a new category rather than an edit.
                mCreateCategoryDialog.showDialog(null);
                break;
            case R.id.llBack:
                goBack();
                break;
            case R.id.tvEdit:
                // The adapter rebinds every row to show the move, delete and edit controls; Edit
                // becomes INVISIBLE so it keeps its space, while the add row is removed with GONE.
                mCategoryAdapter.setEditMode(true);
                tvEdit.setVisibility(View.INVISIBLE);
                llAddCategory.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key goes through goBack, like the back view, so the order is saved either way;
        // returning true consumes the key so the default finish does not run first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Without any drag the screen just finishes; after a drag, finishing waits until the sort
     * request succeeds or the user gives up in showHint.
     */
    private void goBack() {
        if (mCategorys != null) {
            sortCategory(mCategorys);
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryEvent event) {
        // TYPE_EDIT only redraws the existing items, TYPE_CREATE appends event.item, and any other
        // type goes straight to the Edit-button check.
        if (event.type == RefreshCategoryEvent.TYPE_EDIT) {
            mCategoryAdapter.notifyDataSetChanged();
        } else if (event.type == RefreshCategoryEvent.TYPE_CREATE) {
            mCategoryAdapter.addItem(event.item);
        }
        // Edit is shown only outside edit mode and with two or more categories, e.g. a single
        // category hides it; in edit mode its visibility is left alone.
        if (!mCategoryAdapter.isEditMode()) {
            if (mCategoryAdapter.getData().size() > 1) {
                tvEdit.setVisibility(View.VISIBLE);
            } else {
                tvEdit.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryForNetSuccessEvent event) {
        getCategorysCache();
    }

    private void showDeleteHint(final StockCategoryItem category) {
        View view = View.inflate(this, R.layout.dialog_del_category_layout, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        // A positive stockCount picks the message formatted with that count; zero or less picks
        // the plain message.
        tvMessage.setText(category.stockCount > 0 ?
                getString(R.string.category_delete_hint2, category.stockCount) :
                getString(R.string.category_delete_hint));
        CommonDialog.builder(this).
                setContentView(view).
                setCancelText(R.string.cancel).
                setConfirmText(R.string.delete).
                setCancelable(true).
                setCanceledOnTouchOutside(true).
                setShowCancelButton(true).
                setOnDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(int requestCode, int resultCode, final Dialog dialog) {
                        // Only result code -2 starts the delete; any other result does nothing
                        // here.
                        if (resultCode == -2) {
                            delectCategory(category);
                        }
                    }
                }).build().show();
    }

    /**
     * Offered after a failed sort request so the user can retry or leave without saving the order.
     */
    private void showHint(final List<StockCategoryItem> categorys) {
        View view = View.inflate(this, R.layout.dialog_del_category_layout, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        tvMessage.setText(R.string.category_save_fail);
        CommonDialog.builder(this).
                setContentView(view).
                setCancelText(R.string.cancel).
                setConfirmText(R.string.submit).
                setCancelable(true).
                setCanceledOnTouchOutside(true).
                setShowCancelButton(true).
                setOnDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(int requestCode, int resultCode, final Dialog dialog) {
                        // Result code -2 resends the same list; any other result closes the screen
                        // with the server order unchanged.
                        if (resultCode == -2) {
                            sortCategory(categorys);
                        } else {
                            finish();
                        }
                    }
                }).build().show();
    }

    /**
     * Asks the server to delete the category by id; on a success code flatMap removes it from the
     * local store on the io thread and emits it, otherwise it shows the response message and emits
     * an ErrorObservable that ends in ErrorConsumer. Both legs are bound to the activity
     * lifecycle. On the main thread the row is removed, a DeleteCategoryEvent is posted for other
     * screens and a toast names the deleted category.
     */
    public void delectCategory(final StockCategoryItem category) {
        DeleteCateforyRequest deleteCateforyRequest = new DeleteCateforyRequest(category.id);
        ServiceFactory.getService(Category.class).deleteStockCategory(deleteCateforyRequest)//请求
                .subscribeOn(Schedulers.io())
                .compose(this.<BaseResponse>bindToLifecycle())
                .flatMap(new Function<BaseResponse, ObservableSource<StockCategoryItem>>() {
                    @Override
                    public ObservableSource<StockCategoryItem> apply(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            StockCategoryItemManager.deleteItem(category.id);
                            return Observable.just(category);
                        } else {
                            showMassage(response);
                            return new ErrorObservable(response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<StockCategoryItem>bindToLifecycle())
                .subscribe(new Consumer<StockCategoryItem>() {
                    @Override
                    public void accept(@NonNull StockCategoryItem category) throws Exception {
                        mCategoryAdapter.removeItem(category);
                        EventBus.getDefault().post(new DeleteCategoryEvent(category));
                        ToastUtil.show(CategoryActivity.this, getString(R.string.category_del_suc, category.name));
                    }
                }, new ErrorConsumer(this));
    }

    /**
     * Loads the current user's categories from the local store in ascending sort order and, on the
     * main thread, replaces the adapter data; Edit is shown only for two or more items, matching
     * the rule in refreshCategory.
     */
    public void getCategorysCache() {
        GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class).
                where(StockCategoryItemDao.Properties.Uid.eq(UserManager.getUser().uid)).
                orderAsc(StockCategoryItemDao.Properties.Sort).
                list().
                compose(this.<List<StockCategoryItem>>bindToLifecycle()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> stockCategoryItems) throws Exception {
                        LogUtil.e(stockCategoryItems.toString());
                        if (stockCategoryItems.size() > 1) {
                            tvEdit.setVisibility(View.VISIBLE);
                        } else {
                            tvEdit.setVisibility(View.GONE);
                        }
                        mCategoryAdapter.setData(stockCategoryItems);
                    }
                });
    }

    /**
     * Shows a loader, then posts the list order to the server. Success renumbers sort, saves
     * locally, posts RefreshCategoryEvent and finishes; any failure hides the loader and opens
     * showHint with the same list for a retry.
     */
    public void sortCategory(final List<StockCategoryItem> categorys) {
        showLoading();
        SortCateforyRequest sortCateforyRequest = new SortCateforyRequest(categorys);
        ServiceFactory.getService(Category.class).sortStockCategory(sortCateforyRequest)//请求
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<BaseResponse, ObservableSource<List<StockCategoryItem>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryItem>> apply(@NonNull BaseResponse response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            // Sort values are rewritten as 0..n-1 from list position only after
                            // the server accepts, e.g. [C, A, B] gives C=0, A=1, B=2, so the next
                            // ascending query returns the same order.
                            for (int i = 0; i < categorys.size(); i++) {
                                categorys.get(i).sort = i;
                            }
                            StockCategoryItemManager.saveItems(categorys);
                            return Observable.just(categorys);
                        } else {
                            return new ErrorObservable(response);
                        }

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> categories) throws Exception {
                        hideLoading();
                        EventBus.getDefault().post(new RefreshCategoryEvent());
                        finish();
                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        hideLoading();
                        showHint(categorys);
                    }
                });
    }
}
