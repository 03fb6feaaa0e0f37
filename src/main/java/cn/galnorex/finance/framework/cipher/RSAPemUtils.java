/*
 * Reads and writes RSA key text for the public and private key files, with the native Cipher
 * library encrypting it at rest. init must run first to store the Context, and it may rename the
 * public key file; the private file name is fixed. loadPem reads private app files before bundled
 * assets, decrypts the text and strips the PEM armor, so the result is bare Base64 lines. savePem
 * encrypts plain key text natively and hands it to AssetUtils.saveFile.
 */
package cn.galnorex.finance.framework.cipher;

import android.content.Context;

import cn.galnorex.finance.framework.utils.AssetUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 功能: 用于rsa公钥和私钥的读取和保存的工具类
 * <p>本地没有密钥文件时,从/assets文件夹下的rsa_public_key.pem或rsa_private_key.pem读取
 */
public class RSAPemUtils {
    private static final String PRIVATE_PEM_FILE_NAME = "rsa_private_key.pem";
    private static String PUBLIC_PEM_FILE_NAME = "rsa_public_key.pem";

    private static final RSAPemUtils sRSAPemUtils = new RSAPemUtils();
    private Context context;

    private RSAPemUtils() {
    }

    public static RSAPemUtils getInstance() {
        return sRSAPemUtils;
    }

    public void init(Context context, String pemName) {
        this.context = context;
        // PUBLIC_PEM_FILE_NAME is static, so this renames the public key file for every later
        // call.
        PUBLIC_PEM_FILE_NAME = pemName;
    }

    /**
     * <p>读取rsa公钥
     * <p>先尝试从本地路径读取,若本地没有rsa文件,则尝试通过apk包内的rsa文件中获取();
     * <p>注: 该方法应该在子线程调用
     *
     * @return rsa公钥
     * @see /assets/rsa_public_key.pem
     */
    public String loadPem() {
        return loadPem(false);
    }

    /**
     * <p>根据参数读取rsa公钥或私钥
     * <p>先尝试从本地路径读取,若本地没有rsa文件,则尝试通过apk包内的rsa文件中获取();
     * <p>注: 该方法应该在子线程调用
     *
     * @param isPrivateKey true代表获取私钥,false代表获取公钥;
     *                     返回的RSA密钥串为未加密的明文,未读取到时为null;
     * @return rsa公钥或私钥
     * @see /assets/rsa_private_key.pem
     * @see /assets/rsa_public_key.pem
     */
    public String loadPem(boolean isPrivateKey) {
        InputStream is = null;
        BufferedReader in = null;
        String decryptPem = null;
        try {
            String pemName = isPrivateKey ? PRIVATE_PEM_FILE_NAME : PUBLIC_PEM_FILE_NAME;
            if (AssetUtils.fileExists(context, pemName)) {
                is = context.openFileInput(pemName);
            } else {
                //读取顺序:先私有目录,找不到私有目录,再读apk包内部/asset目录
                is = context.getAssets().open(pemName);
            }
            in = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String temp = null;
            while ((temp = in.readLine()) != null) {
                sb.append(temp);
                // A '\r' after each line keeps the line structure in the text passed to
                // decryptNative, and readLine splits on it again later.
                sb.append('\r');
            }
            //去掉解密得到的密钥字符串中以'-'开头的行
            decryptPem = Cipher.decryptNative(context, sb.toString());
            sb = new StringBuilder();
            ByteArrayInputStream in2 = new ByteArrayInputStream(decryptPem.getBytes());
            in = new BufferedReader(new InputStreamReader(in2));
            while ((temp = in.readLine()) != null) {
                // Drops blank lines and lines that start with '-', such as the BEGIN and END
                // headers, so '-----BEGIN PUBLIC KEY-----', 'ABC', 'DEF', '-----END PUBLIC
                // KEY-----' becomes 'ABC\rDEF\r'.
                if (temp.isEmpty() || temp.charAt(0) == '-') {
                    continue;
                }
                sb.append(temp);
                sb.append('\r');
            }
            decryptPem = sb.toString();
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
        // Null when the file is missing or cannot be read.
        return decryptPem;
    }

    /**
     * 保存rsa公钥
     *
     * @param pemContent 要保存的rsa公钥文本,注:该文本为未加密的rsa公钥明文;
     */
    public boolean savePem(String pemContent) {
        return savePem(pemContent, false);
    }

    /**
     * 保存rsa公钥或私钥
     *
     * @param pemContent 要保存的rsa公钥或私钥文本,注:该文本为未加密的rsa公钥或私钥明文;
     * @param isPrivate  true代表保存私钥;
     *                   false代表保存公钥;
     */
    public boolean savePem(String pemContent, boolean isPrivate) {
        String pemName = isPrivate ? PRIVATE_PEM_FILE_NAME : PUBLIC_PEM_FILE_NAME;
        // Both key kinds are encrypted with the counterpart of decryptNative before saving, so
        // loadPem can reverse them.
        return AssetUtils.saveFile(context, pemName, Cipher.encryptNative(context, pemContent), false);
    }
}
