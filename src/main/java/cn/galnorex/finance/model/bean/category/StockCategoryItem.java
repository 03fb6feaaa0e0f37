/*
 * Stock category record, holding an id, owner uid, display name, system-category flag, overall
 * sort position, a stock count used in queries and an optional array of stock ids. It implements
 * Parcelable through the Parcel constructor and writeToParcel, which must keep one shared field
 * order. Equality is by id alone.
 */
package cn.galnorex.finance.model.bean.category;

import android.os.Parcel;
import android.os.Parcelable;

public class StockCategoryItem implements Parcelable {
    /**
     * Boxed, so a category that has not been saved yet can have a null id.
     */
    public Long id;

    public String uid;
    public String name;
    /**
     * 是否是系统分类 0 不是 1是
     * 系统分类不能编辑和删除
     */
    public int isAll;
    /**
     * 分类整体的排序
     */
    public int sort;
    /**
     * 查询时候用的
     */
    public long stockCount = 0;
    /**
     * Written and read as a long array in the parcel; it may be null, and a null array written
     * this way reads back as null.
     */
    public long[] stockIds;


    public StockCategoryItem() {
    }

    public StockCategoryItem(Long id) {
        this.id = id;
    }

    public StockCategoryItem(Long id, String uid, String name,
                             int isAll, int sort, long stockCount) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.isAll = isAll;
        this.sort = sort;
        this.stockCount = stockCount;
    }

    /**
     * Reads id, uid, name, isAll, sort, stockCount, stockIds in the order writeToParcel writes
     * them. The id is read with readValue, so a null id is preserved.
     */
    public StockCategoryItem(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        uid = in.readString();
        name = in.readString();
        isAll = in.readInt();
        sort = in.readInt();
        stockCount = in.readLong();
        stockIds = in.createLongArray();
    }

    /**
     * Delegates to the Parcel constructor, so the field order is kept in one place on the reading
     * side.
     */
    public static final Creator<StockCategoryItem> CREATOR = new Creator<StockCategoryItem>() {
        @Override
        public StockCategoryItem createFromParcel(Parcel in) {
            return new StockCategoryItem(in);
        }

        @Override
        public StockCategoryItem[] newArray(int size) {
            return new StockCategoryItem[size];
        }
    };

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsAll() {
        return isAll;
    }

    public void setIsAll(int isAll) {
        this.isAll = isAll;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getStockCount() {
        return stockCount;
    }

    public void setStockCount(long stockCount) {
        this.stockCount = stockCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Omits uid, sort and stockIds, so two items that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "StockCategoryItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", isAll=" + isAll +
                ", stockCount=" + stockCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the id because writeLong cannot carry a null Long.
        dest.writeValue(id);
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeInt(isAll);
        dest.writeInt(sort);
        dest.writeLong(stockCount);
        dest.writeLongArray(stockIds);
    }

    /**
     * Two items are equal when the other item's id is non-null and equal to this id. An item whose
     * id is null equals no StockCategoryItem, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StockCategoryItem && obj != null) {
            StockCategoryItem temp = ((StockCategoryItem) obj);
            if (temp.id == null) {
                return false;
            }
            return temp.id.equals(this.id);
        }
        // For objects of other types, falls back to Object identity.
        return super.equals(obj);
    }
}
