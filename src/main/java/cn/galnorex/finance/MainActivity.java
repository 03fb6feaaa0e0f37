/*
 * Hosts a four-tab main screen plus an overlay container for the upgrade screen, and drives app
 * self-update. The tab fragments live in one list whose index is the tab index. onTabSelected
 * adds, shows or hides them in flContainer, and mCurrentItem records the selection. While
 * flOtherFragment is set, the overlay in flOther takes lifecycle and back-key handling. EventBus
 * subscribers close the overlay, open the upgrade screen, start or install a download and quit the
 * screen. A downloaded package is installed only when its signatures match the running app's;
 * otherwise it is deleted.
 */
package cn.galnorex.finance;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.framework.updata.ApkInstaller;
import cn.galnorex.finance.framework.updata.DownloadService;
import cn.galnorex.finance.framework.updata.UpdataApkBean;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.UpgradeBean;
import cn.galnorex.finance.model.eventbean.CloseFragmentEvent;
import cn.galnorex.finance.model.eventbean.DownLoadApp;
import cn.galnorex.finance.model.eventbean.QuitAppEvent;
import cn.galnorex.finance.model.eventbean.TopEvent;
import cn.galnorex.finance.receiver.NetworkConnectChangedReceiver;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.find.FindFragment;
import cn.galnorex.finance.ui.news.NewsFragment;
import cn.galnorex.finance.ui.optional.OptionalFragment;
import cn.galnorex.finance.ui.user.UpgradeFragment;
import cn.galnorex.finance.ui.user.UserInfoFragment;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AnueActivity {

    @BindView(R.id.llNews)
    public View llNews;
    @BindView(R.id.llOptional)
    public View llOptional;
    @BindView(R.id.llFind)
    public View llFind;
    @BindView(R.id.llAccount)
    public View llAccount;
    @BindView(R.id.flContainer)
    public FrameLayout flMainContainer;
    @BindView(R.id.flOther)
    public FrameLayout flOther;
    @BindView(R.id.tvEnvironment)
    public TextView tvEnvironment;


    /**
     * Fragment currently shown in flOther, or null when the overlay is closed. While it is set,
     * onPause, onResume and the back key act on it before the current tab.
     */
    private BaseFragment flOtherFragment;

    public static final int START_TYPE_TOLOGIN = 1;
    public static final int START_TYPE_REGISTER = 2;

    /**
     * Set at the very start of onCreate and reported as the stay duration in onDestroy.
     */
    public long startTime;


    /**
     * Index into fragments of the selected tab. It stays -1 until initView selects tab 0, which
     * upgradeApp checks because handleIntent can call it before any tab exists.
     */
    private int mCurrentItem = -1;

    //fragments 所有的fragment都放在里面 便于各种操作
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentManager mFragmentManager;
    private GestureDetector mGestureDetector;

    /**
     * Kept after closeFragment hides it, so a later upgradeApp call or back key works on the same
     * instance.
     */
    private UpgradeFragment mUpgradeFragment;
    public static final String EXTRA_UPDATE = "extra_update";

    public static final String EXTRA_EVENT = "extra_event";

    private FindFragment mFindFragment;
    private OptionalFragment mOptionalFragment;
    private NewsFragment mNewsFragment;
    private UserInfoFragment mUserInfoFragment;

    private NetworkConnectChangedReceiver receiver;

    /**
     * Builds the tab list in index order: 0 Optional, 1 Find, 2 News, 3 UserInfo, matching
     * setTabStatue. Each fragment is first looked up by its simple class name, which is also the
     * tag onTabSelected adds it under. After the activity is recreated, the restored instance is
     * therefore reused rather than a duplicate added. Only newly created fragments get a module
     * code.
     */
    private void initFragment() {
        mOptionalFragment = (OptionalFragment) findFragmentByTag(OptionalFragment.class.getSimpleName());
        if (mOptionalFragment == null) {
            mOptionalFragment = new OptionalFragment();
            mOptionalFragment.setModuleCode(getString(R.string.module_optional_stock));
            mOptionalFragment.setUserVisibleHint(true);
        }
        fragments.add(mOptionalFragment);


        mFindFragment = (FindFragment) findFragmentByTag(FindFragment.class.getSimpleName());
        if (mFindFragment == null) {
            mFindFragment = new FindFragment();
            mFindFragment.setModuleCode(getString(R.string.module_find));
            mFindFragment.setUserVisibleHint(true);
        }
        fragments.add(mFindFragment);


        mNewsFragment = (NewsFragment) findFragmentByTag(NewsFragment.class.getSimpleName());
        if (mNewsFragment == null) {
            mNewsFragment = new NewsFragment();
            mNewsFragment.setModuleCode(getString(R.string.module_news));
        }
        fragments.add(mNewsFragment);

        mUserInfoFragment = (UserInfoFragment) findFragmentByTag(UserInfoFragment.class.getSimpleName());
        if (mUserInfoFragment == null) {
            mUserInfoFragment = new UserInfoFragment();
            mUserInfoFragment.setModuleCode(getString(R.string.module_user));
        }
        fragments.add(mUserInfoFragment);

    }

    private void initView() {


        mFragmentManager = getSupportFragmentManager();


        // The News tab uses a gesture detector instead of a click binding so a double tap can be
        // told apart. A confirmed single tap switches to News. A double tap switches to News, or
        // posts TopEvent when News is already selected.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only after the double-tap timeout passes with no
                // second tap, so a tap that turns into a double tap is handled once, in
                // onDoubleTap.
                if (mCurrentItem != 2) {
                    onTabSelected(2);
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(MainActivity.this.getClass().getSimpleName(),
                            getString(R.string.module_global_system), getString(R.string.view_app),
                            getString(R.string.action_tab_news)));
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCurrentItem != 2) {
                    onTabSelected(2);
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(MainActivity.this.getClass().getSimpleName(),
                            getString(R.string.module_global_system), getString(R.string.view_app),
                            getString(R.string.action_tab_news)));
                } else {
                    EventBus.getDefault().post(new TopEvent());
                }
                return super.onDoubleTap(e);
            }
        });
        // Returns true to consume every event so the detector sees each full down/up sequence.
        // This is why llNews has no click listener and is left out of the @OnClick list.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                mGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        };
        llNews.setOnTouchListener(onTouchListener);
        // initFragment must run before onTabSelected, because onTabSelected iterates the list
        // initFragment fills.
        initFragment();
        onTabSelected(0);

    }


    /**
     * Shows the fragment at index and hides the rest. A fragment not yet added under its
     * class-name tag is added to flContainer, so each tab is created on first selection; an
     * already added one is shown and gets onResumeView. Others are hidden only if added and paused
     * only if resumed. Example: going from 0 to 2 when News was never shown adds News, hides and
     * pauses Optional, and skips Find and UserInfo, which have no tag yet.
     */
    private void onTabSelected(int index) {
        this.mCurrentItem = index;

        setTabStatue(index);

        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == index) {
                //即将选中的Fragment
                if (findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                    addFragment(R.id.flContainer, fragment, fragment.getClass().getSimpleName());
                    fragment.setUserVisibleHint(true);
                } else {
                    showFragment(fragment);
                    fragment.onResumeView();
                }
            } else {
                //不是即将选中的Fragment
                if (findFragmentByTag(fragment.getClass().getSimpleName()) != null) {
                    hideFragment(fragment);
                    if (fragment.isResume()) {
                        fragment.onPauseView();
                    }
                }
            }

        }


    }

    private void setTabStatue(int index) {
        llOptional.setSelected(index == 0);
        llFind.setSelected(index == 1);
        llNews.setSelected(index == 2);
        llAccount.setSelected(index == 3);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP brings an existing MainActivity to the front instead of
     * stacking a new one. NEW_TASK lets callers pass a context that is not an activity.
     */
    public static void startMain(Context mContext, int eventCode) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_EVENT, eventCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Closes the overlay: hides flOther and the given fragment, pauses that fragment, clears
     * flOtherFragment and resumes the current tab. downApk and onKeyDown also call it directly.
     * mCurrentItem must be a valid index, which holds once initView has run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeFragment(CloseFragmentEvent event) {
        flOther.setVisibility(View.GONE);
        hideFragment(event.fragment);
        event.fragment.onPauseView();
        flOtherFragment = null;
        fragments.get(mCurrentItem).onResumeView();
    }

    /**
     * Handles a request to get an update package. An existing file whose signatures differ from
     * the running app is deleted first. The second exists check then falls through to a fresh
     * download by DownloadService instead of installing that file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downApk(DownLoadApp event) {
        if (event.isClose) {
            closeFragment(new CloseFragmentEvent(mUpgradeFragment));
        }
        // The name is appended directly to the directory path. updataEvent builds the same path
        // from bean.appName, so both must agree for the finished file to be found.
        String apkPath = getExternalFilesDir(null) + event.apkName;
        File file = new File(apkPath);
        if (file.exists() && !isSignedLikeApp(apkPath)) {
            file.delete();
        }
        if (file.exists()) {
            ApkInstaller.install(this, apkPath);
        } else {
            Intent intent = new Intent(MainActivity.this, DownloadService.class);
            intent.putExtra("url", event.downloadUrl);
            intent.putExtra("apkName", event.apkName);
            intent.putExtra("PROGRESS_EVENT", true);
            MainActivity.this.startService(intent);
        }
    }

    /**
     * Reads the upgrade bean from the launching intent and opens the upgrade screen only for a
     * forced update (forceUpdate == 1). onCreate calls this before initView, so upgradeApp sees
     * mCurrentItem == -1 and skips pausing a tab.
     */
    public void handleIntent() {
        UpgradeBean bean = getIntent().getParcelableExtra(MainActivity.EXTRA_UPDATE);
        if (bean != null && bean.forceUpdate == 1) {
            upgradeApp(bean);
        }
    }

    @Override
    public boolean isPauseEventBus() {
        return false;
    }

    /**
     * Only Optional, Find and Account are bound here; News goes through its touch listener.
     * Optional reports and switches only when it is not already selected. Find reports and
     * reselects on every click, which shows it again and calls onResumeView again. Account
     * switches without a report.
     */
    @OnClick({R.id.llOptional, R.id.llFind, R.id.llAccount})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llOptional:
                if (mCurrentItem != 0) {
                    onTabSelected(0);
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(MainActivity.this.getClass().getSimpleName(),
                            getString(R.string.module_global_system), getString(R.string.view_app),
                            getString(R.string.action_tab_optional)));
                }
                break;
            case R.id.llFind:
                ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(MainActivity.this.getClass().getSimpleName(),
                        getString(R.string.module_global_system), getString(R.string.view_app),
                        getString(R.string.action_click_find)));
                onTabSelected(1);

                break;
            case R.id.llAccount:

                onTabSelected(3);

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the duration reported in onDestroy covers the activity's
        // whole lifetime.
        startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A failure to start the statistics service is swallowed so the screen still loads.
        try {
            StatService.startStatService(this, null, "3.0.1");
        } catch (MtaSDkException e) {
            // MTA初始化失败
        }
        // Runs before initView, so a forced upgrade is shown while no tab is selected yet.
        handleIntent();
        initView();

        // The receiver is registered here and unregistered in onDestroy. Keep the two together:
        // without registration, unregisterReceiver throws IllegalArgumentException, and without
        // unregistering, the receiver outlives the activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        receiver = new NetworkConnectChangedReceiver();
        registerReceiver(receiver, intentFilter);
        tvEnvironment.setText("product");
        // Both sides are the same literal, so the environment label is hidden.
        if ("product".equals("product")) {
            tvEnvironment.setVisibility(View.GONE);
        } else {
            tvEnvironment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        ReportManager.getInstance().reportDurationWithExtra(ReportUtil.buildReportKey(MainActivity.this.getClass().getSimpleName(),
                getString(R.string.module_global_system), getString(R.string.view_app),
                getString(R.string.action_stay_length)), startTime, null);
    }

    /**
     * Back while flOther is visible is consumed (result stays true) and routed to the upgrade
     * screen. An optional update closes the overlay; a forced one finishes the activity. If the
     * upgrade fragment is null or not resumed, the key is swallowed with no action. Every other
     * key, and back without the overlay, goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        if (KeyEvent.KEYCODE_BACK == keyCode && View.VISIBLE == flOther.getVisibility()) {
            if (mUpgradeFragment != null) {
                if (mUpgradeFragment.isResume()) {
                    if (mUpgradeFragment.isOptionalUpdate()) {
                        closeFragment(new CloseFragmentEvent(mUpgradeFragment));
                    } else {
                        this.finish();
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * Pauses the overlay fragment if it is set and resumed; otherwise pauses the current tab,
     * provided it has been added. A non-empty list means initFragment ran and mCurrentItem is at
     * least 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (flOtherFragment != null && flOtherFragment.isResume()) {
            flOtherFragment.onPauseView();
        } else if (!fragments.isEmpty()) {
            BaseFragment baseFragment = fragments.get(mCurrentItem);
            if (baseFragment != null && findFragmentByTag(baseFragment.getClass().getSimpleName()) != null) {
                baseFragment.onPauseView();
            }
        }
    }

    /**
     * Mirrors onPause: resumes the overlay if it is set and not resumed; otherwise resumes the
     * current tab if it has been added under its tag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (flOtherFragment != null && !flOtherFragment.isResume()) {
            flOtherFragment.onResumeView();
        } else if (!fragments.isEmpty()) {
            LogUtil.e("]------>>>lifecycle--->>>" + mCurrentItem);
            BaseFragment baseFragment = fragments.get(mCurrentItem);
            if (baseFragment != null && findFragmentByTag(baseFragment.getClass().getSimpleName()) != null) {
                baseFragment.onResumeView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quitAppEvent(QuitAppEvent event) {
        finish();
    }


    /**
     * Receives download status. Code 1 shows the failure message and code 0 does nothing. Code 2
     * installs the finished file only if its signatures match the app; otherwise it deletes the
     * file and shows the failure message. Any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataEvent(UpdataApkBean bean) {
        LogUtil.e(bean.toString());
        if (1 == bean.code) {
            showMassage(R.string.download_fail);
        } else if (0 == bean.code) {
        } else if (2 == bean.code) {
            String apkPath = getExternalFilesDir(null) + bean.appName;
            if (isSignedLikeApp(apkPath)) {
                ApkInstaller.install(this, apkPath);
            } else {
                new File(apkPath).delete();
                showMassage(R.string.download_fail);
            }
        }
    }

    /**
     * Returns true only when the package file at apkPath and the installed app carry the same set
     * of signatures. It returns false when the archive cannot be parsed or has no signatures.
     * Containment is checked both ways, so order does not matter but an extra signature does:
     * installed {A} against archive {A, B} fails the second test.
     */
    private boolean isSignedLikeApp(String apkPath) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.asList(installed.signatures).containsAll(Arrays.asList(archive.signatures))
                    && Arrays.asList(archive.signatures).containsAll(Arrays.asList(installed.signatures));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the upgrade screen in flOther. It pauses the current tab if one is selected, makes the
     * container visible, and reuses the fragment found by tag or creates a new one. An existing
     * fragment gets the new bean, is shown with commitAllowingStateLoss so the call does not throw
     * after state is saved, and resumes through postOnResumeView. Setting flOtherFragment last
     * hands lifecycle and back-key handling to the overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeApp(UpgradeBean bean) {
        if (bean != null) {
            if (-1 != mCurrentItem) {
                fragments.get(mCurrentItem).onPauseView();
            }

            flOther.setVisibility(View.VISIBLE);
            mUpgradeFragment = (UpgradeFragment) findFragmentByTag(UpgradeFragment.class.getSimpleName());
            if (mUpgradeFragment == null) {
                mUpgradeFragment = new UpgradeFragment();
                mUpgradeFragment.setUserVisibleHint(true);
                mUpgradeFragment.setUpgradeBean(bean);
                addFragment(R.id.flOther, mUpgradeFragment, UpgradeFragment.class.getSimpleName());
            } else {
                mUpgradeFragment.setUpgradeBean(bean);
                getSupportFragmentManager().beginTransaction().show(mUpgradeFragment).commitAllowingStateLoss();
                mUpgradeFragment.postOnResumeView();
            }
            flOtherFragment = mUpgradeFragment;

        }

    }


}
