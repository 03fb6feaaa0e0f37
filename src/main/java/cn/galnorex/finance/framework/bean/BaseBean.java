/*
 * Turns bean objects into JSON text or a name-to-string map, for subclasses such as requests and
 * responses. JSON comes from Gson with every field named id left out, and toString returns that
 * JSON unless a subclass overrides it.
 */
package cn.galnorex.finance.framework.bean;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BaseBean {

    private static final String JSON_FORMAT = "{\"%s\":\"%s\"}";

    /**
     * Builds a one-pair object by plain string formatting, so toJson("a", "b") gives {"a":"b"};
     * key and value are inserted as given.
     */
    public static String toJson(String key, String value) {
        return String.format(JSON_FORMAT, key, value);
    }

    public HashMap<String, String> toFieldMap() {
        HashMap<String, String> map = new HashMap<>();
        // getDeclaredFields sees only the runtime class's own fields, not inherited ones, and
        // includes static fields.
        Field[] fields = this.getClass().getDeclaredFields();

        for (Field field : fields) {
            Object obj = null;
            try {
                obj = field.get(this);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (obj != null) {
                map.put(field.getName(), String.valueOf(obj));
            }
        }

        return map;
    }

    public String toJson() {
        return toJson(this);
    }

    public String toJson(Object obj) {
        // A new Gson is built on each call, and the strategy drops any field named id at every
        // nesting level, not only on this bean.
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().equals("id");
                    }


                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create().toJson(obj);
    }

    @Override
    public String toString() {
        return toJson();
    }
}
