/*
 * Binds a StockTechnicalFragment's fields to views of its inflated layout with Butter Knife.
 * Clicks on the optional text, the close icon and the register button are routed to
 * fragment.onClick. The constructor does every lookup at once, so the layout must contain all the
 * listed ids. unbind reverses this work by nulling the fragment's fields and detaching the three
 * listeners, and it throws if called twice.
 */
package cn.galnorex.finance.ui.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.weight.scroll.PenetrationScrollView;
import cn.galnorex.finance.weight.trend.TechnicalScanView;

public class StockTechnicalFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value marks the binding as already released.
   */
  private StockTechnicalFragment fragment;

  /**
   * The three saved views let unbind detach their listeners after the matching fragment fields are
   * nulled.
   */
  private View tvOptionalView;

  private View ivCloseView;

  private View btnRegisterView;

  /**
   * Each required lookup throws IllegalStateException with its quoted description when the id is
   * missing; the typed ones also throw when the view class does not match.
   */
  @UiThread
  public StockTechnicalFragment_ViewBinding(final StockTechnicalFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    fragment.xtlTechnical = Utils.findRequiredViewAsType(source, R.id.xtlTechnical, "field 'xtlTechnical'", XTabLayout.class);
    // llVipView, stationView and tvNoSignal are untyped Views, so any view class satisfies them.
    fragment.llVipView = Utils.findRequiredView(source, R.id.llVipView, "field 'llVipView'");
    fragment.stationView = Utils.findRequiredView(source, R.id.stationView, "field 'stationView'");
    fragment.tvNoSignal = Utils.findRequiredView(source, R.id.tvNoSignal, "field 'tvNoSignal'");
    fragment.tsvScan = Utils.findRequiredViewAsType(source, R.id.tsvScan, "field 'tsvScan'", TechnicalScanView.class);
    fragment.rlStockBar = Utils.findRequiredView(source, R.id.rlStockBar, "field 'rlStockBar'");
    fragment.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    fragment.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    fragment.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    fragment.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    fragment.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // The raw view is kept apart from the cast TextView field, so both the listener and the saved
    // reference use the view as found.
    view = Utils.findRequiredView(source, R.id.tvOptional, "field 'tvOptional' and method 'onClick'");
    fragment.tvOptional = Utils.castView(view, R.id.tvOptional, "field 'tvOptional'", TextView.class);
    tvOptionalView = view;
    // Each debounced listener ignores repeated taps until its reset runs on the main thread; all
    // three call the same onClick, which must distinguish sources by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onClick'");
    fragment.ivClose = view;
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.llBody = Utils.findRequiredView(source, R.id.llBody, "field 'llBody'");
    fragment.xtlTechnicalTab = Utils.findRequiredViewAsType(source, R.id.xtlTechnicalTab, "field 'xtlTechnicalTab'", XTabLayout.class);
    fragment.vpTechnicalShape = Utils.findRequiredViewAsType(source, R.id.vpTechnicalShape, "field 'vpTechnicalShape'", ViewPager.class);
    // btnRegister needs a saved reference because it gets a listener, unlike the other untyped
    // views.
    view = Utils.findRequiredView(source, R.id.btnRegister, "field 'btnRegister' and method 'onClick'");
    fragment.btnRegister = view;
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.svBody = Utils.findRequiredViewAsType(source, R.id.svBody, "field 'svBody'", PenetrationScrollView.class);
  }

  /**
   * Overriders must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockTechnicalFragment fragment = this.fragment;
    // Guards against a double unbind: the first call nulls this.fragment before clearing anything.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.xtlTechnical = null;
    fragment.llVipView = null;
    fragment.stationView = null;
    fragment.tvNoSignal = null;
    fragment.tsvScan = null;
    fragment.rlStockBar = null;
    fragment.tvName = null;
    fragment.tvPrice = null;
    fragment.ivState = null;
    fragment.tvRange = null;
    fragment.tvState = null;
    fragment.tvOptional = null;
    fragment.ivClose = null;
    fragment.llBody = null;
    fragment.xtlTechnicalTab = null;
    fragment.vpTechnicalShape = null;
    fragment.btnRegister = null;
    fragment.svBody = null;

    // These views are reached through the saved references, since the matching fragment fields
    // were just set to null.
    tvOptionalView.setOnClickListener(null);
    tvOptionalView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
