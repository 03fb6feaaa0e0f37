/*
 * Holds a uid and a token as public fields, filled either directly after the no-argument
 * constructor or by the two-argument one; toString prints both values.
 */
package cn.galnorex.finance.model.bean.user;

import cn.galnorex.finance.framework.bean.BaseBean;

/**
 * @prog:用户登录成功后返回信息
 * */

public class LoginBean extends BaseBean {
    public String uid;
    public String token;

    public LoginBean() {
    }


    public LoginBean(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LoginBean{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
