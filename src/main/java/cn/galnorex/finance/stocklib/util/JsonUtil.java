/*
 * Thin Gson wrappers that parse JSON into a class or a generic Type and serialise an object; each
 * call creates a fresh default Gson instance.
 */
package cn.galnorex.finance.stocklib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

    public static <T> T fromJson(String value, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(value, classOfT);
    }

    /**
     * Use this variant for generic targets such as a List of beans, whose element type a plain
     * Class cannot carry.
     */
    public static <T> T fromJsonType(String value, Type classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(value, classOfT);
    }


    public static String toJson(Object value) {
        Gson gson = new Gson();
        return gson.toJson(value);
    }

}
