/*
 * Request body carrying the client's stock, URL and secret version numbers together with an
 * environment name.
 */
package cn.galnorex.finance.model.request;

import cn.galnorex.finance.framework.bean.Request;

public class ConfigRequest extends Request {
    public int stockVersion;
    public int urlVersion;
    public String env;
    public int secretVersion;

    /**
     * Arguments come in the order stock, secret, URL, env, which differs from the field order.
     */
    public ConfigRequest(int stockVersion, int secretVersion, int urlVersion, String env) {
        this.stockVersion = stockVersion;
        this.urlVersion = urlVersion;
        this.env = env;
        this.secretVersion = secretVersion;
    }
}
