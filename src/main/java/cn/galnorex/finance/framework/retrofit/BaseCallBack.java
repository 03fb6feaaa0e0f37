/*
 * Retrofit callback that reports each call's outcome as an event on the default EventBus. A
 * success posts the parsed body, tagged with extra when given; a failure or non-2xx status posts
 * the pre-built body with code ERROR_CODE_FAILURE.
 */
package cn.galnorex.finance.framework.retrofit;

import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.utils.LogUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desciption: retrofit结果通用处理
 */
public class BaseCallBack<T extends BaseResponse> implements Callback<T> {

    T body;
    private String extra;

    public BaseCallBack() {
        this(null);
    }

    public BaseCallBack(String extra) {
        this.extra = extra;
        try {
            body = (T) getT().newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the type argument from the generic superclass, so the callback must be created as a
     * subclass naming a concrete type, such as new BaseCallBack<Foo>(){}; otherwise the cast
     * fails.
     */
    private Class<T> getT() {
        Type type = getClass().getGenericSuperclass();
        return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        LogUtil.e("BaseCallBack onFailure url:" + call.request().url());
        LogUtil.e("onFailure:" + t.getMessage());
        // body is null when the constructor could not instantiate T, so a plain BaseResponse is
        // posted instead.
        if (body == null) {
            body = (T) new BaseResponse();
        }
        if (extra != null) {
            body.extra = extra;
        }
        body.code = HttpCode.ERROR_CODE_FAILURE;
        EventBus.getDefault().post(body);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtil.e("BaseCallBack onResponse code:" + response.code() + ",url:" + call.request().url());
        if (response.isSuccessful()) {
            T result = response.body();
            if (extra != null) {
                result.extra = extra;
            }
            EventBus.getDefault().post(result);
        } else {
            onFailure(call, new Throwable("HTTP STATUS CODE " + response.code()));
        }
    }
}
