/*
 * Base fragment that inflates its layout, binds views with ButterKnife and registers with
 * EventBusManager in a final onCreateView. It tracks a resumed flag across hide/show and
 * visible-hint changes, so subclasses get onResumeView and onPauseView only on real changes. View
 * state from onSaveState is stored in the arguments Bundle under a fixed key whenever the view is
 * destroyed or state is saved. onActivityCreated hands it back through onRestoreState, or calls
 * onFirstTimeLaunched when none is stored. It also offers small helpers for child-fragment
 * transactions.
 */
package cn.galnorex.finance.framework.base.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.galnorex.finance.framework.eventbus.EventBusManager;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.base.activity.BaseActivity;
import cn.galnorex.finance.framework.utils.LogUtil;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements BaseView {

    /**
     * Last state saved by onSaveState; it is also what gets written into the arguments.
     */
    Bundle savedState;
    protected Unbinder unbinder;
    protected BaseActivity mActivity;
    private View rootView = null;
    protected boolean isResume = false;
    protected boolean isBind = false;
    /**
     * Guards the visibility callbacks: before the first bindView they only record the hint and
     * never fire onResumeView or onPauseView.
     */
    private boolean isBindView;//是否执行过bindView方法

    public BaseFragment() {
        setUserVisibleHint(false);
        // An arguments Bundle is made up front so saveStateToArguments always has somewhere to
        // store view state.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
    }


    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    private boolean restoreStateFromArguments() {
        Bundle b = getArguments();
        if (b != null) {
            // The state sits in the arguments, so it survives the view being destroyed and rebuilt
            // while the fragment instance lives.
            savedState = b.getBundle("internalSavedViewState8954201239547");
            if (savedState != null) {
                restoreState();
                return true;
            }
        }
        return false;
    }

    private Bundle saveState() {
        Bundle state = new Bundle();
        onSaveState(state);
        return state;
    }

    private void saveStateToArguments() {
        // When the view is already gone, the earlier savedState is reused. A save after
        // onDestroyView then still writes the state captured at view destruction instead of losing
        // it.
        if (getView() != null)
            savedState = saveState();
        if (savedState != null) {
            Bundle b = getArguments();
            if (b != null)
                b.putBundle("internalSavedViewState8954201239547", savedState);
        }
    }

    protected void addFragment(int fragmentLayoutId, BaseFragment fragment, String tag) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(fragmentLayoutId, fragment, tag);
        ft.commit();
    }

    public abstract int bindLayoutResId();

    public abstract void bindView(View view);

    public void bindView(View view, @Nullable Bundle savedInstanceState) {
        bindView(view);
        isBindView = true;
        //若进入fragment时已经显示则直接触发onResume
        if (getUserVisibleHint()) {
            // Covers a fragment that is already visible when its view is built, since no later
            // hint change would trigger the resume.
            onResumeView();
        }
        isBind = true;
    }

    /**
     * 方便fragment查找子fragment调用
     */
    protected Fragment findFragmentByTag(String tag) {
        // A fragment that is being removed counts as absent, so callers do not reuse one that is
        // on its way out.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null && fragment.isRemoving()) {
            return null;
        }
        return fragment;
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int id) {
        // An id of -1 returns null; any other id needs rootView, which is set only once
        // onCreateView has run.
        return id == -1 ? null : rootView.findViewById(id);
    }

    protected void hideFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.hide(fragment).commit();
    }

    public boolean isBind() {
        return isBind;
    }

    public boolean isResume() {
        return isResume;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stored state means the view is being rebuilt; without it this is taken as the first
        // launch.
        if (!restoreStateFromArguments())
            onFirstTimeLaunched();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity; any other activity fails this cast when the fragment is
        // attached.
        mActivity = (BaseActivity) activity;
    }

    /**
     * Subclasses can override this to build the view in another way; by default it inflates
     * bindLayoutResId without attaching to the container.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(bindLayoutResId(), container, false);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = onCreateView(inflater, container);

        // Binding happens before bindView, so views injected by ButterKnife are ready when
        // subclasses use them.
        unbinder = ButterKnife.bind(this, rootView);
        //留给自己的处理
        bindView(rootView, savedInstanceState);
        // Registered for every new view and unregistered in both onDestroyView and onDestroy, so a
        // rebuilt view registers again.
        EventBusManager.getInstance().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        saveStateToArguments();
        EventBusManager.getInstance().unregister(this);
        if (unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
    }

    protected void onFirstTimeLaunched() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding pauses and showing resumes, each only when the flag actually changes. Repeated
        // hide or show calls therefore fire the callback once.
        if (isBindView) {
            if (hidden) {
                if (isResume) {
                    isResume = false;
                    onPauseView();
                }
            } else {
                if (!isResume) {
                    isResume = true;
                    onResumeView();
                }
            }
        }
    }


    @Override
    public void onPause() {
        // Only the flag is cleared here; onPauseView is not called from the system pause.
        isResume = false;
        super.onPause();
    }

    public void onPauseView() {
        isResume = false;
        LogUtil.e("------>>>lifecycle--->>>onPauseView:" + this.getClass().getSimpleName());
    }

    protected void onRestoreState(Bundle savedInstanceState) {

    }

    public void onResumeView() {
        isResume = true;
        LogUtil.e("------>>>lifecycle--->>>onResumeView:" + this.getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveStateToArguments();
    }

    protected void onSaveState(Bundle outState) {

    }

    public void postOnPauseView() {
        // These are ignored until bindView has finished, so calls made before the view exists do
        // nothing.
        if (isBind()) {
            onPauseView();
        }
    }

    public void postOnResumeView() {
        if (isBind()) {
            onResumeView();
        }
    }

    protected void removeFragment(BaseFragment fragment, String tag) {
        // Removes the passed fragment only when a fragment that is not being removed is found
        // under the tag.
        if (findFragmentByTag(tag) != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(fragment).commit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Mirrors onHiddenChanged for pagers that use the visible hint: becoming visible resumes
        // and becoming invisible pauses, each at most once per change.
        if (isBindView) {
            if (isVisibleToUser) {
                if (!isResume) {
                    isResume = true;
                    onResumeView();
                }
            } else {
                if (isResume) {
                    isResume = false;
                    onPauseView();
                }
            }
        }
    }

    protected void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.show(fragment).commit();
    }

}
