/*
 * Reads and writes the AES key text kept in a named file, and passes it through the native Cipher
 * library in both directions. init must run first, because it stores the Context both methods use
 * and replaces the static file name. loadPem prefers the copy in the app's private files and falls
 * back to the bundled asset. savePem hands the natively encrypted text to AssetUtils.saveFile
 * under the same name.
 */
package cn.galnorex.finance.framework.cipher;

import android.content.Context;

import cn.galnorex.finance.framework.utils.AssetUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 功能: 用于aes密钥读取和保存的工具类
 */
public class AESPemUtils {
    private static String AES_PEM_FILE_NAME = "aes_key.pem";

    private static final AESPemUtils sAESPemUtils = new AESPemUtils();
    private Context context;

    private AESPemUtils() {
    }

    public static AESPemUtils getInstance() {
        return sAESPemUtils;
    }


    public void init(Context context, String pemName) {
        this.context = context;
        // The name is static, so this changes it for the shared instance and for every later load
        // and save.
        AES_PEM_FILE_NAME = pemName;
    }

    /**
     * <p>读取aes密钥
     * <p>先尝试从本地路径读取,若本地没有aes文件,则尝试通过apk包内的aes文件中获取();
     * <p>注: 该方法应该在子线程调用
     *
     * @return aes密钥
     * @see /assets/aes_key.pem
     */
    public String loadPem() {
        InputStream is = null;
        String decryptPem = null;
        try {
            if (AssetUtils.fileExists(context, AES_PEM_FILE_NAME)) {
                is = context.openFileInput(AES_PEM_FILE_NAME);
            } else {
                is = context.getAssets().open(AES_PEM_FILE_NAME);
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String result = null;
            while ((result = in.readLine()) != null) {
                // Lines are joined without separators, so line breaks never reach decryptNative.
                sb.append(result);
            }
            decryptPem = Cipher.decryptNative(context, sb.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null when the file is missing or cannot be read, since both exceptions are only printed.
        return decryptPem;
    }

    /**
     * 保存aes密钥
     *
     * @param pemContent 要保存的aes密钥文本,注:该文本为未加密的aes明文;
     */
    public boolean savePem(String pemContent) {
        return AssetUtils.saveFile(context, AES_PEM_FILE_NAME, Cipher.encryptNative(context, pemContent), false);
    }

}
