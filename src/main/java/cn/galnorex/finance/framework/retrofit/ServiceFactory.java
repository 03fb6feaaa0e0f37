package cn.galnorex.finance.framework.retrofit;

import cn.galnorex.finance.framework.ui.BaseModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class ServiceFactory implements BaseModel {

    //cache
    private static final Map<Class<?>, Object> SUBSCRIBER_INDEX = new HashMap<>();

    public static void clearCache() {
        SUBSCRIBER_INDEX.clear();
    }

    public static <T> T getService(Class<T> cls) {
        Object obj;
        if (SUBSCRIBER_INDEX.containsKey(cls)) {
            obj = SUBSCRIBER_INDEX.get(cls);
        } else {
            Retrofit retrofit = RetrofitManager.getInstance().getRetrofit();
            obj = retrofit.create(cls);
            SUBSCRIBER_INDEX.put(cls, obj);
        }
        return (T) obj;
    }

    @Override
    public void onDestory() {
        clearCache();
    }
}
