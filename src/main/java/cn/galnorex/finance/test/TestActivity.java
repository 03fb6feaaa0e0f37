/*
 * Test screen whose buttons do one thing each: open the in-app browser on a fixed article link,
 * open the MVP test screen, fetch the database session, or send a title, link, summary and image
 * to one of the SocialSdk share methods. TestActivity_ViewBinding attaches these methods to the
 * buttons by view id, so each id named in an @OnClick must exist in test_activity_main. The class
 * also declares an event-bus handler for String events, delivered on the main thread.
 */
package cn.galnorex.finance.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.framework.greenDao.GreenDaoManager;
import cn.galnorex.finance.social.SocialSdk;
import cn.galnorex.finance.social.share.ShareImage;
import cn.galnorex.finance.ui.browser.BrowserActivty;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends AnueActivity {

    @Nullable
    @BindView(R.id.tvData) public TextView tvData;

    /**
     * Remote image built once per activity and reused by two of the share buttons; the other share
     * methods build their own image from a drawable or another URL, or pass none.
     */
    ShareImage image = new ShareImage(
            "https://sit.app.example/static/images/ta/ta_small/TA01-9003-0.png");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout that holds the button ids the click handlers are bound to.
        setContentView(R.layout.test_activity_main);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventQwq(String qwq) {
    }

    @Nullable
    @OnClick(R.id.btnLogin)
    public void testLogin() {
    }

    @Nullable
    @OnClick(R.id.btnConfig)
    public void getConfig() {
    }

    @OnClick(R.id.btnBrowser)
    public void test() {
        // Passes the page address under the key "URL", so the receiving activity has to read that
        // same key.
        Intent intent = new Intent(this, BrowserActivty.class);
        intent.putExtra("URL",
                "http://news.xinhuanet.com/fortune/2017-04/03/c_1120744924.htm");
        startActivity(intent);
    }

    @Nullable
    @OnClick(R.id.btnMvp)
    public void toBrowser() {
        startActivity(new Intent(this, TestMvpActivity.class));
    }

    @OnClick(R.id.btnReadDb)
    public void readDb() {
        DaoSession daoSession = (DaoSession) GreenDaoManager.getInstance().getDaoSession();
    }

    @OnClick(R.id.btnQQShare) public void qqShare() {
        SocialSdk.shareToQq(this, "testTitle", "http://news.sina.com.cn/gov/xlxw/2018-06-14/doc-ihcwpcmq9259084.shtml", "测试内容",
                new ShareImage(this, R.mipmap.ic_default));
    }

    @OnClick(R.id.btnSinaShare) public void sinaShare() {
        SocialSdk.shareToWeibo(this, "testTitle","http://news.sina.com.cn/gov/xlxw/2018-06-14/doc-ihcwpcmq9259084.shtml","测试内容",
                image);
    }

    @OnClick(R.id.btnFBShare) public void fbShare() {
        SocialSdk.shareToFacebook(this, "testTitle", "http://news.sina.com.cn/gov/xlxw/2018-06-14/doc-ihcwpcmq9259084.shtml", "测试内容",
                image);
    }

    @OnClick(R.id.btnLineShare) public void lineShare() {
        // The second argument is null here, so this share supplies only an image built from a
        // remote URL.
        SocialSdk.shareToLine(this, null, new ShareImage(
                "http://n.sinaimg.cn/ent/crawl/20170623/YwYB-fyhneak9926228.jpg"));
    }

    @OnClick(R.id.btnWXShare) public void wxShare() {
        // Passes the same link as both the third and fourth arguments, and null for the image.
        SocialSdk.shareToWechat(this, "testTitle", "http://news.sina.com.cn/gov/xlxw/2018-06-14/doc-ihcwpcmq9259084.shtml", "http://news.sina.com.cn/gov/xlxw/2018-06-14/doc-ihcwpcmq9259084.shtml", null);
    }

}
