package cn.galnorex.finance.stocklib.base;

/**
 * 功能：View基类
 */
public interface BaseView {
    /**
     * 隐藏加载动画
     */
    void hideLoading();
}
