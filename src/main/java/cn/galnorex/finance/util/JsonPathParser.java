package cn.galnorex.finance.util;

import com.google.gson.h;
import com.google.gson.k;
import com.google.gson.n;

public class JsonPathParser {

    public static h getJsonByPath(String jsonData, String... paths) {
        n parser = new n();
        k element = parser.a(jsonData);
        for (int i = 0; i < paths.length; i++) {
            element = element.l().a(paths[i]);
        }
        return element.m();
    }

}
