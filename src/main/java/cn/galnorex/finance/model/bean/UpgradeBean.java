/*
 * Upgrade description for the client, giving a version number and name, a download path, the file
 * size as text, a force-update flag and release notes. It implements Parcelable so it can be
 * passed between Android components. writeToParcel and CREATOR.createFromParcel must move the same
 * six fields in the same order, with ints and strings matched one to one.
 */
package cn.galnorex.finance.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.galnorex.finance.framework.bean.BaseBean;

public class UpgradeBean extends BaseBean implements Parcelable {
    /**
     * 版本号
     */
    public int version;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 下载地址
     */
    public String filePath;
    /**
     * 文件大小
     */
    public String fileSize;
    /**
     * 是否强制更新： 0 否， 1 是
     */
    public int forceUpdate;
    /**
     * 更新信息
     */
    public String updateInfo;

    /**
     * Returns 0 because the parcel holds only ints and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "UpgradeBean{" +
                "version=" + version +
                ", versionName='" + versionName + '\'' +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", updateInfo='" + updateInfo + '\'' +
                '}';
    }

    /**
     * The write order is version, versionName, filePath, fileSize, forceUpdate, updateInfo.
     * Adding, removing or reordering a field here without the same change in createFromParcel
     * shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(versionName);
        dest.writeString(filePath);
        dest.writeString(fileSize);
        dest.writeInt(forceUpdate);
        dest.writeString(updateInfo);
    }

    /**
     * Rebuilds an instance by reading the fields back in exactly the order writeToParcel wrote
     * them. For example, after version 12 is written first, readInt returns 12 into version before
     * any string is read.
     */
    public static final Parcelable.Creator<UpgradeBean> CREATOR = new
            Creator<UpgradeBean>() {
                @Override
                public UpgradeBean createFromParcel(Parcel source) {
                    UpgradeBean s = new UpgradeBean();
                    s.version = source.readInt();
                    s.versionName = source.readString();
                    s.filePath = source.readString();
                    s.fileSize = source.readString();
                    s.forceUpdate = source.readInt();
                    s.updateInfo = source.readString();
                    return s;
                }

                @Override
                public UpgradeBean[] newArray(int size) {
                    return new UpgradeBean[size];
                }
            };
}
