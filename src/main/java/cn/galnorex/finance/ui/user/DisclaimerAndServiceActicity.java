/*
 * Shows the user-service and privacy-policy pages in a web view under two tabs, then reports the
 * user's decision as a ClauseAgreeEvent on the default EventBus. Agree posts true; disagree, close
 * and the back key post false, and the activity finishes. The web view's pause, resume and destroy
 * calls follow the activity lifecycle.
 */
package cn.galnorex.finance.ui.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;
import cn.galnorex.finance.model.eventbean.ClauseAgreeEvent;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;

import org.greenrobot.eventbus.EventBus;

public class DisclaimerAndServiceActicity extends AnueActivity {
    @BindView(R.id.close)
    public View close;
    @BindView(R.id.awvContent)
    public BaseWebView awvContent;
    @BindView(R.id.xTablayout)
    public XTabLayout xTablayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer_service);
        // Lets the loaded pages fetch images from the network.
        awvContent.getSettings().setBlockNetworkImage(false);
        // Tabs are added unselected, and tab 0 is selected only after the listener is set, so the
        // first page loads through onTabSelected.
        xTablayout.addTab(xTablayout.newTab().setText(getString(R.string.user_service)), false);
        xTablayout.addTab(xTablayout.newTab().setText(getString(R.string.user_privacy_policy)), false);
        xTablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            @Override
            public boolean interceptTabClick(XTabLayout.Tab tab) {
                return false;
            }

            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                loadUrl(getUrl(tab.getPosition()));
            }
        });
        xTablayout.getTabAt(0).select();
    }

    /**
     * Position 0 gives the service page and 1 the privacy page with the user's uid; any other
     * position falls back to the service page.
     */
    private String getUrl(int pos) {
        String url = "";
        if (pos == 0) {//用户协议
            url = UrlUtil.resolveApiUrl("/api/system/service");
        } else if (pos == 1) {
            url = UrlUtil.resolveApiUrl("/api/system/privacyPolicy?uid=" + UserManager.getUserInfo().uid);

        } else {
            url = UrlUtil.resolveApiUrl("/api/system/service");
        }
        return url;
    }

    private void loadUrl(String url) {
        awvContent.loadUrl(url);
    }


    @OnClick({R.id.close, R.id.btnDisagree, R.id.btAgree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.btnDisagree:
                EventBus.getDefault().post(new ClauseAgreeEvent(false));
                finish();
                break;
            case R.id.btAgree:
                EventBus.getDefault().post(new ClauseAgreeEvent(true));
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before super.onDestroy, while the activity is still in a valid
        // state.
        awvContent.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back counts as a refusal: false is posted, and the default key handling then closes
            // the activity.
            EventBus.getDefault().post(new ClauseAgreeEvent(false));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        awvContent.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        awvContent.onResume();
    }
}
