/*
 * Column-name list for tabular stock JSON. The empty constructor leaves it null, and the string
 * constructor parses it from a JSON string array.
 */
package cn.galnorex.finance.model.stock_bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Head {
    public List<String> head;

    public Head() {
    }

    public Head(String json) {
        // The TypeToken subclass keeps the List<String> element type, which erasure would
        // otherwise lose, so Gson can parse it.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        Gson gson = new Gson();
        head = gson.fromJson(json, listType);
    }

    @Override
    public String toString() {
        // Throws NullPointerException when head was never filled.
        return "Head{" +
                "head=" + head.toString() +
                '}';
    }
}
