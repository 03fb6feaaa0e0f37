/*
 * Shows the latest technical signal for each stock in the chosen watch-list category. It reloads
 * on pull-to-refresh, on a category change and on refresh events. loadSignals fetches from the
 * server off the main thread, merges and stores the result through saveSignals, then fills the
 * adapter and the empty view on the main thread. The category field is shared by the click
 * handler, the loader and the event handlers, and a null category shows the empty view without
 * making a request.
 */
package cn.galnorex.finance.ui.optional.technology;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.model.api.Technology;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.technology.TechnologyListBean;
import cn.galnorex.finance.model.bean.technology.TechnologyListData;
import cn.galnorex.finance.model.eventbean.ChoiceCategoryEvent;
import cn.galnorex.finance.model.eventbean.LoginSuccess;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.model.eventbean.RefreshTechnicalEvent;
import cn.galnorex.finance.model.request.stock.OptionalRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.refresh_header.AnueHeader;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自选-技术: 当前自选类别中每只股票的最新技术信号 (api/myStock/signalList).
 * 信号的已读状态保存在 TECHNOLOGY_LIST_DATA 中.
 */
public class TechnicalListFragment extends ReportFragment {
    @BindView(R.id.rvTechnical)
    public RecyclerView rvTechnical;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyView)
    public EmptyView emptyView;

    private TechnicalListAdapter adapter;
    private Disposable requestDisposable;
    private StockCategoryItem category;
    private long requestTime;

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_technical_list;
    }

    @Override
    public void bindView(View view) {
        rvTechnical.setLayoutManager(new LinearLayoutManager(getContext()));
        // May be null when the current category id matches no item; loadSignals then shows the
        // empty view.
        category = StockCategoryItemManager.findItem(UserManager.getCurrentCategoryId());

        refreshLayout.setRefreshHeader(new AnueHeader(getContext()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Each refresh, whether pulled by hand or started by autoRefresh, is reported as a
                // count before loading.
                ReportManager.getInstance().reportCount(ReportUtil.buildReportKey(
                        TechnicalListFragment.this.getClass().getSimpleName(), mModuleCode, getViewCode(),
                        getContext().getString(R.string.action_refresh)), null);
                loadSignals();
            }
        });

        rvTechnical.setAdapter(adapter = new TechnicalListAdapter(getContext(), mModuleCode, getViewCode()));

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = ReportUtil.putModuleCode(new Intent(getContext(), SearchActivity.class), mModuleCode);
                // Passes the category current at click time, which may be null.
                intent.putExtra("EXTRA_CURRENT_CATEGORY", category);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 5);
                startActivity(intent);
            }
        });

        // autoRefresh runs the refresh listener above, so the first load also goes through
        // loadSignals and is reported.
        refreshLayout.autoRefresh();
    }

    private void loadSignals() {
        if (category == null) {
            refreshLayout.finishRefresh(false);
            emptyView.showEmpty(R.string.click_optional_added);
            return;
        }
        // Dropping a request that is still running stops an older response from overwriting a
        // newer one.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // The local copy pins the category this request is for. The result is stored under it even
        // if a category event changes the field before the response arrives.
        final StockCategoryItem category = this.category;
        requestTime = System.currentTimeMillis();
        requestDisposable = ServiceFactory.getService(Technology.class)
                .getSignalList(new OptionalRequest(category.id))
                .subscribeOn(Schedulers.io())
                .compose(this.<AnueResponse<List<TechnologyListBean>>>bindToLifecycle())
                .flatMap(new Function<AnueResponse<List<TechnologyListBean>>, ObservableSource<List<TechnologyListData>>>() {
                    @Override
                    public ObservableSource<List<TechnologyListData>> apply(@NonNull AnueResponse<List<TechnologyListBean>> response)
                            throws Exception {
                        // This step runs before observeOn, on a background thread, so the database
                        // work in saveSignals stays off the main thread.
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(saveSignals(category, response.data));
                        } else if (response.superIsSuccessCode() && response.data == null) {
                            //分类中没有股票
                            return Observable.just(saveSignals(category, new ArrayList<TechnologyListBean>()));
                        }
                        // Any other response becomes an error and goes to the ErrorConsumer below.
                        return new ErrorObservable(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<TechnologyListData>>bindToLifecycle())
                .subscribe(new Consumer<List<TechnologyListData>>() {
                    @Override
                    public void accept(@NonNull List<TechnologyListData> signals) throws Exception {
                        refreshLayout.finishRefresh();
                        adapter.setData(signals);
                        // An empty list, for example from a category with no stocks, shows the
                        // empty view.
                        if (signals.isEmpty()) {
                            emptyView.showEmpty(R.string.click_optional_added);
                        } else {
                            emptyView.hideEmpty();
                        }
                        ReportManager.getInstance().reportDuration(ReportUtil.buildReportKey(
                                TechnicalListFragment.this.getClass().getSimpleName(), mModuleCode, getViewCode(),
                                getString(R.string.action_loading_length)), requestTime);
                    }
                }, new ErrorConsumer(this) {
                    @Override
                    public void accept() {
                        // Only the refresh header is closed here; the adapter keeps the data it
                        // showed before.
                        refreshLayout.finishRefresh(false);
                    }
                });
    }

    /**
     * 转换服务器返回的信号并保存, 本地已读的信号保持已读
     */
    private List<TechnologyListData> saveSignals(StockCategoryItem category, List<TechnologyListBean> beans) {
        DaoSession daoSession = (DaoSession) GreenDaoManager.getInstance().getDaoSession();
        List<TechnologyListData> signals = new ArrayList<>();
        List<TechnologyListData> withSignal = new ArrayList<>();
        // Every bean becomes a row in the returned list, in server order, whether or not it has a
        // signal id.
        for (TechnologyListBean bean : beans) {
            TechnologyListData data = new TechnologyListData(bean);
            data.categoryId = category.id;
            data.__setDaoSession(daoSession);
            if (data.signalId != null) {
                // signalId is the key for load, so the stored copy of the same signal is found and
                // its read state carried over. If signal 7 was read before, the new row for 7 is
                // marked read whatever the converted row says.
                TechnologyListData saved = daoSession.getTechnologyListDataDao().load(data.signalId);
                if (saved != null && saved.isRead()) {
                    data.isRead = 1;
                }
                // Only rows with a signal id are stored; rows without one are shown but not kept.
                withSignal.add(data);
            }
            signals.add(data);
        }
        // One transaction replaces the stored rows that have these ids; an empty list writes
        // nothing.
        daoSession.getTechnologyListDataDao().insertOrReplaceInTx(withSignal);
        return signals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choiceCategory(ChoiceCategoryEvent event) {
        // A null category is ignored, and the current one stays.
        if (event.category != null) {
            category = event.category;
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(LoginSuccess event) {
        // Only empties the list; no new load starts here.
        adapter.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshOptionanlEvent event) {
        // Reloads when there is no category yet, when the event names no categories, when the
        // shown category has isAll == 1, when the event names this category or when the event sets
        // hasAll. Events that name only other categories are ignored.
        if (category == null || event.categorys.isEmpty() || category.isAll == 1
                || event.categorys.contains(category.id) || event.hasAll) {
            loadSignals();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshTechnicalEvent event) {
        loadSignals();
    }

    @Override
    public void onDestroyView() {
        // The refresh listener is detached before the views go, so a late refresh callback can't
        // start loadSignals on them.
        refreshLayout.setOnRefreshListener((OnRefreshListener) null);
        super.onDestroyView();
        // A request still running is dropped so its result never reaches the destroyed views.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_stock_technical);
    }

    @Override
    public String getReportExtra() {
        return null;
    }
}
