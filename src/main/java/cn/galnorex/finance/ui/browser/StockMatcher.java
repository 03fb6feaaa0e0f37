/*
 * Finds which stocks a text mentions, using plain substring search over the given list. For each
 * stock it tries, in turn, the name, the name without spaces, the pinyin of the name, and that
 * pinyin without spaces, stopping at the first hit. Each stock is therefore added at most once, in
 * list order, and the time taken is logged.
 */
package cn.galnorex.finance.ui.browser;

import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.util.PinyinUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StockMatcher {

    /**
     * Cost grows with the number of stocks times the text length. A null text, list or stock name
     * throws a NullPointerException.
     */
    public static StockBean[] matchStocks(String text, List<StockBean> stocks){
        List<StockBean> stockArray = new ArrayList<>();
        long start=System.currentTimeMillis();
        for (StockBean stockBean : stocks) {
            int c = text.indexOf(stockBean.name);
            if(c!=-1){
                stockArray.add(stockBean);
            }else{
                // This catches names written with spaces that appear unspaced in the text. For
                // example, name "A B Bank" matches text containing "AB Bank".
                c = text.indexOf(stockBean.name.replaceAll(" ", ""));
                if(c!=-1){
                    stockArray.add(stockBean);
                }else{
                    // Pinyin is computed only when both direct forms miss, which keeps the
                    // costlier conversion off the common path.
                    String name = PinyinUtils.toPinyin(stockBean.name);
                    c = text.indexOf(name);
                    if(c!=-1){
                        stockArray.add(stockBean);
                    }else{
                        c = text.indexOf(name.replaceAll(" ", ""));
                        if(c!=-1){
                            stockArray.add(stockBean);
                        }
                    }
                }
            }
        }
        LogUtil.e("-----signStock2>>>>"+(System.currentTimeMillis()-start)+"====="+stockArray.toString());
        return stockArray.toArray(new StockBean[0]);
    }

    /**
     * Arrays.asList wraps the array as a fixed-size view without copying it.
     */
    public static StockBean[] matchStocks(String text, StockBean[] stocks) {
        return matchStocks(text, Arrays.asList(stocks));
    }

}
