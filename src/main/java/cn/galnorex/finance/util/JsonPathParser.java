package cn.galnorex.finance.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonPathParser {

    public static JsonArray getJsonByPath(String jsonData, String... paths) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(jsonData);
        for (int i = 0; i < paths.length; i++) {
            element = element.getAsJsonObject().get(paths[i]);
        }
        return element.getAsJsonArray();
    }

}
