package cn.galnorex.finance.framework.retrofit;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.retrofit.converter.RequestBodyConverter;
import cn.galnorex.finance.framework.retrofit.converter.ResponseBodyConverter;
import cn.galnorex.finance.framework.retrofit.converter.StringConverter;
import cn.galnorex.finance.framework.utils.LogUtil;

import com.google.gson.b.a;
import com.google.gson.e;
import com.google.gson.f;
import com.google.gson.k;
import com.google.gson.o;
import com.google.gson.p;
import com.google.gson.q;
import com.google.gson.r;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactory extends Converter.Factory implements q {

    private e gson;

    private ConverterFactory() {
        gson = new f().a(Enum.class, this).a();
    }

    public static ConverterFactory create() {
        return new ConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        SecretKind value = SecretKind.NONEED;
        for (Annotation annotation : methodAnnotations) {
            if (annotation instanceof Secret) {
                value = ((Secret) annotation).value();
            }
        }
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof Secret) {
                value = ((Secret) annotation).value();
            }
        }
        r adapter = gson.a(a.get(type));
        return new RequestBodyConverter<>(gson, adapter, value);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        Annotation[] allAnnotations = type.getClass().getAnnotations();
        for (Annotation annotation :
                allAnnotations) {
            LogUtil.e("----------------->>>>" + "parameter:" + annotation.annotationType());
        }
        r adapter = gson.a(a.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public k serialize(Object src, Type typeOfSrc, p context) {
        if (src != null && src.getClass().isEnum()) {
            return new o(src.toString());
        }
        return new o(String.valueOf(src));
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        SecretKind value = SecretKind.NONEED;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Secret) {
                value = ((Secret) annotation).value();
            }
        }
        return new StringConverter<>(value);
    }
}
