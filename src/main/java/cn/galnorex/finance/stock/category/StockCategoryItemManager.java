/*
 * Reads and writes StockCategoryItem rows through the greenDAO session from GreenDaoManager,
 * scoping most queries to the uid of UserManager.getUser() so each user sees only their own
 * categories. Writes go through insertOrReplace, so a row whose key already exists is overwritten
 * rather than duplicated. findFirstItem and loadItemsByIds return rows in ascending Sort order.
 * Deleting a category first clears its stock links through StockCategoryManager and only then
 * removes the category row.
 */
package cn.galnorex.finance.stock.category;

import cn.galnorex.finance.base.greendao.dao.StockCategoryItemDao;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.util.UserManager;

import java.util.List;

/**
 * 分类项管理类，提供对股票分类项的增删改查操作
 * 管理股票分类项的增加、删除、修改、查询以及排序等基础操作
 */
public class StockCategoryItemManager {

    /**
     * 统计当前用户的分类项数量
     * 
     * @return 返回用户分类项总数
     */
    public static long countItems() {
        UserBean userBean = UserManager.getUser();
        // count() runs a SQL COUNT over rows whose Uid equals the current user's uid and returns
        // it as a long, which is zero when the user has no categories.
        return GreenDaoManager.getInstance()
                              .getDao(StockCategoryItem.class)
                              .queryBuilder()
                              .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                              .count();
    }

    /**
     * 保存分类项信息
     * 
     * @param {StockCategoryItem} item 待保存的分类项对象
     * @return {StockCategoryItem} 保存后的分类项对象，包含生成的ID
     */
    public static StockCategoryItem saveItem(StockCategoryItem item) {
        // insertOrReplace returns the row ID of the written row, and storing it in item.id lets a
        // caller that passed a null id see the assigned key; for example, a new row written as ID
        // 12 comes back with id 12.
        item.id = ((StockCategoryItemDao) GreenDaoManager.getInstance().getDao(StockCategoryItem.class)).insertOrReplace(item);
        return item;
    }

