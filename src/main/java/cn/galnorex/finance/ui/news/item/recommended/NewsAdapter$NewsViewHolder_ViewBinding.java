/*
 * Connects each view field of NewsAdapter.NewsViewHolder to its child in the news item layout, and
 * nulls them again in unbind. The ButterKnife.bind call in the NewsViewHolder constructor is what
 * fills these fields.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.galnorex.finance.R;

public class NewsAdapter$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.NewsViewHolder target;

  /**
   * Lookups are scoped to source, so ids that the header layout also uses, such as tvType, ivStock
   * and line, resolve to this item's own views. Any missing id throws with the quoted field name.
   */
  @UiThread
  public NewsAdapter$NewsViewHolder_ViewBinding(NewsAdapter.NewsViewHolder target, View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.ivPic, "field 'ivPic'", ImageView.class);
    target.llStock = Utils.findRequiredView(source, R.id.llStock, "field 'llStock'");
    target.ivStock = Utils.findRequiredViewAsType(source, R.id.ivStock, "field 'ivStock'", ImageView.class);
    target.tvStock = Utils.findRequiredViewAsType(source, R.id.tvStock, "field 'tvStock'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tvSource, "field 'tvSource'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.divisionLine = Utils.findRequiredView(source, R.id.divisionLine, "field 'divisionLine'");
    target.rlNewsItem = Utils.findRequiredView(source, R.id.rlNewsItem, "field 'rlNewsItem'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.NewsViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw rather than null the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
    target.llStock = null;
    target.ivStock = null;
    target.tvStock = null;
    target.tvTitle = null;
    target.tvType = null;
    target.tvSource = null;
    target.tvTime = null;
    target.divisionLine = null;
    target.rlNewsItem = null;
    target.line = null;
  }
}
