/*
 * Stand-in for ShareSDK (not available here): only the members the app calls.
 * It holds the account that Platform signs in on this device; a platform gives the same user id
 * on this device each time.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {
    private final String platformName;
    private String token;
    private String userId;
    private String userName;
    private String userGender;
    private String userIcon;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /**
     * Signs the account in with a fresh token: the user id this platform gave on this device
     * before (kept in the app's SharedPreferences under the platform's name), else a new one.
     */
    void authorize() {
        SharedPreferences ids = application().getSharedPreferences("ShareSDK", Context.MODE_PRIVATE);
        token = UUID.randomUUID().toString().replace("-", "");
        String id = ids.getString(platformName, token);
        ids.edit().putString(platformName, id).apply();
        userId = platformName.toLowerCase() + "_" + id.substring(0, 16);
        userName = platformName + " " + id.substring(0, 6);
        userGender = "m";
        userIcon = "";
    }

    /** The app, which the SDK finds by itself: the app hands it no context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    void removeAccount() {
        token = null;
        userId = null;
        userName = null;
        userGender = null;
        userIcon = null;
    }

    boolean isValid() {
        return token != null;
    }

    HashMap<String, Object> toUserMap() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", userId);
        map.put("nickname", userName);
        map.put("gender", userGender);
        map.put("icon", userIcon);
        return map;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
