/*
 * Connects NewsFragment's annotated fields to views in its inflated root. The tab strip and pager
 * are optional lookups that leave the field null when the layout lacks that id; the other four are
 * required lookups that fail when the view is missing. unbind nulls every field and can run only
 * once.
 */
package cn.galnorex.finance.ui.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;
import cn.galnorex.finance.stocklib.weight.xtablayout.XTabLayout;
import cn.galnorex.finance.weight.notice.NoticeView;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target.xtlNews = Utils.findOptionalViewAsType(source, R.id.xtlNews, "field 'xtlNews'", XTabLayout.class);
    target.vpNews = Utils.findOptionalViewAsType(source, R.id.vpNews, "field 'vpNews'", ViewPager.class);
    target.llSearch = Utils.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
    target.flAdd = Utils.findRequiredView(source, R.id.flAdd, "field 'flAdd'");
    target.ivLogo = Utils.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.nvNotice = Utils.findRequiredViewAsType(source, R.id.nvNotice, "field 'nvNotice'", NoticeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xtlNews = null;
    target.vpNews = null;
    target.llSearch = null;
    target.flAdd = null;
    target.ivLogo = null;
    target.nvNotice = null;
  }
}
