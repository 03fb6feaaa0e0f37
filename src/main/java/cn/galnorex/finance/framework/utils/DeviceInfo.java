package cn.galnorex.finance.framework.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.galnorex.finance.framework.cipher.MD5;

/**
 * Device identity and the key of the local database.
 */
public class DeviceInfo {

    /**
     * Key of the encrypted database; fixed, so the database opens again after every start.
     */
    public static String getDbKey() {
        return MD5.encode("galnorex.db");
    }

    /**
     * "Android &lt;release&gt;; &lt;model&gt;", the part after the app name in User-Agent.
     */
    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    /**
     * The device's Android id, or an MD5 of the build fingerprint where there is none.
     */
    public static String getDeviceNo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? MD5.encode(Build.FINGERPRINT) : id;
    }

    public static String getDeviceId(Context context) {
        return getDeviceNo(context);
    }
}
