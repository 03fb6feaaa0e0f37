package cn.galnorex.finance.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Kind of the active network connection.
 */
public class NetworkUtils {

    public enum Network {
        NETWORK_WIFI, NETWORK_MOBILE, NETWORK_OTHER, NETWORK_NONE
    }

    public static Network getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return Network.NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Network.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Network.NETWORK_MOBILE;
            default:
                return Network.NETWORK_OTHER;
        }
    }
}
