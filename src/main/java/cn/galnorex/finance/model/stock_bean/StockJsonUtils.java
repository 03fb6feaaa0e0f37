/*
 * Converts between StockBean arrays and the header-plus-rows JSON form held by Bean. solution
 * parses the JSON with Gson and fills one StockBean per row, matching header names to StockBean's
 * declared fields. toBean reads each bean's fields annotated with ToStockJson. It builds the
 * header from their names and a row from their string values, then serialises the Bean.
 */
package cn.galnorex.finance.model.stock_bean;

import cn.galnorex.finance.framework.annotation.ToStockJson;
import cn.galnorex.finance.model.bean.stock.StockBean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StockJsonUtils {
    /**
     * Header names with no matching declared field are skipped, so extra columns are ignored.
     * values needs at least as many entries as the header.
     */
    private static StockBean createStockBean(Head head, String[] values) throws NoSuchFieldException, IllegalAccessException {
        StockBean t = new StockBean();
        for (int i = 0; i < head.head.size(); i++) {
            String name = head.head.get(i);
            Field declaredField;
            try {
                declaredField = t.getClass().getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                continue;
            }
            declaredField.setAccessible(true);
            // Only exactly Long and int are converted, and a non-numeric string throws
            // NumberFormatException that nothing here catches. A field of another type, such as
            // long or Integer, receives a String, and set then throws IllegalArgumentException.
            if (declaredField.getType() == Long.class) {
                declaredField.set(t, Long.valueOf(values[i]));
            } else if (declaredField.getType() == int.class) {
                declaredField.set(t, Integer.valueOf(values[i]));
            } else {
                declaredField.set(t, values[i]);
            }
        }
        return t;
    }


    public static StockBean[] solution(String json) {
        Gson gson = new Gson();
        Bean o = gson.fromJson(json, Bean.class);

        // Returns null for an empty data list. If the JSON has no data key, o.data is null and
        // size() throws NullPointerException.
        if (o == null || o.data.size() == 0) {
            return null;
        }
        // If a reflection exception occurs while filling a row, it is printed and that slot stays
        // null in the returned array.
        StockBean[] stockBeans = new StockBean[o.data.size()];
        for (int i = 0; i < o.data.size(); i++) {
            try {
                StockBean stockBean = createStockBean(o.head, o.data.get(i));
                stockBeans[i] = stockBean;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return stockBeans;
    }

    public static String toBean(StockBean[] stockBeans) {
        // Returns null for null or empty input instead of an empty table.
        if (stockBeans == null || stockBeans.length == 0) {
            return null;
        }

        Bean bean = new Bean();
        bean.head.head = new ArrayList<>();
        bean.data = new ArrayList<>();

        for (int i = 0; i < stockBeans.length; i++) {
            // A name joins the header only the first time it is seen. Each row takes its values in
            // the same declared-field order, so for beans of the same class the columns line up
            // with the header.
            Field[] stockBeansClass = stockBeans[i].getClass().getDeclaredFields();
            List<String> value = new ArrayList<>();
            for (int j = 0; j < stockBeansClass.length; j++) {
                Field field = stockBeansClass[j];
                if (field.getAnnotation(ToStockJson.class) != null) {
                    if (!bean.head.head.contains(field.getName())) {
                        bean.head.head.add(field.getName());
                    }
                    // No setAccessible call is made, so an annotated field must be readable from
                    // this class. If get throws, that value is dropped and the row ends up shorter
                    // than the header.
                    Object o = null;
                    try {
                        o = field.get(stockBeans[i]);
                        // A null field becomes an empty string so the row keeps one entry per
                        // column.
                        value.add(o == null ? "" : o.toString());
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                }
            }
            bean.data.add(value.toArray(new String[]{}));
        }
        return bean.toJson();
    }

}
