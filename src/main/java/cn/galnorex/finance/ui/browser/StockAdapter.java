/*
 * Shows a list of StockBean rows, each with name, code and market, a formatted price, a change or
 * status line, two optional toggles and a close button. BaseListAdapter holds the items,
 * createHolder inflates a row into a StockViewHolder, and bindData fills the row from one bean.
 * Clicks go back to the OnStockActionListener given to the constructor. The add-or-remove choice
 * reads the Boolean tags that updateOptionalState sets, so a row must be bound before it is
 * clicked. A close click also saves a report keyed by the holder class, title and subtitle.
 */
package cn.galnorex.finance.ui.browser;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.report.BaseListAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.stock.category.StockCategoryManager;
import cn.galnorex.finance.util.StockQuotes;
import cn.galnorex.finance.util.UserManager;
import cn.galnorex.finance.weight.loopView.ItemHolder;

import java.util.Arrays;
import java.util.List;

public class StockAdapter extends BaseListAdapter<StockBean> {

    /**
     * The constructor context is kept here; rows are inflated with it and it is handed to every
     * holder.
     */
    private Context context2;
    /**
     * The user is read once when the adapter is built, so a later user change does not reach this
     * field.
     */
    private UserBean user;
    private OnStockActionListener listener;

    public StockAdapter(Context context, StockBean[] stocks, OnStockActionListener l,String title,String subtitle) {
        super(context,title,subtitle);
        this.context2 = context;
        user = UserManager.getUser();
        this.listener = l;
        // An empty array is passed on as null, the same as a missing one.
        if (stocks != null && stocks.length > 0) {
            replaceItems(Arrays.asList(stocks));
        } else {
            replaceItems((List<StockBean>) null);
        }
    }

    /**
     * Scans items in order and returns the first index whose "code.market" equals name. For
     * example, "600519.SS" matches a stock with code "600519" and market "SS". An empty or null
     * name, or no match, gives -1.
     */
    public int indexOfStock(String name) {
        if (!TextUtils.isEmpty(name)) {
            for (int i = 0; i < getDataCount(); i++) {
                StockBean stockBean = getItem(i);
                if (name.equals(stockBean.code + "." + stockBean.market)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public ItemHolder<StockBean> createHolder(ViewGroup parent) {
        // With a null root, the row is inflated without a parent, so layout params on the XML root
        // are not applied.
        return new StockViewHolder(View.inflate(context2, R.layout.layout_web_stock_item, null), context2);
    }

    public class StockViewHolder extends ItemHolder<StockBean> implements View.OnClickListener {

        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.ivClose)
        public View ivClose;
        @BindView(R.id.tvPrice)
        public TextView tvPrice;
        @BindView(R.id.ivState)
        public ImageView ivState;
        @BindView(R.id.tvRange)
        public TextView tvRange;
        @BindView(R.id.tvState)
        public TextView tvState;
        @BindView(R.id.llOptional)
        public View llOptional;
        @BindView(R.id.tvOptional)
        public TextView tvOptional;
        @BindView(R.id.ivOptional)
        public ImageView ivOptional;
        @BindView(R.id.tvOptional2)
        public TextView tvOptional2;

        public StockViewHolder(View itemView, Context context) {
            super(itemView, context);
            // Binding must come before the listener calls below, since the fields are null until
            // the generated binding fills them.
            ButterKnife.bind(this, itemView);
            llOptional.setOnClickListener(this);
            tvOptional2.setOnClickListener(this);
            ivClose.setOnClickListener(this);
        }

        /**
         * Refreshes only the optional toggles; the rest of the row is filled in bindData.
         */
        public void bindStock(StockBean stock) {
            updateOptionalState(stock.id);
        }

        @Override
        protected void bindData(StockBean position, int payloads) {
            // The bean gets the shared DAO session before any getter on it is called below.
            position.__setDaoSession((DaoSession) GreenDaoManager.getInstance().getDaoSession());
            bindStock(position);
            tvName.setText(context.getString(R.string.news_bar_stock_name, position.name, position.code, position.market));
            LogUtil.e(position.toString());
            ivClose.setOnClickListener(this);

            if (position.getNewPrice() != null) {
                LogUtil.e(position.getValue() + "----" + position.getNewPrice().getValue());
            }
            // An empty value or one starting with "--" shows "--". Any other value must parse as a
            // float and shows the currency symbol plus two decimals, so "12.3456" with symbol "¥"
            // becomes "¥12.35".
            if (TextUtils.isEmpty(position.getValue()) || position.getValue().startsWith("--")) {
                tvPrice.setText("--");
            } else {
                tvPrice.setText(StockQuotes.getCurrencySymbol(position) + String.format("%.2f", Float.valueOf(position.getValue())));
            }

            // The checks run in order: suspended, then isTuiShi == 1, then status == 2. A bean
            // with several flags shows only the first matching label, and each status case hides
            // the range text and icon.
            if (position.getIntsuspended() == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_suspension);
            } else if (position.isTuiShi == 1) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_delisted);
            } else if (position.status == 2) {
                tvRange.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                tvState.setVisibility(View.VISIBLE);
                tvState.setText(R.string.optional_stock_listed);
            } else if (TextUtils.isEmpty(position.getRange()) || position.getRange().startsWith("--")) {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                tvRange.setText("--");
                ivState.setVisibility(View.VISIBLE);
                ivState.setImageResource(R.mipmap.bar_icon_gray);
            } else {
                tvRange.setVisibility(View.VISIBLE);
                ivState.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.GONE);
                // The sign picks the prefix and icon. For example, 1.5 gets "+" and the red icon,
                // 0 the gray one, and -0.8 the green one. For negatives the minus comes from the
                // formatted number itself.
                float range = Float.valueOf(position.getRange());
                if (range > 0) {
                    tvRange.setText("+" + context.getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_red);
                } else if (range == 0) {
                    tvRange.setText(context.getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_gray);
                } else {
                    tvRange.setText(context.getString(R.string.news_range, range));
                    ivState.setImageResource(R.mipmap.bar_under_icon_green);
                }
            }
        }

