/*
 * Login payload that pairs a mobile number and password with a telephone code defaulting to CHINA.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.TelephoneCode;

public class LoginRequest extends BaseBean {

    public String mobile;
    public String password;
    public TelephoneCode code = TelephoneCode.CHINA;

    public LoginRequest(TelephoneCode code, String mobile, String password) {
        this.code = code;
        this.mobile = mobile;
        this.password = password;
    }

    /**
     * This constructor keeps the CHINA default for code, while the three-argument form replaces
     * it.
     */
    public LoginRequest(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;

    }
}
