/*
 * Maintains the StockCategoryId link rows that place stocks into a user's categories, together
 * with the price rows refreshed from quote data. Most link changes end in updateStockCount, which
 * recounts the links and writes the count onto the StockCategoryItem; the single and batch removal
 * paths then call normalizeSort to renumber Sort from 0 without gaps. Adding a stock to a category
 * first goes through addStockToAllItems, so the category flagged isAll receives it too, while
 * removing from that category removes the stock from every category. Quote lists pass through
 * saveTradingBeans, which maps codes to stored stock IDs and writes newer prices in one
 * transaction.
 */
package cn.galnorex.finance.stock.category;

import android.text.TextUtils;

import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.base.greendao.dao.StockCategoryIdDao;
import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.base.greendao.dao.StockPriceDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.category.StockCategoryId;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.stock.StockPrice;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.stock_bean.DzhStkDatabean;
import cn.galnorex.finance.model.stock_bean.DzhStockTradingBean;
import cn.galnorex.finance.stock.sort.SortField;
import cn.galnorex.finance.stock.sort.StockSortComparator;
import cn.galnorex.finance.util.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 股票分类管理器，处理股票与分类之间的关系操作
 * 提供股票分类的添加、删除、查询以及保存功能
 */
public class StockCategoryManager {

    /**
     * 获取指定分类下的所有股票列表
     *
     * @param  {StockCategoryItem} curCategoryItem 当前股票分类项目
     * @return {List<StockCategoryId>} 返回分类下的股票ID列表
     */
    public static List<StockCategoryId> getStocksInCategory(StockCategoryItem curCategoryItem) {
        // Passing sortType 0 makes getSortedStocksInCategory skip the comparator, so the list
        // keeps the stored Sort order and SortField.DEFAULT has no effect.
        return getSortedStocksInCategory(curCategoryItem, 0, SortField.DEFAULT);
    }

    /**
     * 获取指定分类下的排序后的股票列表
     *
     * @param  {StockCategoryItem} curCategoryItem  当前股票分类项目
     * @param  {int}               sortType         排序类型，0表示按保存的顺序
     * @param  {SortField}         sortField        排序字段
     * @return {List<StockCategoryId>} 返回排序后的股票列表
     */
    public static List<StockCategoryId> getSortedStocksInCategory(StockCategoryItem curCategoryItem, int sortType, SortField sortField) {
        UserBean userBean = UserManager.getUser();
        // Only links with IsDelete 0 for this user and category are read, in ascending Sort.
        // curCategoryItem must be non-null because its id is read here.
        List<StockCategoryId> list = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.Uid.eq(userBean.uid), 
                   StockCategoryIdDao.Properties.CategoryId.eq(curCategoryItem.id), 
                   StockCategoryIdDao.Properties.IsDelete.eq(0))
                .orderAsc(StockCategoryIdDao.Properties.Sort).list();

        List<StockCategoryId> result = new ArrayList<>();
        // Links whose getStock() returns null are dropped, so the result can be shorter than the
        // stored link count.
        for (StockCategoryId stock : list) {
            // 只有在股票信息不为空时才添加到结果列表中
            if (stock.getStock() != null) {
                stock.getStock().getNewPrice(); // 预加载最新价格信息
                result.add(stock);
            }
        }

        // 如果需要排序，则根据排序类型和字段对结果进行排序
        if (sortType != 0) {
            // Any non-zero sortType replaces the stored Sort order with the order
            // StockSortComparator defines for sortType and sortField. Collections.sort is stable,
            // so stocks the comparator treats as equal keep their Sort order.
            Collections.sort(result, new StockSortComparator(sortType, sortField));
        }

