/*
 * Connects a FindFragment to its inflated layout with ButterKnife. The constructor looks up each
 * required view by id, stores it on the fragment, and sends clicks on the empty-state image to the
 * fragment's onClick. unbind undoes all of this and may be called only once.
 */
package cn.galnorex.finance.ui.find;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.weight.empty.EmptyView;
import cn.galnorex.finance.weight.notice.NoticeView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Held apart from the fragment's field so unbind can still detach the listener after the
   * fragment's references have been nulled.
   */
  private View clickTarget;

  @UiThread
  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is missing from source, so a
    // layout without any of these views fails at bind time rather than later.
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivEmpty, "field 'ivEmpty' and method 'onClick'");
    target.ivEmpty = view;
    clickTarget = view;
    // The debouncing listener drops rapid repeat taps, so the fragment's onClick runs once per
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.nvNotice = Utils.findRequiredViewAsType(source, R.id.nvNotice, "field 'nvNotice'", NoticeView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", EmptyView.class);
    target.rvFind = Utils.findRequiredViewAsType(source, R.id.rvFind, "field 'rvFind'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindFragment target = this.target;
    // target doubles as the bound flag: once it is cleared below, a second unbind throws instead
    // of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInput = null;
    target.ivEmpty = null;
    target.nvNotice = null;
    target.refreshLayout = null;
    target.emptyView = null;
    target.rvFind = null;

    clickTarget.setOnClickListener(null);
    clickTarget = null;
  }
}
