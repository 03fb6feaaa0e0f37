/*
 * An OkHttp interceptor that copies each outgoing request and adds a User-Agent header of
 * FinanceAppForAndroid/ followed by the app version name before passing it down the chain.
 */
package cn.galnorex.finance.stocklib.xnet;

import cn.galnorex.finance.stocklib.util.AppInfo;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/*
OKhttp 的拦截器
* */
public class XRequestHeaderInterceptor implements Interceptor {
    private Request mRequest;

    /*
    设置共通的Header
    * */
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response mResponse = null;
        try {
            Request request = chain.request()
                    .newBuilder()
                    .addHeader(NetInfo.USERAGENT, "FinanceAppForAndroid/" + AppInfo.getVersionName())
                    .build();
            // If building or proceeding throws, the stack trace is printed and the error
            // is passed on to the caller as an IOException.
            mResponse = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
        return mResponse;
    }
}
