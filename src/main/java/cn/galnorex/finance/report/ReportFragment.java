/*
 * Gives the same duration reporting as ReportFatherFragment, but on top of AnueFragment, which
 * adds onSaveState and onRestoreState hooks. The module code is written and read both through
 * those hooks and through the standard saved state and bindView path.
 */
package cn.galnorex.finance.report;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.fragment.AnueFragment;

/**
 * 父类Fragment,实现了埋点默认需要的方法.分别是在bindView和onRestoreState处恢复modulecode;在onResumeView和onPauseView中埋点
 * <p>注意:使用此类需要实现{@link #getViewCode()},即对应的fragment的视图编号.
 * <p>moduleCode通过{@link #setModuleCode(String)}传入,保存状态时key为{@link ReportActivity#INTENT_EXTRA_MODULE_CODE}
 */
public abstract class ReportFragment extends AnueFragment {

    public String  mModuleCode;

    public abstract String getViewCode();
    public abstract String getReportExtra();    // 返回埋点附加数据

    public long startTime;

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Unlike bindView, this overwrites the code even with null when the bundle holds none. It
        // also dereferences the bundle directly, so it relies on being given a non-null one.
        setModuleCode(savedInstanceState.getString(ReportActivity.INTENT_EXTRA_MODULE_CODE));
    }

    @Override
    protected void onSaveState(Bundle outState) {
        super.onSaveState(outState);
        // Writes the code unconditionally, null included, while onSaveInstanceState below skips
        // empty codes.
        outState.putString(ReportActivity.INTENT_EXTRA_MODULE_CODE, mModuleCode);
    }

    @Override
    public void bindView(View parent, @Nullable Bundle savedInstanceState) {
        super.bindView(parent, savedInstanceState);
        // 获取 moduleCode
        if (savedInstanceState != null) {
            String moduleCode = savedInstanceState.getString(ReportActivity.INTENT_EXTRA_MODULE_CODE);
            if (!TextUtils.isEmpty(moduleCode)) {
                mModuleCode = moduleCode;
            }
        }
    }

    @Override
    public void onResumeView() {
        // Taken on each resume so every visible stretch is timed separately.
        startTime = System.currentTimeMillis();
        super.onResumeView();
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        ReportManager.getInstance().reportDurationWithExtra(
                ReportUtil.buildReportKey(this.getClass().getSimpleName(),
                        mModuleCode, getViewCode(), getString(R.string.action_stay_length)),
                startTime, getReportExtra());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mModuleCode)) {
            outState.putString(ReportActivity.INTENT_EXTRA_MODULE_CODE, mModuleCode);
        }
    }

    /**
     * Returns this so the code can be set while creating the fragment, for example new
     * SomeFragment().setModuleCode(code).
     */
    public ReportFragment setModuleCode(String moduleCode) {
        mModuleCode = moduleCode;
        return this;
    }

}
