package cn.galnorex.finance.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.cipher.MD5;

import java.util.UUID;

/**
 * Device identity and the key of the local database.
 */
public class DeviceInfo {

    /**
     * Key of the encrypted database: made at random on the install's first start and kept in its
     * private preferences, so the database opens again after every start. A database made before
     * the key was kept there goes on with the fixed key it was made with.
     */
    public static String getDbKey() {
        Context context = BaseApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String key = prefs.getString("db_key", null);
        if (key == null) {
            key = context.getDatabasePath("galnorex.db").exists() ? MD5.encode("galnorex.db") : UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("db_key", key).commit();
        }
        return key;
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
