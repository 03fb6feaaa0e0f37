package cn.galnorex.finance.stock.sort;

/**
 * 排序字段枚举。
 */
public enum SortField {
    /** 默认（无排序字段） */
    DEFAULT,
    /** 按价格排序 */
    VALUE,
    /** 按幅度排序 */
    RANGE
}
