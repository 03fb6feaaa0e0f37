/*
 * Connects each view field of NewsAdapter.HotViewHolder to its child in the header item layout,
 * and releases those fields again. The constructor looks up every id under source. unbind nulls
 * the same fields and may run only once.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

import com.viewpagerindicator.LinePageIndicator;

public class NewsAdapter$HotViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.HotViewHolder target;

  /**
   * Each lookup throws an exception that names the quoted field if the id is missing under source.
   * The typed lookups also cast the view, so a view of the wrong class fails here rather than at
   * first use.
   */
  @UiThread
  public NewsAdapter$HotViewHolder_ViewBinding(NewsAdapter.HotViewHolder target, View source) {
    this.target = target;

    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", LinePageIndicator.class);
    target.rvIndex = Utils.findRequiredViewAsType(source, R.id.rvIndex, "field 'rvIndex'", RecyclerView.class);
    // Fields declared as plain View use the untyped lookup, so no cast is involved for them.
    target.llNewsDetails = Utils.findRequiredView(source, R.id.llNewsDetails, "field 'llNewsDetails'");
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.source = Utils.findRequiredView(source, R.id.source, "field 'source'");
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvNewsTitle = Utils.findRequiredViewAsType(source, R.id.tvNewsTitle, "field 'tvNewsTitle'", TextView.class);
    target.ivStock = Utils.findRequiredViewAsType(source, R.id.ivStock, "field 'ivStock'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.HotViewHolder target = this.target;
    // this.target is cleared before the fields are nulled, so a second unbind call throws instead
    // of running again on a holder that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mIndicator = null;
    target.rvIndex = null;
    target.llNewsDetails = null;
    target.tvType = null;
    target.source = null;
    target.tvSource = null;
    target.tvTime = null;
    target.tvNewsTitle = null;
    target.ivStock = null;
    target.line = null;
  }
}
