/*
 * Connects a StockDetailsFragment to the views of its inflated layout using Butter Knife. The
 * constructor looks up each required view by id in the source hierarchy and stores it in the
 * matching fragment field. It also attaches click handlers to the fold area, the optional text and
 * the close icon. All three handlers forward to fragment.onClick, so that method must tell them
 * apart by the view passed in. The binding keeps the fragment and the three clickable views so
 * that unbind can later null every bound field and detach the listeners. Unbind may run only once
 * per construction.
 */
package cn.galnorex.finance.ui.stock.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class StockDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null and treats that null as proof of
   * an earlier unbind.
   */
  private StockDetailsFragment fragment;

  /**
   * The three saved clickable views exist only so unbind can remove their listeners after the
   * fragment's own fields have been nulled.
   */
  private View foldContentView;

  private View tvOptionalView;

  private View ivCloseView;

  /**
   * Every id below must exist under source, because each required lookup throws
   * IllegalStateException quoting its description when the view is absent.
   */
  @UiThread
  public StockDetailsFragment_ViewBinding(final StockDetailsFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // findRequiredViewAsType also casts, and fails with the same described message if the view is
    // not of the field's class.
    fragment.mRlHeadContent = Utils.findRequiredViewAsType(source, R.id.llHeadContent, "field 'mRlHeadContent'", RelativeLayout.class);
    fragment.mGridContent = Utils.findRequiredViewAsType(source, R.id.gridContent, "field 'mGridContent'", RecyclerView.class);
    fragment.mFrmlChartContent = Utils.findRequiredViewAsType(source, R.id.frmlChartContent, "field 'mFrmlChartContent'", FrameLayout.class);
    fragment.mFrmlChartBottomContent = Utils.findRequiredViewAsType(source, R.id.frmlBottomContent, "field 'mFrmlChartBottomContent'", FrameLayout.class);
    fragment.mTvMinuteFold = Utils.findRequiredViewAsType(source, R.id.tvMinuteFold, "field 'mTvMinuteFold'", ImageView.class);
    fragment.mIvFold = Utils.findRequiredViewAsType(source, R.id.ivFold, "field 'mIvFold'", ImageView.class);
    // The fold area is bound as a plain View, so no type is checked; the description names the
    // method too, so a failed lookup reports both bindings.
    view = Utils.findRequiredView(source, R.id.llFoldContent, "field 'mLlFoldContent' and method 'onClick'");
    fragment.mLlFoldContent = view;
    foldContentView = view;
    // The debouncing listener drops further clicks until its reset runs on the main thread, so
    // rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onClick(v);
      }
    });
    fragment.mXTablayoutBottom = Utils.findRequiredViewAsType(source, R.id.xTablayoutBottom, "field 'mXTablayoutBottom'", XTabLayout.class);
    fragment.mXTablayoutTop = Utils.findRequiredViewAsType(source, R.id.xTablayoutTop, "field 'mXTablayoutTop'", XTabLayout.class);
    fragment.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", CoordinatorLayout.class);
    fragment.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    fragment.mPflRoot = Utils.findRequiredViewAsType(source, R.id.pflRoot, "field 'mPflRoot'", SmartRefreshLayout.class);
    // rlStockBar is stored untyped, so any view class is accepted.
    fragment.rlStockBar = Utils.findRequiredView(source, R.id.rlStockBar, "field 'rlStockBar'");
    fragment.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    fragment.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    fragment.ivState = Utils.findRequiredViewAsType(source, R.id.ivState, "field 'ivState'", ImageView.class);
    fragment.tvRange = Utils.findRequiredViewAsType(source, R.id.tvRange, "field 'tvRange'", TextView.class);
    fragment.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextView.class);
    // Lookup and cast are split because the raw View is needed for the listener and for
    // tvOptionalView, while the field needs a TextView.
    view = Utils.findRequiredView(source, R.id.tvOptional, "field 'tvOptional' and method 'onClick'");
    fragment.tvOptional = Utils.castView(view, R.id.tvOptional, "field 'tvOptional'", TextView.class);
    tvOptionalView = view;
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
  }

  /**
   * Subclasses overriding this must call super, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockDetailsFragment fragment = this.fragment;
    // A second call throws, because the first one clears this.fragment before doing anything else.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Nulling each field releases the fragment's references to the destroyed hierarchy; any use of
    // these fields after unbind sees null.
    fragment.mRlHeadContent = null;
    fragment.mGridContent = null;
    fragment.mFrmlChartContent = null;
    fragment.mFrmlChartBottomContent = null;
    fragment.mTvMinuteFold = null;
    fragment.mIvFold = null;
    fragment.mLlFoldContent = null;
    fragment.mXTablayoutBottom = null;
    fragment.mXTablayoutTop = null;
    fragment.clRoot = null;
    fragment.appBar = null;
    fragment.mPflRoot = null;
    fragment.rlStockBar = null;
    fragment.tvName = null;
    fragment.tvPrice = null;
    fragment.ivState = null;
    fragment.tvRange = null;
    fragment.tvState = null;
    fragment.tvOptional = null;
    fragment.ivClose = null;

    // Listeners are removed through the saved views, since the fragment fields are already null
    // here; this also drops the anonymous listeners' hold on the fragment.
    foldContentView.setOnClickListener(null);
    foldContentView = null;
    tvOptionalView.setOnClickListener(null);
    tvOptionalView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
