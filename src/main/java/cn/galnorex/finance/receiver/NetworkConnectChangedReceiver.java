/*
 * Turns system connectivity broadcasts into NetworkStateChangeEvent posts on the default EventBus,
 * so subscribers learn when the device gains or loses a usable connection. onReceive filters for
 * CONNECTIVITY_ACTION and hands off to handleConnectivityChange, which reads the active network
 * once and picks the event from it.
 */
package cn.galnorex.finance.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.eventbean.NetworkStateChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Posts STATE_ENABLED only for a connected Wi-Fi or mobile network, and STATE_DISABLED when
     * there is no active network or it is not connected. A connected network of any other type
     * posts nothing and is only logged.
     */
    private void handleConnectivityChange(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        LogUtil.e("network CONNECTIVITY_ACTION");
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                // 当前wifi连接可用
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    NetworkStateChangeEvent event = new NetworkStateChangeEvent(NetworkStateChangeEvent.State.STATE_ENABLED);
                    EventBus.getDefault().post(event);
                    LogUtil.e("network 当前WiFi连接可用 ");
                }
                // 当前移动网络连接可用
                else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    NetworkStateChangeEvent event = new NetworkStateChangeEvent(NetworkStateChangeEvent.State.STATE_ENABLED);
                    EventBus.getDefault().post(event);
                    LogUtil.e("network 当前移动网络连接可用 ");
                }
            } else {
                NetworkStateChangeEvent event = new NetworkStateChangeEvent(NetworkStateChangeEvent.State.STATE_DISABLED);
                EventBus.getDefault().post(event);
                LogUtil.e("network 当前没有网络连接，请确保你已经打开网络 ");
            }
            // These detail logs run for every non-null active network, whichever branch above was
            // taken.
            LogUtil.e("network " + "info.getTypeName:" + info.getTypeName());
            LogUtil.e("network " + "getSubtypeName:" + info.getSubtypeName());
            LogUtil.e("network " + "getState:" + info.getState());
            LogUtil.e("network " + "getDetailedState:" + info.getDetailedState().name());
            LogUtil.e("network " + "getDetailedState:" + info.getExtraInfo());
            LogUtil.e("network " + "getType:" + info.getType());
        } else {
            LogUtil.e("network 当前没有网络连接，请确保你已经打开网络 ");
            EventBus.getDefault().post(new NetworkStateChangeEvent(NetworkStateChangeEvent.State.STATE_DISABLED));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is the receiver of equals, so a broadcast with a null action just fails the
        // check and is ignored, as are all other actions.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            handleConnectivityChange(context);
        }
    }
}
