/*
 * Holds one user's uid, token and UserType, all set together by the only constructor.
 */
package cn.galnorex.finance.model.bean.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.UserType;

public class UserBean extends BaseBean {

    /**
     * These defaults never survive construction, because the constructor assigns all three fields;
     * passing null replaces them with null.
     */
    public String uid = "";
    public String token;
    public UserType type = UserType.VISITOR;

    public UserBean(String uid, String token, UserType type) {
        this.uid = uid;
        this.token = token;
        this.type = type;
    }

    @Override
    public String toString() {
        return "UserBean{" +
                "uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", type=" + type +
                '}';
    }
}
