/*
 * Renders one stock row of the search results and lets the user add it to the optional list,
 * remove it, or open its detail page. Binding copies a SearchBean into the views: statue chooses
 * whether the add icon or the delete area shows, and extra fills the category label. Add and
 * remove each run an observable from StockQuotes. Each updates the bound bean and views on the
 * main thread and posts a RefreshOptionanlEvent. Each keeps one Disposable, so a new request
 * cancels the previous one, and recycle disposes both. Opening a stock also rewrites the per-user
 * search history and finishes the hosting SearchActivity.
 */
package cn.galnorex.finance.ui.search.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.base.greendao.dao.SearchBeanDao;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.model.bean.SearchBean;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.RefreshOptionanlEvent;
import cn.galnorex.finance.report.ReportActivity;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.ui.category.ModifyCategoryDialog;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.ui.stock.StockVerticalActivity;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.toast.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The handlers below cast the hosting context to BaseView, ReportActivity and SearchActivity, so
 * it must be all three or a click throws ClassCastException.
 */
public class StockHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Passed unchanged to StockQuotes.addOptionalStock and to the category popup's show call.
     */
    private int mode;
    private Disposable searchDisposable;
    private CategoryAddHintPopup optionalEditor;
    private Disposable deleteDisposable;
    /**
     * Category given at construction and possibly null; when set, additions are filed under its id
     * and the refresh event carries its id and isAll flag.
     */
    private StockCategoryItem category;

    @BindView(R.id.rlStock)
    public View rlStock;
    @BindView(R.id.tvMarket)
    public TextView tvMarket;
    @BindView(R.id.tvName)
    public TextView tvName;
    @BindView(R.id.tvCode)
    public TextView tvCode;
    @BindView(R.id.ivAdd)
    public View ivAdd;
    @BindView(R.id.llDel)
    public View llDel;
    @BindView(R.id.tvDel)
    public View tvDel;
    @BindView(R.id.tvCategory)
    public TextView tvCategory;
    @BindView(R.id.divisionLine)
    public View divisionLine;

    /**
     * Registers this holder as click listener on the add icon, the delete text and the whole row,
     * which onClick tells apart by view id, and builds the popup whose callback rewrites the
     * category label of the bound bean.
     */
    public StockHolder(View view, Context context, StockCategoryItem mCategory, int mode) {
        super(view, context);
        this.mode = mode;
        this.category=mCategory;
        ivAdd.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        rlStock.setOnClickListener(this);

        optionalEditor = new CategoryAddHintPopup(context, new ModifyCategoryDialog.SelectionCallback() {
            @Override
            public void onChanged(List<StockCategoryItem> selected) {
                // With exactly one category selected, the extra text is cleared and the label
                // hidden.
                if(selected.size()==1){
                    ((SearchBean) data).extra = "";
                    tvCategory.setVisibility(View.GONE);
                    tvCategory.setText(((SearchBean) data).extra);
                }else{
                    // Otherwise the label names the first selected category whose isAll is not 1,
                    // plus the selection count; e.g. selecting an isAll entry and "Tech" formats
                    // search_in2 with "Tech" and 2.
                    StockCategoryItem category = null;
                    for(Iterator<StockCategoryItem> iterator = selected.iterator(); iterator.hasNext();){
                        StockCategoryItem next = iterator.next();
                        if(next.isAll!=1){
                            category = next;
                            break;
                        }
                    }
                    // When no selected entry has isAll other than 1, including an empty selection,
                    // the label is left as it was.
                    if (category == null) {
                        return;
                    }
                    ((SearchBean) data).extra = context.getString(R.string.search_in2, category.name, selected.size());
                    tvCategory.setVisibility(View.VISIBLE);
                    tvCategory.setText(((SearchBean) data).extra);
                }
            }
        });
    }

    /**
     * Shows the category popup anchored at the given view for this stock.
     */
    private void updateOptional(View anchor, StockBean stock) {
        optionalEditor.show(anchor, stock, mode);
    }

    /**
     * Cancels any add still in flight before starting a new one, so a holder has at most one add
     * subscription.
     */
    public void addToOptional(final SearchBean searchBean) {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        //添加自选股
        Observable<Long> observable;
        // With a category the stock is added under its id; without one the two-argument overload
        // is used.
        if(category!=null){
            observable = StockQuotes.addOptionalStock(searchBean.getStockId(),mode,category.id);
        }else{
            observable = StockQuotes.addOptionalStock(searchBean.getStockId(),mode);
        }
        // Results are handled on the main thread because the callback touches views; errors go to
        // an ErrorConsumer built on the hosting BaseView.
        searchDisposable = observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long s) throws Exception {
                        // On success the bound bean's statue becomes 1. Its extra becomes
                        // search_in2 with the category name and a count of 2, or empty when the
                        // category is null or has isAll equal to 1, in which case the label is
                        // hidden.
                        LogUtil.e(s.toString());
                        ((SearchBean) data).statue = 1;
                        ((SearchBean) data).extra = category != null && category.isAll != 1 ? context.getString(R.string.search_in2, category.name, 2) : "";
                        tvCategory.setVisibility(TextUtils.isEmpty(((SearchBean) data).extra) ? View.GONE : View.VISIBLE);
                        tvCategory.setText(((SearchBean) data).extra);
                        // Swaps the icons to match statue 1, as bindData would on the next bind.
                        ivAdd.setVisibility(View.INVISIBLE);
                        llDel.setVisibility(View.VISIBLE);
                        // With more than one stored category the popup opens so the stock can be
                        // filed; otherwise only a toast shows. Either way a refresh event follows,
                        // carrying the category when this holder has one.
                        if(StockCategoryItemManager.countItems()>1){
                            updateOptional(ivAdd, searchBean.getStock());
                        }else {
                            ToastUtil.showToastRes(context, R.string.added_to_optional3);
                        }

                        //通知自选列表刷新
                        EventBus.getDefault().post(category!=null?new RefreshOptionanlEvent(category.id,category.isAll==1):new RefreshOptionanlEvent());
                    }
                }, new ErrorConsumer((BaseView) context));
    }

    /**
     * Every view's visibility is set both ways because a reused holder must not keep the previous
     * row's state.
     */
    protected void bindData(SearchBean searchBean, int pos) {
        // The market is upper-cased so "sh" and "SH" match. SZ and SH share a background and HK
        // and US each have their own; any other market falls back to the SZ/SH one. getStock()
        // must not be null here.
        String markets = searchBean.getStock().market.toUpperCase();
        if ("SZ".equals(markets) || "SH".equals(markets)) {
            tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);
        } else if ("HK".equals(markets)) {
            tvMarket.setBackgroundResource(R.drawable.bg_optional_hk);
        } else if ("US".equals(markets)) {
            tvMarket.setBackgroundResource(R.drawable.bg_optional_us);
        } else {
            tvMarket.setBackgroundResource(R.drawable.bg_optional_sh_sz);
        }
        tvMarket.setText(markets);
        // Rows of type STOCK show the stock's own name; other types show the bean's name.
        tvName.setText(searchBean.type == SearchBean.Type.STOCK.getValue() ? searchBean.getStock().name : searchBean.name);
        tvCode.setText(searchBean.getStock().code);

        // statue 0 shows the add icon; any other value shows the delete area. INVISIBLE keeps the
        // hidden view's layout space.
        if (searchBean.statue == 0) {
            ivAdd.setVisibility(View.VISIBLE);
            llDel.setVisibility(View.INVISIBLE);
        } else {
            ivAdd.setVisibility(View.INVISIBLE);
            llDel.setVisibility(View.VISIBLE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either hides the category label.
        tvCategory.setVisibility(TextUtils.isEmpty(searchBean.extra) ? View.GONE : View.VISIBLE);
        tvCategory.setText(searchBean.extra);
        // Only the row at position 0 hides its divider.
        divisionLine.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Disposes both pending requests and stops the popup timer, so a recycled holder gets no late
     * callbacks for a row it no longer shows.
     */
    @Override
    public void recycle() {
        if (searchDisposable != null && (!searchDisposable.isDisposed())) {
            searchDisposable.dispose();
        }
        if (deleteDisposable != null && (!deleteDisposable.isDisposed())) {
            deleteDisposable.dispose();
        }

        optionalEditor.cancel();
    }

    /**
     * Cancels a pending removal first. On success it resets statue to 0 and extra to empty,
     * restores the add icon and posts a RefreshOptionanlEvent with no category.
     */
    public void removeFromOptional(final SearchBean searchBean) {
        if (deleteDisposable != null && !deleteDisposable.isDisposed()) {
            deleteDisposable.dispose();
        }
        deleteDisposable = StockQuotes.removeOptionalStock(searchBean.getStockId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long pk) throws Exception {
                        ToastUtil.showToastRes(context, R.string.optional_delete);
                        ((SearchBean) data).statue = 0;
                        ((SearchBean) data).extra = "";
                        tvCategory.setVisibility(View.GONE);
                        ivAdd.setVisibility(View.VISIBLE);
                        llDel.setVisibility(View.INVISIBLE);
                        EventBus.getDefault().post(new RefreshOptionanlEvent());
                    }
                }, new ErrorConsumer((BaseView) context));
    }

    /**
     * Entry point from the base holder; the item must be a SearchBean or the cast throws.
     */
    @Override
    public void bind(Object data, int pos) {
        bindData((SearchBean) data, pos);
    }

    /**
     * data is the item last bound. Add acts only while statue is 0 and delete only while it is 1,
     * so a tap that does not match the current state sends nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAdd://加自选
                if (((SearchBean) data).statue == 0) {
                    addToOptional((SearchBean) data);
                    // The report uses the hosting ReportActivity's module and view codes.
                    ReportManager.getInstance().report(ReportUtil.buildReport(getClass().getSimpleName(),
                            ((ReportActivity) context).mModuleCode, ((ReportActivity) context).getViewCode(),
                            context.getString(R.string.action_add_optional)));
                }
                break;
            case R.id.tvDel://删自选
                if (((SearchBean) data).statue == 1) {
                    removeFromOptional((SearchBean) data);
                }
                break;
            case R.id.rlStock:
                StockBean bean = ((SearchBean) data).getStock();
                // An isEnableClick of 0 shows the toast_no_stock_page message instead of opening a
                // page.
                if (bean.isEnableClick == 0) {
                    ToastUtil.showToastRes(context,R.string.toast_no_stock_page);
                } else {
                    Intent intent = new Intent(context, StockVerticalActivity.class);
                    intent.putExtra("extra_stock", bean);
                    // With SINGLE_TOP and CLEAR_TOP, an existing StockVerticalActivity in the task
                    // is brought forward and the activities above it are cleared, instead of a new
                    // copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ReportUtil.putModuleCode(intent,((ReportActivity)context).mModuleCode);
                    // The history update below keeps no Disposable, so recycle never cancels it;
                    // it runs after the activity is started and alongside the finish of the
                    // SearchActivity.
                    context.startActivity(intent);

                    //更新搜索历史记录
                    GreenDaoManager.getInstance().getQueryRX(SearchBean.class)
                            .where(SearchBeanDao.Properties.Uid.eq(UserManager.getUser().uid))
                            .orderAsc(SearchBeanDao.Properties.Id).list()
                            .flatMap(new Function<List<SearchBean>, ObservableSource<SearchBean>>() {
                                // Runs once with the user's history ordered by ascending id. It
                                // reports the search with prefix and code as a JSON extra and
                                // deletes this user's rows for the same stock id. It then trims
                                // the list and inserts a fresh row, so this stock becomes the
                                // newest entry.
                                @Override
                                public ObservableSource<SearchBean> apply(@NonNull List<SearchBean> searchBeans) throws Exception {
                                    ReportManager.getInstance().reportWithExtra(ReportUtil.buildReport(getClass().getSimpleName(),
                                            ((ReportActivity) context).mModuleCode, ((ReportActivity) context).getViewCode(),
                                            context.getString(R.string.action_search_stock)),
                                            String.format("{\"prefix\":\"%1$s\",\"code\":\"%2$s\"}",
                                            ((SearchBean) data).getStock().getPrefix(),
                                            ((SearchBean) data).getStock().getCode()));
                                    //1.删除具有相同stock_id的搜索记录
                                    GreenDaoManager.getInstance().getDao(SearchBean.class)
                                            .queryBuilder().where(SearchBeanDao.Properties.StockId.eq(((SearchBean) data).stockId),
                                            SearchBeanDao.Properties.Uid.eq(UserManager.getUser().uid))
                                            .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
                                    //2.只保留10个搜索记录
                                    List<SearchBean> remaining = new ArrayList<>(searchBeans);
                                    for (Iterator<SearchBean> it = remaining.iterator(); it.hasNext(); ) {
                                        if (String.valueOf(it.next().stockId).equals(String.valueOf(((SearchBean) data).stockId))) {
                                            it.remove();
                                        }
                                    }
                                    if (remaining.size() >= 10) {
                                        // The rows left after the same-stock delete are counted. At
                                        // 10 or more rows the oldest size minus 9 are removed: 12
                                        // rows lose the first 3, and the insert brings the count
                                        // back to 10.
                                        GreenDaoManager.getInstance().getDao(SearchBean.class).deleteInTx(remaining.subList(0, remaining.size() - 9));
                                    }

                                    //3.插入新的纪录
                                    return GreenDaoManager.getInstance().getDaoRX(SearchBean.class).insert(new SearchBean(((SearchBean) data).getStock(),
                                            UserManager.getUser().uid));
                                }
                            }).subscribe();
                    ((SearchActivity) context).finish();
                }
                break;
        }
    }

}
