/*
 * Collects analytics records in the local greenDAO store and uploads them in batches; only type 3
 * records are sent straight away. Except reportProductFlavors, every report method builds a
 * ReportRequest and passes it to saveReport. saveReport drops invalid records, merges repeated
 * count events into one row and then checks the row count. A ReportTimerHandler set through
 * setTimer drives uploadCachedReports every 30 minutes, and saveReport wakes it early once more
 * than 50 rows are stored. release stops the timer and clears the shared instance, after which
 * getInstance returns null.
 */
package cn.galnorex.finance.report;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.galnorex.finance.base.AnueApplication;
import cn.galnorex.finance.base.greendao.dao.ReportRequestDao;
import cn.galnorex.finance.framework.bean.BaseResponse;
import cn.galnorex.finance.framework.bean.ResponseHelper;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.framework.retrofit.ServiceFactory;
import cn.galnorex.finance.framework.rxjava.ErrorConsumer;
import cn.galnorex.finance.framework.rxjava.ErrorObservable;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.stocklib.util.NetworkUtils2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 管理埋点的类
 * 说明：
 * 保存数据为异步操作，需要release该对象
 * 各接口的详细说明见每个方法的注释
 */

public class ReportManager {
    /**
     * Public and non-final because release sets it to null; any call to getInstance after that
     * returns null.
     */
    public static ReportManager INSTANCE = new ReportManager();

    private ReportManager() {
    }

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stays null until setTimer is called. saveReport skips the early upload while it is null, but
     * release dereferences it.
     */
    public ReportTimerHandler timer;

