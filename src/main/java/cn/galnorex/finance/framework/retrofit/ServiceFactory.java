/*
 * Hands out Retrofit service implementations, creating each from RetrofitManager's Retrofit on
 * first request and reusing it from a static per-class cache afterwards.
 */
package cn.galnorex.finance.framework.retrofit;

import cn.galnorex.finance.framework.ui.BaseModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class ServiceFactory implements BaseModel {

    //cache
    private static final Map<Class<?>, Object> SERVICE_CACHE = new HashMap<>();

    /**
     * The cache is static, so clearing it from any instance drops every cached service; later
     * getService calls build new ones from the current Retrofit.
     */
    public static void clearCache() {
        SERVICE_CACHE.clear();
    }

    public static <T> T getService(Class<T> cls) {
        Object obj;
        if (SERVICE_CACHE.containsKey(cls)) {
            obj = SERVICE_CACHE.get(cls);
        } else {
            Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
            obj = retrofit.create(cls);
            SERVICE_CACHE.put(cls, obj);
        }
        return (T) obj;
    }

    @Override
    public void onDestory() {
        clearCache();
    }
}
