/*
 * Renders a stock's company-information sections. After the view is bound, it reads the stock and
 * section type from the arguments, waits 500 ms and asks CompanyPresenter for data. The presenter
 * answers through getCompanySucc or getCompanyFail. On success the content LinearLayout is cleared
 * and rebuilt from each DataBean as a title row, an optional header row and data rows whose layout
 * depends on the bean's type. The loading and failure panels are switched through ViewVisibility.
 * The isPullRefresh flag is shared by the refresh entry points and the fail callback, so a failed
 * refresh leaves the panels as they are.
 */
package cn.galnorex.finance.ui.stock.child_fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.StockBaseFragment;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.stocklib.bean.CompanyModel;
import cn.galnorex.finance.stocklib.ui.presenter.CompanyPresenter;
import cn.galnorex.finance.stocklib.ui.view.CompanyView;
import cn.galnorex.finance.stocklib.util.ViewVisibility;
import cn.galnorex.finance.stocklib.weight.ExpandableTextView;
import cn.galnorex.finance.stocklib.weight.ExpandableTextViewHelper;

import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class CompanyFragment extends StockBaseFragment implements
        CompanyView,
        ExpandableTextViewHelper.ExpandCallback {
    @BindView(R.id.llContent)
    public LinearLayout mLlContent;
    @BindView(R.id.sclContent)
    public NestedScrollView mSclContent;
    @BindView(R.id.loadingContent)
    public LinearLayout mLoadingContent;
    @BindView(R.id.loadFailContainer)
    public LinearLayout mLoadFailContainer;
    @BindView(R.id.tvState)
    public TextView mTvState;
    /**
     * Scratch references to the text views of the row being filled. findViewById or the folding
     * branch overwrites them for each inflated row, so they are valid only until the next row is
     * inflated.
     */
    private TextView mTvTitle, mTvContent, mTvData;
    private String mCompanyType;
    private StockBean mStockBean;
    /**
     * Created with the fragment. attachView is called from initData, which bindView runs, and from
     * onResume; onPause detaches it.
     */
    final CompanyPresenter mCompanyPresenter = new CompanyPresenter();
    /**
     * True while a refresh started by clearData, resetStock or refreshChart is pending.
     * getCompanyFail reads it to decide whether to show the failure panel, and both result
     * callbacks reset it to false.
     */
    private boolean isPullRefresh = false;

    /**
     * The keys "stock" and "company_type" must match the ones initData reads back.
     */
    public static CompanyFragment newInstance(StockBean stockBean, String companyType) {
        CompanyFragment companyFragment = new CompanyFragment();
        Bundle args = new Bundle();
        args.putParcelable("stock", stockBean);
        args.putSerializable("company_type", companyType);
        companyFragment.setArguments(args);
        return companyFragment;
    }

    /**
     * The view must be attached before the delayed request so that results can reach this
     * fragment. The arguments must have been set through newInstance, or getArguments() is null.
     */
    private void initData() {
        mCompanyPresenter.attachView(this, "post_request");
        mCompanyType = (String) getArguments().getSerializable("company_type");
        mStockBean = getArguments().getParcelable("stock");
        // new Handler() binds to the looper of the calling thread, so the first request runs on
        // that thread 500 ms after binding.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCompanyData();
            }
        }, 500);
    }

    private void initListener() {
        // The listener is installed only when binding found the failure panel.
        if (mLoadFailContainer != null) {
            mLoadFailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retry shows the loading panel and hides the failure panel. isPullRefresh
                    // stays false, so a second failure brings the failure panel back.
                    ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
                    getCompanyData();
                }
            });
        }
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_company;
    }

    @Override
    public void bindView(View view) {
        initData();
        initListener();
    }

    /**
     * Passes FragmentEvent.DESTROY_VIEW, the lifecycle event the presenter is given for this
     * request, along with the stock code and the section type.
     */
    private void getCompanyData() {
        if (null != mCompanyPresenter) {
            mCompanyPresenter.getCompanyData(this,
                    FragmentEvent.DESTROY_VIEW,
                    StockBean.getStockCode(mStockBean),
                    mCompanyType);
        }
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
     * Drops the stock, shows the loading panel and marks a refresh as pending. A failure that
     * follows then leaves the panels unchanged instead of showing the error text.
     */
    @Override
    public void clearData() {
        mStockBean = null;
        isPullRefresh = true;
        ViewVisibility.showAndHide(mLoadingContent, mLoadFailContainer);
    }

    @Override
    public void getCompanyFail(String msg) {
        // Only an initial load or a retry switches to the failure panel with the network-error
        // text.
        if (!isPullRefresh) {
            ViewVisibility.showAndHide(mLoadFailContainer, mLoadingContent);
            mTvState.setText(R.string.net_error);
        }
        isPullRefresh = false;
    }

    @Override
    public void getCompanySucc(final CompanyModel mCompanyModel) {
        // The list is taken now, but rendering is posted to mLlContent so it runs on that view's
        // UI thread. isPullRefresh is reset before the posted rendering runs.
        final List<CompanyModel.DataBean> data = mCompanyModel.getData();
        mLlContent.post(new Runnable() {
            @Override
            public void run() {
                setData(mLlContent, data);
            }
        });

        isPullRefresh = false;
    }

    /**
     * 设置数据
     */
    private void setData(LinearLayout parent, List<CompanyModel.DataBean> dataBeanList) {
        try {
            if (null != parent) {
                parent.removeAllViews();
            }
            for (int i = 0; i < dataBeanList.size(); i++) {
                CompanyModel.DataBean dataBean = dataBeanList.get(i);
                // These reads go to the same element already held in dataBean.
                List<String> headList = dataBeanList.get(i).getHead();
                int viewType = dataBeanList.get(i).getType();
                List<List<String>> dataListS = dataBeanList.get(i).getData();
                setTitleData(i, parent, dataBean.getTitle(), dataBean);
                setHeadData(viewType, parent, headList);
                setContentData(viewType, dataListS, parent);
            }
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * type1 标题 内容，最后一项为可展开的简介
     * type2 标题 日期
     * type3 标题 内容 日期
     * type4 标题 日期
     * type5 标题 日期
     */
    private void setContentData(int viewType, List<List<String>> dataLists, LinearLayout linearLayout) {
        try {
            View view = null;
            for (int i = 0; i < dataLists.size(); i++) {
                List<String> lists = dataLists.get(i);
                if (1 == viewType) {
                    // Only the last row of a type-1 section uses the folding layout. With four
                    // rows, rows 0–2 are type-one rows and row 3 becomes the expandable one.
                    if (i == dataLists.size() - 1) {
                        view = getTypeContent(R.layout.item_company_folding);
                        mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                        final TextView mTvFold = (TextView) view.findViewById(R.id.tvFold);
                        final ExpandableTextView expandableTextView =
                                (ExpandableTextView) view.findViewById(R.id.tvEpandable);
                        dealFoldEvent(expandableTextView, mTvFold);
                        mTvTitle.setText(lists.get(0));
                        expandableTextView.setText(lists.get(1));
                        // The line count is known only after layout, so the check is posted. Two
                        // or fewer lines hide the fold toggle.
                        expandableTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (expandableTextView.getTextLineCount() <= 2) {
                                    mTvFold.setVisibility(View.GONE);
                                } else {
                                    mTvFold.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        view = getTypeContent(R.layout.item_company_data_type_one);
                        // The lookup must come before the setText calls, because the scratch
                        // fields still point at the previous row until it runs.
                        findViewById(view, viewType);
                        mTvTitle.setText(lists.get(0));
                        mTvContent.setText(lists.get(1));
                    }
                } else if (2 == viewType) {
                    view = getTypeContent(R.layout.item_company_data_type_two);
                    findViewById(view, viewType);
                    mTvTitle.setText(lists.get(0));
                    mTvData.setText(lists.get(1));
                } else if (3 == viewType) {
                    view = getTypeContent(R.layout.item_company_data_type_three);
                    findViewById(view, viewType);
                    mTvTitle.setText(lists.get(0));
                    mTvContent.setText(lists.get(1));
                    mTvData.setText(lists.get(2));
                } else if (4 == viewType) {
                    view = getTypeContent(R.layout.item_company_data_type_four);
                    findViewById(view, viewType);
                    mTvTitle.setText(lists.get(0));
                    mTvData.setText(lists.get(1));
                } else if (5 == viewType) {
                    view = getTypeContent(R.layout.item_company_data_type_five);
                    findViewById(view, viewType);
                    mTvTitle.setText(lists.get(0));
                    mTvData.setText(lists.get(1));
                }
                if (null != view) {
                    linearLayout.addView(view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 表头：仅 type3、type4 有表头
     */
    private void setHeadData(int viewType, LinearLayout parent, List<String> headList) {
        try {
            if (!headList.isEmpty()) {
                View view = null;
                if (3 == viewType) {
                    view = getTypeContent(R.layout.item_company_head_type_three);
                    findViewById(view, viewType);
                    mTvTitle.setText(headList.get(0));
                    mTvContent.setText(headList.get(1));
                    mTvData.setText(headList.get(2));
                } else if (4 == viewType) {
                    view = getTypeContent(R.layout.item_company_head_type_four);
                    findViewById(view, viewType);
                    mTvTitle.setText(headList.get(0));
                    mTvData.setText(headList.get(1));
                }
                parent.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty or null title skips the whole header row. The divider is hidden only for the first
     * bean, so none appears above the top section. The text comes from dataBean.getTitle(), which
     * holds the same value as title.
     */
    private void setTitleData(int position, LinearLayout parent, String title,
                              CompanyModel.DataBean dataBean) {
        try {
            if (!TextUtils.isEmpty(title)) {
                View view = LayoutInflater.from(mActivity).
                        inflate(R.layout.item_company_head, null);
                TextView mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView mTvSubtitle = (TextView) view.findViewById(R.id.tvSubtitle);
                View mViewLine = (View) view.findViewById(R.id.vLine);
                if (position == 0) {
                    mViewLine.setVisibility(View.GONE);
                } else {
                    mViewLine.setVisibility(View.VISIBLE);
                }
                mTvTitle.setText(dataBean.getTitle());
                mTvSubtitle.setText(dataBean.getSubtitle());
                parent.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * type1 标题 内容
     * type3 标题 内容 日期
     * 其他 标题 日期
     */
    private void findViewById(View view, int viewType) {
        try {
            if (viewType == 1) {
                mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                mTvContent = (TextView) view.findViewById(R.id.tvContent);
            } else if (viewType == 3) {
                mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                mTvContent = (TextView) view.findViewById(R.id.tvContent);
                mTvData = (TextView) view.findViewById(R.id.tvDate);
            } else {
                mTvTitle = (TextView) view.findViewById(R.id.tvTitle);
                mTvData = (TextView) view.findViewById(R.id.tvDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates with no parent, so the returned view is detached until the caller adds it.
     */
    private View getTypeContent(int laytout) {
        return LayoutInflater.from(mActivity).inflate(laytout, null);
    }

    /**
     * The listener only relabels the toggle, swapping text and icon between the fold and unfold
     * states when the text expands or collapses. Clicking the toggle asks the view to toggle,
     * which in turn fires the listener.
     */
    private void dealFoldEvent(final ExpandableTextView expandableTextView,
                               final TextView mTvFold) {
        try {
            expandableTextView.setExpandListener(new ExpandableTextView.ExpandListener() {
                @Override
                public void onExpand(ExpandableTextView view) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.brief_icon_fold);
                    mTvFold.setText(R.string.brief_fold);
                    assert drawable != null;
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvFold.setCompoundDrawables(drawable, null, null, null);
                }

                @Override
                public void onCollapse(ExpandableTextView view) {
                    Drawable drawable = getResources().getDrawable(R.mipmap.brief_icon_unfold);
                    mTvFold.setText(R.string.brief_unfold);
                    assert drawable != null;
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mTvFold.setCompoundDrawables(drawable, null, null, null);
                }
            });
            mTvFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    expandableTextView.toggle();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        // Hides both panels and leaves the content visible.
        ViewVisibility.hideAll(mLoadFailContainer, mLoadingContent);
    }

    @Override
    public View getScrollableView() {
        return mSclContent;
    }

    @Override
    public void resetStock(StockBean stockBean) {
        mStockBean = stockBean;
        refreshChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCompanyPresenter.attachView(this, "post_request");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches on every pause. onResume attaches again.
        mCompanyPresenter.detachView();
    }

    public void refreshChart() {
        // A failure of this request keeps the current content and panels.
        isPullRefresh = true;
        getCompanyData();
    }
}
