/*
 * Builds absolute URLs from the API and static hosts held by UserManager and normalizes schemes.
 * The resolve methods return null for null or empty input and pass through anything starting with
 * "http", which covers https too, while ensureHttpScheme checks the full scheme prefix.
 */
package cn.galnorex.finance.util;

import android.text.TextUtils;

/**
 * <h1>地址工具类，提供各种工具</h1>
 */

public class UrlUtil
{
    /**
     * 获取新闻详情地址
     * @param id  新闻 id
     * @param link from 参数
     */
    public static String newsDetailUrl(long id, int link)
    {
        // Result is the API host plus "/api/news/newsDetail?newsId=<id>&from=<link>"; id 42 and
        // link 3 end in "?newsId=42&from=3".
        StringBuilder sb = new StringBuilder(UserManager.getApiHost());
        sb.append("/api/news/").append("newsDetail");
        // add params
        sb.append("?newsId=").append(id);
        sb.append("&from=").append(link);
        return sb.toString();
    }

    /**
     * 获取静态资源地址
     * @param url 可能是 http 类型或伪http非正常的类型，需要进一步进行处理
     */
    public static String resolveStaticUrl(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }

        if (url.startsWith("http")){
            return url;
        }

        // Relative paths are appended to the static host with no separator added, so the slash has
        // to come from the host or the path.
        return UserManager.getStaticHost() + url;
    }

    /**
     * 获取接口地址
     * @param url 可能是 http 类型或伪http非正常的类型，需要进一步进行处理
     */
    public static String resolveApiUrl(String url)
    {
        if (TextUtils.isEmpty(url)){
            return null;
        }

        if (url.startsWith("http")){
            return url;
        }

        // Same joining as resolveStaticUrl, but with the API host.
        return UserManager.getApiHost() + url;
    }

    /**
     * 判断一个地址是否为接口地址
     */
    public static boolean isApiUrl(String url){
        // Any https URL counts whatever its host; an http URL counts only if it begins with the
        // API host string.
        return !TextUtils.isEmpty(url) && (url.startsWith("https") || url.startsWith(UserManager.getApiHost()));
    }

    /**
     * 保证地址的正确性
     * @param url 可能是 http 类型或伪http非正常的类型，需要进一步进行处理
     */
    public static String ensureHttpScheme(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else if(url.startsWith("//")){
            return "https:" + url;
        }

        return "http://" + url;
    }
}
