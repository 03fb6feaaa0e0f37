/*
 * Hosts a two-step password flow: a verification step and a reset step, both added to one
 * container and switched by showing one and hiding the other. The intent extra decides whether the
 * flow modifies or retrieves a password. That choice sets the title and the SMS code type given to
 * the verification step. The screen opens on step 0. A ToResetPasswordEvent moves it to step 1,
 * and a ModifyPasswordSuccessEvent closes it.
 */
package cn.galnorex.finance.ui.user.modify_password;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.base.AnueActivity;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;
import cn.galnorex.finance.model.eventbean.ModifyPasswordSuccessEvent;
import cn.galnorex.finance.model.eventbean.ToResetPasswordEvent;
import cn.galnorex.finance.model.m_enum.SmsCodeType;
import cn.galnorex.finance.weight.scroll.FullScrollView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordActicity extends AnueActivity {
    @BindView(R.id.llBack)
    public View llBack;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvVerification)
    public TextView tvVerification;
    @BindView(R.id.tvVerificationTitle)
    public TextView tvVerificationTitle;
    @BindView(R.id.tvReset)
    public TextView tvReset;
    @BindView(R.id.tvResetTitle)
    public TextView tvResetTitle;
    @BindView(R.id.svBody)
    public FullScrollView svBody;

    public static final int TYPE_MODIFY_PASSWORD = 0x00;
    public static final int TYPE_FORGET_PASSWORD = 0x01;

    private FragmentManager mFragmentManager;
    private VerificationFragment mVerificationFragment;
    private ResetPasswordFragment mResetPasswordFragment;
    private SmsCodeType type = SmsCodeType.MODIFY_PASSWORD;

    public static final String EXTRA_MODIF_TYPE = "EXTRA_MODIF_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyPasswordActicity.this.finish();
            }
        });
        // A missing extra defaults to 0 and gives MODIFY_PASSWORD. A value of 1, or any other int
        // such as 5, gives RETRIEVE_PASSWORD.
        type = getIntent().getIntExtra(EXTRA_MODIF_TYPE, TYPE_MODIFY_PASSWORD) == TYPE_MODIFY_PASSWORD ? SmsCodeType.MODIFY_PASSWORD : SmsCodeType.RETRIEVE_PASSWORD;
        tvTitle.setText(type == SmsCodeType.MODIFY_PASSWORD ? R.string.user_modify_password_title : R.string.user_reset_password_title);
        mFragmentManager = getSupportFragmentManager();
        // A new fragment is created, configured and added under its tag only when the lookup by
        // that tag finds nothing. The verification fragment is added before the reset fragment,
        // and onTabSelected relies on that order.
        mVerificationFragment = (VerificationFragment) findFragmentByTag(VerificationFragment.class.getSimpleName());
        if (mVerificationFragment == null) {
            mVerificationFragment = new VerificationFragment();
            mVerificationFragment.setUserVisibleHint(true);
            mVerificationFragment.setSmsCodeType(type);
            addFragment(R.id.flBody, mVerificationFragment, VerificationFragment.class.getSimpleName());
        }
        mResetPasswordFragment = (ResetPasswordFragment) findFragmentByTag(ResetPasswordFragment.class.getSimpleName());
        if (mResetPasswordFragment == null) {
            mResetPasswordFragment = new ResetPasswordFragment();
            mResetPasswordFragment.setUserVisibleHint(true);
            addFragment(R.id.flBody, mResetPasswordFragment, ResetPasswordFragment.class.getSimpleName());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Opens on the verification step and marks its tab header as selected. This relies on
        // mFragmentManager, which is set in onCreate.
        onTabSelected(0);
        tvVerification.setSelected(true);
        tvVerificationTitle.setSelected(true);
    }

    /**
     * The index is a position in the fragment manager's list. The fragment at that position is
     * shown and every other one is hidden. With verification added first, 0 shows verification and
     * 1 shows reset. Every listed fragment is cast to BaseFragment.
     */
    public void onTabSelected(int index) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        for (int i = 0; i < fragments.size(); i++) {
            if (index == i) {
                showFragment((BaseFragment) fragments.get(i));
            } else {
                hideFragment((BaseFragment) fragments.get(i));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quit(ModifyPasswordSuccessEvent e) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toResetPassword(ToResetPasswordEvent e) {
        // Only the reset header is selected here. The verification header keeps its selected
        // state, so both steps stay marked.
        onTabSelected(1);
        tvReset.setSelected(true);
        tvResetTitle.setSelected(true);
    }
}
