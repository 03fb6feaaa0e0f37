/*
 * Stand-in for ShareSDK (not available here): only the members the app calls.
 * No sign-in service is reached: showUser signs a local account in (see PlatformDb) and answers
 * the listener's onComplete with it, as the real SDK does after a successful authorisation.
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return db.isValid();
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void showUser(String account) {
        if (!db.isValid()) {
            db.authorize();
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, db.toUserMap());
        }
    }
}
