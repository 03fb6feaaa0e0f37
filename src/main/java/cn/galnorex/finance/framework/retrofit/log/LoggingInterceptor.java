/*
 * Logs each request before passing it down the OkHttp chain, then logs the response with the
 * elapsed time. URLs containing api/stock/quote are not logged at all. URLs starting with the
 * gateway prefix tested in intercept get a short request log without headers. Two static helpers
 * append to a log file under the app's external files directory: one writes a given string once,
 * the other starts a thread that keeps sampling traffic counters until interrupted.
 */
package cn.galnorex.finance.framework.retrofit.log;

import android.net.TrafficStats;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.utils.FileUtil;
import cn.galnorex.finance.framework.utils.LogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 1.记录请求信息
 * 2.记录响应信息
 */
public class LoggingInterceptor implements Interceptor {
    /**
     * 打印请求信息
     */
    private void printRequest(okhttp3.Request request) {
        if (!request.url().toString().contains("api/stock/quote")) {
            String str="";
            if ("POST".equals(request.method())) {
                // Form fields are joined as name=value pairs with commas; for fields a=1 and b=2
                // the loop builds a=1,b=2, and the trailing comma is then removed. Names are taken
                // encoded, values decoded.
                StringBuilder sb = new StringBuilder();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        sb.append(body.encodedName(i) + "=" + body.value(i) + ",");
                    }
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                } else {
                    // Reached for a POST whose body is not a form, which falls back to the body's
                    // toString().
                    sb.append(request.body().toString());
                }
                str = sb.toString();
            }
            // %n inserts line breaks, and the headers print in their own multi-line form.
            String logStr = String.format("请求接口: %s%n请求参数: %s%n请求头:%n%s", request.url(), str, request.headers());

            if (request != null) {
                LogUtil.e(logStr);
            }

            if (request.url().toString().toLowerCase().contains("getconfig")) {
            }
        }
    }

    /**
     * Same as printRequest but leaves out the request headers; used for URLs with the gateway
     * prefix.
     */
    private void printRequestShort(okhttp3.Request request){
        if(!request.url().toString().contains("api/stock/quote")) {
            String str = "";
            if ("POST".equals(request.method())) {
                StringBuilder sb = new StringBuilder();
                if (request.body() instanceof FormBody) {
                    FormBody body = (FormBody) request.body();
                    for (int i = 0; i < body.size(); i++) {
                        sb.append(body.encodedName(i) + "=" + body.value(i) + ",");
                    }
                    if (sb.length() > 0) {
                        sb.delete(sb.length() - 1, sb.length());
                    }
                } else {
                    sb.append(request.body().toString());
                }
                str = sb.toString();
            }
            String logStr = String.format("请求接口: %s%n请求参数: %s%n", request.url(), str);
            if (request != null) {
                LogUtil.e(logStr);
            }
        }
    }

    /**
     * 打印响应日志
     *
     * @param tookMs 请求耗时（纳秒）
     */
    private void printResponse(Response response, long tookMs) throws IOException {
        if (response != null) {
            if(!response.request().url().toString().contains("api/stock/quote")) {
                // peekBody copies at most 1 MiB without consuming the real body, so the caller can
                // still read the full response; longer bodies are logged cut short.
                ResponseBody responseBody = response.peekBody(1024 * 1024);
                // tookMs holds nanoseconds; dividing by 1e6 gives milliseconds, so 2,500,000 ns
                // prints as 2.5ms.
                String logStr = String.format("响应接口: %s %n响应数据:【%s】%n响应间隔时间: %.1fms%n响应头:%n%s", response.request().url(), responseBody.string(), ((double) tookMs) / 1e6, response.headers());
                if (responseBody != null) {
                    LogUtil.e(logStr);
                }
            }
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();

        // True for every URL except those with the gateway prefix, and selects the full request
        // log.
        boolean t=!request.url().toString().startsWith("https://gw.yundzh.com");

        // Timing starts before the request is logged, so the interval covers that logging as well
        // as the network round trip.
        long t1 = System.nanoTime();
        if(t) {
            printRequest(request);
        } else {
            printRequestShort(request);
        }
        okhttp3.Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        printResponse(response, t2 - t1);
        return response;
    }

    private static Thread networkFlowThread;
    private static Boolean lock = true;

    /**
     * Each call starts its own thread that appends the string, so writes from separate calls are
     * not ordered against each other.
     */
    public static synchronized void saveLog(final String log) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.writeBytes(BaseApplication.getContext().getExternalFilesDir(null) + "/cache/log/log_startActivity.txt", log.getBytes(), true);
            }
        }).start();
    }

    public static synchronized void saveNetworkFlow() {
        // Interrupts any earlier sampler before a new one is started.
        if (networkFlowThread != null) {
            networkFlowThread.interrupt();
        }
        lock = true;
        //速率统计
        networkFlowThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (lock && !Thread.currentThread().isInterrupted()) {
                    // Appends total received bytes and this app's received bytes, both in KB,
                    // about every 100 ms. When per-uid stats are unsupported, both figures are
                    // written as 0.
                    FileUtil.writeBytes(BaseApplication.getContext().getExternalFilesDir(null) + "/cache/log/log_startActivity.txt", ("当前网络系统流量：" + (TrafficStats.getUidRxBytes(BaseApplication.getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024)) + "KB" + "   当前网络App流量：" + (TrafficStats.getUidRxBytes(BaseApplication.getContext().getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(BaseApplication.getContext().getApplicationInfo().uid) / 1024)) + "KB\n").getBytes(), true);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag makes the loop condition fail, which is how
                        // an interrupt during sleep ends the thread.
                        Thread.currentThread().interrupt();
                        e.printStackTrace();
                    }
                }
            }
        });
        networkFlowThread.start();
    }
}
