/*
 * Runs a screen of three tabbed pages under a title that shows the selected stock category and
 * opens a category picker. The selected category is shared state. It is restored from UserManager
 * when views bind, then replaced by user picks, server reloads, deletions and login. Each change
 * re-fetches the new-signal count that decides whether the tab strip shows a dot. Categories are
 * read from the local greenDAO store first (showCategoryBox) and fetched from the server
 * (loadCategories) when the store is empty or an event asks for it; the server path rewrites the
 * store before updating the UI. EventBus events trigger these reloads, and ChoiceCategoryEvent
 * tells other screens which category is current.
 */
package cn.galnorex.finance.ui.optional;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.util.ConfigApi;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.base.fragment.BaseFragmentPagerAdapter;
import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Category;
import cn.galnorex.finance.model.api.Message;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.message.MessageClickBean;
import cn.galnorex.finance.model.bean.message.NewMessageBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.DeleteCategoryEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetEvent;
import cn.galnorex.finance.model.eventbean.RefreshCategoryForNetSuccessEvent;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.request.message.NewMessageRequest;
import cn.galnorex.finance.model.request.message.ReadMessageRequest;
import cn.galnorex.finance.report.ReportFatherFragment;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.category.CategoryActivity;
import cn.galnorex.finance.ui.category.CategoryNameDialog;
import cn.galnorex.finance.ui.category.OptionalCategoryBox;
import cn.galnorex.finance.ui.optional.information.InformationFragment;
import cn.galnorex.finance.ui.optional.investment.UpsDownsFragment;
import cn.galnorex.finance.ui.optional.technology.TechnicalListFragment;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.weight.notice.NoticeView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OptionalFragment extends ReportFatherFragment implements View.OnClickListener {

    @BindView(R.id.llSearch)
    public View llSearch;
    @BindView(R.id.ivRemind)
    public View ivRemind;
    @BindView(R.id.ivMore)
    public View ivMore;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivCalendar)
    public View ivCalendar;
    @BindView(R.id.xtlOptional)
    public XTabLayout xtlOptional;
    @BindView(R.id.vpOptionalInner)
    public ViewPager vpOptionalInner;
    @BindView(R.id.nvNotice)
    public NoticeView nvNotice;

    /**
     * Cached category list; it stays null until the database or server supplies one, and onClick
     * uses that null to decide whether to read the database before opening the box.
     */
    private List<StockCategoryItem> categories;
    private OptionalCategoryBox categoryBox;
    /**
     * Selected category; it can be null when no stored item matches the saved id, in which case
     * loadCategories later adopts the first server item.
     */
    private StockCategoryItem currentCategory;
    private CategoryNameDialog categoryPopup;
    private BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Latest signal response from refreshSignal; onPageSelected reads its signalCount to decide
     * whether showing the technical page should mark signals read.
     */
    private NewMessageBean newMessage;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_optional;
    }

    @Override
    public void bindView(View view) {
        // The titles array supplies the tab labels and the page count, while getFragmentItem
        // builds pages only for positions 0 to 2, so the array and that switch must stay the same
        // length.
        pagerAdapter = new OptionalPagerAdapter(getChildFragmentManager(), getResources().getStringArray(R.array.optionals));
        vpOptionalInner.setAdapter(pagerAdapter);
        xtlOptional.setupWithViewPager(vpOptionalInner);
        // Keeping every page alive offscreen means each page fragment is built once and keeps its
        // state while the user switches tabs.
        vpOptionalInner.setOffscreenPageLimit(pagerAdapter.getCount());
        //默认先选中第一个
        xtlOptional.getTabAt(0).select();

        llSearch.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        categoryPopup = new CategoryNameDialog(getContext());

        // Restores the category chosen earlier; if findItem returns null, updateTitle leaves the
        // title text as it is and loadCategories fills the selection in later.
        currentCategory = StockCategoryItemManager.findItem(UserManager.getCurrentCategoryId());

        updateTitle();

        // A selection only does work when it differs from the current one: it persists the id,
        // posts ChoiceCategoryEvent so listeners reload, and re-fetches signals for the new
        // category.
        categoryBox = new OptionalCategoryBox(new OptionalCategoryBox.SelectionListener() {
            @Override public void onCreateClicked() {
                categoryPopup.showDialog(null);
            }

            @Override public void onCategorySelected(StockCategoryItem category) {
                if (!currentCategory.equals(category)) {
                    currentCategory = category;
                    tvTitle.setText(category.name);
                    UserManager.setCurrentCategoryId(category.id);
                    EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
                    refreshSignal();
                }
            }

            // Clears the selected state that onClick set on the title when the box was opened.
            @Override public void onDismissed() {
                tvTitle.setSelected(false);
            }
        });

        vpOptionalInner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is TechnicalListFragment in OptionalPagerAdapter, so opening it while
                // new signals exist sends the read request, whose reply triggers a fresh signal
                // count.
                if (position == 1 && newMessage != null && newMessage.signalCount > 0) {
                    //如果点击了技术面且存在新的信号，标记所有信号已读
                    markTechnicalRead();
                }
                // Records an in-view report keyed by this class, the module code, the page's view
                // code and the action string; it is skipped when the adapter has no fragment at
                // that position.
                ReportFragment fragment = (ReportFragment) pagerAdapter.getFragment(position);
                if (fragment != null) {
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, fragment.getViewCode(), getString(R.string.action_in_view)));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        ConfigApi.loadConfig(this);
        refreshSignal();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
    }

    /**
     * Writes the current category name when there is one; the drop-down drawable and the more
     * button are set either way.
     */
    private void updateTitle() {
        if (currentCategory != null) {
            LogUtil.e("setTitle:" + currentCategory.name);
            tvTitle.setText(currentCategory.name);
        }
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_optional_category_box_arrow, 0);
        ivMore.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新信号
     */
    private void refreshSignal() {
        // Without a category there is no id to ask about; loadCategories calls this again once it
        // has chosen a category.
        if (currentCategory == null) return;
        NewMessageRequest request = new NewMessageRequest(currentCategory.id);
        ServiceFactory.getService(Message.class)
                .getOptionalNewMessage(request)
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<NewMessageBean>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<NewMessageBean>>() {
                    @Override
                    public void accept(AnueResponse<NewMessageBean> response) throws Exception {
                        newMessage = response.data;
                        // The last argument of setTabDots is 1 when new signals exist and -1
                        // otherwise; position 1 is the technical tab.
                        if (response.data.signalCount > 0) {
                            xtlOptional.setTabDots(ContextCompat.getColor(getContext(), R.color.C2_day), ScreenAdapter.dpToPx(getContext(), 3f), 1);
                        } else {
                            xtlOptional.setTabDots(ContextCompat.getColor(getContext(), R.color.C2_day), ScreenAdapter.dpToPx(getContext(), 3f), -1);
                        }
                    }
                }, new ErrorConsumer(this, false));
    }

    /**
     * Sends the technical read request, then re-fetches the signal count so the dot follows the
     * server's new total.
     */
    private void markTechnicalRead() {

        ReadMessageRequest request = ReadMessageRequest.createTechnicalReadMessage();
        ServiceFactory.getService(Message.class)
                .readMessage(request)
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<MessageClickBean>>() {
                    @Override
                    public void accept(AnueResponse<MessageClickBean> response) throws Exception {
                        refreshSignal();
                    }
                }, new ErrorConsumer(this, false));
    }

    /**
     * 加载自选类别
     */
    public void loadCategories() {
        // Fetches and syncs categories without opening the category box.
        loadCategories(null);
    }

    /**
     * Fetches categories from the server, syncs the local store, re-resolves the current category
     * and title, and opens the box anchored on v only when v is not null.
     */
    public void loadCategories(final View v) {
        ServiceFactory.getService(Category.class).getStockCategory()
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<List<StockCategoryItem>>>bindToLifecycle())
                .flatMap(new Function<AnueResponse<List<StockCategoryItem>>, ObservableSource<List<StockCategoryItem>>>() {
                    @Override public ObservableSource<List<StockCategoryItem>>
                    apply(@NonNull AnueResponse<List<StockCategoryItem>> response) throws Exception {
                        // Local items missing from the server list are deleted; server items are
                        // then numbered by position into sort and stamped with the user's uid
                        // before saving, so showCategoryBox's uid filter and sort order match the
                        // server. Example: local [A, B, C] and server [A, C] deletes B and saves A
                        // with sort 0 and C with sort 1.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            UserBean user = UserManager.getUser();
                            List<StockCategoryItem> list = StockCategoryItemManager.loadAllItems();
                            for (StockCategoryItem item : list) {
                                if (!response.data.contains(item)) {
                                    StockCategoryItemManager.deleteItem(item.id);
                                }
                            }
                            for (int i = 0; i < response.data.size(); i++) {
                                response.data.get(i).sort = i;
                                response.data.get(i).uid = user.uid;
                            }
                            StockCategoryItemManager.saveItems(response.data);
                            return Observable.just(response.data);
                        } else if (response.code != HttpCode.HTTPCODE_CODE_SUCCESS) {
                            return new ErrorObservable(response);
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<StockCategoryItem>>bindToLifecycle())
                .subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> stockCategoryItems) throws Exception {
                        // Posted first, before the current category is resolved, to announce that
                        // the server sync finished.
                        EventBus.getDefault().post(new RefreshCategoryForNetSuccessEvent());
                        // With no selection, the first item becomes current, signals refresh and
                        // the choice is posted. With a selection, the matching item is taken from
                        // the fresh list, so its current name shows; if it is gone, index 0 is
                        // used, and this branch posts no ChoiceCategoryEvent.
                        if (currentCategory == null) {
                            currentCategory = stockCategoryItems.get(0);
                            //只有选中第一个时才去刷新信号
                            refreshSignal();
                            EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
                        } else {
                            int index = stockCategoryItems.indexOf(currentCategory);
                            if (index == -1) index = 0;
                            currentCategory = stockCategoryItems.get(index);
                        }
                        updateTitle();
                        // Cache is updated after the title, so a later title tap opens the box
                        // with this list.
                        categories = stockCategoryItems;
                        //存在类别参数才需要显示
                        if (v != null) {
                            showCategoryBox(v);
                        }
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                    }
                });
    }

    /**
     * 数据库中取数据，如果有
     */
    public void showCategoryBox(final View v) {
        UserBean user = UserManager.getUser();
        GreenDaoManager.getInstance().getQueryRX(StockCategoryItem.class)
                .where(StockCategoryItemDao.Properties.Uid.eq(user.uid))
                .orderAsc(StockCategoryItemDao.Properties.Sort)
                .list()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<StockCategoryItem>>() {
                    @Override
                    public void accept(@NonNull List<StockCategoryItem> stockCategoryItems) throws Exception {
                        if (stockCategoryItems == null || stockCategoryItems.isEmpty()) {
                            //如果没有自选，去服务器取请求
                            loadCategories(v);
                        } else {
                            categories = stockCategoryItems;
                            //存在类别参数才需要显示
                            if (v != null) {
                                categoryBox.show(v, stockCategoryItems, currentCategory);
                            }
                        }
                    }
                });
    }

    @Override
    public List<BaseFragment> getCurrentFragments() {
        // Reports only the visible page; the list holds one null element before the adapter
        // exists.
        BaseFragment fragment = pagerAdapter == null ? null : (BaseFragment) pagerAdapter.getFragment(vpOptionalInner.getCurrentItem());
        return Arrays.asList(fragment);
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    /**
     * Maps positions 0, 1 and 2 to the ups-downs, technical-list and information pages; any other
     * position yields null. instantiateFragment hands each page this fragment's module code so its
     * reports carry the same module.
     */
    class OptionalPagerAdapter extends BaseFragmentPagerAdapter {

        public OptionalPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm, titles);
        }

        @Override
        public BaseFragment getFragmentItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new UpsDownsFragment();
                    break;
                case 1:
                    fragment = new TechnicalListFragment();
                    break;
                case 2:
                    fragment = new InformationFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public void instantiateFragment(BaseFragment baseFragment, int position) {
            switch (position) {
                case 0:
                    ((UpsDownsFragment) baseFragment).setModuleCode(mModuleCode);
                    break;
                case 1:
                    ((TechnicalListFragment) baseFragment).setModuleCode(mModuleCode);
                    break;
                case 2:
                    ((InformationFragment) baseFragment).setModuleCode(mModuleCode);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryEvent event) {
        // An edit of the current category swaps in the edited object so the title shows the new
        // name.
        if (event.type == RefreshCategoryEvent.TYPE_EDIT && event.item.equals(currentCategory)) {
            currentCategory = event.item;
            tvTitle.setText(currentCategory.name);
        }
        // A create while exactly one category is cached reloads from the server; every other case
        // re-reads the store to refresh the cache without showing the box.
        if (event.type == RefreshCategoryEvent.TYPE_CREATE && categories != null && categories.size() == 1) {
            loadCategories();
        } else {
            showCategoryBox(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCategory(RefreshCategoryForNetEvent event) {
        loadCategories();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteCategory(DeleteCategoryEvent event) {
        // Compares ids null-safely; if the deleted category was current, the first stored item
        // becomes current and is posted as the new choice.
        if (event.category.id == null ? currentCategory.id == null : event.category.id.equals(currentCategory.id)) {
            currentCategory = StockCategoryItemManager.findFirstItem();
            tvTitle.setText(currentCategory.name);
            EventBus.getDefault().post(new ChoiceCategoryEvent(currentCategory));
        }
        // With no cache or two or fewer cached categories the list is reloaded from the server;
        // otherwise the store is re-read.
        if (categories == null || categories.size() <= 2) {
            loadCategories();
        } else {
            showCategoryBox(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStateChange(NetworkStateChangeEvent event) {
        // The notice view is shown only while the network is disabled and hidden for every other
        // state.
        if (event.networkState == NetworkStateChangeEvent.State.STATE_DISABLED) {
            nvNotice.show();
        } else {
            nvNotice.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess event) {
        // Login drops the selection and stores -1 as the id, so loadCategories adopts the first
        // item of the new user's list and posts it as the choice.
        currentCategory = null;
        UserManager.setCurrentCategoryId(-1L);
        loadCategories();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOptionalStock(RefreshOptionanlEvent event) {
        //设置刷新，获取最新信号
        refreshSignal();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSearch:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                // The module code and the fixed EXTRA_ADD_STOCK_FROM value travel to
                // SearchActivity with the intent.
                intent = ReportUtil.putModuleCode(intent, mModuleCode);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 5);
                this.startActivity(intent);
                break;
            case R.id.tvTitle:
                // The title stays selected while the box is open; the box's onDismissed clears it.
                tvTitle.setSelected(true);
                // With a cached list the box opens at once; otherwise showCategoryBox reads the
                // store, or the server if the store is empty, before opening it.
                if (categories != null) {
                    categoryBox.show(v, categories, currentCategory);
                } else {
                    //如果没有类别，先从数据库读取
                    showCategoryBox(v);
                }
                break;
            case R.id.ivMore:
                Intent intent1 = new Intent(getContext(), CategoryActivity.class);
                // The more button opens CategoryActivity and passes the current category, which
                // may be null.
                intent1.putExtra("currentCategory", currentCategory);
                startActivity(intent1);
                break;
        }
    }
}
