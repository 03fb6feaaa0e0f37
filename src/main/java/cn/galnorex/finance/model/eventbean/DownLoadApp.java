/*
 * Carries a download URL, an APK file name and an isClose flag, all set together by the
 * constructor.
 */
package cn.galnorex.finance.model.eventbean;

public class DownLoadApp {

    public String downloadUrl;
    public String apkName;
    public boolean isClose = false;

    public DownLoadApp(String downloadUrl, String apkName, boolean isClose) {
        this.downloadUrl = downloadUrl;
        this.apkName = apkName;
        this.isClose = isClose;
    }
}
