/*
 * Turns any model into JSON with a new Gson and wraps the result as an OkHttp request body for
 * posting.
 */
package cn.galnorex.finance.stocklib.xnet;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DealRequestAndResponseBody {

    //初始化requestbody
    public static RequestBody initRequestBody(Object requestModel) {
        String json = "";
        RequestBody requestBody = null;

        try {
            Gson gson = new Gson();
            json = gson.toJson(requestModel);
            // The body is sent with the media type application/text in UTF-8, not as a JSON type.
            requestBody = RequestBody.create(MediaType.parse("application/text; charset=utf-8"), json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If serialization fails, the stack trace is printed and null is returned, so callers must
        // handle a null body.
        return requestBody;

    }


}
