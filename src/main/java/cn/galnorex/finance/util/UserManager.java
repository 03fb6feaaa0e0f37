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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class UserManager {

    private static PrefsHelper prefs = PrefsHelper.getInstance();

    public static void saveWithContext(Context context, String productFlavors) {
        prefs.init(context, productFlavors);
    }

    public static void init(Context context, String productFlavors) {
        saveWithContext(context, productFlavors);
    }

    public static boolean isRegistered() {
        UserBean user = getUser();
        // The visitor returned by getUser when nothing is stored never counts as registered.
        return user != null && user.type == UserType.REGISTERED;
    }

    public static boolean isLogin() {
        return isRegistered();
    }

    public static boolean isLoggedIn() {
        return isRegistered();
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
        return TextUtils.isEmpty(user) ? new UserBean("", "", UserType.VISITOR) : new com.google.gson.Gson().fromJson(user, UserBean.class);
    }

    public static UserBean getUserInfo() {
        return getUser();
    }

    public static UserBean getCurrentUser() {
        return getUser();
    }

    public static boolean saveDzhToken(DzhTokenBean dzhToken) {
        // saveDzhToken and setDzhToken write the same key, so the later call wins.
        return prefs.putString("API_SDZHTOKEN", dzhToken.token);
    }

    public static DzhTokenBean getDzhToken() {
        return new DzhTokenBean(prefs.getString("API_SDZHTOKEN", ""));
    }

    public static DzhTokenBean getDzhAuth() {
        return getDzhToken();
    }

    public static DzhTokenBean getDzhTokenInfo() {
        return getDzhToken();
    }

    public static DzhTokenBean getTokenInfo() {
        return getDzhToken();
    }

    public static boolean saveTradingDays(HashMap<String, Integer> hashMap) {
        // A null map returns false without writing anything.
        return hashMap == null ? false : prefs.putString("TRADING_DAY", new com.google.gson.Gson().toJson(hashMap));
    }

    public static Boolean isTradingDay(String date) {
        String tradingDaysStr = prefs.getString("TRADING_DAY", "");
        // Unknown dates count as trading days: no stored map or an absent date returns true. A
        // stored date is a trading day only when its value is 1, so 0 or 2 give false.
        if (TextUtils.isEmpty(tradingDaysStr)) {
            return true;
        } else {
            HashMap<String, Integer> hashMap = new com.google.gson.Gson().fromJson(tradingDaysStr, new com.google.gson.reflect.TypeToken<HashMap<String, Integer>>() {
            }.getType());
            if (hashMap.containsKey(date)) {
                return hashMap.get(date) == 1;
            } else {
                return true;
            }
        }
    }

    /**
     * SH and SZ trade only on the days the config's trading-day map allows (today, in GMT+8 at
     * server time); the other markets are always enabled.
     */
    public static boolean isMarketEnabled(String market) {
        if (!"SH".equals(market) && !"SZ".equals(market)) {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return isTradingDay(format.format(new Date(System.currentTimeMillis() - getServerTimeOffset())));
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

    /**
     * Local minus server time in milliseconds (what getTimeDifference returns).
     */
    public static long getTimeOffset() {
        return getTimeDifference();
    }

    public static long getServerTimeOffset() {
        return getTimeDifference();
    }

    /**
     * Takes the offset in seconds, like saveTimeDifference, and stores it in milliseconds.
     */
    public static boolean setServerTimeOffset(long seconds) {
        return saveTimeDifference(seconds);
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

    public static boolean setDbVersion(int version) {
        return prefs.putInt("DB_VERSION", version);
    }

    public static int getDbVersion() {
        return prefs.getInt("DB_VERSION", 0);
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

    public static boolean markVersionSeen(int version) {
        return setUpgradeVersion(version);
    }

    public static boolean isVersionSeen(int version) {
        return isUpgradeVersion(version);
    }

    public static boolean setLastNewsExtra(String lastNewsExtra) {
        return prefs.putString("LAST_NEWS_EXTRA", lastNewsExtra);
    }

    public static boolean saveNewsExtra(String lastNewsExtra) {
        return setLastNewsExtra(lastNewsExtra);
    }

    public static boolean setProductFlavors(String productFlavors) {
        return prefs.putString("PRODUCT_FLAVORS", productFlavors);
    }

    public static String getProductFlavors() {
        return prefs.getString("PRODUCT_FLAVORS", "");

    }

    public static boolean setLastChannel(String channel) {
        return prefs.putString("LAST_CHANNEL", channel);
    }

    public static String getLastChannel() {
        return prefs.getString("LAST_CHANNEL", "");
    }

    public static boolean setLastRequestTime(int time) {
        return prefs.putInt("LAST_REQUEST_TIME", time);
    }

    public static boolean setUseDzhServer(int useDzhServer) {
        return prefs.putInt("USE_DZH_SERVER", useDzhServer);
    }

    public static boolean isUseDzhServer() {
        // Any nonzero stored value counts as enabled.
        return prefs.getInt("USE_DZH_SERVER", 0) != 0;
    }

    public static boolean isDzhQuote() {
        return isUseDzhServer();
    }

    public static boolean isRealtimeQuoteEnabled() {
        return isUseDzhServer();
    }

    public static boolean setCurrentCategory(long time) {
        return prefs.putLong("CURRENT_CATEGORY", time);
    }

    public static long getCurrentCategory() {
        // Returns −1 when never set.
        return prefs.getLong("CURRENT_CATEGORY", -1L);
    }

    public static boolean setCurrentCategoryId(Long id) {
        return setCurrentCategory(id == null ? -1L : id);
    }

    public static Long getCurrentCategoryId() {
        return getCurrentCategory();
    }

    public static Long getSelectedCategoryId() {
        return getCurrentCategory();
    }

    public static boolean setFirst(boolean isFirst) {
        return prefs.putBoolean("isFirst", isFirst);
    }

    public static boolean setFirst(HashMap<String, Integer> isTradingDay) {
        return saveTradingDays(isTradingDay);
    }

    public static Boolean isFirst() {
        return prefs.getBoolean("isFirst", true);
    }

    public static boolean setFirstLaunch(boolean isFirst) {
        return setFirst(isFirst);
    }

    public static boolean isFirstLaunch() {
        return isFirst();
    }

    public static boolean setRefreshInterval(int refreshInterval) {
        return prefs.putInt("REFRESH_INTERVAL", refreshInterval);
    }

    public static int getRefreshInterval() {
        return prefs.getInt("REFRESH_INTERVAL", 3000);
    }

    /**
     * The refresh interval in milliseconds, as a period for Observable.interval.
     */
    public static long getRefreshPeriod() {
        return getRefreshInterval();
    }

    public static long getScheduler() {
        return getRefreshInterval();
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

    public static String getServerUrl() {
        return getApiService();
    }

    public static String getApiHost() {
        return getApiService();
    }

    public static String getBaseUrl() {
        return getApiService();
    }

    public static String getHomeUrl() {
        return getApiService();
    }

    public static String getResourceService() {
        String resourceService = prefs.getString("resourceService", "https://api.sampleapp.example");
        return !resourceService.startsWith("http") ? "http://" + resourceService : resourceService;
    }

    public static String getStaticHost() {
        return getResourceService();
    }

}
