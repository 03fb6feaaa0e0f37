/*
 * Feeds a RecyclerView of recommended news. Adapter position 0 is a header with a banner pager and
 * a horizontal index list, the news items follow, and an optional footer sits last. setNewsData,
 * showFooter and hideFooter change state and redraw the whole list, while setIndexList pushes
 * indexes straight into the current header holder. onCreateViewHolder picks the holder by the type
 * from getItemViewType, and onBindViewHolder fills it from newsData; no item exists until newsData
 * is set. Taps on a news item and flings of the index list are recorded through ReportManager, and
 * a tap then opens the article in BrowserActivty.
 */
package cn.galnorex.finance.ui.news.item.recommended;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galnorex.finance.R;
import cn.galnorex.finance.util.DateUtil;
import cn.galnorex.finance.util.UrlUtil;
import cn.galnorex.finance.framework.base.ScreenAdapter;
import cn.galnorex.finance.framework.base.glide.GlideHelper;
import cn.galnorex.finance.stocklib.util.DisplayUtil;
import cn.galnorex.finance.framework.utils.LogUtil;
import cn.galnorex.finance.model.bean.news.BannerBean;
import cn.galnorex.finance.model.bean.news.NewsBean;
import cn.galnorex.finance.model.bean.news.NewsItemBean;
import cn.galnorex.finance.model.bean.stock.IndexBean;
import cn.galnorex.finance.report.BaseAdapter;
import cn.galnorex.finance.report.ReportManager;
import cn.galnorex.finance.report.ReportUtil;
import cn.galnorex.finance.ui.browser.BrowserActivty;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.viewpagerindicator.LinePageIndicator;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    /**
     * Starts true, so a new adapter has no footer row until showFooter is called.
     */
    private boolean footerHidden = true;
    private NewsBean newsData;
    private List<IndexBean> indexList;

    /**
     * Holds the most recently created header holder, so setIndexList can update the index row
     * without a full redraw. onBindViewHolder also binds through this field rather than through
     * its holder argument.
     */
    private HotViewHolder hotViewHolder;

    public NewsAdapter(Context context, String title, String subtitle) {
        super(context, title, subtitle);
    }

    //用于计算新闻的条目数
    private int newsCount() {
        // Only reached from getItemCount after its null check on newsData. A null news list counts
        // as zero rows, leaving just the header and the footer if it is shown.
        return newsData.news == null ? 0 : newsData.news.size();
    }

    //用于计算头部条目的数目
    private int headerCount() {
        return 1;
    }

    //计算结尾条目的数量
    private int footerCount() {
        return footerHidden ? 0 : 1;
    }

    public void setNewsData(NewsBean newsData) {
        this.newsData = newsData;
        notifyDataSetChanged();
    }

    public void showFooter() {
        footerHidden = false;
        notifyDataSetChanged();
    }

    /**
     * The list is kept for later header binds and, if a header holder exists, applied to it at
     * once. No notifyDataSetChanged is issued, so only the index row changes.
     */
    public void setIndexList(List<IndexBean> indexList) {
        this.indexList = indexList;
        if (hotViewHolder != null)
            hotViewHolder.bindIndexes(this.indexList);
    }

    public void hideFooter() {
        footerHidden = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 news items with the footer shown give 5 + 1 + 1 = 7 rows; without newsData
        // the list is empty.
        return newsData == null ? 0 : newsCount() + headerCount() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 0 for the header, 1 for news and 2 for the footer; the footer test runs first
        // and matches only the last position. With 5 news and the footer shown, position 6 is type
        // 2, position 0 is type 0 and positions 1 to 5 are type 1. With an empty news list and the
        // footer shown, position 0 stays the header because 0 is not at least 1.
        return !footerHidden && position >= (getItemCount() - 1) ? 2 : position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Subtracting headerCount maps the adapter position to a news index, so position 1 binds
        // news 0. Footer holders receive no data.
        if (holder instanceof HotViewHolder) {
            hotViewHolder.bindBanners(newsData.banner);
            hotViewHolder.bindIndexes(indexList);
        } else if (!(holder instanceof FooterViewHolder)) {
            ((NewsAdapter.NewsViewHolder) holder).bindNews(newsData.news.get(position - headerCount()), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Layouts are inflated with no parent, so their root layout params are not resolved
            // against the RecyclerView.
            View view = View.inflate(context, R.layout.layout_recommended_news_hot_item, null);
            hotViewHolder = new HotViewHolder(view);
            return hotViewHolder;
        } else if (viewType == 2) {
            return new FooterViewHolder(View.inflate(context, R.layout.layout_recommended_news_footer_item, null));
        } else {
            View view = View.inflate(context, R.layout.layout_recommended_news_item, null);
            return new NewsViewHolder(view);
        }
    }

    public class HotViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pager)
        public ViewPager mPager;

        @BindView(R.id.indicator)
        public LinePageIndicator mIndicator;

        @BindView(R.id.rvIndex)
        public RecyclerView rvIndex;

        @BindView(R.id.llNewsDetails)
        public View llNewsDetails;

        @BindView(R.id.tvType)
        public TextView tvType;

        @BindView(R.id.source)
        public View source;

        @BindView(R.id.tvSource)
        public TextView tvSource;

        @BindView(R.id.tvTime)
        public TextView tvTime;

        @BindView(R.id.tvNewsTitle)
        public TextView tvNewsTitle;

        @BindView(R.id.ivStock)
        public ImageView ivStock;

        @BindView(R.id.line)
        public View line;

        public BannerAdapter pagerAdapter;
        public IndexAdapter indexAdapter;

        public HotViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams params = mPager.getLayoutParams();
            // The pager height follows the screen width at an 11:15 ratio, and multiplying before
            // dividing keeps integer precision. For example, a 1080 px wide screen gives 1080 * 11
            // / 15 = 792 px.
            params.height = DisplayUtil.getScreenWidth(context) * 11 / 15;
            mPager.setLayoutParams(params);


            // One banner adapter is created per header holder and kept in pagerAdapter, so
            // bindBanners can swap its items later.
            mPager.setAdapter(pagerAdapter = new BannerAdapter(context, title, subtitle));
            mIndicator.setViewPager(mPager);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvIndex.setLayoutManager(layoutManager);
            rvIndex.setAdapter(indexAdapter = new IndexAdapter(context, title, subtitle));
            rvIndex.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every index item gets 10 dp above and below it. All items but the first also
                    // get 10 dp on the left, which spaces the items apart without a gap before the
                    // first one.
                    outRect.top = (int) ScreenAdapter.dpToPx(context, 10);
                    outRect.bottom = outRect.top;
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.left = outRect.top;
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                }

            });

            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Reads the banner from newsData.banner, so that list must still match the
                    // items last given to pagerAdapter in bindBanners.
                    showBanner(newsData.banner.get(position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            rvIndex.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Reports only when the list enters the settling state after the finger is
                    // released, so a fling is recorded once rather than on every scroll step.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING){
                        ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(
                                getClass().getSimpleName(),
                                NewsAdapter.this.title,
                                NewsAdapter.this.subtitle,
                                context.getString(R.string.action_news_index_scroll)));
                    }
                }
            });

        }

        private void bindIndexes(List<IndexBean> indexes) {
            indexAdapter.setData(indexes);
        }

        private void bindBanners(List<BannerBean> banners) {
            // A null list hides both the pager and the detail row. An empty list keeps them
            // visible but selects no banner and shows no details.
            if (banners != null) {
                LogUtil.e("----------------------->>>" + banners.size());
                mPager.setVisibility(View.VISIBLE);
                llNewsDetails.setVisibility(View.VISIBLE);
                pagerAdapter.setItems(banners);
                // For a non-empty list, the first banner's details are shown and the pager is
                // reset to page 0. The line indicator is hidden when there is only one page.
                if (!banners.isEmpty()) {
                    showBanner(banners.get(0));
                    mPager.setCurrentItem(0);
                    mIndicator.setVisibility(banners.size() == 1 ? View.GONE : View.VISIBLE);
                }
            } else {
                llNewsDetails.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
            }
        }

        public void showBanner(BannerBean bannerBean) {
            // Type 0 banners show full details with a trimmed title. Any other type shows only the
            // untrimmed title and hides the source row and the attitude icon.
            if (bannerBean.type == 0) {
                tvSource.setText(bannerBean.source);
                tvType.setText(bannerBean.categoryName);
                // The separator line is shown only when a category name is present.
                line.setVisibility(TextUtils.isEmpty(bannerBean.categoryName) ? View.GONE : View.VISIBLE);
                tvTime.setText(DateUtil.formatQuoteTime(context, bannerBean.timeStamp));
                tvNewsTitle.setText(bannerBean.title.trim());
                // The icon is made visible before the attitude check because the holder is reused
                // across banners. Attitude 0 hides it, and 1 to 3 choose news_zhong, news_up or
                // news_down. Any other value keeps the last image shown.
                ivStock.setVisibility(View.VISIBLE);
                source.setVisibility(View.VISIBLE);
                if (bannerBean.attitude == 0) {
                    ivStock.setVisibility(View.GONE);
                } else if (bannerBean.attitude == 1) {
                    ivStock.setImageResource(R.mipmap.news_zhong);
                } else if (bannerBean.attitude == 2) {
                    ivStock.setImageResource(R.mipmap.news_up);
                } else if (bannerBean.attitude == 3) {
                    ivStock.setImageResource(R.mipmap.news_down);
                }
            } else {
                ivStock.setVisibility(View.GONE);
                source.setVisibility(View.GONE);
                tvNewsTitle.setText(bannerBean.title);
            }
        }
    }

    public class NewsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivPic)
        public ImageView ivPic;

        @BindView(R.id.llStock)
        public View llStock;

        @BindView(R.id.ivStock)
        public ImageView ivStock;

        @BindView(R.id.tvStock)
        public TextView tvStock;

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.tvType)
        public TextView tvType;

        @BindView(R.id.line)
        public View line;

        @BindView(R.id.tvSource)
        public TextView tvSource;

        @BindView(R.id.tvTime)
        public TextView tvTime;

        @BindView(R.id.divisionLine)
        public View divisionLine;

        @BindView(R.id.rlNewsItem)
        public View rlNewsItem;

        public NewsViewHolder(View itemView) {
            super(itemView);
            // The pressed background gives taps feedback. The item view's own click listener is
            // cleared because taps are handled on rlNewsItem in bindNews.
            itemView.setBackgroundResource(R.drawable.bg_recyclerview_item_pressed);
            itemView.setOnClickListener(null);
            ButterKnife.bind(this, itemView);
        }

        private void bindNews(final NewsItemBean newsItemBean, int position) {

            // An empty picture field hides the image. Otherwise Glide loads the resolved URL
            // center-cropped, showing ic_default while loading and on error.
            if (!TextUtils.isEmpty(newsItemBean.picture)) {
                ivPic.setVisibility(View.VISIBLE);
                GlideHelper.with(context).load(UrlUtil.resolveStaticUrl(newsItemBean.picture)).centerCrop().placeholder(R.mipmap.ic_default)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.ic_default).into(ivPic);
            } else {
                ivPic.setVisibility(View.GONE);
            }

            // Reset to visible on each bind, because holders are recycled and an earlier item may
            // have hidden it. Attitude 0 hides the row, and 1 to 3 set the icon, text colour and
            // label. Any other value keeps what the last bound item set.
            llStock.setVisibility(View.VISIBLE);
            if (newsItemBean.attitude == 0) {
                llStock.setVisibility(View.GONE);
            } else if (newsItemBean.attitude == 1) {
                ivStock.setImageResource(R.mipmap.news_zhong);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
                tvStock.setText(R.string.news_stock_gray);
            } else if (newsItemBean.attitude == 2) {
                ivStock.setImageResource(R.mipmap.news_up);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C2_day));
                tvStock.setText(R.string.news_stock_red);
            } else if (newsItemBean.attitude == 3) {
                ivStock.setImageResource(R.mipmap.news_down);
                tvStock.setTextColor(ContextCompat.getColor(context, R.color.C3_day));
                tvStock.setText(R.string.news_stock_green);
            }

            // title must be non-null here, since it is trimmed directly.
            tvTitle.setText(newsItemBean.title.trim());
            tvType.setText(newsItemBean.categoryName);
            line.setVisibility(TextUtils.isEmpty(newsItemBean.categoryName) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(newsItemBean.source)) {
                tvSource.setVisibility(View.VISIBLE);
                tvSource.setText(newsItemBean.source);
            } else {
                tvSource.setVisibility(View.GONE);
            }
            tvTime.setText(DateUtil.formatQuoteTime(context, newsItemBean.timeStamp));
            // Hides the divider only at the adapter's last position. With the footer hidden and 3
            // news items, the news at position 3 has no divider. With the footer shown, the last
            // position is the footer, so every news item keeps its divider.
            divisionLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // A new listener is set on every bind, so a click always uses the item currently bound
            // rather than one from an earlier use of this holder.
            rlNewsItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportManager.getInstance().saveReport(ReportUtil.buildReportKey(
                            this.getClass().getSimpleName(),
                            NewsAdapter.this.title,
                            NewsAdapter.this.subtitle,
                            context.getString(R.string.action_news_click)));

                    // The article URL goes in the "URL" extra, and ReportUtil.putModuleCode
                    // attaches the news module code before the activity starts.
                    Intent intent = new Intent(context, BrowserActivty.class);
                    intent.putExtra("URL", UrlUtil.newsDetailUrl(newsItemBean.newsId, 1));
                    context.startActivity(ReportUtil.putModuleCode(intent, context.getString(R.string.module_news)));
                }
            });

        }
    }

    /**
     * Holds no views or data, and onBindViewHolder skips it.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
