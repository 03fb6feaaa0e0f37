/*
 * Holds the session and server-driven settings as key/value pairs in one shared PrefsHelper: the
 * user as JSON, tokens, version numbers for each synced data set, time offset, config time,
 * refresh interval, server addresses and a trading-day map. The helper is initialised through
 * saveWithContext. Readers supply defaults, so missing keys give a visitor user, version 0 (1 for
 * stocks), a 3000 ms refresh interval and the built-in API host.
 */
package cn.galnorex.finance.util;

import android.content.Context;
import android.text.TextUtils;

import cn.galnorex.finance.framework.utils.PrefsHelper;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.m_enum.UserType;
import cn.galnorex.finance.model.stock_bean.DzhTokenBean;

import java.util.HashMap;

public class UserManager {

    private static PrefsHelper prefs = PrefsHelper.getInstance();

    public static void saveWithContext(Context context, String productFlavors) {
        prefs.init(context, productFlavors);
    }

    public static boolean isRegistered() {
        UserBean user = getUser();
        // The visitor returned by getUser when nothing is stored never counts as registered.
        return user != null && user.type == UserType.REGISTERED;
    }

    public static boolean saveUser(UserBean user) {
        // A user with an empty or null uid is not stored, and false is returned, so the previous
        // user is kept.
        return TextUtils.isEmpty(user.uid) ? false : prefs.putString("User", user.toJson());
    }

    public static UserBean getUser() {
        String user = prefs.getString("User", "");
        // When no user is stored, a new visitor with empty uid and token is returned instead of
        // null.
        return TextUtils.isEmpty(user) ? new UserBean("", "", UserType.VISITOR) : new com.google.gson.e().a(user, UserBean.class);
    }

    public static boolean saveDzhToken(DzhTokenBean dzhToken) {
        // saveDzhToken and setDzhToken write the same key, so the later call wins.
        return prefs.putString("API_SDZHTOKEN", dzhToken.token);
    }

    public static DzhTokenBean getDzhToken() {
        return new DzhTokenBean(prefs.getString("API_SDZHTOKEN", ""));
    }

    public static boolean saveTradingDays(HashMap<String, Integer> hashMap) {
        // A null map returns false without writing anything.
        return hashMap == null ? false : prefs.putString("TRADING_DAY", new com.google.gson.e().a(hashMap));
    }

    public static Boolean isTradingDay(String date) {
        String tradingDaysStr = prefs.getString("TRADING_DAY", "");
        // Unknown dates count as trading days: no stored map or an absent date returns true. A
        // stored date is a trading day only when its value is 1, so 0 or 2 give false.
        if (TextUtils.isEmpty(tradingDaysStr)) {
            return true;
        } else {
            HashMap<String, Integer> hashMap = new com.google.gson.e().a(tradingDaysStr, new com.google.gson.b.a<HashMap<String, Integer>>() {
            }.getType());
            if (hashMap.containsKey(date)) {
                return hashMap.get(date) == 1;
            } else {
                return true;
            }
        }
    }

    public static boolean setUrlVersion(int version) {
        return prefs.putInt("URL_VERSION", version);
    }

    public static int getUrlVersion() {
        return prefs.getInt("URL_VERSION", 0);
    }

    public static boolean saveTimeDifference(Long timeDiff) {
        // The argument is in seconds and is stored in milliseconds, so 100 becomes 100,000;
        // getTimeDifference returns the millisecond value.
        return prefs.putLong("TIME_DIFFERENCE", timeDiff * 1000L);
    }

    public static Long getTimeDifference() {
        return prefs.getLong("TIME_DIFFERENCE", 0L);
    }

    public static boolean setSecretVersion(int version) {
        return prefs.putInt("SECRET_VERSION", version);
    }

    public static int getSecretVersion() {
        return prefs.getInt("SECRET_VERSION", 0);
    }

    public static boolean setStockVersion(int version) {
        return prefs.putInt("STOCK_VERSION", version);
    }

    public static int getStockVersion() {
        // Stock defaults to 1, unlike the other versions, which default to 0.
        return prefs.getInt("STOCK_VERSION", 1);
    }

    public static boolean setDzhToken(String dzhToken) {
        return prefs.putString("API_SDZHTOKEN", dzhToken);
    }

    public static boolean setConfigTime(long gettime) {
        return prefs.putLong("GET_CONFIG_TIME", gettime);
    }

    public static long getConfigTime() {
        return prefs.getLong("GET_CONFIG_TIME", 0L);
    }

    public static boolean setUpgradeVersion(int upgradeVersion) {
        return prefs.putInt("UPGRADE_VERSION", upgradeVersion);
    }

    public static boolean isUpgradeVersion(int upgradeVersion) {
        // With nothing stored this is true only for 0.
        return prefs.getInt("UPGRADE_VERSION", 0) == upgradeVersion;
    }

    public static boolean setLastNewsExtra(String lastNewsExtra) {
        return prefs.putString("LAST_NEWS_EXTRA", lastNewsExtra);
    }

    public static boolean setProductFlavors(String productFlavors) {
        return prefs.putString("PRODUCT_FLAVORS", productFlavors);
    }

    public static String getProductFlavors() {
        return prefs.getString("PRODUCT_FLAVORS", "");

    }

    public static boolean setUseDzhServer(int useDzhServer) {
        return prefs.putInt("USE_DZH_SERVER", useDzhServer);
    }

    public static boolean isUseDzhServer() {
        // Any nonzero stored value counts as enabled.
        return prefs.getInt("USE_DZH_SERVER", 0) != 0;
    }

    public static boolean setCurrentCategory(long time) {
        return prefs.putLong("CURRENT_CATEGORY", time);
    }

    public static long getCurrentCategory() {
        // Returns −1 when never set.
        return prefs.getLong("CURRENT_CATEGORY", -1L);
    }

    public static boolean setFirst(boolean isFirst) {
        return prefs.putBoolean("isFirst", isFirst);
    }

    public static Boolean isFirst() {
        return prefs.getBoolean("isFirst", true);
    }

    public static boolean setRefreshInterval(int refreshInterval) {
        return prefs.putInt("REFRESH_INTERVAL", refreshInterval);
    }

    public static int getRefreshInterval() {
        return prefs.getInt("REFRESH_INTERVAL", 3000);
    }

    public static boolean setApiService(String service) {
        return prefs.putString("ApiService", service);
    }

    public static boolean setResourceService(String resourceService) {
        return prefs.putString("resourceService", resourceService);
    }

    public static String getApiService() {
        String apiService = prefs.getString("ApiService", "https://api.sampleapp.example");
        return !apiService.startsWith("http") ? "http://" + apiService : apiService;
    }

    public static String getResourceService() {
        String resourceService = prefs.getString("resourceService", "https://api.sampleapp.example");
        return !resourceService.startsWith("http") ? "http://" + resourceService : resourceService;
    }

}
