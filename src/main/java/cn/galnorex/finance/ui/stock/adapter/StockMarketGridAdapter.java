/*
 * Fills a grid of quote cells for either a stock or an index. Each list item is a title string,
 * and the cell's value comes from the StockDetailHeadModel.DataBean given to setDetail, chosen by
 * the item's position. The inner holder reads the adapter's detail and isIndex directly, so
 * setDetail only needs to trigger a full redraw of every cell. Until a detail is set, each value
 * shows "--", and a missing field also shows "--". The open, high and low cells are colored by
 * comparison with the previous close.
 */
package cn.galnorex.finance.ui.stock.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.adapter.BaseRecyclerAdapter;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;

import java.util.List;

/**
 * 个股行情头部Adapter
 */
public class StockMarketGridAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Null until setDetail is called; each bind reads whatever value it holds at that moment.
     */
    private StockDetailHeadModel.DataBean detail;
    /**
     * Switches positions 4 to 7 between index fields (value, amplitude, up, down) and stock fields
     * (earnings per share, price-to-book ratio, turnover rate, total value).
     */
    private boolean isIndex;
    
    public StockMarketGridAdapter(Context mContext, List<String> list, boolean isIndex) {
        super(mContext);
        this.items = list;
        this.isIndex = isIndex;
    }
    
    @NonNull
    public BaseViewHolder<String> createHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so any layout params on the XML root are not applied.
        View view = View.inflate(context, R.layout.item_grid_stock_details, null);
        return new StockMarketHolder(view, context);
    }
    
    public void bindHolder(@NonNull BaseViewHolder<String> holder, int position) {
        holder.setData(getItem(position), position);
    }
    
    public void setDetail(StockDetailHeadModel.DataBean detail) {
        this.detail = detail;
        notifyDataSetChanged();
    }
    
    class StockMarketHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.tvNum)
        public TextView tvNum;
        
        /**
         * Compares the two numeric strings as floats: above the previous close gives theme color
         * C2, below gives C3, and equal gives C4. For example, "10.5" against "10.2" picks C2.
         * Empty or "--" inputs, and strings that fail to parse (the exception is only printed),
         * leave the color as it was.
         */
        private void setChangeColor(String old, String pre, TextView tvTitle) {
            try {
                if (!TextUtils.isEmpty(old) && !TextUtils.isEmpty(pre) && !"--".equals(old) && !"--".equals(pre)) {
                    if (Float.parseFloat(old) > Float.parseFloat(pre)) {
                        tvTitle.setTextColor(ResourceUtil.getThemeColor(context, "C2"));
                    } else if (Float.parseFloat(old) < Float.parseFloat(pre)) {
                        tvTitle.setTextColor(ResourceUtil.getThemeColor(context, "C3"));
                    } else {
                        tvTitle.setTextColor(ResourceUtil.getThemeColor(context, "C4"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        public StockMarketHolder(View inflate, Context context) {
            super(inflate, context);
            inflate.setBackground(null);
        }
        
        protected void bindValue(String title, int position) {
            tvTitle.setText(title);
            if (detail != null) {
                if (position != 0 || position != 2 || position != 3) {
                    tvNum.setTextColor(ResourceUtil.getThemeColor(context, "C9"));
                }
                // Positions 0 to 3 are open, previous close, high and low, and 8 to 11 are volume,
                // value, 52-week high and 52-week low. Positions beyond 11 set no value text.
                switch (position) {
                    case 0:
                        setChangeColor(detail.getOpen(), detail.getPre_close(), tvNum);
                        tvNum.setText(detail.getOpen() == null ? "--" : detail.getOpen());
                        break;
                    case 1:
                        tvNum.setText(detail.getPre_close() == null ? "--" : detail.getPre_close());
                        break;
                    case 2:
                        setChangeColor(detail.getHigh(), detail.getPre_close(), tvNum);
                        tvNum.setText(detail.getHigh() == null ? "--" : detail.getHigh());
                        break;
                    case 3:
                        setChangeColor(detail.getLow(), detail.getPre_close(), tvNum);
                        tvNum.setText(detail.getLow() == null ? "--" : detail.getLow());
                        break;
                    case 4:
                        if (isIndex) {
                            tvNum.setText(detail.getValue() == null ? "--" : detail.getValue());
                        } else {
                            tvNum.setText(detail.getEarning_per_share() == null ? "--" : detail.getEarning_per_share());
                        }
                        break;
                    case 5:
                        if (isIndex) {
                            tvNum.setText(detail.getAmplitude() == null ? "--" : detail.getAmplitude());
                        } else {
                            tvNum.setText(detail.getPrice_to_book_ratio() == null ? "--" : detail.getPrice_to_book_ratio());
                        }
                        break;
                    case 6:
                        if (isIndex) {
                            tvNum.setText(detail.getUp() == null ? "--" : detail.getUp());
                        } else {
                            tvNum.setText(detail.getTurnover_rate() == null ? "--" : detail.getTurnover_rate());
                        }
                        break;
                    case 7:
                        if (isIndex) {
                            tvNum.setText(detail.getDown() == null ? "--" : detail.getDown());
                        } else {
                            tvNum.setText(detail.getTotal_value() == null ? "--" : detail.getTotal_value());
                        }
                        break;
                    case 8:
                        tvNum.setText(detail.getVol() == null ? "--" : detail.getVol());
                        break;
                    case 9:
                        tvNum.setText(detail.getValue() == null ? "--" : detail.getValue());
                        break;
                    case 10:
                        tvNum.setText(detail.getHigh52() == null ? "--" : detail.getHigh52());
                        break;
                    case 11:
                        tvNum.setText(detail.getLow52() == null ? "--" : detail.getLow52());
                        break;
                }
            } else {
                // Without detail, the value is a placeholder and the text color is not touched.
                tvNum.setText("--");
            }
        }
        
        @Override
        public void bind(Object object, int mPosition) {
            bindValue((String) object, mPosition);
        }
        
        @Override
        public boolean isSelectable() {
            // Grid cells never take part in the base holder's selection handling.
            return false;
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Routes binding through bindHolder, which hands the title at this position and the
        // position itself to the holder.
        bindHolder((BaseViewHolder) holder, position);
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
