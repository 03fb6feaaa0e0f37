/*
 * Decodes a server response into a BaseResponseModel subclass. It reads the whole body, parses it
 * as a JSON object and checks error_code. On success the full JSON is mapped by Gson; on an error
 * only msg and error_code are set on a blank instance.
 */
package cn.galnorex.finance.stocklib.xnet;

import cn.galnorex.finance.stocklib.base.BaseResponseModel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * 将服务器端json串转化为对象的转换器
 */

public class XDecodeResponseBodyConverter<T extends BaseResponseModel> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;
    private String json;
    private JsonObject mJsonObject;


    XDecodeResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // string() consumes the body, which can be read only once.
        String json = value.string().trim();
        JsonParser parser = new JsonParser();
        // Throws if the top-level JSON is not an object, for example an array.
        JsonObject mJsonObject = parser.parse(json).getAsJsonObject();
        JsonElement error_code_element = mJsonObject.get("error_code");
        String error_codes = "0";
        // Without an error_code element the code stays "0" and the response counts as success.
        // getAsString also turns a numeric 0 into "0".
        if (error_code_element != null) {
            error_codes = error_code_element.getAsString();
        }
        JsonElement msg_element = mJsonObject.get("msg");
        String msg = null;
        if (msg_element != null) {
            msg = msg_element.getAsString();
        }
        T basebean = null;
        try {
            // The cast requires the target to be a plain Class with an accessible no-argument
            // constructor; a parameterized type fails here.
            Class clazz = (Class<BaseResponseModel>) type;
            basebean = (T) clazz.newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("0".equals(error_codes)) {
            JsonReader jsonReader = new JsonReader(new StringReader(json.trim()));
            jsonReader.setLenient(true);
            // Success case: the whole JSON is mapped onto the target type, replacing the
            // reflectively created instance.
            basebean = gson.fromJson(json.trim(), type);
        } else {
            // Error case: only the code and message are kept, and any data fields stay at their
            // defaults.
            basebean.msg = msg;
            basebean.error_code = error_codes;
        }


        return basebean;
    }


}
