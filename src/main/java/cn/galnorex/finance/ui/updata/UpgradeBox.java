/*
 * Shows the app-update prompt and a download-progress dialog, and mirrors a background download in
 * that dialog. showUpdateBox either installs an APK already saved under the app's files directory
 * or opens showDownloadDialog and starts DownloadService. While a dialog is open, the instance
 * stays registered on the default EventBus, so updataEvent can move the progress bar and switch
 * the buttons. The force flag, kept in isForce, controls whether the user can cancel or must quit.
 * The host must call onDestroy to unregister, dismiss both dialogs and drop the Context.
 */
package cn.galnorex.finance.ui.updata;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.updata.ApkInstaller;
import cn.galnorex.finance.framework.updata.DownloadService;
import cn.galnorex.finance.framework.updata.UpdataApkBean;
import cn.galnorex.finance.framework.utils.AssetUtils;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.framework.utils.NetworkUtils;
import cn.galnorex.finance.weight.dialog.CommonDialog;

import com.daimajia.numberprogressbar.NumberProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpgradeBox {
    /**
     * Copy of the last force argument, kept so updataEvent, which gets no such parameter, can keep
     * the cancel button hidden or label it as quit.
     */
    private boolean isForce = false;
    private Context mContext;
    private OnUpdataEventListener mOnUpdataEventListener;
    private TextView tvHint;
    private CommonDialog downloadDialog;
    private NumberProgressBar npbDownloadProgress;

    public UpgradeBox(Context context, OnUpdataEventListener onUpdataEventListener) {
        this.mContext = context;
        this.mOnUpdataEventListener = onUpdataEventListener;

    }

    //================================================更新弹窗2
    @Deprecated
    private void showDownloadDialog(final boolean force, final String apkPath, final String url) {
        // Registration is guarded because both dialogs register, and EventBus rejects registering
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        isForce = force;
        View dialogView = View.inflate(mContext, R.layout.dialog_updata_app, null);
        npbDownloadProgress = (NumberProgressBar) dialogView.findViewById(R.id.npbDownloadProgress);
        tvHint = (TextView) dialogView.findViewById(R.id.tvHint);
        downloadDialog = CommonDialog.builder(mContext).setView(dialogView)
                .setCancelText(force ? R.string.quit_app : R.string.background_download)//设置取消按键文字
                .setConfirmText(R.string.install)//设置确定文件
                .setCanceledOnTouchOutside(force ? false : true)//点击外部是否能取消
                .setCancelable(force ? false : true)//点击返回键是否能取消
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(int i, int which, Dialog dialog) {

                        // The negative button acts as the action button here: it installs when the
                        // file is present, otherwise it restarts the download.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (AssetUtils.fileExists(mContext, apkPath)) {
                                ApkInstaller.install(mContext, mContext.getFilesDir() + apkPath);//安装
                            } else {
                                startDownload(url, apkPath, true);
                                // Calls the handler directly rather than waiting for a posted
                                // event, so the dialog's buttons update as soon as the download is
                                // restarted.
                                updataEvent(new UpdataApkBean(0, 100L, 0));
                            }

                        } else {
                            // With force set, the listener is asked to quit the app, and the
                            // dialog is then dismissed either way.
                            if (force) {//退出App
                                mOnUpdataEventListener.onQuitRequested();
                            }
                            dialog.dismiss();

                        }
                    }
                }).build();
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Each dismissal unregisters, so progress events stop reaching a dialog that is
                // gone.
                EventBus.getDefault().unregister(UpgradeBox.this);
            }
        });
        downloadDialog.setOnDialogControlListener(new CommonDialog.OnDialogControlListener() {

            @Override
            public void onDismiss(int i, Dialog dialog) {

            }

            @Override
            public void onShow(int i, Dialog dialog) {
                // Confirm starts hidden, and in forced mode cancel is hidden too, so the dialog
                // has no buttons until updataEvent reports code 1 or 2.
                downloadDialog.setConfirmVisibility(View.GONE);
                downloadDialog.setCancelVisibility(force ? View.GONE : View.VISIBLE);

            }
        });
        downloadDialog.show();
    }

    /**
     * Passes the URL, the relative APK path and the progress flag to DownloadService as intent
     * extras; the service is expected to report back through UpdataApkBean events.
     */
    private void startDownload(String url, String apkPath, boolean b) {
        Intent intent = new Intent(mContext, DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("apkName", apkPath);
        intent.putExtra("PROGRESS_EVENT", b);
        mContext.startService(intent);
    }


    public void downApk(String url, String version) {

    }

    /**
     * Safe to call when neither dialog was ever built, because both are null-checked; after it
     * runs, mContext is null and this instance should not be reused.
     */
    public void onDestroy() {
        this.mContext = null;
        EventBus.getDefault().unregister(this);
        if (mUpdateBox != null && mUpdateBox.isShowing()) {
            mUpdateBox.dismiss();
        }
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }

    }

    public interface OnUpdataEventListener {
        //退出申请
        void onQuitRequested();
    }

    private CommonDialog mUpdateBox;

    //================================================更新弹窗1
    @Deprecated
    public void showUpdateBox(final boolean force, final String url, String version) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The path is relative: version "3.2" gives "/cache/apk/3.2.apk", which is checked with
        // AssetUtils and installed from getFilesDir() plus this path.
        final String apkPath = "/cache/apk/" + version + ".apk";
        final boolean installed = AssetUtils.fileExists(mContext, apkPath);
        mUpdateBox = CommonDialog.builder(mContext)
                .setMessage(force ? R.string.apk_updata_hint2 : R.string.apk_updata_hint)
                .setCancelText(force ? R.string.quit_app : R.string.cancel)//设置取消按键文字
                .setConfirmText(installed ? R.string.install : R.string.download)//设置确定文件
                .setCanceledOnTouchOutside(force ? false : true)//点击外部是否能取消
                .setCancelable(force ? false : true)//点击返回键是否能取消
                .setDialogClickListener(new CommonDialog.DialogClickListener() {
                    @Override
                    public void onClick(int i, int which, Dialog dialog) {

                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            if (installed) {//安装
                                ApkInstaller.install(mContext, mContext.getFilesDir() + apkPath);
                            } else {
                                // In forced mode the prompt is closed here before the progress
                                // dialog opens; optional prompts are closed by the check below on
                                // every click.
                                if (force) {
                                    dialog.dismiss();
                                }
                                showDownloadDialog(force, apkPath, url);
                                startDownload(url, apkPath, true);
                            }
                        } else {//取消&Back
                            if (force) {
                                mOnUpdataEventListener.onQuitRequested();
                            } else if (!installed && NetworkUtils.getNetworkType(mContext) == NetworkUtils.Network.NETWORK_WIFI) {
                            }
                        }
                        // A forced prompt therefore stays open after a button is pressed unless
                        // the download branch above closed it.
                        if (!force) {
                            dialog.dismiss();
                        }
                    }
                }).build();
        mUpdateBox.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataEvent(UpdataApkBean bean) {
        // Events are dropped unless the download dialog is on screen; this also guarantees
        // npbDownloadProgress and tvHint have been inflated.
        if (bean == null || downloadDialog == null || !downloadDialog.isShowing()) {
            return;
        }
        LogUtil.e(bean.toString());
        npbDownloadProgress.setProgress(bean.progress);
        // Code 1 turns the confirm button into a redownload action and shows both buttons again.
        if (1 == bean.code) {
            npbDownloadProgress.setProgressTextColor(ContextCompat.getColor(mContext, R.color.C2_day));
            tvHint.setText(R.string.apk_updata_download_hint);
            downloadDialog.setConfirmText(R.string.redownload);

            downloadDialog.setCancelVisibility(View.VISIBLE);
            downloadDialog.setConfirmVisibility(View.VISIBLE);


        } else if (bean.code == 0) {

            if (isForce) {
                downloadDialog.setCancelVisibility(View.GONE);
            }

            downloadDialog.setConfirmVisibility(View.GONE);
        } else if (2 == bean.code) {
            downloadDialog.setConfirmText(R.string.install);
            tvHint.setText(R.string.download_success);
            downloadDialog.setCancelText(isForce ? R.string.quit_app : R.string.cancel);
            downloadDialog.setCancelVisibility(View.VISIBLE);
            downloadDialog.setConfirmVisibility(View.VISIBLE);

        }

    }

}
