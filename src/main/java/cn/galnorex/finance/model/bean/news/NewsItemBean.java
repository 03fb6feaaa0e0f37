/*
 * Describes one news list item as Gson reads it from JSON, with "timestamp" mapped to timeStamp.
 * It carries the same fields as BannerBean except type and url.
 */
package cn.galnorex.finance.model.bean.news;

import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class NewsItemBean extends BaseBean {

    public NewsItemBean() {
    }

    /**
     * categoryId is a String here, while BannerBean holds an int, so copying between the two needs
     * a conversion; all values are stored without checks.
     */
    public NewsItemBean(Long newsId, String title, String categoryId, String categoryName, String source, long timeStamp, int attitude, String picture) {
        this.newsId = newsId;
        this.title = title;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.source = source;
        this.timeStamp = timeStamp;
        this.attitude = attitude;
        this.picture = picture;
    }

    /**
     * Boxed Long, so an item whose JSON lacks newsId keeps null here; callers unboxing it must
     * handle that case.
     */
    public Long newsId;

    /**
     * 标题
     */
    public String title;

    /**
     * 分类ID
     */
    public String categoryId;

    /**
     * 分类名称
     */
    public String categoryName;

    /**
     * 来源
     */
    public String source;

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    public long timeStamp;

    /**
     * 利多/利空
     */
    public int attitude;

    /**
     * 图片
     */
    public String picture;


    public int getAttitude() {
        return attitude;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Long getNewsId() {
        return newsId;
    }

    public String getPicture() {
        return picture;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the value read from the JSON "timestamp" key unchanged; a missing key leaves 0.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }


    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
