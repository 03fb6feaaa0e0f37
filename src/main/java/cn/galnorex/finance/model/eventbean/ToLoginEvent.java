/*
 * Carries a user name for the switch to the login page.
 */
package cn.galnorex.finance.model.eventbean;

/**
 * @prog:注册成功切换到登录页面
 * */

public class ToLoginEvent {

    public String userName = "";

    public ToLoginEvent(String userName) {
        this.userName = userName;
    }

    /**
     * Leaves userName as an empty string rather than null.
     */
    public ToLoginEvent() {
    }
}
