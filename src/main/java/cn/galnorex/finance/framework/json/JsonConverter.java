/*
 * Turns a JsonBean table into a list of beans, one per data row. toList hands each row to
 * fillBean, which builds an instance through the no-argument constructor and copies each non-empty
 * cell into the field whose Gson serialized name, or plain name, matches that column in head.
 * Checked reflection errors are rethrown as IllegalStateException naming the failing row index.
 */
package cn.galnorex.finance.framework.json;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * dec:把 header data 转换传的json数据转换成 javabean
 */
public class JsonConverter {

    /**
     * Creates an instance of the given bean class and fills its fields from one data row,
     * matching the column names in head against the serialized names of the fields.
     *
     * @param clazz bean class
     * @param head  column names
     * @param data  values of one row
     * @return the filled bean
     */
    private static <T> T fillBean(Class<T> clazz,List<String> head, String[] data)
            throws NoSuchFieldException, IllegalAccessException, InstantiationException {
        T instance = clazz.newInstance();
        //建立map
        HashMap<String, Field> fieldMap = new HashMap<>();
        // Only fields declared on clazz itself are mapped, not inherited ones; if two fields
        // resolve to the same name, the later one replaces the earlier in the map.
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            String name;
            SerializedName annotations = field.getAnnotation(SerializedName.class);
            String fieldName = field.getName();
            name = (null == annotations ? fieldName : annotations.value());
            fieldMap.put(name, field);
        }
        //遍历head对应列
        for (int i = 0; i < head.size(); i++) {
            // Each row needs at least head.size() entries. Empty or null cells are skipped, so the
            // field keeps its default; e.g. head [id, name] with row ["7", ""] sets id to 7 and
            // leaves name unset.
            if (TextUtils.isEmpty(data[i])) {
                continue;
            }
            Field field = fieldMap.get(head.get(i));
            if (field != null) {
                field.setAccessible(true);
                // Numeric cells are parsed here; a non-numeric value throws NumberFormatException,
                // which toList does not catch.
                if (field.getType() == Long.class) {
                    long fieldValue = Long.valueOf(data[i]);
                    field.set(instance, fieldValue);
                } else if (field.getType() == long.class) {
                    long fieldValue = Long.valueOf(data[i]);
                    field.set(instance, fieldValue);
                } else if (field.getType() == int.class) {
                    int fieldValue = Integer.valueOf(data[i]);
                    field.set(instance, fieldValue);
                } else {
                    // Any other field type receives the raw String, so set only succeeds for
                    // fields that accept a String.
                    field.set(instance, data[i]);
                }
            }
        }
        return instance;
    }

    public static <T> List<T> toList(Class<T> clazz, JsonBean bean) {
        //校验是否成功
        if (bean == null || bean.data.size() == 0) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < bean.data.size(); i++) {
            try {
                T t = fillBean(clazz, bean.head, bean.data.get(i));
                list.add(t);
            } catch (NoSuchFieldException e) {
                throw new IllegalStateException("Cannot convert row " + i + " to " + clazz.getName(), e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot convert row " + i + " to " + clazz.getName(), e);
            } catch (InstantiationException e) {
                throw new IllegalStateException("Cannot convert row " + i + " to " + clazz.getName(), e);
            }
        }
        return list;
    }
}
