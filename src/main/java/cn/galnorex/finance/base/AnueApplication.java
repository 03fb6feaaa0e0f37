/*
 * Application setup that runs a fixed sequence of initializations in onCreate. The sequence is: an
 * encrypted greenDAO database, theme preferences, UserManager, Retrofit with per-request signing
 * headers, EventBus, the social SDK, Tencent MTA crash reporting, the report timer, and finally
 * the AES and RSA key files. Retrofit's header interceptor reads UserManager on every request, so
 * the user it signs with is always the one currently saved. onTerminate releases the database
 * manager and the report manager.
 */
package cn.galnorex.finance.base;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.galnorex.finance.EventBusSubscriberIndex;
import cn.galnorex.finance.R;
import cn.galnorex.finance.base.greendao.dao.DaoMaster;
import cn.galnorex.finance.framework.eventbus.EventBusManager;
import cn.galnorex.finance.framework.base.application.BaseApplication;
import cn.galnorex.finance.framework.cipher.AESPemUtils;
import cn.galnorex.finance.framework.cipher.MD5;
import cn.galnorex.finance.framework.cipher.RSAPemUtils;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.greenDao.upgrade.EncryptedOpenHelper;
import cn.galnorex.finance.framework.retrofit.RetrofitManager;
import cn.galnorex.finance.framework.utils.AppUtil;
import cn.galnorex.finance.framework.utils.DeviceInfo;
import cn.galnorex.finance.model.bean.user.UserBean;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportTimerHandler;
import cn.galnorex.finance.social.SocialSdk;
import cn.galnorex.finance.stocklib.them.theme.SharedPrefs;
import cn.galnorex.finance.util.CrashLogWriter;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.UserManager;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.greenrobot.greendao.query.QueryBuilder;

