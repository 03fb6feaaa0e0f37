/*
 * Holds detail and isIndex for a header grid of index quotes and defines the holder that renders
 * one cell from them. The holder keeps the enclosing instance in owner and reads owner.detail and
 * owner.isIndex on each bind, so cells show whatever those fields hold at bind time. The position
 * mapping, the "--" placeholders and the coloring against the previous close match
 * StockMarketGridAdapter's holder; this holder also writes one log line per bind.
 */
package cn.galnorex.finance.ui.stock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.weight.holder.BaseViewHolder;
import cn.galnorex.finance.stocklib.util.ResourceUtil;
import cn.galnorex.finance.stocklib.bean.StockDetailHeadModel;

/**
 * 大盘指数-头部表格
 */
public class StockMarketGridAdapterTest {
    /**
     * While this is null, every value cell shows "--".
     */
    private StockDetailHeadModel.DataBean detail;
    /**
     * Selects index fields rather than stock fields for positions 4 to 7.
     */
    private boolean isIndex;
    
    class StockMarketHolder extends BaseViewHolder {
        @BindView(R.id.tvTitle)
        public TextView tvTitle;
        @BindView(R.id.tvNum)
        public TextView tvNum;
        /**
         * Set to the enclosing instance in the constructor; bindValue reaches detail and isIndex
         * only through this field.
         */
        StockMarketGridAdapterTest owner;
        
        /**
         * Above the previous close gives theme color C2, below gives C3, and equal gives C4. For
         * example, "3050.1" against "3062.4" gives C3. Empty, "--" or unparsable strings leave the
         * color unchanged, and the exception is only printed.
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
        
        protected void bindValue(String title, int position) {
            // Logged at error level for each bound position; for example, the sixth cell logs
            // "StockMarketGridAdapter5".
            LogUtil.e("StockMarketGridAdapter" + position);
            tvTitle.setText(title);
            if (owner.detail != null) {
                if (position != 0 || position != 2 || position != 3) {
                    tvNum.setTextColor(ResourceUtil.getThemeColor(context, "C9"));
                }
                // Positions 0 to 3 are open, previous close, high and low; 4 to 7 depend on
                // isIndex; 8 to 11 are volume, value and the 52-week high and low. Other positions
                // set no value text.
                switch (position) {
                    case 0:
                        // The color is applied before the text and depends only on the open and
                        // previous-close strings.
                        setChangeColor(owner.detail.getOpen(), owner.detail.getPre_close(), tvNum);
                        tvNum.setText(owner.detail.getOpen() == null ? "--" : owner.detail.getOpen());
                        break;
                    case 1:
                        tvNum.setText(owner.detail.getPre_close() == null ? "--" : owner.detail.getPre_close());
                        break;
                    case 2:
                        setChangeColor(owner.detail.getHigh(), owner.detail.getPre_close(), tvNum);
                        tvNum.setText(owner.detail.getHigh() == null ? "--" : owner.detail.getHigh());
                        break;
                    case 3:
                        setChangeColor(owner.detail.getLow(), owner.detail.getPre_close(), tvNum);
                        tvNum.setText(owner.detail.getLow() == null ? "--" : owner.detail.getLow());
                        break;
                    case 4:
                        if (owner.isIndex) {
                            tvNum.setText(owner.detail.getValue() == null ? "--" : owner.detail.getValue());
                        } else {
                            tvNum.setText(owner.detail.getEarning_per_share() == null ? "--" : owner.detail.getEarning_per_share());
                        }
                        break;
                    case 5:
                        if (owner.isIndex) {
                            tvNum.setText(owner.detail.getAmplitude() == null ? "--" : owner.detail.getAmplitude());
                        } else {
                            tvNum.setText(owner.detail.getPrice_to_book_ratio() == null ? "--" : owner.detail.getPrice_to_book_ratio());
                        }
                        break;
                    case 6:
                        if (owner.isIndex) {
                            tvNum.setText(owner.detail.getUp() == null ? "--" : owner.detail.getUp());
                        } else {
                            tvNum.setText(owner.detail.getTurnover_rate() == null ? "--" : owner.detail.getTurnover_rate());
                        }
                        break;
                    case 7:
                        if (owner.isIndex) {
                            tvNum.setText(owner.detail.getDown() == null ? "--" : owner.detail.getDown());
                        } else {
                            tvNum.setText(owner.detail.getTotal_value() == null ? "--" : owner.detail.getTotal_value());
                        }
                        break;
                    case 8:
                        tvNum.setText(owner.detail.getVol() == null ? "--" : owner.detail.getVol());
                        break;
                    case 9:
                        tvNum.setText(owner.detail.getValue() == null ? "--" : owner.detail.getValue());
                        break;
                    case 10:
                        tvNum.setText(owner.detail.getHigh52() == null ? "--" : owner.detail.getHigh52());
                        break;
                    case 11:
                        tvNum.setText(owner.detail.getLow52() == null ? "--" : owner.detail.getLow52());
                        break;
                }
            } else {
                // With no detail, the cell gets placeholder text and keeps its current color.
                tvNum.setText("--");
            }
        }
        
        @Override
        public void bind(Object object, int mPosition) {
            bindValue((String) object, mPosition);
        }
        
        @Override
        public boolean isSelectable() {
            return false;
        }
        
        protected StockMarketHolder(View itemView, Context context) {
            super(itemView, context);
            // Captures the outer instance, which must already exist for this inner-class holder to
            // be built.
            owner = StockMarketGridAdapterTest.this;
        }
    }
}
