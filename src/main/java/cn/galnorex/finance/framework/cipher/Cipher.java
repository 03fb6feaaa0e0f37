/*
 * Thin static bridge to native encrypt and decrypt routines that each take a Context and a String.
 */
package cn.galnorex.finance.framework.cipher;

import android.content.Context;

public class Cipher {

    // Loads the native 'Cipher' library when the class is first used.
    static {
        System.loadLibrary("Cipher");
    }

    private static native String encrypt(Context context, String plain);

    /**
     * The PEM utilities call this class, while AESCipher and RSACipher import javax.crypto.Cipher,
     * which shadows this class in those files.
     */
    public static String encryptNative(Context context, String plain) {
        return encrypt(context, plain);
    }

    private static native String decrypt(Context context, String cipher);

    public static String decryptNative(Context context, String cipher) {
        return decrypt(context, cipher);
    }

}