public class AnueApplication extends BaseApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded during initialization.
        MultiDex.install(this);
    }

    @Override
    public int getDesignWidth() {
        return 375;
    }

    public void initEventBus() {
        EventBusManager.getInstance().init(new EventBusSubscriberIndex());
    }

    public void initGreenDao() {
        //初始化数据库
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;

        // The database file is "galnorex.db" with schema version 12. It is opened encrypted with
        // the key from DeviceInfo.getDbKey, and the resulting DaoMaster is handed to the
        // GreenDaoManager singleton.
        EncryptedOpenHelper<DaoMaster> helper = new EncryptedOpenHelper<>(getApplicationContext(), "galnorex.db", 12, DaoMaster.class);
        DaoMaster daoMaster = new DaoMaster(helper.getEncryptedWritableDb(DeviceInfo.getDbKey()));
        GreenDaoManager.getInstance().init(daoMaster);
    }

    public void initMTA() {
        StatConfig.init(this);
        // Debug output stays off because isDebug always returns false here.
        StatConfig.setDebugEnable(isDebug());

        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJavaCrashHandlerStatus(true);
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).setJniNativeCrashStatus(true);
        // Java crashes are written as a text report through CrashLogWriter. Native crashes pass
        // their message string straight through.
        StatCrashReporter.getStatCrashReporter(getApplicationContext()).addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                PrintStream printStream = new PrintStream(byteArrayOutputStream);
                String msg = byteArrayOutputStream.toString();
                Long time = System.currentTimeMillis();
                // The report lists crash time, OS version, app version, model, brand, thread name
                // and id, and the exception message, followed by the full stack trace.
                printStream.append("crashtime:" + DateUtil.formatDateMillis("yyyy-MM-dd HH:mm:ss", time)).append("\n");
                printStream.append("osVersion=" + "Android ").append(Build.VERSION.RELEASE).append("\n");
                printStream.append("appVersion=").append(AppUtil.getVersionName(getApplicationContext())).append("\n");
                printStream.append("model=").append(Build.MODEL).append("\n");
                printStream.append("brand=").append(Build.BRAND).append("\n");
                printStream.append(thread.getName()).append("(threadID=" + thread.getId() + ")").append("\n");
                printStream.append(throwable.getMessage()).append("\n");
                throwable.printStackTrace(printStream);
                // The same timestamp is used for the crashtime line and for the CrashLogWriter
                // call.
                CrashLogWriter.write(AnueApplication.this, time, byteArrayOutputStream.toByteArray());
            }

            @Override
            public void onJniNativeCrash(String msg) {
                CrashLogWriter.write(AnueApplication.this, System.currentTimeMillis(), msg);
            }
        });
    }

    public void initRetrofit() {
        RetrofitManager.getInstance().init(this, "https://api.finance-app.example");
        // This runs for every request. When a saved user has a non-empty uid, it adds token, uid,
        // timestamp and sign headers, where sign is the MD5 of uid, token and timestamp
        // concatenated as strings. For example, uid "7", token "ab" and timestamp 1000 are signed
        // as MD5 of "7ab1000".
        RetrofitManager.getInstance().setHeaderInterceptor(new RetrofitManager.HeaderInterceptor() {
            @Override
            public void intercept(Request.Builder builder, HttpUrl url) {
                UserBean user = UserManager.getUser();
                if (user != null && !TextUtils.isEmpty(user.uid)) {
                    builder.addHeader("token", user.token);
                    if (!TextUtils.isEmpty(user.uid)) {
                        builder.addHeader("uid", user.uid);
                        // The local clock is shifted by the offset UserManager keeps, and the same
                        // value is used for both the timestamp header and the signature.
                        Long timestamp = System.currentTimeMillis() - UserManager.getTimeOffset();
                        String sign = MD5.encode(user.uid + user.token + timestamp);
                        builder.addHeader("timestamp", String.valueOf(timestamp));
                        builder.addHeader("sign", sign);
                    }
                }
                // Only requests to the quotes host get the custom User-Agent.
                if (url.host().equals("quotes.partner-app.example")) {
                    builder.addHeader("User-Agent", "YCJForAndroid/" + DeviceInfo.getUserAgent());
                }
            }
        });
        // These static headers are registered once at startup. The channel literal is never empty,
        // so the channel header is always "Qh_360".
        RetrofitManager.getInstance().addHeader("platform", "1");
        RetrofitManager.getInstance().addHeader("version", "" + AppUtil.getVersionCode(this));
        RetrofitManager.getInstance().addHeader("channel", TextUtils.isEmpty("Qh_360") ? "InternalTestVersion" : "Qh_360");
        RetrofitManager.getInstance().addHeader("deviceNo", DeviceInfo.getDeviceNo(this));
    }

    public void initSocial() {
        SocialSdk.initSdk(this, isDebug());
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The database is opened first. The "theme" preference is then forced to true on every
        // launch, and StockBaseActivity reads that value to pick the night theme.
        initGreenDao();
        SharedPrefs.init(this, "derson");
        SharedPrefs.putBoolean("theme", true);
        setTheme(R.style.theme_night);
        // UserManager is initialized before Retrofit, and AnueActivity later reads its stored
        // server URL to decide whether to rebuild Retrofit.
        UserManager.init(this, "product");
        initRetrofit();
        initEventBus();
        initSocial();
        initMTA();
        ReportManager.getInstance().setTimer(new ReportTimerHandler());

        // The literal comparison is always true, so the product PEM files are always loaded.
        AESPemUtils.getInstance().init(this, "product".equals("product") ? "aes_key_product.pem" : "aes_key.pem");
        RSAPemUtils.getInstance().init(this, "product".equals("product") ? "rsa_public_key_product.pem" : "rsa_public_key.pem");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this cleanup cannot be
        // relied on at runtime.
        GreenDaoManager.getInstance().onDestory();
        ReportManager.getInstance().release();
    }

    public static final int STOCK_VERSION_FILE_JSON = 75;
}