        return result;
    }

    /**
     * 替换指定分类下的股票列表
     *
     * @param  {StockCategoryItem} curCategoryItem 当前股票分类项目
     * @param  {List<StockBean>} stocks 新的股票列表
     * @return {List<StockCategoryId>} 返回原有的分类股票列表
     */
    public static List<StockCategoryId> replaceStocksInCategory(StockCategoryItem curCategoryItem, List<StockBean> stocks) {
        UserBean userBean = UserManager.getUser();

        // 将原有分类股票标记为删除
        List<StockCategoryId> list = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(curCategoryItem.id),
                        StockCategoryIdDao.Properties.Uid.eq(userBean.uid)).list();
        // Every existing link for this category and user, whatever its current flag, is set to
        // isDelete 1 in memory and written back in one transaction, marking the whole old list for
        // removal.
        for (StockCategoryId scId : list) {
            scId.isDelete = 1;
        }

        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(list);

        // 添加新的股票到分类下
        List<StockCategoryId> stockCategoryIds = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            StockBean stock = stocks.get(i);
            // A stock without an id is resolved by prefix and code against stored StockBean rows.
            // unique() gives null when none match, and a found id is written into the caller's
            // StockBean object.
            if (stock.id == null) {
                StockBean storedStock = (StockBean) GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                        .where(StockBeanDao.Properties.Prefix.eq(stock.getPrefix()),
                                StockBeanDao.Properties.Code.eq(stock.getCode())).unique();
                // Unresolvable stocks are skipped while i still advances, so Sort values keep
                // their input positions with gaps: for [A, B, C] with B unknown, A gets Sort 0 and
                // C gets Sort 2.
                if (storedStock == null) {
                    continue;
                }
                stock.id = storedStock.id;
            }

            // Sort is the input index i and isTop is copied from the StockBean, so the new list
            // alone decides order and top flags.
            StockCategoryId stockCategoryId = new StockCategoryId(null, userBean.uid, curCategoryItem.id, stock.id, i, stock.isTop);
            // contains and indexOf use StockCategoryId.equals. When a matching old link exists,
            // its primary key is reused so insertOrReplace overwrites that flagged row instead of
            // adding a second row.
            if (list.contains(stockCategoryId)) {
                stockCategoryId.id = list.get(list.indexOf(stockCategoryId)).id;
            }

            stockCategoryIds.add(stockCategoryId);
        }

        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(stockCategoryIds);

        // 删除标记为删除的股票
        GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.IsDelete.eq(1)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // 更新股票数量统计信息
        updateStockCount(curCategoryItem);

        // The returned list holds the previous links, each now carrying isDelete 1 in memory, not
        // the new ones.
        return list;
    }

    /**
     * 设置指定分类下的股票列表
     *
     * @param  {StockCategoryItem} categoryItem 当前股票分类项目
     * @param  {long[]} stockIds 股票ID数组
     * @return {List<StockCategoryId>} 返回新的分类股票列表
     */
    public static List<StockCategoryId> setStocksInCategory(StockCategoryItem categoryItem, long[] stockIds) {
        // Unlike replaceStocksInCategory, the old links are hard-deleted at once rather than
        // flagged first, so their isTop values are not carried over.
        UserBean userBean = UserManager.getUser();

        // 删除原有的股票分类关系
        GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(categoryItem.id),
                        StockCategoryIdDao.Properties.Uid.eq(userBean.uid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // 创建新的股票分类关系
        List<StockCategoryId> ids = new ArrayList<>();
        // Each id gets Sort equal to its array index and isTop 0. Ids {7, 3} give stock 7 Sort 0
        // and stock 3 Sort 1, and the ids are not checked against stored stocks.
        for (int i = 0; i < stockIds.length; i++) {
            ids.add(new StockCategoryId(null, userBean.uid, categoryItem.id, Long.valueOf(stockIds[i]), i, 0));
        }

        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(ids);

        // 更新股票数量统计信息
        updateStockCount(categoryItem);

        // The returned list holds the objects just written, not a re-read of the table.
        return ids;
    }

    /**
     * 从股票数据中提取股票ID
     *
     * @param  {DzhStkDatabean} dzhStkDatabean 股票数据
     * @return {List<Long>} 返回股票ID列表
     */
    public static List<Long> extractStockIds(DzhStkDatabean dzhStkDatabean) {
        // dzhStkDatabean.data and its RepDataStkData list are read without checks, so both must be
        // non-null. The result is the IDs of stocks that matched stored rows.
        return saveTradingBeans(dzhStkDatabean.data.RepDataStkData);
    }

    /**
     * Delegates to extractStockIds, so it both saves price rows and returns the matched stock IDs.
     */
    public static List<Long> updateQuotes(DzhStkDatabean dzhStkDatabean) {
        return extractStockIds(dzhStkDatabean);
    }

    /**
     * 从所有分类中移除指定股票
     *
     * @param  {long} stockId 股票ID
     */
    public static void removeStockFromAllCategories(long stockId) {
        // Filtering only by StockId and Uid clears the stock from every category of the user,
        // including the isAll one.
        UserBean userBean = UserManager.getUser();

        // 删除所有分类中的该股票关系
        GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.Uid.eq(userBean.uid),
                        StockCategoryIdDao.Properties.StockId.eq(stockId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

        // 更新所有分类的股票数量并重新排序
        List<StockCategoryItem> items = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid)).list();

        // Each category is recounted and renumbered, not only those that held the stock, so every
        // stored count matches its links afterwards.
        for (StockCategoryItem item : items) {
            updateStockCount(item);
            normalizeSort(item);
        }
    }

    /**
     * 从指定分类中移除股票（通过股票ID）
     *
     * @param  {long} stockId 股票ID
     * @param  {StockCategoryItem} categoryItem 分类项目
     */
    public static void removeStockFromCategory(long stockId, StockCategoryItem categoryItem) {
        // Removing from the category flagged isAll means removing the stock from every category
        // the user has, not only that one link.
        if (categoryItem.isAll == 1) {
            removeStockFromAllCategories(stockId);
        } else {
            UserBean userBean = UserManager.getUser();

            // 删除指定分类中的股票关系
            GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                    .where(StockCategoryIdDao.Properties.Uid.eq(userBean.uid),
                            StockCategoryIdDao.Properties.CategoryId.eq(categoryItem.id),
                            StockCategoryIdDao.Properties.StockId.eq(stockId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();

            // 更新分类数量并重新排序
            updateStockCount(categoryItem);
            // normalizeSort runs after the recount so the remaining links get Sort 0..n-1 again;
            // Sorts 0, 1, 3 left after removing the stock at 2 become 0, 1, 2.
            normalizeSort(categoryItem);
        }
    }

    /**
     * 从多个分类中移除指定股票（通过分类ID数组）
     *
     * @param  {long} stockId 股票ID
     * @param  {Long...} categoryIds 分类ID数组
     */
    public static void removeStockFromCategoriesByIds(long stockId, Long... categoryIds) {
        UserBean userBean = UserManager.getUser();

        // 遍历所有要从中移除股票的分类
        for (Long categoryId : categoryIds) {
            // Each id is looked up for the current user, and ids matching no row, including ids
            // owned by another user, are skipped.
            List<StockCategoryItem> categoryItems = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                    .where(StockCategoryItemDao.Properties.Id.eq(categoryId), 
                       StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                    .limit(1).list();

            // 如果找到对应的分类，则从中移除股票
            if (categoryItems != null && !categoryItems.isEmpty()) {
                StockCategoryItem item = categoryItems.get(0);
                // Each category is handled separately, so every removal recounts and renumbers. If
                // one id is the isAll category, the stock leaves all categories at that point.
                removeStockFromCategory(stockId, item);
            }
        }
    }

    /**
     * 从指定分类中移除股票（通过股票对象）
     *
     * @param  {StockBean} stock 股票对象
     * @param  {StockCategoryItem} categoryItem 分类项目
     */
    public static void removeStockFromCategory(StockBean stock, StockCategoryItem categoryItem) {
        // stock.id is a Long unboxed to long here, so it must not be null.
        removeStockFromCategory(stock.id, categoryItem);
    }

    /**
     * 从多个分类中移除指定股票（通过股票对象）
     *
     * @param  {StockBean} stock 股票对象
     * @param  {Long...} categoryIds 分类ID数组
     */
    public static void removeStockFromCategoriesByIds(StockBean stock, Long... categoryIds) {
        // stock.id is passed to the long overload, so a null id fails on unboxing.
        removeStockFromCategoriesByIds(stock.id, categoryIds);
    }

    /**
     * 将股票添加到“全部”分类中
     *
     * @param  {Long} stockId 股票ID
     */
    public static void addStockToAllItems(Long stockId) {
        UserBean userBean = UserManager.getUser();

        // 查询“全部”分类
        List<StockCategoryItem> allItems = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.IsAll.eq(1), StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                .limit(1).list();

        // 将此只股票放置到“全部”分类
        if (allItems != null && !allItems.isEmpty()) {
            StockCategoryItem itemAll = allItems.get(0);
            // The new link starts with Sort -1, meaning no position chosen yet, and isTop 0.
            StockCategoryId addStock = new StockCategoryId(null, userBean.uid, itemAll.id, stockId, -1, 0);
            List<StockCategoryId> categoryIds = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                    .where(StockCategoryIdDao.Properties.CategoryId.eq(itemAll.id), 
                       StockCategoryIdDao.Properties.Uid.eq(userBean.uid))
                    .orderAsc(StockCategoryIdDao.Properties.Sort).list();

            // When the isAll category has no links yet, the new link is written with Sort still
            // -1.
            if (categoryIds != null && !categoryIds.isEmpty()) {
                // 如果“全部”分类已包含该股票，则不重复添加
                if (categoryIds.contains(addStock)) {
                    // The duplicate check relies on StockCategoryId.equals. A match ends the
                    // method before any Sort value or the count is rewritten.
                    return;
                }

                // 重新调整“全部”分类中股票的排序
                for (int i = 0; i < categoryIds.size(); i++) {
                    StockCategoryId stockCategoryId = categoryIds.get(i);
                    // Links with isTop 1 keep their Sort. The new stock takes the index of the
                    // first link without that flag, and every such link moves to index + 1. With
                    // [P with isTop 1, A, B] the new link gets 1, A gets 2 and B gets 3, while P
                    // keeps its value. If every link has isTop 1, the new link keeps -1.
                    if (stockCategoryId.isTop != 1) {
                        if (addStock.sort == -1) {
                            addStock.sort = i;
                        }
                        stockCategoryId.sort = i + 1;
                    }
                }
                ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(categoryIds);
            }

            // 将股票添加到“全部”分类中
            ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(new StockCategoryId[]{addStock});
            // The count is refreshed only when an isAll category exists; without one the method
            // writes nothing.
            updateStockCount(itemAll);
        }
    }

    /**
     * 将股票添加到指定分类中
     *
     * @param  {Long} stockId 股票ID
     * @param  {StockCategoryItem} categoryItem 分类项目
     */
    public static void addStockToCategory(Long stockId, StockCategoryItem categoryItem) {
        // The stock is placed in the isAll category first, so any stock added to a specific
        // category also appears there.
        addStockToAllItems(stockId);

        UserBean userBean = UserManager.getUser();
        List<StockCategoryId> categoryIds = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(categoryItem.id),
                        StockCategoryIdDao.Properties.Uid.eq(userBean.uid))
                .orderAsc(StockCategoryIdDao.Properties.Sort).list();

        // Sort starts at -1. If the list is empty or has no link with isTop 1, it stays -1 and, as
        // the smallest value, puts the new stock ahead of the others.
        StockCategoryId addStock = new StockCategoryId(null, userBean.uid, categoryItem.id, stockId, -1, 0);
        if (categoryIds != null && !categoryIds.isEmpty()) {
            // 如果分类已包含该股票，则不重复添加
            if (categoryIds.contains(addStock)) {
                return;
            }
            
            // 重新调整股票的排序
            for (int i = 0; i < categoryIds.size(); i++) {
                StockCategoryId stockCategoryId = categoryIds.get(i);
                // Each link with isTop 1 moves the new stock to the slot after it, while other
                // links are renumbered to i + 1. With [P and Q both with isTop 1, then A], the new
                // link gets 2 and A gets 3, and P and Q keep their own Sort.
                if (stockCategoryId.isTop == 1) {
                    addStock.sort = (i + 1);  // 新股票排在置顶股票之后
                } else {
                    stockCategoryId.sort = (i + 1);
                }
            }
            ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(categoryIds);
        }

        // 将股票添加到指定分类中
        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insert(addStock);
        // This path uses insert rather than insertOrReplace, so the null-keyed link becomes a new
        // row, and the recount then includes it.
        updateStockCount(categoryItem);
    }

    /**
     * 将股票添加到指定分类ID的分类中
     *
     * @param  {Long} stockId 股票ID
     * @param  {Long} itemId 分类ID
     */
    public static void addStockToCategoryById(Long stockId, Long itemId) {
        // addStockToAllItems is invoked again inside addStockToCategory, so it runs twice for each
        // stock added through this method.
        addStockToAllItems(stockId);

        UserBean userBean = UserManager.getUser();
        // 根据分类ID查询分类项目
        List<StockCategoryItem> categoryItems = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Id.eq(itemId), 
                   StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                .limit(1).list();

        // 如果找到对应的分类，则将股票添加到该分类中
        if (categoryItems != null && !categoryItems.isEmpty()) {
            // Only an id found for the current user is used. An unknown id leaves the stock in the
            // isAll category alone.
            StockCategoryItem item = categoryItems.get(0);
            addStockToCategory(stockId, item);
        }
    }

    /**
     * 将股票添加到多个分类中
     *
     * @param  {Long} stockId 股票ID
     * @param  {List<Long>} itemIds 分类ID列表
     */
    public static void addStockToCategories(Long stockId, List<Long> itemIds) {
        // A null itemIds still places the stock in the isAll category. Each listed id then goes
        // through addStockToCategoryById, which calls addStockToAllItems again.
        addStockToAllItems(stockId);

        if (itemIds != null) {
            // 遍历所有分类ID，将股票添加到每个分类中
            for (Long id : itemIds) {
                addStockToCategoryById(stockId, id);
            }
        }
    }

    /**
     * 将股票添加到多个分类中（可变参数形式）
     *
     * @param  {Long} stockId 股票ID
     * @param  {Long...} itemIds 分类ID数组
     */
    public static void addStockToCategoriesByIds(Long stockId, Long... itemIds) {
        // Same flow as addStockToCategories for varargs. A call with no ids passes an empty array,
        // so only the isAll step runs.
        addStockToAllItems(stockId);

        if (itemIds != null) {
            // 遍历所有分类ID，将股票添加到每个分类中
            for (Long id : itemIds) {
                addStockToCategoryById(stockId, id);
            }
        }
    }

    /**
     * 保存股票分类关系列表
     *
     * @param  {List<StockCategoryId>} stockCategoryIds 股票分类关系列表
     */
    public static void saveStockCategoryIds(List<StockCategoryId> stockCategoryIds) {
        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).insertOrReplaceInTx(stockCategoryIds);
    }

    /**
     * 保存交易Bean数据并返回对应的股票ID列表
     *
     * @param  {List<DzhStockTradingBean>} stockTradingBeans 股票交易数据列表
     * @return {List<Long>} 返回股票ID列表
     */
    public static List<Long> saveTradingBeans(List<DzhStockTradingBean> stockTradingBeans) {
        // Two outputs are built together: the price rows to write, and the IDs of every input
        // quote matched to a stored stock.
        List<StockPrice> tradingBeans = new ArrayList<>();
        List<Long> stockIds = new ArrayList<>();

        // 处理每个交易Bean，查找对应的股票并更新价格信息
        for (DzhStockTradingBean bean : stockTradingBeans) {
            // Only the first stock matching code and prefix is used. Quotes with no stored stock
            // add nothing to either list, so the returned IDs can be fewer than the input beans
            // and follow their order.
            List<StockBean> list = GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                    .where(StockBeanDao.Properties.Code.eq(bean.getCode()), 
                       StockBeanDao.Properties.Prefix.eq(bean.getPrefix()))
                    .list();

            // 如果找到对应股票，则处理价格信息
            if (list != null && !list.isEmpty()) {
                StockBean stockBean = list.get(0);

                // 如果股票停牌且无有效数据，则使用缓存数据
                if (bean.intsuspended == 1 && (TextUtils.isEmpty(bean.value) || bean.value.startsWith("--"))) {
                    // For a suspended quote (intsuspended 1) whose value is empty or starts with
                    // "--", the stored value and range replace the quote's own, so the saved price
                    // keeps the last known figures. The bean itself is modified.
                    bean.value = stockBean.getValue();
                    bean.range = stockBean.getRange();
                }

                StockPrice oldTradingBean = stockBean.getNewPrice();
                // curTime is the wall clock in milliseconds minus UserManager.getTimeOffset(), and
                // it is stored as saveTime in any new row.
                long curTime = System.currentTimeMillis() - UserManager.getTimeOffset(); // 当前时间减去时间偏移

                // 如果旧价格为空或过期，则更新价格信息
                if (oldTradingBean == null || oldTradingBean.time == 0 || oldTradingBean.saveTime == 0
                        || oldTradingBean.time < bean.time || bean.time == 0 || oldTradingBean.saveTime < curTime) {
                    // A new price row is queued in any of these cases: there is no stored price,
                    // its time or saveTime is 0, the quote's time is newer, the quote has time 0,
                    // or the stored saveTime is earlier than curTime. A missing quote time falls
                    // back to curTime / 1000, so 5,000,123 becomes 5,000.
                    tradingBeans.add(new StockPrice(stockBean.id, bean.getValue(), bean.range, bean.intsuspended,
                            bean.time == 0 ? curTime / 1000 : bean.time, curTime));
                }

                // The ID is recorded whether or not a price row was queued.
                stockIds.add(stockBean.id); // 添加股票ID到结果列表
            }
        }

        // 批量保存股票价格信息
        if (!tradingBeans.isEmpty()) {
            ((StockPriceDao) GreenDaoManager.getInstance().getDao(StockPrice.class)).insertOrReplaceInTx(tradingBeans);
        }
        // The queued prices were written just above in one transaction, which is skipped when
        // nothing was queued.
        return stockIds;
    }

    /**
     * 更新分类下的股票数量统计
     *
     * @param  {StockCategoryItem} item 分类项目
     */
    private static void updateStockCount(StockCategoryItem item) {
        // The count covers every link row for this category and user, with no IsDelete filter. It
        // is set on the caller's item object before update() saves it by primary key, so item.id
        // must be set.
        UserBean userBean = UserManager.getUser();
        // 统计该分类下的股票数量
        item.stockCount = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(item.id), 
                   StockCategoryIdDao.Properties.Uid.eq(userBean.uid))
                .count();

        ((StockCategoryItemDao) GreenDaoManager.getInstance().getDao(StockCategoryItem.class)).update(item);
    }

    /**
     * 从指定分类中移除多个股票
     *
     * @param  {StockCategoryItem} categoryItem 分类项目
     * @param  {List<Long>} stockIds 股票ID列表
     */
    public static void removeStocksFromCategory(StockCategoryItem categoryItem, List<Long> stockIds) {
        // The isAll category again means removal from every category, which removeStocks handles.
        if (categoryItem.isAll == 1) {
            removeStocks(stockIds);
        } else {
            UserBean userBean = UserManager.getUser();
            // IDs are deleted in chunks of 50 so each IN list stays bounded. 120 ids give page 2,
            // so this loop deletes indices 0-49 and 50-99, and remCount 20 covers 100-119 below.
            int page = stockIds.size() / 50; // 每批处理50个股票
            for (int i = 0; i < page; i++) {
                List<Long> subList = stockIds.subList(i * 50, 50 + i * 50);
                // 从指定分类中删除股票关系
                GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                        .where(StockCategoryIdDao.Properties.Uid.eq(userBean.uid),
                           StockCategoryIdDao.Properties.CategoryId.eq(categoryItem.id),
                           StockCategoryIdDao.Properties.StockId.in(subList)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }

            int remCount = stockIds.size() % 50; // 处理剩余不足50个的部分
            // An empty stockIds list deletes nothing but still recounts and renumbers the
            // category.
            if (remCount > 0) {
                List<Long> subList = stockIds.subList(page * 50, remCount + page * 50);
                // 从指定分类中删除股票关系
                GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                        .where(StockCategoryIdDao.Properties.Uid.eq(userBean.uid),
                           StockCategoryIdDao.Properties.CategoryId.eq(categoryItem.id),
                           StockCategoryIdDao.Properties.StockId.in(subList)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
            }

            // 更新分类数量并重新排序
            updateStockCount(categoryItem);
            normalizeSort(categoryItem);
        }
    }

    /**
     * Clears every link of the given category for the current user without recounting or
     * renumbering. deleteItem calls it just before removing the category row.
     */
    public static void removeAllStocksFromCategory(Long itemId) {
        UserBean userBean = UserManager.getUser();
        GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(itemId),
                        StockCategoryIdDao.Properties.Uid.eq(userBean.uid)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns true only when a link with IsDelete 0 exists for this user, category and stock. Both
     * s and item must be non-null.
     */
    public static boolean isStockInCategory(StockBean s, StockCategoryItem item) {
        UserBean user = UserManager.getUser();
        long count = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.Uid.eq(user.uid),
                   StockCategoryIdDao.Properties.CategoryId.eq(item.id),
                   StockCategoryIdDao.Properties.StockId.eq(s.id),
                   StockCategoryIdDao.Properties.IsDelete.eq(0))
                .count();
        return count > 0;
    }

    // 重新调整指定分类下股票的排序关系
    private static void normalizeSort(StockCategoryItem scItem) {
        UserBean user = UserManager.getUser();
        // 查询指定分类下的所有股票分类关系，按排序字段排列
        List<StockCategoryId> all = GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.CategoryId.eq(scItem.id), 
                   StockCategoryIdDao.Properties.Uid.eq(user.uid))
                .orderAsc(StockCategoryIdDao.Properties.Sort).list();

        // 重新分配排序值，从0开始
        int len = all.size();
        // Rereading in ascending Sort and assigning 0, 1, 2 and so on keeps the relative order
        // while removing gaps and negative values: Sorts -1, 1, 4 become 0, 1, 2. updateInTx saves
        // all rows in one transaction.
        for (int i = 0; i < len; i++) {
            StockCategoryId scId = all.get(i);
            scId.sort = i;
        }

        ((StockCategoryIdDao) GreenDaoManager.getInstance().getDao(StockCategoryId.class)).updateInTx(all);
    }

    // 从所有分类中删除指定的股票列表
    public static void removeStocks(List<Long> stockIds) {
        UserBean userBean = UserManager.getUser();
        // Uses the same batches of 50 as removeStocksFromCategory, but filters only by StockId and
        // Uid, so the stocks leave every category.
        int page = stockIds.size() / 50; // 每批处理50个股票
        for (int i = 0; i < page; i++) {
            List<Long> subList = stockIds.subList(i * 50, 50 + i * 50);
            GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                    .where(StockCategoryIdDao.Properties.StockId.in(subList), 
                       StockCategoryIdDao.Properties.Uid.eq(userBean.uid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }

        int remCount = stockIds.size() % 50; // 处理剩余不足50个的部分
        if (remCount > 0) {
            List<Long> subList = stockIds.subList(page * 50, remCount + page * 50);
            GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                    .where(StockCategoryIdDao.Properties.StockId.in(subList), 
                       StockCategoryIdDao.Properties.Uid.eq(userBean.uid))
                    .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        }

        // 更新所有分类的股票数量并重新排序
        List<StockCategoryItem> items = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid)).list();

        // Every category of the user is recounted and renumbered after the deletes.
        for (StockCategoryItem item : items) {
            updateStockCount(item);
            normalizeSort(item);
        }
    }

    // 判断股票是否已归类
    public static boolean isStockCategorized(Long stockId) {
        // Counts links in any category, including the isAll one and rows flagged isDelete, for the
        // current user.
        return GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.StockId.eq(stockId), 
                   StockCategoryIdDao.Properties.Uid.eq(UserManager.getUser().uid))
                .count() > 0;
    }

    // 获取指定股票归类信息
    public static List<StockCategoryId> getStockCategoryIds(Long stockId) {
        // Returns all link rows of the stock for the current user, with no IsDelete or category
        // filter.
        return GreenDaoManager.getInstance().getDao(StockCategoryId.class).queryBuilder()
                .where(StockCategoryIdDao.Properties.StockId.eq(stockId), 
                   StockCategoryIdDao.Properties.Uid.eq(UserManager.getUser().uid))
                .list();
    }

    // 获取指定股票的分类ID
    public static List<Long> getCategoryIdsOfStock(Long stockId) {
        List<StockCategoryId> stockCategoryIds = getStockCategoryIds(stockId);
        List<Long> categoryIds = new ArrayList<>();
        // Adds one category id per link row in query order, so the isAll category's id is included
        // when the stock is linked there.
        for (StockCategoryId scId : stockCategoryIds) {
            categoryIds.add(scId.categoryId);
        }
        return categoryIds;
    }

    // 根据股票ID获取股票对象
    public static StockBean getStockById(Long stockId) {
        // Looks up by primary key only, with no user scope, and returns the first match or null
        // when there is none.
        List<StockBean> stockBeans = GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                                    .where(StockBeanDao.Properties.Id.eq(stockId)).list();
        
        if (stockBeans != null && !stockBeans.isEmpty()) {
            return stockBeans.get(0);
        }
        return null;
    }
}
