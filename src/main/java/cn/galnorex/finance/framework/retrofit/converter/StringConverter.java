/*
 * Converts a value to its toString() text and returns it RSA-encrypted, AES-encrypted or
 * unchanged, according to the SecretKind given to the constructor.
 */
package cn.galnorex.finance.framework.retrofit.converter;

import cn.galnorex.finance.framework.annotation.SecretKind;
import cn.galnorex.finance.framework.cipher.AESCipher;
import cn.galnorex.finance.framework.cipher.AESPemUtils;
import cn.galnorex.finance.framework.cipher.RSACipher;
import cn.galnorex.finance.framework.cipher.RSAPemUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.MediaType;

import retrofit2.Converter;

public class StringConverter<T> implements Converter<T, String> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private SecretKind mSecretKind=SecretKind.NONEED;

    public StringConverter(SecretKind secretKind) {
        this.mSecretKind=secretKind;
    }

    @Override
    public String convert(T value) throws IOException {
        // value must be non-null, since toString() is called on it.
        String jsonBodyStr=value.toString();

        FormBody.Builder builder = new FormBody.Builder();
        if(mSecretKind==SecretKind.RSA){
            RSACipher rsaCipher = RSACipher.getInstance();
            jsonBodyStr=rsaCipher.encrypt(jsonBodyStr, RSAPemUtils.getInstance().loadPem());
        } else if(mSecretKind==SecretKind.AES){
            AESCipher aesCipher = AESCipher.getInstance();
            // Calls encrypt here, whereas RequestBodyConverter calls encryptPKCS5 for the AES
            // kind.
            jsonBodyStr=aesCipher.encrypt(jsonBodyStr, AESPemUtils.getInstance().loadPem());
        }

        // With NONEED, or any kind other than RSA and AES, the text comes back as is.
        return jsonBodyStr;
    }
}
