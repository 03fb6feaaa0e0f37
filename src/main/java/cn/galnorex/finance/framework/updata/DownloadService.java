package cn.galnorex.finance.framework.updata;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.model.api.Download;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载安装包: extra "url" 下载到 getExternalFilesDir(null) + "apkName",
 * "PROGRESS_EVENT" 为 true 时发送下载进度 {@link UpdataApkBean}; 完成或失败总会发送.
 */
public class DownloadService extends Service {

    public static boolean isDownloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || isDownloading) {
            return START_NOT_STICKY;
        }
        final String apkName = intent.getStringExtra("apkName");
        final boolean progressEvent = intent.getBooleanExtra("PROGRESS_EVENT", false);
        final File file = new File(getExternalFilesDir(null) + apkName);
        isDownloading = true;
        ServiceFactory.getService(Download.class).downloadApk(intent.getStringExtra("url"))
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        File part = new File(file.getPath() + ".tmp");
                        part.getParentFile().mkdirs();
                        long total = body.contentLength();
                        long done = 0;
                        int progress = -1;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                                if (progressEvent && percent != progress) {
                                    progress = percent;
                                    post(0, total, percent, apkName);
                                }
                            }
                        }
                        if (!part.renameTo(file)) {
                            throw new java.io.IOException("rename " + part);
                        }
                        finish(2, total, 100, apkName, startId);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new File(file.getPath() + ".tmp").delete();
                        finish(1, 0, 0, apkName, startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private void finish(int code, long total, int progress, String apkName, int startId) {
        isDownloading = false;
        post(code, total, progress, apkName);
        stopSelf(startId);
    }

    private void post(int code, long total, int progress, String apkName) {
        UpdataApkBean bean = new UpdataApkBean(code, total, progress);
        bean.appName = apkName;
        EventBus.getDefault().post(bean);
    }
}
