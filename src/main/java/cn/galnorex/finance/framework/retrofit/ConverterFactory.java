/*
 * Supplies Retrofit's request, response and string converters, all sharing one Gson in which enums
 * are written through serialize. Request bodies and string parameters carry a SecretKind read from
 * @Secret annotations, defaulting to NONEED, which is passed on to RequestBodyConverter or
 * StringConverter. Responses declared as String are returned as raw body text; every other type
 * goes through ResponseBodyConverter with a Gson adapter for that type.
 */
package cn.galnorex.finance.framework.retrofit;

import cn.galnorex.finance.framework.annotation.Secret;
import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.retrofit.converter.RequestBodyConverter;
import cn.galnorex.finance.framework.retrofit.converter.ResponseBodyConverter;
import cn.galnorex.finance.framework.retrofit.converter.StringConverter;
import cn.galnorex.finance.framework.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactory extends Converter.Factory implements JsonSerializer<Object> {

    private Gson gson;

    private ConverterFactory() {
        // Registering this as a hierarchy adapter for Enum makes every enum constant serialize as
        // its toString() string instead of through Gson's default enum handling.
        gson = new GsonBuilder().registerTypeHierarchyAdapter(Enum.class, this).create();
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
        // Parameter annotations are read after method ones, so a @Secret on the parameter
        // overrides one on the method; within each array the last @Secret found wins.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof Secret) {
                value = ((Secret) annotation).value();
            }
        }
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new RequestBodyConverter<>(gson, adapter, value);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Bypasses Gson: the whole body is read into one string.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        // This loop only logs annotations and has no effect on the converter returned.
        Annotation[] allAnnotations = type.getClass().getAnnotations();
        for (Annotation annotation :
                allAnnotations) {
            LogUtil.e("----------------->>>>" + "parameter:" + annotation.annotationType());
        }
        TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
        return new ResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        if (src != null && src.getClass().isEnum()) {
            return new JsonPrimitive(src.toString());
        }
        return new JsonPrimitive(String.valueOf(src));
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Without a @Secret annotation the string converter gets NONEED.
        SecretKind value = SecretKind.NONEED;
        for (Annotation annotation : annotations) {
            if (annotation instanceof Secret) {
                value = ((Secret) annotation).value();
            }
        }
        return new StringConverter<>(value);
    }
}
