/*
 * Response codes used across the networking layer; the negative ERROR_CODE_FAILURE is set by
 * BaseCallBack when a call fails or returns a non-2xx status.
 */
package cn.galnorex.finance.framework.retrofit;

public class HttpCode {
    public static final int HTTPCODE_CODE_SUCCESS = 200;
    public static final int HTTPCODE_CODE_CIPHER = 201;
    public static final int HTTPCODE_CODE_REGISTERED = 202;//已经注册过
    public static final int HTTPCODE_CODE_TOKEN_INVALID = 300;//token过期
    public static final int ERROR_CODE_FAILURE = -1;//未知错误
    public static final int ERROR_DATA_FORMAT = -100;//解析数据错误
}
