/*
 * Profile record for one user: id, login type, area code, mobile number, portrait, nickname and
 * gender. The values sit in public fields, and the getters and setters read and write those same
 * fields, so either route sees the other's changes. The three constructors set the starting state:
 * every value given, only a uid with fixed defaults, or nothing set at all.
 */
package cn.galnorex.finance.model.bean.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.Gender;
import cn.galnorex.finance.model.m_enum.LoginType;
import cn.galnorex.finance.model.m_enum.TelephoneCode;

public class UserInfoBean extends BaseBean {

    public String uid;//用户id
    public LoginType loginType;//登陆类型
    public TelephoneCode code;//区号
    public String mobile;//手机号码
    public String portrait;//头像
    public String nickname;//昵称
    public Gender gender;//性别

    public UserInfoBean(String uid, LoginType loginType, TelephoneCode code, String mobile, String portrait, String nickname, Gender gender) {
        this.uid = uid;
        this.loginType = loginType;
        this.code = code;
        this.mobile = mobile;
        this.portrait = portrait;
        this.nickname = nickname;
        this.gender = gender;
    }

    /**
     * Builds a placeholder profile from a uid alone: VISITOR login, CHINA area code, empty strings
     * for mobile, portrait and nickname, and UNKNOWN gender. Callers then need no null checks on
     * those six fields.
     */
    public UserInfoBean(String uid) {
        this.uid = uid;
        this.loginType = LoginType.VISITOR;
        this.code = TelephoneCode.CHINA;
        this.mobile = "";
        this.portrait = "";
        this.nickname = "";
        this.gender = Gender.UNKNOWN;
    }

    /**
     * Leaves every field null, so callers must assign values through the setters or the fields
     * before reading them.
     */
    public UserInfoBean() {
    }

    public TelephoneCode getCode() {
        return code;
    }

    public Gender getGender() {
        return gender;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getUid() {
        return uid;
    }

    public void setCode(TelephoneCode code) {
        this.code = code;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Wraps string fields in quotes but prints enum fields bare, so a null string shows as 'null'
     * inside quotes while a null enum shows as null.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "uid='" + uid + '\'' +
                ", loginType=" + loginType +
                ", code=" + code +
                ", mobile='" + mobile + '\'' +
                ", portrait='" + portrait + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                '}';
    }
}
