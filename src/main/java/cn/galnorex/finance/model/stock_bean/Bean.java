/*
 * Holds stock data as a table: a Head with column names and a list of string-array rows. Gson
 * serialises the whole object.
 */
package cn.galnorex.finance.model.stock_bean;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class Bean {
    public Head head = new Head();
    public List<String[]> data;

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    @Override
    public String toString() {
        // Throws NullPointerException while data is still null, because unlike head it has no
        // initial value.
        return "JsonBean{" +
                "head=" + head.toString() +
                ", data=" + Arrays.toString(data.toArray(new String[][]{})) +
                '}';
    }
}
