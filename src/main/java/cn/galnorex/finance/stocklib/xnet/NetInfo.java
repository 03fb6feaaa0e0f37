/*
 * Header and parameter names shared by the networking code; USERAGENT is the header set by
 * XRequestHeaderInterceptor.
 */
package cn.galnorex.finance.stocklib.xnet;

/*
网络请求的一些信息配置，负责整个项目通用的常量配置
 */
public class NetInfo {
    public static final String USERAGENT = "User-Agent";

    public static final String TOKEN = "token";
    public static final String VERSIONS = "versions";//客户端版本号
    public static final String USERID = "userid";
    public static final String DEVICE = "device";//硬件设备标识
    public static final String DEFAULTPARAMETERS = "default";


}
