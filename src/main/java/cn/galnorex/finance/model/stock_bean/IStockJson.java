/*
 * Base for parsers that turn header-plus-rows JSON into typed objects. createT copies each row
 * value into the field of t whose name equals the header entry at the same index.
 */
package cn.galnorex.finance.model.stock_bean;

import java.lang.reflect.Field;

public abstract class IStockJson {

    public abstract <T> T[] fromJson(String json) throws NoSuchFieldException, IllegalAccessException;

    public <T> T createT(Head head, T t, Value value) throws NoSuchFieldException, IllegalAccessException {
        for (int i = 0; i < head.head.size(); i++) {
            String name = head.head.get(i);
            // Each header name must be a field declared on t's own class, not an inherited one, or
            // NoSuchFieldException stops the copy. value.data needs at least as many entries as
            // the header.
            Field declaredField = t.getClass().getDeclaredField(name);
            declaredField.setAccessible(true);
            // Values are stored as Strings, so every matched field must accept a String.
            declaredField.set(t, value.data[i]);
        }
        return t;
    }
}
