/*
 * Holds a uid and a token as public fields; both stay null until assigned.
 */
package cn.galnorex.finance.model.bean.user;

import cn.galnorex.finance.framework.bean.BaseBean;

/**
 * @prog:用户注册成功返回信息
 * */

public class RegisterBean extends BaseBean {

    public String uid;
    public String token;


}