        /**
         * Both toggles get a Boolean tag that onClick casts back: true shows the added label, and
         * false shows "＋" with the optional label. The added branch removes tvOptional2's compound
         * drawables, and the other branch does not restore them.
         */
        public void updateOptionalState(Long stockId) {
            if (StockCategoryManager.isStockCategorized(stockId)) {
                tvOptional.setText(R.string.optional_added);
                tvOptional.setTag(true);
                ivOptional.setImageResource(R.mipmap.bar_btn_succeed);
                tvOptional2.setText(R.string.optional_added);
                tvOptional2.setTag(true);
                tvOptional2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvOptional2.setSelected(true);
            } else {
                tvOptional.setText("＋" + context.getString(R.string.optional));
                tvOptional.setTag(false);
                ivOptional.setImageResource(R.drawable.ic_add);
                tvOptional2.setText("＋" + context.getString(R.string.optional));
                tvOptional2.setTag(false);
                tvOptional2.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            // llOptional and tvOptional2 share one path, and each reads its own tag. A true tag
            // means the stock is already added, so the click asks for removal; false asks for
            // adding. An unset tag fails when it is unboxed, which is why updateOptionalState must
            // run first.
            switch (v.getId()) {
                case R.id.llOptional:
                case R.id.tvOptional2:
                    boolean isadd;
                    if (v.getId() == R.id.tvOptional2) {
                        isadd = (boolean) tvOptional2.getTag();
                    }else{
                        isadd = (boolean) tvOptional.getTag();
                    }
                    if (isadd) {
                        // getItem resolves against the outer adapter at the holder's current
                        // position. The listener is stored unchecked, so it must be non-null for
                        // clicks.
                        listener.onOptionalRemove(this, getItem(getPosition()));
                    } else {
                        listener.onOptionalAdd(this, getItem(getPosition()));
                    }
                    break;
                case R.id.ivClose:
                    // The report key combines the holder's simple class name, the adapter's title
                    // and subtitle, and the click action string.
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(StockViewHolder.this.getClass().getSimpleName(), title, subtitle, context.getString(R.string.action_news_bar_click)));
                    listener.onCloseClick();
                    break;
            }
        }
    }

    /**
     * Each toggle callback receives the holder along with the stock, so the receiver can reach
     * that row, for example to call updateOptionalState after a change.
     */
    public interface OnStockActionListener {
        void onOptionalAdd(StockViewHolder holder, StockBean stockBean);

        void onOptionalRemove(StockViewHolder holder, StockBean stockBean);

        void onCloseClick();
    }


}
