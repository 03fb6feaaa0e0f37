/*
 * Base activity that binds ButterKnife views each time content is set and then calls the subclass
 * hook onContentView, so bound fields are ready inside it. It registers with EventBusManager on
 * every resume, unregisters on pause when isPauseEventBus allows, and unregisters again on
 * destroy. The fragment helpers each wrap one support-fragment transaction: add, show, hide, and a
 * remove that first checks the tag.
 */
package cn.galnorex.finance.framework.base.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.galnorex.finance.framework.eventbus.EventBusManager;
import cn.galnorex.finance.framework.ui.BaseView;
import cn.galnorex.finance.framework.base.Fragment.BaseFragment;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * desc   : Activity基类
 * <p>{@link BaseActivity} , 使用{@link ButterKnife}
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseView {

  /**
   * Simple name of the runtime subclass, so a subclass named LoginActivity gets "LoginActivity".
   */
  public final String TAG = getClass().getSimpleName();
  /**
   * Holds the binding from the latest setContentView or addContentView call; each call overwrites
   * it, so onDestroy unbinds only that one.
   */
  private Unbinder mUnbinder;

  /**
   * True from onResume until the next onPause.
   */
  protected boolean isResume = false;

  public abstract void onContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    // Binding must follow super so the inflated views already exist when ButterKnife looks them
    // up.
    mUnbinder = ButterKnife.bind(this);
    onContentView();
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    mUnbinder = ButterKnife.bind(this);
    onContentView();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    mUnbinder = ButterKnife.bind(this);
    onContentView();
  }

  @Override
  public void addContentView(View view, ViewGroup.LayoutParams params) {
    super.addContentView(view, params);
    // Rebinding here picks up views from the added view, but onContentView is not called for it.
    mUnbinder = ButterKnife.bind(this);
  }

  @Override
  protected void onPause() {
    isResume = false;
    // Subclasses that return false stay registered while paused and are unregistered only in
    // onDestroy.
    if (isPauseEventBus()) {
      EventBusManager.getInstance().unregister(this);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    isResume = true;
    EventBusManager.getInstance().register(this);
    super.onResume();
  }

  /**
   * 将fragment添加到指定容器
   *
   * @param containerViewId
   * @param fragment
   * @param tag
   */
  protected void addFragment(int containerViewId, BaseFragment fragment, String tag) {
    // commit() runs the transaction later, so findFragmentByTag may not see the fragment right
    // away.
    getSupportFragmentManager().beginTransaction().add(containerViewId, fragment, tag).commit();
  }

  /**
   * fragment没有正在被移除的时候返回
   *
   * @param tag
   */
  protected Fragment findFragmentByTag(String tag) {
    Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
    // A fragment that is already being removed counts as absent, which keeps removeFragment from
    // removing it twice.
    if (fragment != null && fragment.isRemoving()) {
      return null;
    }
    return fragment;
  }

  protected void showFragment(BaseFragment fragment) {
    getSupportFragmentManager().beginTransaction().show(fragment).commit();
  }

  protected void hideFragment(BaseFragment fragment) {
    getSupportFragmentManager().beginTransaction().hide(fragment).commit();
  }

  protected void removeFragment(BaseFragment fragment, String tag) {
    // The tag only gates the call; the fragment argument, not the one found by tag, is what gets
    // removed.
    if (findFragmentByTag(tag) != null) {
      getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
  }

  /**
   * 返回true时在{@link BaseActivity#onPause}的时候调用
   * {@link EventBusManager#unregister(Object)}
   */
  public boolean isPauseEventBus() {
    return true;
  }

  @Override
  protected void onDestroy() {
    EventBusManager.getInstance().unregister(this);
    // Null when no content was ever set; EMPTY is what ButterKnife returns when nothing was bound.
    if (mUnbinder != null && mUnbinder != Unbinder.EMPTY) {
      mUnbinder.unbind();
    }
    super.onDestroy();
  }

}
