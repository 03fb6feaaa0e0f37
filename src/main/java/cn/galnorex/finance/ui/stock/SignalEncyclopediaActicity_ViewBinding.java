/*
 * Connects SignalEncyclopediaActicity to its layout. The constructor finds the WebView for the
 * activity's awvContent field and routes clicks on the share, transaction and close views to the
 * activity's onClick. It keeps each clickable view so that unbind can detach its listener. unbind
 * may run only once; it drops the target and all view references.
 */
package cn.galnorex.finance.ui.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.weight.webview.BaseWebView;

public class SignalEncyclopediaActicity_ViewBinding implements Unbinder {
  private SignalEncyclopediaActicity target;

  private View btnShareView;

  private View btnTransactionView;

  private View closeView;

  @UiThread
  public SignalEncyclopediaActicity_ViewBinding(final SignalEncyclopediaActicity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or if the view is not a BaseWebView, so the layout
    // must contain it.
    target.awvContent = Utils.findRequiredViewAsType(source, R.id.awvContent, "field 'awvContent'", BaseWebView.class);
    view = Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'");
    btnShareView = view;
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnTransaction, "method 'onClick'");
    btnTransactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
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
    SignalEncyclopediaActicity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is reported instead
    // of ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.awvContent = null;

    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnTransactionView.setOnClickListener(null);
    btnTransactionView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
