/*
 * Fetches the remote configuration and applies it locally. requestConfig sends the stored stock,
 * secret and URL versions. On the io scheduler, the flatMap then saves the time offset, user,
 * refresh interval, keys, server addresses, whitelist, stock list and stock categories through
 * UserManager and the greenDAO DAOs. The response then goes unchanged to the main thread and the
 * callback. Any thrown error, including one during saving, reaches the callback as (false, null).
 * loadConfig(fragment) starts a fetch only when the last config time is not today in GMT+8.
 */
package cn.galnorex.finance.util;

import android.content.Context;
import android.text.TextUtils;

import cn.galnorex.finance.base.greendao.dao.SignWhiteListDao;
import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.cipher.AESPemUtils;
import cn.galnorex.finance.framework.cipher.RSAPemUtils;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.utils.AppUtil;
import cn.galnorex.finance.framework.utils.AssetUtils;
import cn.galnorex.finance.framework.utils.FileUtil;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.api.Config;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.ConfigBean;
import cn.galnorex.finance.model.bean.SignWhiteList;
import cn.galnorex.finance.model.bean.category.StockCategoryItem;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.model.request.ConfigRequest;
import cn.galnorex.finance.model.stock_bean.DzhTokenBean;
import cn.galnorex.finance.model.stock_bean.StockJsonUtils;
import cn.galnorex.finance.stock.category.StockCategoryItemManager;
import cn.galnorex.finance.stock.category.StockCategoryManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

public class ConfigApi {

