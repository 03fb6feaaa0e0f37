/*
 * Hashes a string with MD5 and returns the digest as lowercase hex.
 */
package cn.galnorex.finance.framework.cipher;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 功能:生成md5的工具类,通过调用MD5.encode()方法获取经过md5加密后的字符串
 */
public class MD5 {
    public static String encode(String plainText) {
        String str = "";
        // Null or empty input and a missing MD5 provider both yield an empty string.
        if (TextUtils.isEmpty(plainText)) {
            return str;
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text must be hashed with the
            // same charset elsewhere for the hashes to match.
            byte[] buf = md5.digest(plainText.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : buf) {
                int intTmp = b & 0xFF;
                String hexString = Integer.toHexString(intTmp);
                // Pads single-digit bytes, so 0x0A becomes 0a and a successful result is always 32
                // characters.
                if (hexString.length() == 1) {
                    sb.append("0").append(hexString);
                } else {
                    sb.append(hexString);
                }
            }
            str = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return str;
    }
}