    /**
     * Serializes the records as a JSON array and leaves out every field whose name contains id, so
     * the local primary key is not sent.
     */
    private String toJson(List<ReportRequest> data) {
        String json = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getName().contains("id");
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                }).create()
                .toJson(data.toArray(new ReportRequest[]{}));
        return json;
    }

    /**
     * 将所有数据上传到服务器，上传成功之后，清空库
     */
    public void uploadCachedReports(final int msgType) {
        if(!NetworkUtils2.isNetworkAvailable(AnueApplication.context)){
            return;
        }
        // Holds exactly the rows that were sent, so the later delete removes only those; rows
        // saved while the request is in flight stay for the next run.
        final List<ReportRequest> uploaded = new ArrayList<>();
        GreenDaoManager.getInstance().getQueryRX(ReportRequest.class).list().flatMap(new Function<List<ReportRequest>, ObservableSource<BaseResponse>>() {
            @Override
            public ObservableSource<BaseResponse> apply(@NonNull List<ReportRequest> reportRequests) throws Exception {
                // An empty table short-circuits into an error observable with code -100. The empty
                // error handler below swallows it, so no request is made.
                if (!reportRequests.isEmpty()) {
                    uploaded.addAll(reportRequests);
                    final String json = toJson(reportRequests);
                    LogUtil.e(json);
                    return ServiceFactory.getService(Report.class).report(json);
                } else {
                    BaseResponse temp = new BaseResponse();
                    temp.code = -100;
                    temp.msg = "数据库数据为null";
                    return new ErrorObservable(temp);
                }
            }
        }).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(@NonNull BaseResponse t) throws Exception {
                // Rows are deleted only on a success code; any other response or a failure leaves
                // them cached for the next upload.
                if (ResponseHelper.getInstance().isSuccessCode(t)) {
                    GreenDaoManager.getInstance().getDao(ReportRequest.class).deleteInTx(uploaded);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept() {
            }

            @Override
            public void accept(String str) {
            }
        });
    }

    /**
     * 保存数据到数据库
     *
     * @param report
     */
    public void saveReport(final ReportRequest report) {
        LogUtil.e("report----->>>>" + report.toString());
        // && binds tighter than ||, so a record is dropped when it is a duration record with zero
        // or negative duration, or when its code is empty or null, whatever its type.
        if (report.getType() == 0 && report.getDuration() <= 0 || TextUtils.isEmpty(report.getCode())) {
            return;
        }

        // 如果是次数统计，先查是否之前已经有存过
        Observable observable = null;
        // Count records with the same code share one row. If a row exists, its number goes up by
        // one and that row is saved, so the new record's extra is not kept. If none exists, the
        // new record is inserted with number 1.
        if (report.getType() == 1) {
            observable = GreenDaoManager.getInstance().getQueryRX(ReportRequest.class)
                    .where(ReportRequestDao.Properties.Code.eq(report.getCode())).list()
                    .flatMap(new Function<List<ReportRequest>, ObservableSource<ReportRequest>>() {
                        @Override
                        public ObservableSource<ReportRequest> apply(@NonNull List<ReportRequest> reportRequests) throws Exception {
                            ReportRequest saveRecord = null;
                            if (!reportRequests.isEmpty()) {
                                // Only the first match is updated, which relies on earlier saves
                                // keeping a single row per code.
                                saveRecord = reportRequests.get(0);
                                saveRecord.setNumber(saveRecord.getNumber() + 1);
                            } else {
                                saveRecord = report;
                            }
                            return GreenDaoManager.getInstance().getDaoRX(ReportRequest.class).insertOrReplace(saveRecord);
                        }
                    });
        } else {
            observable = GreenDaoManager.getInstance().getDaoRX(ReportRequest.class).insertOrReplace(report);
        }

        // 存入数据库，判断数据库存数是否过多
        observable.flatMap(new Function<ReportRequest, ObservableSource<Long>>() {
                    // Both branches emit the saved record, which is mapped here to the total row
                    // count.
                    @Override
                    public ObservableSource<Long> apply(@NonNull ReportRequest reportRequest) throws Exception {
                        LogUtil.e("------------>>saveReport suc:" + reportRequest.toString());
                        return GreenDaoManager.getInstance().getQueryRX(ReportRequest.class).count();
                    }
                }).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long temp) throws Exception {
                        // 缓存超过50条时立即上传
                        if (temp > 50L && timer != null) {
                            // For example, a 51st stored row makes resume send an immediate
                            // message, and the handler then uploads everything cached.
                            timer.resume();
                        }
                    }
                });

    }

    /**
     * Requires a non-null handler; it is stored and its first 30-minute timeout is scheduled right
     * away.
     */
    public void setTimer(ReportTimerHandler timer) {
        this.timer = timer;
        timer.startTimeout();
    }

    /**
     * 统计事件
     *
     * @param reportKey 事件
     */
    public void reportEvent(String reportKey) {
        reportCount(reportKey, null);
    }

    public void report(String reportKey) {
        reportEvent(reportKey);
    }

    public void saveReport(String reportKey) {
        reportEvent(reportKey);
    }

    /**
     * 统计事件
     *
     * @param reportKey 事件
     * @param extra     非必须的自定义参数
     */
    public void reportCount(String reportKey, String extra) {
        // Type 1 marks a counted event, starting at number 1.
        saveReport(new ReportRequest(1, reportKey, extra));
    }

    public void reportWithExtra(String reportKey, String extra) {
        reportCount(reportKey, extra);
    }

    /**
     * 统计事件持续时间
     *
     * @param reportKey 事件
     * @param beginTime 开始时间
     */
    public void reportDuration(String reportKey, long beginTime) {
        reportDurationWithExtra(reportKey, beginTime, null);
    }

    /**
     * 统计事件持续时间
     *
     * @param reportKey 事件
     * @param beginTime 开始时间
     * @param extra     非必须的自定义参数
     */
    public void reportDurationWithExtra(String reportKey, long beginTime, String extra) {
        // The duration is measured inside the ReportRequest constructor, so it runs from beginTime
        // to this call.
        saveReport(new ReportRequest(0, reportKey, beginTime, extra));
    }

    /**
     * 停止定时上传并释放单例
     */
    public void release() {
        // Throws if setTimer was never called, since the timer is dereferenced first.
        timer.pause();
        INSTANCE = null;
        this.timer = null;
    }

    /**
     * 单次埋点
     *
     * @param reportKey 事件
     */
    public void reportSingle(String reportKey, @Nullable String extra) {
        saveReport(new ReportRequest(2, reportKey, extra));
    }

    /**
     * 实时上传产品格式的埋点数据
     *
     * @param code
     */
    public void reportProductFlavors(String code, @Nullable String extra) {
        // Without a network the record is discarded, not cached, because type 3 records never go
        // through the database.
        if(!NetworkUtils2.isNetworkAvailable(AnueApplication.context)){
            return;
        }
        String json = toJson(Arrays.asList(new ReportRequest[]{new ReportRequest(3, code, extra)}));
        LogUtil.e("saveReportProductFlavorsEvent:" + json);
        // The request runs on the io scheduler, and both its response and any error are ignored.
        ServiceFactory.getService(Report.class)
                .report(json)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept() {
                    }

                    @Override
                    public void accept(String str) {
                    }
                });
    }
}
