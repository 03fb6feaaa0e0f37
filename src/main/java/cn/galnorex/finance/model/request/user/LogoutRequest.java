/*
 * Logout payload whose only field records a LoginType value.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.model.m_enum.LoginType;

public class LogoutRequest extends BaseBean{

    public LoginType type;

    public LogoutRequest(LoginType type) {
        this.type = type;
    }

}
