/*
 * Keeps one app-private SharedPreferences file in static fields so boolean settings can be read
 * and written from anywhere; init must run first, because both accessors use the prefs field it
 * sets.
 */
package cn.galnorex.finance.stocklib.them.theme;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    private static SharedPreferences prefs;
    private static Context context;

    private SharedPrefs(Context c, String ags) {
        context = c;
        prefs = context.getSharedPreferences(ags, Context.MODE_PRIVATE);
    }

    public static void init(Context c, String ags) {
        new SharedPrefs(c, ags);
    }

    public static boolean getBoolean(String prefName, boolean defaultValue) {
        return prefs.getBoolean(prefName, defaultValue);
    }

    public static void putBoolean(String prefName, boolean value) {
        // commit() writes synchronously before returning.
        prefs.edit().putBoolean(prefName, value).commit();
    }
}
