/*
 * Carries the index of the page to switch to between the login and registration screens.
 */
package cn.galnorex.finance.model.eventbean;

/**
 * @prog:注册登陆页面跳转
 * */

public class LoginRegisterEvent {
    public int mCurrentItem = 0;

    public LoginRegisterEvent(int currentItem) {
        this.mCurrentItem = currentItem;
    }
}
