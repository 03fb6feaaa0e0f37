/*
 * Query payload that identifies a third-party account by an integer login type and an open id.
 * Both are given directly or derived from an AuthBean's platform and uid.
 */
package cn.galnorex.finance.model.request.user;

import cn.galnorex.finance.framework.bean.BaseBean;
import cn.galnorex.finance.social.auth.AuthBean;

public class ThirdPartLoginQueryRequest extends BaseBean {
    public int loginType;
    public String openId;

    public ThirdPartLoginQueryRequest(int loginType, String openId) {
        this.loginType = loginType;
        this.openId = openId;
    }

    public ThirdPartLoginQueryRequest(AuthBean authBean) {
        this.loginType = getPlatformName(authBean.platforml);
        this.openId = authBean.uid;
    }

    /**
     * Matching is exact and case-sensitive: "QQ" gives 3, "Wechat" gives 2, and anything else,
     * such as "qq", gives 4. A null platform throws NullPointerException from equals.
     */
    public int getPlatformName(String platforml) {
        return platforml.equals("QQ") ? 3 : (platforml.equals("Wechat") ? 2 : 4);
    }
}
