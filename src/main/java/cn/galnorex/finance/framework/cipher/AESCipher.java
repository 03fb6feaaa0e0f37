/*
 * AES in CBC mode over byte arrays, with String helpers that take UTF-8 text and keys and carry
 * the ciphertext as Base64. Every call goes through cipherOperation, which builds the cipher from
 * IV_STRING and the raw key bytes. It zero-fills input to a block multiple before encrypting and
 * strips trailing 0 or 7 bytes after decrypting. The String helpers catch any exception and then
 * return their input unchanged.
 */
package cn.galnorex.finance.framework.cipher;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能: AES(CBC模式)加解密算法实现
 */
public class AESCipher {
    /**
     * Its UTF-8 bytes are the IV for every call, and AES needs a 16-byte IV, so this constant must
     * stay 16 bytes long.
     */
    private static final String IV_STRING = "AESAPPCLIENT_KEY";
    private static final String CHARSET = "UTF-8";
    public static AESCipher mAESCipher = new AESCipher();

    private AESCipher() {

    }

    private byte[] cipherOperation(byte[] content, byte[] password, int mode, String NoPadding) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/" + NoPadding);
        byte[] iv = IV_STRING.getBytes(CHARSET);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        // The key bytes are used directly, so they must be 16, 24 or 32 bytes long; any other
        // length makes init throw InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(password, "AES");
        cipher.init(mode, keySpec, ivSpec);
        if (Cipher.DECRYPT_MODE == mode) {
            return delZore(cipher.doFinal(content), cipher.getBlockSize());
        } else {
            // Zero-filling happens in both padding modes, and with PKCS5Padding the cipher then
            // adds its own padding on top.
            return cipher.doFinal(fullZore(content, cipher.getBlockSize()));
        }
    }

    /**
     * Walks back from the end over at most len - 1 bytes, counting bytes equal to 0 or 7, and
     * stops at the first other byte; for example, a 32-byte result ending in three zeros comes
     * back as 29 bytes.
     */
    private byte[] delZore(byte[] data, int len) {
        int dataLength = data.length;
        int i = 1;
        int zoreLength = 0;
        while (i < len) {
            if (0 == data[dataLength - i] || 7 == data[dataLength - i]) {
                zoreLength++;
            } else {
                break;
            }
            i++;
        }
        byte[] buff = new byte[dataLength - zoreLength];
        System.arraycopy(data, 0, buff, 0, buff.length);
        return buff;
    }

    private byte[] fullZore(byte[] data, int len) {
        int dataLength = data.length;
        int zoreLength = 0;
        // Pads to the next multiple of len with zero bytes: 20 bytes with len 16 leave remainder
        // 4, so 12 zeros make 32 bytes, while exact multiples and empty input are copied without
        // padding.
        zoreLength = dataLength % len;

        int totleLength = dataLength;
        if (0 != zoreLength) {
            totleLength = dataLength + (len - zoreLength);
        }
        byte[] buff = new byte[totleLength];
        System.arraycopy(data, 0, buff, 0, data.length);
        return buff;
    }

    public static AESCipher getInstance() {
        return mAESCipher;
    }

    public String decrypt(String cipherContent, String keyStr) {
        String value = cipherContent;
        try {
            // Decodes with Base64.DEFAULT, uses the UTF-8 key bytes and NoPadding, and on any
            // failure returns the Base64 input itself.
            byte[] source = decrypt(Base64.decode(cipherContent, Base64.DEFAULT), keyStr.getBytes(CHARSET), "NoPadding");
            value = new String(source, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public byte[] decrypt(byte[] content, byte[] keyStr, String NoPadding) throws Exception {
        return cipherOperation(content, keyStr, Cipher.DECRYPT_MODE, NoPadding);
    }

    public String decryptPKCS5(String cipherContent, String keyStr) {
        String value = cipherContent;
        try {
            byte[] source = decrypt(Base64.decode(cipherContent, Base64.DEFAULT), keyStr.getBytes(CHARSET), "PKCS5Padding");
            value = new String(source, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String encrypt(String sourceStr, String keyStr) {
        String value = sourceStr;
        try {
            // Base64.DEFAULT output wraps long lines and ends with a newline.
            value = Base64.encodeToString(encrypt(sourceStr.getBytes(CHARSET), keyStr.getBytes(CHARSET), "NoPadding"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public byte[] encrypt(byte[] content, byte[] password, String NoPadding) throws Exception {
        return cipherOperation(content, password, Cipher.ENCRYPT_MODE, NoPadding);
    }

    public String encryptPKCS5(String sourceStr, String keyStr) {
        String value = sourceStr;
        try {
            value = Base64.encodeToString(encrypt(sourceStr.getBytes(CHARSET), keyStr.getBytes(CHARSET), "PKCS5Padding"), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

}