    private static Disposable requestConfig(final Context context, final ConfigCallback callback) {
        // The request carries the locally stored versions, and each versioned section below
        // applies server data only when its version is higher.
        final ConfigRequest request = new ConfigRequest(UserManager.getStockVersion(), UserManager.getSecretVersion(), UserManager.getUrlVersion(), "product");
        return ServiceFactory.getService(Config.class).getConfig("https://api.sampleapp.example/api/system/getConfig", request).subscribeOn(Schedulers.io())
                .flatMap(new Function<AnueResponse<ConfigBean>, ObservableSource<AnueResponse<ConfigBean>>>() {

                    @Override
                    public ObservableSource<AnueResponse<ConfigBean>> apply(AnueResponse<ConfigBean> configBeanAnueResponse) throws Exception {
                        // Nothing is saved unless the response has a success code; failed
                        // responses go straight to the emit below so the subscriber can report
                        // them.
                        if (ResponseHelper.getInstance().isSuccessCode(configBeanAnueResponse)) {
                            // The server timestamp is in seconds. Local 5,100 s against server
                            // 5,000 s gives a difference of 100, which saveTimeDifference stores
                            // as 100,000 ms. The config time is also stored in milliseconds.
                            long diff = System.currentTimeMillis() / 1000L - configBeanAnueResponse.data.timestamp;
                            UserManager.saveTimeDifference(diff);
                            UserManager.setConfigTime(configBeanAnueResponse.data.timestamp * 1000L);
                            UserManager.saveUser(new UserBean(configBeanAnueResponse.data.uid, configBeanAnueResponse.data.token, configBeanAnueResponse.data.userType));
                            // refreshInterval arrives in seconds and is stored in milliseconds, so
                            // 3 becomes 3000, which matches getRefreshInterval's default.
                            UserManager.setRefreshInterval(configBeanAnueResponse.data.refreshInterval * 1000);
                            UserManager.setUseDzhServer(configBeanAnueResponse.data.useDzhServer);
                            // The server's isTradingDay map is stored as the trading days isMarketEnabled reads.
                            UserManager.setFirst(configBeanAnueResponse.data.isTradingDay);
                            LogUtil.e(configBeanAnueResponse.data.toString());

                            // The new secret version is recorded before the keys are saved, and an
                            // empty AES or RSA value leaves that stored key as it was.
                            if (configBeanAnueResponse.data.secret != null && UserManager.getSecretVersion() < configBeanAnueResponse.data.secret.version) {
                                UserManager.setSecretVersion(configBeanAnueResponse.data.secret.version);
                                if (!TextUtils.isEmpty(configBeanAnueResponse.data.secret.AES)) {
                                    AESPemUtils.getInstance().savePem(configBeanAnueResponse.data.secret.AES);
                                }
                                if (!TextUtils.isEmpty(configBeanAnueResponse.data.secret.RSA)) {
                                    RSAPemUtils.getInstance().savePem(configBeanAnueResponse.data.secret.RSA);
                                }
                            }

                            if (!TextUtils.isEmpty(configBeanAnueResponse.data.apiServer) && !configBeanAnueResponse.data.apiServer.equals("https://api.sampleapp.example")) {
                                RetrofitManager.getInstance().resetRetrofit(configBeanAnueResponse.data.apiServer);
                            }

                            if (!TextUtils.isEmpty(configBeanAnueResponse.data.apiServer)) {
                                UserManager.setApiService(configBeanAnueResponse.data.apiServer);
                                RetrofitManager.getInstance().resetRetrofit(configBeanAnueResponse.data.apiServer);
                            }

                            if (!TextUtils.isEmpty(configBeanAnueResponse.data.resourceServer)) {
                                UserManager.setResourceService(configBeanAnueResponse.data.resourceServer);
                            }

                            // An empty token keeps the previously stored one.
                            if (!TextUtils.isEmpty(configBeanAnueResponse.data.dzhToken)) {
                                UserManager.saveDzhToken(new DzhTokenBean(configBeanAnueResponse.data.dzhToken));
                            }

                            // An empty list is ignored even with a higher version, so the version
                            // does not advance. insertOrReplaceInTx adds or overwrites rows in one
                            // transaction, and rows missing from the list stay in the table.
                            if (configBeanAnueResponse.data.url != null && UserManager.getUrlVersion() < configBeanAnueResponse.data.url.version && !configBeanAnueResponse.data.url.list.isEmpty()) {
                                LogUtil.e(configBeanAnueResponse.data.url.list.toString());
                                UserManager.setUrlVersion(configBeanAnueResponse.data.url.version);
                                ((SignWhiteListDao) GreenDaoManager.getInstance().getDao(SignWhiteList.class))
                                        .insertOrReplaceInTx(configBeanAnueResponse.data.url.list);
                            }

                            // This runs when the response has no client section or the installed
                            // version code is greater than the server's client version. If the APK
                            // named after the current version code exists under /cache/apk/,
                            // AssetUtils copies it.
                            if (configBeanAnueResponse.data.client == null || AppUtil.getVersionCode(context) > configBeanAnueResponse.data.client.version) {
                                if (AssetUtils.exists(context, "/cache/apk/" + "sampleapp_" + AppUtil.getVersionCode(context) + ".apk")) {
                                    AssetUtils.copy(context, "/cache/apk/" + "sampleapp_" + AppUtil.getVersionCode(context) + ".apk");
                                }
                            }

                            // Same rule as the whitelist: the version must rise and the list must
                            // be nonempty, and existing rows are merged, not cleared.
                            if (configBeanAnueResponse.data.stock != null && UserManager.getStockVersion() < configBeanAnueResponse.data.stock.version && !configBeanAnueResponse.data.stock.list.isEmpty()) {
                                UserManager.setStockVersion(configBeanAnueResponse.data.stock.version);
                                ((StockBeanDao) GreenDaoManager.getInstance().getDao(StockBean.class))
                                        .insertOrReplaceInTx(configBeanAnueResponse.data.stock.list);
                            }

                            // request.stockVersion is the version stored before this response, so
                            // the stock list is written to a file when that value was 0 and the
                            // response has a stock section.
                            if (request.stockVersion == 0 && configBeanAnueResponse.data.stock != null) {
                                cacheStockList(context, configBeanAnueResponse.data.stock.list);
                            }

                            // Local categories absent from the server list are deleted first
                            // (contains relies on StockCategoryItem.equals). Each server item then
                            // gets its list position as sort and the current uid, all items are
                            // replaced, and each category's stocks are replaced from its stockIds.
                            if (configBeanAnueResponse.data.stockCategory != null && !configBeanAnueResponse.data.stockCategory.isEmpty()) {
                                List<StockCategoryItem> items = StockCategoryItemManager.loadAllItems();
                                for (StockCategoryItem item : items) {
                                    if (!configBeanAnueResponse.data.stockCategory.contains(item)) {
                                        StockCategoryItemManager.deleteItem(item.id);
                                    }
                                }
                                for (int i = 0; i < configBeanAnueResponse.data.stockCategory.size(); i++) {
                                    configBeanAnueResponse.data.stockCategory.get(i).sort = i;
                                    configBeanAnueResponse.data.stockCategory.get(i).uid = configBeanAnueResponse.data.uid;
                                }
                                StockCategoryItemManager.replaceAllItems(configBeanAnueResponse.data.stockCategory);
                                for (StockCategoryItem item : configBeanAnueResponse.data.stockCategory) {
                                    StockCategoryManager.setStocksInCategory(item, item.stockIds);
                                }
                            }
                        }
                        // The same response object is re-emitted, so the subscriber checks its
                        // code again to choose the callback's flag.
                        return Observable.just(configBeanAnueResponse);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnueResponse<ConfigBean>>() {
                    @Override
                    public void accept(AnueResponse<ConfigBean> response) throws Exception {
                        if (ResponseHelper.getInstance().isSuccessCode(response)) {
                            callback.onConfigLoaded(true, response);
                        } else {
                            callback.onConfigLoaded(false, response);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or saving errors reach the callback with a null result, so
                        // callbacks must handle null.
                        callback.onConfigLoaded(false, null);
                    }
                });
    }

    private static void cacheStockList(Context context, List<StockBean> stockBeanList) {
        // Nothing is written when the JSON comes back empty.
        String jsonData = StockJsonUtils.toBean(stockBeanList.toArray(new StockBean[0]));
        if (!TextUtils.isEmpty(jsonData)) {
            LogUtil.e(jsonData);
            FileUtil.writeBytes(context.getExternalFilesDir(null) + "/cache/log/" + "stock.txt", jsonData.getBytes());
        }
    }

    public static Disposable loadConfig(final Context context, final ConfigCallback callback) {
        // The returned Disposable lets the caller cancel the request and skip the callback.
        return requestConfig(context, callback);
    }

    public static void loadConfig(BaseFragment fragment) {
        // The stored config time defaults to 0, which is never today, so the first call always
        // fetches. The result is ignored and the Disposable is dropped, so this fetch cannot be
        // cancelled.
        if (!DateUtil.isTodayInZone(new Date(UserManager.getConfigTime()), "GMT+8")) {
            loadConfig(fragment.getContext(), new ConfigCallback() {
                @Override
                public void onConfigLoaded(boolean success, AnueResponse<ConfigBean> result) {

                }
            });
        }
    }

    public static void onResume(BaseFragment fragment) {
        loadConfig(fragment);
    }

    public static void onViewResume(BaseFragment fragment) {
        loadConfig(fragment);
    }

    /**
     * success is true only for a success code, and result is null when the request or the saving
     * step threw.
     */
    public interface ConfigCallback {
        void onConfigLoaded(boolean success, AnueResponse<ConfigBean> result);
    }

}
