package cn.galnorex.finance.model.bean.user;

/**
 * @prog:第三方登录 查询是否是首次登录
 * */

public class ThirdPartLoginQueryBean {


    /**
     * 是否是第一次登录 0：否 1：是
     */
    public int isFirstLogin;

    public boolean isFirstLogin() {
        return isFirstLogin == 1;
    }
}
