/*
 * Holds one table row as a String array. Gson parses it from a JSON array string, and the empty
 * constructor leaves it null.
 */
package cn.galnorex.finance.model.stock_bean;

import com.google.gson.Gson;

public class Value {
   public String[] data;

    public Value() {
    }

    public Value(String json) {
        Gson gson = new Gson();
        data = gson.fromJson(json, String[].class);
    }
}
