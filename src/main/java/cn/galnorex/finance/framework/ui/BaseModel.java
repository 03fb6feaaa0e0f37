/*
 * Contract that every framework model implements, giving each one teardown hook.
 */
package cn.galnorex.finance.framework.ui;

/**
 * 框架要求框架中的每个Model都应该实现此类
 */

public interface BaseModel {
    void onDestory();
}
