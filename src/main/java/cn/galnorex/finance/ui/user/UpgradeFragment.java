/*
 * Shows an update page built from an UpgradeBean: the version, the notes, and one button that
 * installs or downloads the APK. A click posts a DownLoadApp event with the resolved file URL, the
 * relative APK path and a flag. A forced update then swaps the button for an inline progress bar,
 * while an optional one shows a background-download hint. updataEvent reflects UpdataApkBean
 * progress on this page. setUpgradeBean must run before the page is shown or clicked, because
 * those paths dereference the bean.
 */
package cn.galnorex.finance.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.updata.ApkInstaller;
import cn.galnorex.finance.framework.updata.UpdataApkBean;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.eventbean.CloseFragmentEvent;
import cn.galnorex.finance.model.eventbean.DownLoadApp;
import cn.galnorex.finance.model.eventbean.QuitAppEvent;
import cn.galnorex.finance.report.ReportFragment;
import cn.galnorex.finance.util.UrlUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeFragment extends ReportFragment implements View.OnClickListener {

    /**
     * Set only through setUpgradeBean; a forceUpdate of 1 marks a forced update.
     */
    private UpgradeBean upgradeBean;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvContent)
    public TextView tvContent;
    @BindView(R.id.btnUpgrade)
    public TextView btnUpgrade;
    @BindView(R.id.ivBack)
    public View ivBack;

    @BindView(R.id.rlUpgradeProgress)
    public View rlUpgradeProgress;
    @BindView(R.id.tvUpgtadeProgress)
    public TextView tvUpgtadeProgress;
    @BindView(R.id.pbUpgtadeProgress)
    public ProgressBar pbUpgtadeProgress;

    public UpgradeFragment() {

    }

    public void setUpgradeBean(UpgradeBean upgradeBean) {

        this.upgradeBean = upgradeBean;
        // Logging calls toString, so passing null throws here.
        LogUtil.e(upgradeBean.toString());
    }

    @Override
    public int bindLayoutResId() {
        return R.layout.fragment_upgrade;
    }

    @Override
    public void bindView(View parent) {
        btnUpgrade.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    public boolean isOptionalUpdate(){
        // Only forceUpdate 0 counts as optional here, while onClick treats every value other than
        // 1 as non-forced.
        return  upgradeBean.forceUpdate==0;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnUpgrade:
                // The path is relative to getExternalFilesDir(null); version 57 gives
                // "/cache/apk/galnorex_57.apk".
                String apkPath = "/cache/apk/galnorex_" + upgradeBean.version + ".apk";
                if (upgradeBean.forceUpdate == 1) {
                    if (new File(getContext().getExternalFilesDir(null) + apkPath).exists()) {
                        ApkInstaller.install(getContext(), getContext().getExternalFilesDir(null) + apkPath);
                    } else {
                        btnUpgrade.setVisibility(View.GONE);
                        rlUpgradeProgress.setVisibility(View.VISIBLE);
                        // The last argument is false for a forced update and true in the optional
                        // branch below.
                        EventBus.getDefault().post(new DownLoadApp(UrlUtil.resolveApiUrl(upgradeBean.filePath), apkPath, false));
                    }
                } else {
                    if (!new File(getContext().getExternalFilesDir(null) + apkPath).exists()) {
                        // The hint appears only when no file exists yet, but the download event is
                        // posted in both cases.
                        showMassage(R.string.upgrade_backstage_hint);
                    }
                    EventBus.getDefault().post(new DownLoadApp(UrlUtil.resolveApiUrl(upgradeBean.filePath), apkPath, true));
                }
                break;
            case R.id.ivBack:
                if (upgradeBean.forceUpdate != 1) {
                    // An optional update just closes this page; a forced one asks the app to quit
                    // instead.
                    EventBus.getDefault().post(new CloseFragmentEvent(this));
                } else {  //退出App
                    EventBus.getDefault().post(new QuitAppEvent());
                }
                break;
        }
    }


    @Override
    public String getReportExtra() {
        return null;
    }

    @Override
    public String getViewCode() {
        return null;
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        tvVersion.setText("V" + upgradeBean.versionName);
        if (!TextUtils.isEmpty(upgradeBean.updateInfo)) {
            // Update notes arrive with "<br>" separators, which are turned into line breaks for
            // the TextView.
            tvContent.setText(upgradeBean.updateInfo.replace("<br>", "\n"));
        }
        String apkPath = getContext().getExternalFilesDir(null) + "/cache/apk/galnorex_" + upgradeBean.version + ".apk";
        if (new File(apkPath).exists()) {
            // Switches the label when the APK is already on disk, using the same path that onClick
            // checks.
            btnUpgrade.setText(R.string.install);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataEvent(UpdataApkBean bean) {
        LogUtil.e(bean.toString());

        // Code 1 shows a failure message and restores the button as a redownload action.
        if (1 == bean.code) {
            showMassage(R.string.download_fail);
            btnUpgrade.setText(R.string.redownload);
            btnUpgrade.setVisibility(View.VISIBLE);
            rlUpgradeProgress.setVisibility(View.GONE);
        } else if (bean.code == 0) {
            // Progress values of 3 or less are not shown, so the bar stays at its previous value
            // for the first few percent.
            if (bean.progress > 3) {
                tvUpgtadeProgress.setText(bean.progress + "%");
                pbUpgtadeProgress.setProgress(bean.progress);
            }
        } else if (2 == bean.code) {
            tvUpgtadeProgress.setText(bean.progress + "%");
            pbUpgtadeProgress.setProgress(bean.progress);
            btnUpgrade.setText(R.string.install);
            btnUpgrade.setVisibility(View.VISIBLE);
            rlUpgradeProgress.setVisibility(View.GONE);
        }

    }
}
