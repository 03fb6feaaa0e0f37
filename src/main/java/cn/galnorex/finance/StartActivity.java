/*
 * Shows the launch screen while it prepares local stock data, then opens MainActivity. onCreate
 * starts initStock, after a 1500 ms timer on the first launch or at once otherwise. initStock
 * imports the stock code table from the bundled stock.json when needed, rebuilds the IndexBean
 * rows and calls getConfig. getConfig records startTime and loads the remote config when a network
 * is available, and finishToMain holds the screen until LOADING_TIME has passed before toMain
 * opens MainActivity. Each asynchronous step keeps its Disposable in a field so onDestroy can
 * cancel whatever is still pending.
 */
package cn.galnorex.finance;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.base.AnueApplication;
import cn.galnorex.finance.base.greendao.dao.StockBeanDao;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.AppUtil;
import cn.galnorex.finance.framework.utils.AssetUtils;
import cn.galnorex.finance.model.bean.AnueResponse;
import cn.galnorex.finance.model.bean.ConfigBean;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.model.bean.stock.StockBean;
import cn.galnorex.finance.model.stock_bean.StockJsonUtils;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.stock.poll.IndexCode;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;
import cn.galnorex.finance.util.ConfigApi;
import cn.galnorex.finance.util.UserManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StartActivity extends AnueActivity {

    /**
     * Minimum time in milliseconds between the start of getConfig and the opening of MainActivity.
     */
    public static final long LOADING_TIME = 2000;

    @BindView(R.id.ivLoading)
    public ImageView ivLoading;

    @BindView(R.id.tvNetSpeed)
    public TextView tvNetSpeed;

    @BindView(R.id.tvTime)
    public TextView tvTime;

    /**
     * Previous cumulative received-byte counts for getNetSpeed and getAppNetSpeed; 0 means no
     * sample has been taken yet.
     */
    private long preRxBytes = 0;
    private long preAppRxBytes = 0;

    private long loadingTime;
    private long startTime;

    private Disposable disposable;
    private Disposable firstDisposable;
    private Disposable initDataBaseDisposable;
    private Disposable configDisposable;

    /**
     * Opens MainActivity no earlier than LOADING_TIME after startTime. If the config arrives 600
     * ms after getConfig started, a 1400 ms timer is scheduled; if 2500 ms have passed, toMain
     * runs at once. At exactly 2000 ms the else branch runs a zero-length timer. Both timer
     * callbacks call toMain, so a timer error does not leave the screen waiting.
     */
    private void finishToMain(final ConfigBean configBean) {
        long time = System.currentTimeMillis() - startTime;
        if (time > LOADING_TIME) {
            toMain(configBean);
        } else {
            disposable = Observable.timer(LOADING_TIME - time, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            toMain(configBean);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            toMain(configBean);
                        }
                    });
        }
    }

    /**
     * The config's client object goes under the extra "extra_update" only when it and its parent
     * are both non-null; otherwise MainActivity starts without that extra. The launch screen then
     * hides its loading indicator and finishes, so it is not left behind MainActivity.
     */
    private void toMain(ConfigBean configBean) {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        if (configBean != null && configBean.client != null) {
            intent.putExtra("extra_update", configBean.client);
        }
        startActivity(intent);
        hideLoading();
        finish();
    }

    /**
     * Returns the kilobytes this app's uid has received since the previous call, rounded half-up
     * to one decimal. With a previous count of 10240 and a current count of 15360, it returns 5120
     * / 1024 = 5.0. The first call only stores a baseline and returns 0.0, so calling it once a
     * second gives KB per second.
     */
    public double getAppNetSpeed() {

        long currentAppRxBytes = TrafficStats.getUidRxBytes(BaseApplication.getContext().
                getApplicationInfo().uid);

        if (preAppRxBytes == 0) {
            preAppRxBytes = currentAppRxBytes;
        }
        long value = currentAppRxBytes - preAppRxBytes;
        preAppRxBytes = currentAppRxBytes;

        BigDecimal bigDecimal = new BigDecimal(value / 1024d);

        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * startTime is taken here, not in onCreate, so the minimum display time counts from the config
     * request and not from the stock import. With no network the request is skipped, and
     * finishToMain(null) waits out the full LOADING_TIME.
     */
    public void getConfig() {
        startTime = System.currentTimeMillis();
        if (NetworkUtils2.isNetworkAvailable(this)) {
            configDisposable = ConfigApi.loadConfig(this, new ConfigApi.ConfigCallback() {
                @Override
                public void onConfigLoaded(boolean isCache, AnueResponse<ConfigBean> response) {
                    finishToMain(response == null ? null : response.data);
                }
            });
        } else {
            finishToMain(null);
        }
    }

    /**
     * Uses the same delta and rounding as getAppNetSpeed, but over all bytes the device has
     * received, from TrafficStats.getTotalRxBytes.
     */
    public double getNetSpeed() {
        long currentRxBytes = TrafficStats.getTotalRxBytes();

        if (preRxBytes == 0) {
            preRxBytes = currentRxBytes;
        }
        long value = currentRxBytes - preRxBytes;
        preRxBytes = currentRxBytes;

        BigDecimal bigDecimal = new BigDecimal(value / 1024d);

        return bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Runs the database work on the io scheduler and reaches getConfig by one of two routes. After
     * a fresh import and index rebuild, the final consumer calls it on the main thread. When the
     * table is already current, the first step calls it directly on the io thread.
     */
    public void initStock() {
        initDataBaseDisposable = Observable.just(System.currentTimeMillis())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, ObservableSource<StockBean[]>>() {
                    @Override
                    public ObservableSource<StockBean[]> apply(@NonNull Long aLong) throws Exception {
                        //代码表版本过旧或为空时从 assets 重新导入
                        if (UserManager.getDbVersion() < AnueApplication.STOCK_VERSION_FILE_JSON || GreenDaoManager.getInstance().getDao(StockBean.class).count() == 0) {
                            // insertOrReplaceInTx writes all parsed rows in one transaction, and
                            // rows whose keys already exist are replaced rather than duplicated
                            // when an outdated table is re-imported.
                            StockBean[] stockBeans = StockJsonUtils.solution(AssetUtils.readAsset(StartActivity.this, "stock.json"));
                            UserManager.setDbVersion(AnueApplication.STOCK_VERSION_FILE_JSON);
                            return GreenDaoManager.getInstance().getDaoRX(StockBean.class).insertOrReplaceInTx(stockBeans);
                        }
                        // This branch skips the import and the index rebuild, so it starts
                        // getConfig itself, on the io thread, before returning ErrorObservable.
                        getConfig();
                        return new ErrorObservable("股票代码表已经初始化");
                    }
                })
                .flatMap(new Function<StockBean[], ObservableSource<List<IndexBean>>>() {
                    @Override
                    public ObservableSource<List<IndexBean>> apply(@NonNull StockBean[] stockBeans) throws Exception {

                        // Collects the three market index rows in a fixed order: the SH query,
                        // then HI, then IX. Each query filters on IsIndex 1, the index code and
                        // the matching prefix.
                        List<StockBean> list = new ArrayList<>();
                        list.addAll(GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                                .where(StockBeanDao.Properties.IsIndex.eq(1),
                                        StockBeanDao.Properties.Code.like(IndexCode.SH_INDEX_CODE),
                                        StockBeanDao.Properties.Prefix.like("SH")).list());
                        list.addAll(GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                                .where(StockBeanDao.Properties.IsIndex.eq(1),
                                        StockBeanDao.Properties.Code.like(IndexCode.HSI_INDEX_CODE),
                                        StockBeanDao.Properties.Prefix.like("HI")).list());
                        list.addAll(GreenDaoManager.getInstance().getDao(StockBean.class).queryBuilder()
                                .where(StockBeanDao.Properties.IsIndex.eq(1),
                                        StockBeanDao.Properties.Code.like(IndexCode.IX_INDEX_CODE),
                                        StockBeanDao.Properties.Prefix.like("IX")).list());
                        // Each IndexBean pairs a stock id with its position in that list. If all
                        // three rows are found, their positions are 0, 1 and 2 in SH, HI, IX
                        // order; a missing row shifts the later ones down.
                        List<IndexBean> indexBeans = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            indexBeans.add(new IndexBean(list.get(i).id, i));
                        }
                        return GreenDaoManager.getInstance().getDaoRX(IndexBean.class).insertOrReplaceInTx(indexBeans);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<IndexBean>>() {
                    @Override
                    public void accept(@NonNull List<IndexBean> indexBeen) throws Exception {
                        getConfig();
                    }
                }, new Consumer<Throwable>() {
                    // Errors end the chain here with no action; only the success consumer above
                    // calls getConfig.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        loadingTime = System.currentTimeMillis();
        if (!"product".equals("product")) {
            tvTime.setVisibility(View.VISIBLE);
            tvNetSpeed.setVisibility(View.VISIBLE);
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindToLifecycle())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            tvNetSpeed.setText(getAppNetSpeed() + "kb/s");
                            tvTime.setText(aLong + "s");
                        }
                    });
        }

        // The first-launch flag is cleared at once, before the timer fires, so a launch screen
        // destroyed during that wait puts the next start on the immediate path.
        if (UserManager.isFirstLaunch()) {
            showLoading();
            firstDisposable = Observable.timer(1500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            initStock();
                        }
                    });
            UserManager.setFirstLaunch(false);
        } else {
            showLoading();
            initStock();
        }
        // Reports channel and version whenever the stored string (the fixed prefix plus the
        // version name) differs from the current one, as after an upgrade. Version "2.1" sends
        // {"version":"2.1" }. The new value is saved before the report, so each change is reported
        // once.
        String cur = "Qh_360" + AppUtil.getVersionName(this);
        if (!cur.equals(UserManager.getLastChannel())) {
            UserManager.setLastChannel(cur);
            ReportManager.getInstance().reportProductFlavors("Qh_360",
                    String.format("{\"version\":\"%1$s\" }", AppUtil.getVersionName(this)));
        }
        UserManager.setLastRequestTime(-1);
    }

    /**
     * Disposing each pending chain stops late callbacks from calling getConfig or starting
     * MainActivity after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        if (firstDisposable != null && !firstDisposable.isDisposed()) {
            firstDisposable.dispose();
        }
        if (initDataBaseDisposable != null && !initDataBaseDisposable.isDisposed()) {
            initDataBaseDisposable.dispose();
        }
        if (configDisposable != null && !configDisposable.isDisposed()) {
            configDisposable.dispose();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        hideLoading();
        super.onDestroy();
    }

    /**
     * Returning true consumes the back key, so the launch screen cannot be dismissed before it
     * hands over to MainActivity; other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
