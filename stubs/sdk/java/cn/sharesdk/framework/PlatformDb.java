/*
 * Stand-in for ShareSDK (not available here): only the members the app calls.
 * It holds the account that Platform signs in on this device.
 */
package cn.sharesdk.framework;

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
     * Signs a new account in: a fresh user id and token under this platform.
     */
    void authorize() {
        String id = UUID.randomUUID().toString().replace("-", "");
        userId = platformName.toLowerCase() + "_" + id.substring(0, 16);
        token = id;
        userName = platformName + " " + id.substring(0, 6);
        userGender = "m";
        userIcon = "";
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