    /**
     * 创建一个新的分类项
     * 
     * @param {Long}   id   分类项ID
     * @param {String} name 分类项名称
     * @return {StockCategoryItem} 创建的新分类项对象
     */
    public static StockCategoryItem createItem(Long id, String name) {
        UserBean userBean = UserManager.getUser();
        // The fifth constructor argument is the user's item count, read before this insert: with
        // three existing items it is 3. The cast narrows the long count to int.
        StockCategoryItem item = new StockCategoryItem(id, userBean.uid, name, 
                0, (int) GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid)).count(), 0L);
        ((StockCategoryItemDao) GreenDaoManager.getInstance().getDao(StockCategoryItem.class)).insertOrReplace(item);
        return item;
    }

    /**
     * 根据ID删除分类项及其关联的所有股票
     * 
     * @param {Long} id 分类项ID
     */
    public static void deleteItem(Long id) {
        UserBean userBean = UserManager.getUser();
        // The stock links are removed before the category row, so no StockCategoryId rows of this
        // user are left pointing at a category that no longer exists.
        StockCategoryManager.removeAllStocksFromCategory(id);
        // The delete matches both Id and Uid, so an id owned by another user removes nothing.
        // executeDeleteWithoutDetachingEntities runs a SQL DELETE without evicting cached
        // entities, so StockCategoryItem objects already loaded in memory stay usable but stale.
        GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                       .where(StockCategoryItemDao.Properties.Id.eq(id), 
                          StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                       .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 批量保存多个分类项
     * 
     * @param {List<StockCategoryItem>} items 待保存的分类项列表
     */
    public static void saveItems(List<StockCategoryItem> items) {
        ((StockCategoryItemDao) GreenDaoManager.getInstance().getDao(StockCategoryItem.class)).insertOrReplaceInTx(items);
    }

    /**
     * 检查指定名称的分类项是否存在
     * 
     * @param  {String}  name 要检查的分类项名称
     * @return {boolean} 如果存在返回true，否则返回false
     */
    public static boolean existsByName(String name) {
        UserBean userBean = UserManager.getUser();
        // The name match is exact equality and is per user, so the same name under another uid
        // does not count.
        return GreenDaoManager.getInstance().getDao(StockCategoryItem.class)
                              .queryBuilder()
                              .where(StockCategoryItemDao.Properties.Name.eq(name), 
                                 StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                              .count() > 0;
    }

    /**
     * 根据ID查询分类项
     * 如果ID为-1，则返回排序第一的分类项
     * 
     * @param {Long} id 分类项ID
     * @return {StockCategoryItem} 查询到的分类项，如果未找到则返回null
     */
    public static StockCategoryItem findItem(Long id) {
        // The id is unboxed for this comparison, so it must not be null. A value of -1 requests
        // the user's first category by Sort.
        if (id == -1) {
            return findFirstItem();
        }

        StockCategoryItem firstItem = null;
        UserBean userBean = UserManager.getUser();
        // Both Id and Uid must match, so an id owned by another user yields an empty list and the
        // method returns null.
        List<StockCategoryItem> list = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Id.eq(id), StockCategoryItemDao.Properties.Uid.eq(userBean.uid)).list();

        if (list != null && !list.isEmpty()) {
            firstItem = list.get(0);
        }

        return firstItem;
    }

    /**
     * 查询当前用户的所有分类项
     * 
     * @return {List<StockCategoryItem>} 用户的所有分类项列表
     */
    public static List<StockCategoryItem> loadAllItems() {
        UserBean userBean = UserManager.getUser();
        // No orderAsc is applied, so rows come back in database order rather than Sort order,
        // unlike findFirstItem.
        return GreenDaoManager.getInstance()
                              .getDao(StockCategoryItem.class)
                              .queryBuilder()
                              .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                              .list();
    }

    /**
     * 替换用户的所有分类项
     * 
     * @param {List<StockCategoryItem>} items 新的分类项列表
     */
    public static void replaceAllItems(List<StockCategoryItem> items) {
        UserBean userBean = UserManager.getUser();
        // All of the user's category rows are deleted before the new list is written, so
        // categories absent from items disappear. Their StockCategoryId links are not touched
        // here.
        GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                       .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                       .buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
        ((StockCategoryItemDao) GreenDaoManager.getInstance().getDao(StockCategoryItem.class)).insertOrReplaceInTx(items);
    }

    /**
     * 查找排序第一的分类项
     * 
     * @return {StockCategoryItem} 排序第一的分类项，如果未找到则返回null
     */
    public static StockCategoryItem findFirstItem() {
        StockCategoryItem firstItem = null;
        UserBean userBean = UserManager.getUser();
        // Ordering ascending by Sort and taking element 0 picks the smallest Sort value. With
        // Sorts 2, 0 and 5 the item with Sort 0 is returned, and null comes back when the user has
        // no categories.
        List<StockCategoryItem> list = GreenDaoManager.getInstance().getDao(StockCategoryItem.class).queryBuilder()
                .where(StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                .orderAsc(StockCategoryItemDao.Properties.Sort).list();

        if (list != null && !list.isEmpty()) {
            firstItem = list.get(0);
        }

        return firstItem;
    }

    /**
     * 根据ID列表查询多个分类项
     * 只返回非全部类型的分类项
     * 
     * @param  {List<Long>} categoryId 分类项ID列表
     * @return {List<StockCategoryItem>} 查询到的分类项列表
     */
    public static List<StockCategoryItem> loadItemsByIds(List<Long> categoryId) {
        UserBean userBean = UserManager.getUser();
        // IsAll notEq 1 drops the category flagged isAll even if its id is in categoryId, and Uid
        // limits results to the current user. Results follow Sort, not the order of the given ids.
        return GreenDaoManager.getInstance()
                              .getDao(StockCategoryItem.class)
                              .queryBuilder()
                              .where(StockCategoryItemDao.Properties.Id.in(categoryId), 
                                 StockCategoryItemDao.Properties.IsAll.notEq(1), 
                                 StockCategoryItemDao.Properties.Uid.eq(userBean.uid))
                              .orderAsc(StockCategoryItemDao.Properties.Sort).list();
    }
}
