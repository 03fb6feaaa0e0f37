/*
 * Activity base that measures how long each screen stays in the foreground and stores that as a
 * duration report through ReportManager.
 */
package cn.galnorex.finance.report;

import android.os.Bundle;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;

/**
 * 此类作为activity的埋点基类,实现了埋点默认需要的方法.分别是在oncreate处初始化modulecode;在onresume和onpause中埋点,
 * <p>注意:使用此类需要实现{@link #getViewCode()},即对应的activity的视图编号.
 * <p>需要传递一个参数进入该activity,key为{@link #INTENT_EXTRA_MODULE_CODE},即对应的moduleCode
 */
public abstract class ReportActivity extends AnueActivity {

    public static final String INTENT_EXTRA_MODULE_CODE = "ModuleCode";

    public String mModuleCode;  // activity 所属模块

    public abstract String getViewCode();
    public abstract String getReportExtra();    // 返回埋点附加数据

    public long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inirModuleCode();
    }

    @Override
    protected void onResume() {
        // Reset on every resume so each foreground stretch is timed on its own; onPause reads it
        // to compute the duration.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the activity was started without a module code, buildReportKey returns null and
        // saveReport drops the record, so nothing is stored for that stay.
        ReportManager.getInstance().reportDurationWithExtra(
                ReportUtil.buildReportKey(this.getClass().getSimpleName(),
                        mModuleCode, getViewCode(), getString(R.string.action_stay_length)),
                startTime, getReportExtra());
    }

    /**
     * Leaves mModuleCode null when the intent carries no module code extra.
     */
    private void inirModuleCode() {
        if (getIntent().hasExtra(INTENT_EXTRA_MODULE_CODE)) {
            mModuleCode = getIntent().getStringExtra(INTENT_EXTRA_MODULE_CODE);
        }
    }

}
