/*
 * Builds each banner page of a pager from a BannerBean. It inflates an image layout, loads the
 * banner picture through Glide with full disk caching, and wires a tap. A tap reports a banner
 * event and opens BrowserActivty with a URL chosen from the banner's type.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.galnorex.finance.R;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.model.bean.news.BannerBean;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportPagerAdapter;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.browser.BrowserActivty;
import cn.galnorex.finance.util.UrlUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BannerAdapter extends ReportPagerAdapter<BannerBean> {

    public BannerAdapter(Context context, String title, String subtitle) {
        super(context, title, subtitle);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem may return null; the layout is still inflated and returned, but it is not bound,
        // not given a click listener and not added to the container.
        final BannerBean bean = getItem(position);
        View view = View.inflate(context, R.layout.layout_recommended_news_hot_iv_item, null);
        if (bean != null) {
            GlideHelper.with(context).load(UrlUtil.resolveStaticUrl(bean.picture)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into((ImageView) view.findViewById(R.id.ivNews));
            container.addView(view);
            // Type 0 builds a news detail URL from newsId, so newsId 42 gives
            // UrlUtil.newsDetailUrl(42, 1). Every other type opens bean.url unchanged.
            final String url = bean.type == 0 ? UrlUtil.newsDetailUrl(bean.newsId, 1) : bean.url;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event key is built from a class name, the adapter's title and subtitle,
                    // and the banner action string.
                    ReportManager.getInstance().reportEvent(ReportUtil.buildReportKey(getClass().getSimpleName(), title,
                            subtitle, context.getString(R.string.action_banner)));
                    Intent intent = new Intent(context, BrowserActivty.class);
                    intent.putExtra("URL", url);
                    // The news module code is attached to the intent before the browser starts.
                    context.startActivity(ReportUtil.putModuleCode(intent, context.getString(R.string.module_news)));
                }
            });
        }
        return view;
    }
}
