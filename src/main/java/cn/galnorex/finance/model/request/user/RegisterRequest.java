/*
 * Registration payload with a mobile number, device number, password and telephone code. The
 * three-argument constructor keeps the CHINA default for code; the four-argument one replaces it,
 * with null if null is passed.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.TelephoneCode;

public class RegisterRequest extends BaseBean {
    public String mobile;
    public String deviceNo;
    public String password;
    public TelephoneCode code = TelephoneCode.CHINA;

    public RegisterRequest(TelephoneCode code,String mobile, String deviceNo, String password) {
        this.code = code;
        this.mobile = mobile;
        this.deviceNo = deviceNo;
        this.password = password;
    }

    public RegisterRequest(String mobile, String deviceNo, String password) {
        this.mobile = mobile;
        this.deviceNo = deviceNo;
        this.password = password;
    }
}
