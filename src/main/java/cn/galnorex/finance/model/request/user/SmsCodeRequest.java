/*
 * SMS verification payload with mobile, code, type and an optional smsCode. The three-argument
 * constructor leaves smsCode null; the four-argument one also sets it.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.SmsCodeType;
import cn.galnorex.finance.model.m_enum.TelephoneCode;

public class SmsCodeRequest extends BaseBean{
    public String mobile;
    public String smsCode;
    /**
     * Both constructors overwrite the REGISTER and CHINA defaults, so these values only show if a
     * constructor receives them explicitly.
     */
    public SmsCodeType type = SmsCodeType.REGISTER;
    public TelephoneCode code = TelephoneCode.CHINA;

    public SmsCodeRequest(TelephoneCode code,String mobile, SmsCodeType type) {
        this.code = code;
        this.mobile = mobile;
        this.type = type;
    }



    public SmsCodeRequest(TelephoneCode code,String mobile, String smsCode, SmsCodeType type) {
        this.code = code;
        this.mobile = mobile;
        this.smsCode = smsCode;
        this.type = type;
    }


}
