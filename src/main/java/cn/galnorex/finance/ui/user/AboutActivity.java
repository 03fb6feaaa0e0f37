/*
 * Shows the About screen, whose rows are wired to onClick through AboutActivity_ViewBinding. The
 * service and privacy-policy rows open CommonBrowserActicity with a URL extra and a title extra.
 */
package cn.galnorex.finance.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.ui.browser.CommonBrowserActicity;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.util.UserManager;

//关于
public class AboutActivity extends AnueActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

    }


    @OnClick({R.id.llBack, R.id.rlService, R.id.rlPrivacyPolicy, R.id.llAbout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBack:
                finish();
                break;
            case R.id.rlService:
                Intent intent = new Intent(this, CommonBrowserActicity.class);
                // The path is passed unresolved, while the privacy branch below resolves its URL
                // through UrlUtil first.
                intent.putExtra("EXTRA_URL", "/api/system/service");
                intent.putExtra("EXTRA_TITLE", getString(R.string.user_service));
                startActivity(intent);
                break;
            case R.id.rlPrivacyPolicy:
                Intent intent2 = new Intent(this, CommonBrowserActicity.class);
                // The current user's uid is added as a query parameter before resolving; uid 42
                // gives "/api/system/privacyPolicy?uid=42". getUserInfo() must return a user here,
                // or this line throws.
                String s = UrlUtil.resolveApiUrl("/api/system/privacyPolicy?uid=" + UserManager.getUserInfo().uid);
                intent2.putExtra("EXTRA_URL", s);
                intent2.putExtra("EXTRA_TITLE", getString(R.string.user_privacy_policy));
                startActivity(intent2);
                break;
        }
    }
}
