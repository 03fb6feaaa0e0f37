/*
 * Connects UserInfoFragment to its inflated layout. The constructor looks up each required view by
 * id into the fragment's public fields and attaches a debouncing click listener that forwards to
 * onClick for the eight tappable ids. unbind reverses this, nulling the fragment's fields and
 * detaching the listeners, and may run only once per binding.
 */
package cn.galnorex.finance.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

/**
 * Each viewXxx field keeps a clickable view so unbind can remove its listener. This includes
 * tvLogin, tvRegister and the other rows that have no field on the fragment.
 */
public class UserInfoFragment_ViewBinding implements Unbinder {
  private UserInfoFragment target;

  private View viewRlPassword;

  private View viewBtnLogout;

  private View viewTvLogin;

  private View viewTvRegister;

  private View viewRlOpinionFeedback;

  private View viewRlClearCache;

  private View viewRlUpdataApp;

  private View viewRlAbout;

  /**
   * Must run on the UI thread with the fragment's root view. An id missing from the layout makes
   * findRequiredView throw, and the quoted description names the field or method in the message. A
   * layout change that drops one of these ids therefore fails here rather than later as a null
   * field.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    target.lUnLogin = Utils.findRequiredView(source, R.id.lUnLogin, "field 'lUnLogin'");
    target.lLogin = Utils.findRequiredView(source, R.id.lLogin, "field 'lLogin'");
    // findRequiredViewAsType also casts to the given class, so an id bound to a different widget
    // type fails at binding time.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.lAccount = Utils.findRequiredView(source, R.id.lAccount, "field 'lAccount'");
    // rlPassword is both stored on the fragment and wired to onClick, so the same view goes into
    // two fields; btnLogout below is handled the same way.
    view = Utils.findRequiredView(source, R.id.rlPassword, "field 'rlPassword' and method 'onClick'");
    target.rlPassword = view;
    viewRlPassword = view;
    // The debouncing wrapper filters rapid repeat taps before calling the fragment's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPhone = Utils.findRequiredView(source, R.id.rlPhone, "field 'rlPhone'");
    target.rlThirdAccount = Utils.findRequiredView(source, R.id.rlThirdAccount, "field 'rlThirdAccount'");
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.ivAccountIcon = Utils.findRequiredViewAsType(source, R.id.ivAccountIcon, "field 'ivAccountIcon'", ImageView.class);
    target.tvAccountTitle = Utils.findRequiredViewAsType(source, R.id.tvAccountTitle, "field 'tvAccountTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tvCacheSize, "field 'tvCacheSize'", TextView.class);
    target.tvUpdataHint = Utils.findRequiredViewAsType(source, R.id.tvUpdataHint, "field 'tvUpdataHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnLogout, "field 'btnLogout' and method 'onClick'");
    target.btnLogout = view;
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivDotRed = Utils.findRequiredView(source, R.id.ivDotRed, "field 'ivDotRed'");
    // tvLogin is only clickable, so only this binding's own field keeps it, for unbind.
    view = Utils.findRequiredView(source, R.id.tvLogin, "method 'onClick'");
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'onClick'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlOpinionFeedback, "method 'onClick'");
    viewRlOpinionFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClearCache, "method 'onClick'");
    viewRlClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpdataApp, "method 'onClick'");
    viewRlUpdataApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAbout, "method 'onClick'");
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lUnLogin = null;
    target.lLogin = null;
    target.ivHead = null;
    target.tvUserName = null;
    target.lAccount = null;
    target.rlPassword = null;
    target.rlPhone = null;
    target.rlThirdAccount = null;
    target.tvPhone = null;
    target.ivAccountIcon = null;
    target.tvAccountTitle = null;
    target.tvCacheSize = null;
    target.tvUpdataHint = null;
    target.btnLogout = null;
    target.ivDotRed = null;

    // Removing the listeners drops the anonymous classes, which hold the fragment, from the views.
    viewRlPassword.setOnClickListener(null);
    viewRlPassword = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewRlOpinionFeedback.setOnClickListener(null);
    viewRlOpinionFeedback = null;
    viewRlClearCache.setOnClickListener(null);
    viewRlClearCache = null;
    viewRlUpdataApp.setOnClickListener(null);
    viewRlUpdataApp = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
  }
}
