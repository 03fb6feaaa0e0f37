/*
 * Turns an outgoing Retrofit request value into a form body with one field, data. A String is used
 * as given and any other value is serialized to JSON through the Gson adapter. The text is then
 * RSA- or AES-encrypted, or left plain, according to the SecretKind fixed at construction.
 */
package cn.galnorex.finance.framework.retrofit.converter;

import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.bean.Request;
import cn.galnorex.finance.framework.cipher.AESCipher;
import cn.galnorex.finance.framework.cipher.AESPemUtils;
import cn.galnorex.finance.framework.cipher.RSACipher;
import cn.galnorex.finance.framework.cipher.RSAPemUtils;
import cn.galnorex.finance.framework.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class RequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    /**
     * Set once in the constructor; it decides both whether the plaintext is logged and which
     * cipher, if any, is applied.
     */
    private SecretKind mSecretKind=SecretKind.NONEED;

    public RequestBodyConverter(Gson gson, TypeAdapter<T> adapter, SecretKind secretKind) {
        this.gson = gson;
        this.adapter = adapter;
        this.mSecretKind=secretKind;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String jsonBodyStr="";
        // A String is taken verbatim instead of going through the adapter, so text that is already
        // JSON is not wrapped in quotes again.
        if(value instanceof String){
            jsonBodyStr=value.toString();
        } else {
            if(value instanceof Request){
            }
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer into the buffer; reading the buffer before this could
            // return partial or empty text.
            jsonWriter.close();

            jsonBodyStr = buffer.readString(Charset.forName("utf-8"));
        }
        // Logs the payload before encryption, so the readable form still appears in the log
        // output.
        if(mSecretKind!=SecretKind.NONEED) {
            LogUtil.e("["+mSecretKind+"]("+jsonBodyStr+")");
        }

        FormBody.Builder builder = new FormBody.Builder();
        if(mSecretKind==SecretKind.RSA){
            RSACipher rsaCipher = RSACipher.getInstance();
            jsonBodyStr=rsaCipher.encrypt(jsonBodyStr, RSAPemUtils.getInstance().loadPem());
        } else if(mSecretKind==SecretKind.AES){
            AESCipher aesCipher = AESCipher.getInstance();
            jsonBodyStr=aesCipher.encryptPKCS5(jsonBodyStr, AESPemUtils.getInstance().loadPem());
        }
        // For example, with NONEED a value serialized as {"a":1} is sent as the field
        // data={"a":1}, percent-encoded by FormBody.
        builder.add("data", jsonBodyStr);

        return builder.build();
    }
}
