package cn.galnorex.finance.framework.updata;

/**
 * 安装包下载进度事件 (EventBus): code 0 下载中, 1 失败, 2 完成; progress 为百分比.
 */
public class UpdataApkBean {

    public int code;
    public long total;
    public int progress;
    public String appName;

    public UpdataApkBean(int code, long total, int progress) {
        this.code = code;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "UpdataApkBean{" +
                "code=" + code +
                ", total=" + total +
                ", progress=" + progress +
                ", appName='" + appName + '\'' +
                '}';
    }
}
