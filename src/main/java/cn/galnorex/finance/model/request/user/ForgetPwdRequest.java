/*
 * Request payload for resetting a password by mobile number. It holds the new password, an integer
 * type and a telephone code that starts as CHINA.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.TelephoneCode;

public class ForgetPwdRequest extends BaseBean{
    public String mobile;
    public String password;
    public int type;
    public TelephoneCode code = TelephoneCode.CHINA;

    public ForgetPwdRequest(TelephoneCode code,String mobile, String password, int type) {
        this.code = code;
        this.mobile = mobile;
        this.password = password;
        this.type = type;
    }

    /**
     * This constructor keeps the CHINA default for code. The four-argument form overwrites code,
     * and passing null there stores null.
     */
    public ForgetPwdRequest(String mobile, String password, int type) {
        this.mobile = mobile;
        this.password = password;
        this.type = type;
    }
}
