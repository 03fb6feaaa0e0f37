/*
 * RSA with PKCS#1 v1.5 padding, driven by a Base64 X.509 public key string. The public methods
 * decode the key through loadPublicKey, run one of the byte-level helpers and convert between
 * Base64 text and bytes. Cipher here means javax.crypto.Cipher, because the single-type import
 * shadows the package's own Cipher class.
 */
package cn.galnorex.finance.framework.cipher;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 功能:RSA加/解密算法RSACipher
 */
public class RSACipher {
    public static RSACipher mRSACipher = new RSACipher();

    private RSACipher() {

    }

    /**
     * Returns null when decryption fails, and the exception is dropped without logging.
     */
    private byte[] decrypt(byte[] cipherData, PrivateKey key) {
        byte[] cipherText = null;
        try {
            // 得到Cipher对象来实现对源数据的RSA解密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 执行解密操作
            cipherText = cipher.doFinal(cipherData);
            return cipherText;
        } catch (Exception e) {
        }
        return cipherText;
    }

    private byte[] decrypt(byte[] cipherData, PublicKey key) {
        byte[] cipherText = null;
        try {
            // 得到Cipher对象来实现对源数据的RSA解密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // 执行解密操作
            cipherText = cipher.doFinal(cipherData);
            return cipherText;
        } catch (Exception e) {

        }
        return cipherText;
    }

    /**
     * PKCS#1 padding limits input to the key size in bytes minus 11, so a 2048-bit key takes at
     * most 245 bytes; longer input fails and yields null.
     */
    private byte[] encrypt(byte[] plainData, PublicKey key) {
        byte[] cipherText = null;
        try {
            // 得到Cipher对象来实现对源数据的RSA加密
            Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // 执行加密操作
            cipherText = cipher.doFinal(plainData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    public static RSACipher getInstance() {
        return mRSACipher;
    }

    /**
     * Expects Base64 of a DER X.509 SubjectPublicKeyInfo without PEM header lines, as
     * RSAPemUtils.loadPem returns it. Failures become plain Exceptions with Chinese messages, and
     * null input is reported as empty key data.
     */
    private PublicKey loadPublicKey(String publicKey) throws Exception {
        try {

            byte[] buffer = Base64.decode(publicKey, Base64.DEFAULT);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            return keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("无此算法");
        } catch (InvalidKeySpecException e) {
            throw new Exception("公钥非法");
        } catch (NullPointerException e) {
            throw new Exception("公钥数据为空");
        }
    }

    /**
     * 使用公钥解密
     *
     * @param publicKey 公钥字符串
     */
    public String decrypt(String cipherData, String publicKey) {
        // The cipher text bytes come from the default charset and are then Base64-decoded.
        return decrypt(cipherData.getBytes(), publicKey);
    }

    /**
     * 使用公钥解密
     *
     * @param publicKey 公钥字符串
     */
    public String decrypt(byte[] cipherData, String publicKey) {
        String result = null;
        try {
            // A null from the helper makes new String throw, and the catch turns that into a null
            // result.
            result = new String(decrypt(Base64.decode(cipherData, Base64.DEFAULT), loadPublicKey(publicKey)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 使用公钥加密
     *
     * @param publicKey 公钥字符串
     */
    public String encrypt(String plainData, String publicKey) {
        return encrypt(plainData.getBytes(), publicKey);
    }

    /**
     * 使用公钥加密
     *
     * @param publicKey 公钥字符串
     */
    public String encrypt(byte[] plainData, String publicKey) {
        String result = "";
        try {
            // NO_WRAP keeps the Base64 output on one line, unlike AESCipher's DEFAULT encoding.
            result = Base64.encodeToString(encrypt(plainData, loadPublicKey(publicKey)), Base64.NO_WRAP);
        } catch (Exception e) {
            result = new String(plainData);
            e.printStackTrace();
        }
        return result;
    }


}
