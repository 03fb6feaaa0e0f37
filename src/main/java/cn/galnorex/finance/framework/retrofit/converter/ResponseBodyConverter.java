/*
 * Reads a response body as text, checks its top-level code and builds the target type through the
 * Gson adapter. A cipher code has its data field AES-decrypted and spliced back in as JSON. A
 * token-invalid code is rebuilt with data null and the old data in extra2; other codes are read
 * unchanged. Parse failures become IOException and the body is always closed.
 */
package cn.galnorex.finance.framework.retrofit.converter;

import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.cipher.AESCipher;
import cn.galnorex.finance.framework.cipher.AESPemUtils;
import cn.galnorex.finance.framework.retrofit.HttpCode;
import cn.galnorex.finance.framework.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Template taking an integer code, a message and raw JSON for extra2; the third argument is
     * inserted without quotes.
     */
    public static final String ERROR_JSON = "{\"code\":%1$d,\"msg\":\"%2$s\",\"data\":null, \"extra2\":%3$s}";

    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // string() consumes the body, so the text is kept here and reused for every parse below.
        String strVal = value.string();
        try {
            JSONObject jsonobject = new JSONObject(strVal);
            // A body without a code field is treated as success and read as is.
            int code=HttpCode.HTTPCODE_CODE_SUCCESS;

            if(jsonobject.has("code")){
                 code=jsonobject.getInt("code");
            }

            JsonReader newJsonReader=gson.newJsonReader(new StringReader(strVal));

            if(code==HttpCode.HTTPCODE_CODE_CIPHER) {
                CipherBean cipherBean = gson.fromJson(newJsonReader, CipherBean.class);
                String data = AESCipher.getInstance().decryptPKCS5(cipherBean.data, AESPemUtils.getInstance().loadPem());
                LogUtil.e(data);
                // Data is swapped for a placeholder, the bean is serialized, and the quoted
                // placeholder is then replaced by the plaintext. So decrypted {"x":1} ends up as
                // "data":{"x":1}, an object and not a string.
                cipherBean.data = "$data";
                String json = cipherBean.toJson().replace("\"$data\"", data);
                return this.adapter.read(gson.newJsonReader(new StringReader(json)));
            } else if(code==HttpCode.HTTPCODE_CODE_TOKEN_INVALID) {
                // A missing msg makes getString throw JSONException, which reaches the caller as
                // IOException.
                return this.adapter.read(gson.newJsonReader(new StringReader(new JSONObject().put("code", code).put("msg", jsonobject.getString("msg")).put("data", JSONObject.NULL).put("extra2", jsonobject.opt("data")).toString())));
            } else {
                return this.adapter.read(newJsonReader);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new IOException(e);
        } catch (IllegalStateException e){
            LogUtil.e("ResponseBody:"+strVal);
            throw new IOException(e);
        }finally {
            value.close();
        }
    }

    public class CipherBean extends BaseResponse{
        public String data;
    }
}
