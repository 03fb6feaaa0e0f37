/*
 * Third-party login payload built either field by field or from an AuthBean. The AuthBean path
 * translates the platform string into a LoginType and a one-letter gender code into a Gender, and
 * copies uid, token, icon URL and name directly.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.Gender;
import cn.galnorex.finance.model.m_enum.LoginType;
import cn.galnorex.finance.social.auth.AuthBean;

public class ThirdPartLoginRequest extends BaseBean {

    public LoginType loginType;
    public String openId;
    public String accessToken;
    public String portrait;
    public String nickname;
    /**
     * Both constructors overwrite this default. The AuthBean path never yields null here, but the
     * six-argument one stores whatever it is given.
     */
    public Gender gender = Gender.UNKNOWN;


    public ThirdPartLoginRequest(AuthBean authBean) {
        this.loginType = getPlatformName(authBean.platforml);
        this.openId = authBean.uid;
        this.accessToken = authBean.token;
        this.portrait = authBean.iconurl;
        this.nickname = authBean.name;
        this.gender = getGender(authBean.gender);
    }

    /**
     * Only the lowercase strings "m" and "w" are recognised; null, "M" or anything else yields
     * UNKNOWN. Calling equals on the constant means a null input does not throw.
     */
    private Gender getGender(String gender) {
        if ("m".equals(gender)) return Gender.MALE;
        if ("w".equals(gender)) return Gender.FEMALE;
        return Gender.UNKNOWN;
    }

    public ThirdPartLoginRequest(LoginType loginType, String openId, String accessToken, String portrait, String nickname, Gender gender) {
        this.loginType = loginType;
        this.openId = openId;
        this.accessToken = accessToken;
        this.portrait = portrait;
        this.nickname = nickname;
        this.gender = gender;
    }
    /**
     * Uses the same case-sensitive matching as the query request's integer mapping, but any
     * unrecognised string, such as "qq", falls through to WEIBO. A null platform throws
     * NullPointerException.
     */
    public static LoginType getPlatformName(String platforml) {
        return (platforml.equals("QQ") ?
                LoginType.QQ : (platforml.equals("Wechat") ?
                LoginType.WECHAT : LoginType.WEIBO));
    }

}
