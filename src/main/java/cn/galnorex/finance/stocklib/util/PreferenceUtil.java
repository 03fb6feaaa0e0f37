/*
 * Stores and reads single values in a named private SharedPreferences file, reached through the
 * application context. putValue chooses the typed editor call from the value's runtime class and
 * applies it; a value of any other type, or null, writes nothing. The getters return null, 0 or
 * false for an absent key. Reading a key with a getter of a different type than the stored value
 * throws ClassCastException.
 */
package cn.galnorex.finance.stocklib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class PreferenceUtil {

    public static void putValue(Context context, String spName, String key, Object value) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The Set cast is unchecked, so the element type is not verified here.
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getter called right afterwards already sees the new value.
        editor.apply();
    }

    public static String getString(Context context, String spName, String key) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getString(key, null);
    }

    public static int getInt(Context context, String spName, String key) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }

    public static boolean getBoolean(Context context, String spName, String key) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }
}
