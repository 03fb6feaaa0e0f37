/*
 * Hosts a two-page pager (investment and information) under a title that shows the current stock
 * category, and keeps that category in step with the server, the local GreenDao store and other
 * screens over EventBus. bindView sets up the pager, the click listeners and a starting default
 * category. loadCategories fetches the server list, removes local categories the server lacks and
 * saves the rest, while loadLocalCategories reads the saved list for the logged-in user and falls
 * back to the network when it is empty. Both fill the shared categoryList and currentCategory
 * fields, and a change of category is announced with a ChoiceCategoryEvent.
 */
package cn.galnorex.finance.ui.optional;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.account.UserManager;
import cn.galnorex.finance.base.fragment.AnueFragment;
import cn.galnorex.finance.base.fragment.BaseFragmentPagerAdapter;
import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ActionErrorHandler;
import cn.galnorex.finance.framework.rxjava.ResponseErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.user.LoginBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.DeleteCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetEvent;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.report.ReportHelper;
import cn.galnorex.finance.stock.store.StockCategoryStore;
import cn.galnorex.finance.ui.category.CategoryActivity;
import cn.galnorex.finance.ui.category.CategoryPopup;
import cn.galnorex.finance.ui.category.OptionalCategoryBox;
import cn.galnorex.finance.ui.optional.information.InformationFragment;
import cn.galnorex.finance.ui.optional.investment.InvestmentFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.weight.viewpage.NoScrollViewPager;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionalFragmentObsolete extends ReportFatherFragment implements View.OnClickListener {

    @BindView(R.id.llSearch)
    public View llSearch;
    @BindView(R.id.ivRemind)
    public View ivRemind;
    @BindView(R.id.ivMore)
    public View ivMore;
    @BindView(R.id.tvInvestment)
    public TextView tvInvestment;
    @BindView(R.id.ivTriangle)
    public View ivTriangle;
    @BindView(R.id.tvInformation)
    public TextView tvInformation;
    @BindView(R.id.vpOptional)
    public NoScrollViewPager vpOptional;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Created in bindView, so getCurrentFragment returns null until then.
     */
    private BaseFragmentPagerAdapter pagerAdapter;
    /**
     * Category shown in the title and sent in each ChoiceCategoryEvent; set to null by a login
     * event until loadCategories picks the first server category.
     */
    private StockCategoryItem currentCategory;
    /**
     * Dropdown of categories created in bindView; the loaders only call show on it when given a
     * non-null rootView.
     */
    private OptionalCategoryBox categoryBox;
    private CategoryPopup categoryPopup;
    /**
     * Last list read from the server or the store; while it is null, a title click loads from the
     * store before showing the box.
     */
    private List<StockCategoryItem> categoryList;


    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public String getPageTitle() {
        return null;
    }

    /**
     * Fetches categories from the server, makes the local store match them, and on the main thread
     * makes the first one current if none is set. A null rootView only refreshes data, while a
     * non-null one re-reads the store and opens the category box anchored to that view.
     */
    public void loadCategories(final View rootView) {
        Category category = ServiceFactory.getService(Category.class);
        // Bound to DESTROY_VIEW both before and after the flatMap, so the request and its result
        // are dropped once the view is gone.
        category.getStockCategory()
                .compose(this.<AnueResponse<List<StockCategoryItem>>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .flatMap(new Function<AnueResponse<List<StockCategoryItem>>, ObservableSource<List<StockCategoryItem>>>() {
                    @Override
                    public ObservableSource<List<StockCategoryItem>> apply(@NonNull AnueResponse<List<StockCategoryItem>> response) throws Exception {
                        LogUtil.e("-------------------------------->>>" + response.toString());
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            UserBean user = UserManager.getUser();
                            // drop local categories the server no longer has
                            for (StockCategoryItem category : StockCategoryStore.getCategories()) {
                                // Matching uses contains, so it depends on how StockCategoryItem
                                // defines equals.
                                if (!response.data.contains(category)) {
                                    StockCategoryStore.deleteCategory(category.id);
                                }
                            }
                            // Stores the server order as sort and tags each item with the user's
                            // uid, which loadLocalCategories filters and orders by; for example
                            // the third item in the response gets sort 2.
                            for (int i = 0; i < response.data.size(); i++) {
                                response.data.get(i).sort = i;
                                response.data.get(i).uid = user.uid;
                            }
                            StockCategoryStore.saveCategories(response.data);
                            return Observable.just(response.data);
                        } else if (response.code == 200) {
                            return null;
                        } else {
                            // Other failure codes are passed on as a ResponseErrorObservable
                            // instead of a category list.
                            return new ResponseErrorObservable(response);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<StockCategoryItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> categories) throws Exception {
                        // Only fills currentCategory when none is set, as after a login event
                        // cleared it, so a refresh keeps the category the user picked.
                        if (currentCategory == null && !categories.isEmpty()) {
                            currentCategory = categories.get(0);
                            updateTitle();
                            EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
                        }

                        categoryList = categories;
                        if (rootView != null) {
                            // Opens the box with the rows just saved, read back by uid and sort
                            // order.
                            loadLocalCategories(rootView);
                        }

                    }
                }, new ActionErrorHandler(this));
    }

    /**
     * Queries the store for the logged-in user's categories ordered by sort, then on the main
     * thread caches them and opens the box at rootView when one is given.
     */
    public void loadLocalCategories(final View rootView) {
        UserBean user = UserManager.getUser();
        GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class)
                .where(StockCategoryItemDao.Properties.Uid.eq(user.uid))
                .orderAsc(StockCategoryItemDao.Properties.Sort)
                .list()
                .compose(this.<List<StockCategoryItem>>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> categories) throws Exception {
                        // An empty result hands over to loadCategories, which saves server data
                        // and then calls back here when rootView is non-null.
                        if (categories == null || categories.isEmpty()) {
                            loadCategories(rootView);
                        } else {
                            categoryList = categories;
                            if (rootView != null) {
                                categoryBox.show(rootView, categories, currentCategory);
                            }

                        }
                    }
                });
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_optional_obsolete;
    }

    @Override
    public void bindView(View viewRoot) {
        // Tab titles come from the two tab labels' text, in the same order as the pages built by
        // OptionalPagerAdapter.
        pagerAdapter = new OptionalPagerAdapter(getFragmentManager(), new String[]{tvInvestment.getText().toString(),
                tvInformation.getText().toString(),});
        vpOptional.setAdapter(pagerAdapter);
        tvInvestment.setOnClickListener(this);
        tvInformation.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        categoryPopup = new CategoryPopup(getContext());

        // Starts on page 0 with the investment tab marked selected.
        tvInvestment.setSelected(true);
        vpOptional.setCurrentItem(0);

        // Shows the store's default category before any load; updateTitle also sets the arrow and
        // the more button by login state.
        currentCategory = StockCategoryStore.getDefaultCategory();
        updateTitle();

        categoryBox = new OptionalCategoryBox(new OptionalCategoryBox.CategoryBoxListener() {
            @Override
            public void onAddCategory() {
                categoryPopup.show(null);
            }

            @Override
            public void onCategorySelected(StockCategoryItem category) {
                // Picking the current category again does nothing, so no duplicate
                // ChoiceCategoryEvent is posted.
                if (!category.equals(currentCategory)) {
                    currentCategory = category;
                    tvTitle.setText(category.name);
                    EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
                }

            }

            @Override
            public void onDismiss() {
                // Clears the selected state that onClick set on the title when it opened the box.
                tvTitle.setSelected(false);
            }
        });


    }

    /**
     * Refreshes from the server without opening the category box.
     */
    public void reloadCategories() {
        loadCategories(null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteCategory(DeleteCategoryEvent event) {
        // After a delete the default category becomes current, the cached list is re-read from the
        // store without showing the box, and listeners are told of the new choice.
        currentCategory = StockCategoryStore.getDefaultCategory();
        tvTitle.setText(currentCategory.name);
        loadLocalCategories(null);

        EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
    }

    @Override
    public BaseFragment getCurrentFragment() {
        // Null before bindView has created the adapter.
        return pagerAdapter == null ? null : pagerAdapter.getFragment(vpOptional.getCurrentItem());
    }

    /**
     * 有账户更新时触发
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginBean loginBean) {
        // Clearing the category lets loadCategories select the first server category for the new
        // account.
        currentCategory = null;
        reloadCategories();
    }


    /**
     * Shows the current category name if there is one; only logged-in users get the dropdown arrow
     * and the more button, in line with onClick ignoring title clicks when logged out.
     */
    private void updateTitle() {
        if (UserManager.isLogin()) {
            if (currentCategory != null) {
                tvTitle.setText(currentCategory.name);
            }
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_optional_category_box_arrow, 0);
            ivMore.setVisibility(View.VISIBLE);
        } else {
            if (currentCategory != null) {
                LogUtil.e(currentCategory.name);
                tvTitle.setText(currentCategory.name);
            }
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ivMore.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llSearch:
                intent = new Intent(this.getContext(), SearchActivity.class);
                startActivity(ReportHelper.putReportInfo(getContext(), intent, reportInfo));
                break;
            case R.id.tvInvestment:
                vpOptional.setCurrentItem(0);
                // The chosen tab gets the 17px font and the selected state, the other tab 16px;
                // the triangle shows only under the investment tab.
                tvInvestment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_17px));
                tvInvestment.setSelected(true);
                ivTriangle.setVisibility(View.VISIBLE);
                tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_16px));
                tvInformation.setSelected(false);
                break;
            case R.id.tvInformation:
                vpOptional.setCurrentItem(1);
                tvInvestment.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_16px));
                tvInvestment.setSelected(false);
                ivTriangle.setVisibility(View.GONE);
                tvInformation.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_17px));
                tvInformation.setSelected(true);
                break;

            case R.id.tvTitle:
                // Logged-out users cannot open the category box.
                if (!UserManager.isLogin()) {
                    return;
                }


                tvTitle.setSelected(true);
                // Uses the cached list when present; otherwise it loads from the store, which then
                // opens the box anchored to the clicked title.
                if (categoryList != null) {
                    categoryBox.show(v, categoryList, currentCategory);
                } else {
                    loadLocalCategories(v);
                }
                break;

            case R.id.ivMore:
                intent = new Intent(getContext(), CategoryActivity.class);
                // Passes the current category to the category screen as an extra under the key
                // currentCategory.
                intent.putExtra("currentCategory", currentCategory);
                startActivity(intent);
                break;

        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResumeView() {
        super.onResumeView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryEvent event) {
        // For a type 2 event whose item equals the current category, the event's copy replaces it
        // so the title shows the updated name; every event then re-reads the store without opening
        // the box.
        if (event.type == 2 && event.item.equals(currentCategory)) {
            currentCategory = event.item;
            tvTitle.setText(currentCategory.name);
        }
        loadLocalCategories(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryForNetEvent event) {
        // Network refresh events reload the list from the server.
        reloadCategories();
    }


    /**
     * Builds page fragments on demand and gives each one this fragment's reportInfo.
     */
    private class OptionalPagerAdapter extends BaseFragmentPagerAdapter {

        public OptionalPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public BaseFragment getFragmentItem(int position) {
            AnueFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = (new InvestmentFragment()).setReportInfo(reportInfo);
                    break;
                case 1:
                    fragment = (new InformationFragment()).setReportInfo(reportInfo);
                    break;
                // Any position other than 0 or 1 falls back to an investment page.
                default:
                    fragment = (new InvestmentFragment()).setReportInfo(reportInfo);
                    break;
            }
            return fragment;
        }
    }
}
