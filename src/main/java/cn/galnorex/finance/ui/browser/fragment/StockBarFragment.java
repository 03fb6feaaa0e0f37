/*
 * Shows a stock panel that slides onto the screen: a title bar and a body whose bottom tab strip
 * switches among four child fragments placed in the flContent frame. bindView wires the clicks,
 * builds the child list, adds the tabs, selects tab 0, fetches a new-message summary for the stock
 * and calls onResumeView, which plays the show animation. Tab clicks pass through
 * interceptTabClick first, which logs a report and refuses positions 1 and 3, and refuses 2 unless
 * the summary reports unexpired signals. animateShow and animateHide share titleBarHeight,
 * contentHeight and collapseOffset, and the collapsed flag lets a hide run only after a show has
 * finished. Event-bus messages close the panel or toggle a network notice.
 */
package cn.galnorex.finance.ui.browser.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.model.api.Message;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.message.StockNewMessageBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.eventbean.CloseStockEvent;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;
import cn.galnorex.finance.model.request.message.StockNewMessageRequest;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.ui.optional.investment.CategoryAddHintPopup;
import cn.galnorex.finance.ui.search.SearchActivity;
import cn.galnorex.finance.ui.stock.fragment.StockDetailsFragment;
import cn.galnorex.finance.ui.stock.fragment.StockTechnicalFragment;
import cn.galnorex.finance.ui.test.TestFragment;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.toast.ToastUtil;
import cn.galnorex.finance.weight.notice.NoticeView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StockBarFragment extends ReportFragment implements View.OnClickListener {
    @BindView(R.id.llParent)
    public View llParent;
    @BindView(R.id.titleBar)
    public View titleBar;
    @BindView(R.id.llBody)
    public View llBody;
    @BindView(R.id.flContent)
    public FrameLayout flStockChart;

    @BindView(R.id.llBack)
    public View llBack;

    @BindView(R.id.llInputBox)
    public View llInputBox;

    @BindView(R.id.xTablayoutBottom)
    public XTabLayout xTablayoutBottom;
    @BindView(R.id.nvNotice)
    public NoticeView nvNotice;


    /**
     * Starts true and becomes false only when the show animation's translation stops, so
     * animateHide does nothing while the panel is still appearing. animateHide sets it back to
     * true at its start.
     */
    boolean collapsed = true;


    private CategoryAddHintPopup investmentPanel;


    /**
     * Index in this list equals tab position 0 to 3, and currentIndex indexes into it. The value
     * -1 means no tab has been selected yet.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    private int currentIndex = -1;
    private StockBarFragment.StockBarListener listener;

    /**
     * Child fragments are tagged with their simple class name. The chosen one is added on first
     * use, or else shown and resumed. Every other one that has already been added is hidden, and
     * it is paused only if it is currently resumed. Example: selecting 2 the first time adds
     * StockTechnicalFragment under the tag "StockTechnicalFragment" and hides the details fragment
     * if it was added.
     */
    private void selectFragment(int index) {
        this.currentIndex = index;
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragments = this.fragments.get(i);
            if (i == index) {
                if (findFragmentByTag(fragments.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flContent, fragments, fragments.getClass().getSimpleName());
                } else {
                    showFragment(fragments);
                    fragments.onResumeView();
                }
            } else if (findFragmentByTag(fragments.getClass().getSimpleName()) != null) {
                hideFragment(fragments);
                if (fragments.isResume()) {
                    fragments.onPauseView();
                }
            }
        }

    }


    private void setClickListeners() {
        llBack.setOnClickListener(this);
        llInputBox.setOnClickListener(this);
    }

    private StockDetailsFragment stockDetailsFragment;
    private StockTechnicalFragment stockTechnicalFragment;

    /**
     * Reuses fragments the manager already holds under their tag, so a recreated view does not add
     * a second copy. New ones are built from stockBean, so setStockBean has to run before bindView
     * or they get a null bean. The list is appended to, never cleared.
     */
    private void initFragments() {

        stockDetailsFragment = (StockDetailsFragment) findFragmentByTag(StockDetailsFragment.class.getSimpleName());
        if (stockDetailsFragment == null) {
            stockDetailsFragment = StockDetailsFragment.newInstance(stockBean, true);
            stockDetailsFragment.setUserVisibleHint(true);
            stockDetailsFragment.setModuleCode(mModuleCode);
        }
        fragments.add(stockDetailsFragment);

        fragments.add(new TestFragment());

        stockTechnicalFragment = (StockTechnicalFragment) findFragmentByTag(StockTechnicalFragment.class.getSimpleName());
        if (stockTechnicalFragment == null) {
            stockTechnicalFragment = StockTechnicalFragment.newInstance(stockBean);
            stockTechnicalFragment.setUserVisibleHint(true);
            stockTechnicalFragment.setModuleCode(mModuleCode);
        }
        fragments.add(stockTechnicalFragment);

        fragments.add(new TestFragment());


    }

    private StockNewMessageBean newMessage;


    /**
     * Requests the summary by stock code and prefix on the io scheduler. flatMap turns a
     * non-success response into an ErrorObservable, using the no_signal text when data is null and
     * the response itself otherwise. Results are handled on the main thread, and bindToLifecycle
     * ties the stream to this fragment's lifecycle.
     */
    private void loadNewMessages() {
        ServiceFactory.getService(Message.class)
                .getStockNewMessage(new StockNewMessageRequest(stockBean.code, stockBean.prefix))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .flatMap(new Function<AnueResponse<StockNewMessageBean>, ObservableSource<StockNewMessageBean>>() {
                    @Override
                    public ObservableSource<StockNewMessageBean> apply(AnueResponse<StockNewMessageBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            return Observable.just(response.data);
                        } else {
                            if (response.data == null) {
                                return new ErrorObservable(getString(R.string.no_signal));
                            }
                            return new ErrorObservable(response);
                        }
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<StockNewMessageBean>() {
                    @Override
                    public void accept(@NonNull StockNewMessageBean bean) throws Exception {
                        // Kept so that interceptTabClick can check the signal count and expiry
                        // later.
                        newMessage = bean;
                        xTablayoutBottom.setUnClickPositions(-1);
                        // Puts a dot on positions 1, 2 and 3 only when the matching count is
                        // positive, and puts -1 in the others. Example: baseCount 2, signalCount
                        // 0, capitalCount 5 gives {1, -1, 3}.
                        xTablayoutBottom.setHintPoints(
                                ContextCompat.getColor(getContext(), R.color.C2_day),
                                ScreenAdapter.dpToPx(getContext(), 3.0F),
                                new Integer[]{bean.baseCount > 0 ? 1 : -1, bean.signalCount > 0 ? 2 : -1, bean.capitalCount > 0 ? 3 : -1});
                        xTablayoutBottom.setUnClickPositions(-1);

                    }
                }, new ErrorConsumer(this, false) {
                    @Override
                    public void accept() {
                        // initFragments appends to the list, so it runs here only when the list is
                        // empty, to avoid duplicate entries.
                        if (fragments.isEmpty()) {
                            initFragments();
                        }
                        // The array holds only -1, so no position gets a dot from this call.
                        xTablayoutBottom.setHintPoints(
                                ContextCompat.getColor(getContext(), R.color.C2_day),
                                ScreenAdapter.dpToPx(getContext(), 3.0F),
                                new Integer[]{-1});
                        xTablayoutBottom.setUnClickPositions(-1);
                    }
                });
    }


    private int titleBarHeight;
    private int contentHeight;

    /**
     * Before layout the title bar's height is 0, so it is measured with both specs at 0, which is
     * MeasureSpec.UNSPECIFIED. contentHeight is the display height minus the bar. Example: a 1920
     * px display with a 144 px bar gives 1776.
     */
    public void measureTitleBar() {
        if (titleBar.getHeight() == 0) {
            titleBar.measure(0, 0);
            titleBarHeight = titleBar.getMeasuredHeight();
        } else {
            titleBarHeight = titleBar.getHeight();
        }
        Point point = new Point();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(point);
        contentHeight = point.y - titleBarHeight;
    }

    public interface StockBarListener {
        void onCollapsing();

        void onCollapsed();
    }

    /**
     * Used by both animations: the body enters from, and collapses to, a translation that is
     * reduced by this amount.
     */
    public void setCollapseOffset(float collapseOffset) {
        this.collapseOffset = collapseOffset;
    }

    private float collapseOffset;

    /**
     * Replaces the bean only when it differs according to equals. Child fragments that have
     * already been built keep the bean they were created with.
     */
    public void setStockBean(StockBean bean) {
        if (stockBean == null || !stockBean.equals(bean)) {
            stockBean = bean;
        }
    }

    public void setListener(StockBarListener listener) {
        this.listener = listener;
    }

    /**
     * Starts three animations at once. The title bar slides down from -titleBarHeight to 0 over 1
     * s. The body scales from 0.9×0.89 to full size over 250 ms and becomes visible when that
     * starts. The body also translates from contentHeight - collapseOffset to 0 over 1 s.
     */
    public void animateShow() {
        measureTitleBar();
        com.github.florent37.viewanimator.ViewAnimator
                .animate(new View[]{titleBar})
                .translationY(-titleBarHeight, 0f)
                .interpolator(new DecelerateInterpolator(3f))
                .duration(1000L)
                .start();
        com.github.florent37.viewanimator.ViewAnimator
                .animate(new View[]{llBody})
                .scaleX(0.9f, 1f)
                .scaleY(0.89f, 1f)
                .interpolator(new AccelerateInterpolator())
                .custom(new com.github.florent37.viewanimator.AnimationListener.Update<View>() {
                    @Override
                    public void update(View target, float value) {
                        // Shifts the body down by half the height it loses to scaling. Example:
                        // contentHeight 1776 at value 0.89 gives 1776 × 0.11 / 2 = 97.68 px, and
                        // at value 1 it gives 0.
                        llBody.setTranslationY(contentHeight * (1f - value) / 2f);
                    }
                }, 0.89f, 1f)
                .onStart(new com.github.florent37.viewanimator.AnimationListener.Start() {
                    @Override
                    public void onStart() {
                        llBody.setVisibility(View.VISIBLE);
                    }
                })
                .duration(250L)
                .start();
        // Example: with contentHeight 1776 and collapseOffset 200, the body starts 1576 px down.
        com.github.florent37.viewanimator.ViewAnimator
                .animate(new View[]{llBody})
                .interpolator(new DecelerateInterpolator(3f))
                .translationY(contentHeight - collapseOffset, 0f)
                .duration(1000L)
                .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        collapsed = false;
                    }
                })
                .start();

    }


    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_stockbar;
    }

    private StockBean stockBean;

    /**
     * Fragments are built before the tabs, because selecting tab 0 further down calls
     * onTabSelected, which reads the list and both detail fragments.
     */
    @Override
    public void bindView(View view) {
        setClickListeners();
        initFragments();
        xTablayoutBottom.setDebug("StockBarFragment");

        investmentPanel = new CategoryAddHintPopup(getContext(), null);
        //添加Tab默认数据

        for (String tab : getResources().getStringArray(R.array.stock)) {
            // Tabs are added unselected and before the listener is attached, so adding them never
            // triggers onTabSelected. The order of the string array must match the order of the
            // fragment list.
            xTablayoutBottom.addTab(xTablayoutBottom.newTab().setText(tab), false);
        }
        xTablayoutBottom.setUnClickPositions(0, 1, 2, 3);
        xTablayoutBottom.setHintPositions(new Integer[]{1});
        xTablayoutBottom.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {

                // Reselecting the current tab does nothing. On the first selection currentIndex is
                // -1, which is below every position, so the 0 set just below is replaced by 3
                // straight away.
                if (!fragments.isEmpty() && currentIndex != tab.getPosition()) {

                    if (currentIndex == -1 || currentIndex == tab.getPosition()) {
                        stockDetailsFragment.setDirection(0);
                        stockTechnicalFragment.setDirection(0);
                    }
                    if (currentIndex < tab.getPosition()) {
                        stockDetailsFragment.setDirection(3);
                        stockTechnicalFragment.setDirection(3);
                    } else if (currentIndex > tab.getPosition()) {
                        stockDetailsFragment.setDirection(4);
                        stockTechnicalFragment.setDirection(4);
                    }
                    selectFragment(tab.getPosition());
                }

            }

            // Saves a report keyed by this class, the module, the view code and the tab's page
            // name. Positions outside 0 to 3 get an empty name. A true return marks the click as
            // handled here and shows a toast instead.
            @Override
            public boolean interceptTabClick(XTabLayout.Tab tab) {
                int index = tab.getPosition();
                String pageName = "";
                switch (index) {
                    case 0:
                        pageName = getString(R.string.action_stock_details);
                        break;
                    case 1:
                        pageName = getString(R.string.action_stock_base);
                        break;
                    case 2:
                        pageName = getString(R.string.action_stock_technical);
                        break;
                    case 3:
                        pageName = getString(R.string.action_stock_capital);
                        break;
                }
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(getClass().getSimpleName(), mModuleCode, getViewCode(),pageName));
                boolean handle = false;
                switch (index) {
                    case 1:
                    case 3:
                        handle = true;
                        ToastUtil.show(getContext(), R.string.friendly_hint2);
                        break;
                    case 2:
                        boolean hasSignal = newMessage != null && newMessage.signalCount > 0;
                        // signalExpiryTime is in seconds, so it is multiplied by 1000 and compared
                        // with local time corrected by the server offset. Example: an expiry of
                        // 100 s is kept while the corrected time is at most 100000 ms. When
                        // newMessage is null this is true, but hasSignal is false, so tab 2 stays
                        // refused until a summary with signals arrives.
                        boolean isVIP = newMessage == null || (1000L * newMessage.signalExpiryTime) >= (System.currentTimeMillis() - UserManager.getServerTimeOffset());
                        if(!hasSignal || !isVIP){
                            handle = true;
                            ToastUtil.show(getContext(), R.string.no_signal);
                            // Drops the dot on position 2 once that tab has been refused.
                            xTablayoutBottom.removeHintPosition(2);
                        }
                        break;
                }
                return handle;
            }
        });

        xTablayoutBottom.setUnClickPositions(0, 1, 2, 3);

        //设置默认布局
        xTablayoutBottom.getTabAt(0).select();

        loadNewMessages();
        // Plays the show animation and resumes the child selected just above.
        onResumeView();
    }

    /**
     * Sets collapsed at once so repeated calls during the animation are ignored. listener must be
     * set before this runs, because both stop callbacks call it without a null check.
     */
    public void animateHide() {
        if (!collapsed) {
            measureTitleBar();
            collapsed = true;
            com.github.florent37.viewanimator.ViewAnimator
                    .animate(new View[]{titleBar})
                    .translationY(0f, -titleBarHeight)
                    .interpolator(new DecelerateInterpolator(3f))
                    .duration(1000L)
                    .start();
            com.github.florent37.viewanimator.ViewAnimator
                    .animate(new View[]{llBody})
                    .scaleX(1f, 0.9f)
                    .scaleY(1f, 0.89f)
                    .interpolator(new AccelerateInterpolator())
                    .duration(250L)
                    .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            // Runs after the 250 ms shrink, before the 1 s slide finishes.
                            listener.onCollapsing();
                        }
                    })
                    .start();
            // the body is scaled to 0.89 vertically around its center
            com.github.florent37.viewanimator.ViewAnimator
                    .animate(new View[]{llBody})
                    .interpolator(new DecelerateInterpolator(3f))
                    .translationY(0f, (contentHeight - collapseOffset) * 0.89f + contentHeight * (1f - 0.89f) / 2f)
                    .duration(1000L)
                    .onStop(new com.github.florent37.viewanimator.AnimationListener.Stop() {
                        @Override
                        public void onStop() {
                            listener.onCollapsed();
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The search box opens SearchActivity with an origin extra, and the back area collapses
        // the panel the same way a CloseStockEvent does.
        switch (view.getId()) {
            case R.id.llInputBox:
                intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("EXTRA_ADD_STOCK_FROM", 7);
                startActivity(intent);
                break;
            case R.id.llBack:
                animateHide();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Only the selected child is paused, and only if it has already been added under its tag.
        if (!fragments.isEmpty() && currentIndex != -1) {
            BaseFragment fragments = this.fragments.get(currentIndex);
            if (fragments != null && findFragmentByTag(fragments.getClass().getSimpleName()) != null) {
                fragments.onPauseView();
            }
        }
    }

    @Override
    public void onResumeView() {
        // Replays the show animation on every resume, and then resumes the selected child if it
        // has been added.
        super.onResumeView();
        animateShow();
        if (!fragments.isEmpty() && currentIndex != -1) {
            BaseFragment fragment = this.fragments.get(currentIndex);
            if (fragment != null && findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                fragment.onResumeView();
            }
        }
    }

    @Override
    public ReportFragment setModuleCode(String moduleCode) {
        return super.setModuleCode(moduleCode);
    }

    /**
     * Delivered on the main thread because the animations touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeEvent(CloseStockEvent event) {
        animateHide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void networkStateChange(NetworkStateChangeEvent event) {
        // Any network state other than STATE_DISABLED hides the notice.
        if (event.networkState == NetworkStateChangeEvent.State.STATE_DISABLED) {
            nvNotice.show();
        } else {
            nvNotice.hide();
        }
    }

    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return getString(R.string.view_news_details);
    }
}
