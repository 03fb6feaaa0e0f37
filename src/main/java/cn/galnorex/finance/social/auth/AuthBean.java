/*
 * Holds the result of a social login: a result code and, on success, the token and profile fields
 * copied from the platform's stored account data. AuthManager builds one per finished attempt and
 * passes it to its listener. The enum's SerializedName annotations make Gson read and write the
 * codes as the strings "1" to "4".
 */
package cn.galnorex.finance.social.auth;

import android.content.Context;
import android.util.Log;

import cn.galnorex.finance.social.R;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.annotations.SerializedName;

public class AuthBean {
    public AuthCode code;
    public String platforml;
    public String token;

    public String uid;
    public String name;
    public String gender;
    public String iconurl;

    /**
     * Used for error, cancel and missing-client results, so token and profile fields stay null.
     */
    public AuthBean(AuthCode code, String platform) {
        this.code = code;
        this.platforml = platform;
    }

    public AuthBean(String platform, PlatformDb db, AuthCode code) {
        this.platforml = platform;
        // A null db leaves every profile field null but still records the platform and code.
        if (db != null) {
            this.token = db.getToken();

            this.uid = db.getUserId();
            this.name = db.getUserName();
            this.gender = db.getUserGender();
            this.iconurl = db.getUserIcon();
        }
        Log.e("AuthBean", "AuthBean:" + iconurl);
        this.code = code;
    }

    /**
     * QQ returns the platform constant itself and Wechat a localized string; any other value falls
     * back to the weibo string. platforml must be non-null, since equals is called on it.
     */
    public String getPlatformName(Context context) {
        if (platforml.equals(QQ.NAME)) {
            return QQ.NAME;

        } else if (platforml.equals(Wechat.NAME)) {
            return context.getString(R.string.wechat);
        }
        return context.getString(R.string.weibo);
    }

    @Override
    public String toString() {
        return "AuthBean{" +
                "code=" + code +
                ", platforml='" + platforml + '\'' +
                ", token='" + token + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", iconurl='" + iconurl + '\'' +
                '}';
    }

    public enum AuthCode {
        @SerializedName("1") COMPLETE(1),
        @SerializedName("2") ERROR(2),
        @SerializedName("3") CANCEL(3),
        @SerializedName("4") UNINSTALL(4);
        int value;

        AuthCode(int val) {
            this.value = val;
        }
    }
}
