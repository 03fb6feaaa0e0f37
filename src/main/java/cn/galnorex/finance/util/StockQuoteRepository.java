/*
 * Searches the local stock table for a keyword and returns the matches as an Observable list. Both
 * methods build the same %-wrapped patterns: the raw keyword, its PinyinUtils first letters, and a
 * spaced-out form with its first letters. Nine alternatives over the code, name, first-letter,
 * full-letter and trimmed-name columns go to whereOr, and the results are capped by limit and
 * ordered by IsTuiShi, MarketType and then Code. The second method also passes the given codes
 * into its where clause, as codes to leave out.
 */
package cn.galnorex.finance.util;

import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.stock.StockBean;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;

public class StockQuoteRepository {

    public static Observable<List<StockBean>> searchStocks(String keyword, int limit) {
        // The keyword is inserted as typed, so any % or _ it contains becomes part of the pattern.
        String oldKey = "%" + keyword + "%";
        String newKeyPY = "%" + PinyinUtils.getFirstLetters(keyword.toUpperCase()) + "%";
        // The regex inserts a space after every character except the last, so "ABC" becomes "A B
        // C", which feeds both the name pattern and a second pinyin pattern.
        String newKeyWithSpace = keyword.replaceAll(".{1}(?!$)", "$0 ").trim().replaceAll(" +", " ");
        String newKeyWithSpacePY = "%" + PinyinUtils.getFirstLetters(newKeyWithSpace.toUpperCase()) + "%";
        String newKeyWithSpaceForName = "%" + newKeyWithSpace + "%";

        // Code is matched with the keyword as typed, FullLetter with it lower-cased, and Name,
        // FirstLetter and TrimName with it upper-cased.
        return GreenDaoManager.getInstance().getQueryRX(StockBean.class).where(StockBeanDao.Properties.Status.notEq(0)).whereOr(
                StockBeanDao.Properties.Code.like(oldKey),
                StockBeanDao.Properties.Name.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.FirstLetter.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.FullLetter.like(oldKey.toLowerCase()),
                StockBeanDao.Properties.Name.like(newKeyPY),
                StockBeanDao.Properties.Name.like(newKeyWithSpaceForName),
                StockBeanDao.Properties.Name.like(newKeyWithSpacePY),
                StockBeanDao.Properties.TrimName.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.TrimName.like(newKeyPY)
        ).limit(limit).orderAsc(StockBeanDao.Properties.IsTuiShi, StockBeanDao.Properties.MarketType, StockBeanDao.Properties.Code).list();
    }

    public static Observable<List<StockBean>> searchStocks(String keyword, int limit, String... codes) {
        return searchStocksByCodes(keyword, limit, codes);
    }

    public static Observable<List<StockBean>> searchStocksByCodes(String keyword, int limit, String... codes) {
        String oldKey = "%" + keyword + "%";
        String newKeyPY = "%" + PinyinUtils.getFirstLetters(keyword.toUpperCase()) + "%";
        String newKeyWithSpace = keyword.replaceAll(".{1}(?!$)", "$0 ").trim().replaceAll(" +", " ");
        String newKeyWithSpacePY = "%" + PinyinUtils.getFirstLetters(newKeyWithSpace.toUpperCase()) + "%";
        String newKeyWithSpaceForName = "%" + newKeyWithSpace + "%";

        // Besides Status.notEq(0), the where clause gets Code.notIn with the codes as a list; with
        // no codes that list is empty.
        return GreenDaoManager.getInstance().getQueryRX(StockBean.class).where(StockBeanDao.Properties.Status.notEq(0), StockBeanDao.Properties.Code.notIn(Arrays.asList(codes))).whereOr(
                StockBeanDao.Properties.Code.like(oldKey),
                StockBeanDao.Properties.Name.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.FirstLetter.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.FullLetter.like(oldKey.toLowerCase()),
                StockBeanDao.Properties.Name.like(newKeyPY),
                StockBeanDao.Properties.Name.like(newKeyWithSpaceForName),
                StockBeanDao.Properties.Name.like(newKeyWithSpacePY),
                StockBeanDao.Properties.TrimName.like(oldKey.toUpperCase()),
                StockBeanDao.Properties.TrimName.like(newKeyPY)
        ).limit(limit).orderAsc(StockBeanDao.Properties.IsTuiShi, StockBeanDao.Properties.MarketType, StockBeanDao.Properties.Code).list();
    }

}
