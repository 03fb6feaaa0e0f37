/*
 * Describes one banner entry of a news page: the same news fields as a list item plus a jump url.
 * Gson fills it from JSON, where the key "timestamp" lands in timeStamp through SerializedName.
 * The full constructor and the setters let code build or patch one by hand. Nothing here validates
 * or derives values; every getter returns its field as stored.
 */
package cn.galnorex.finance.model.bean.news;

import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

public class BannerBean extends BaseBean {

    public int type;

    /**
     * Boxed Long, so it stays null when the JSON carries no newsId, unlike the primitive fields,
     * which default to 0.
     */
    public Long newsId;

    /**
     * 标题
     */
    public String title;

    /**
     * 分类ID
     */
    public int categoryId;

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

    /**
     * 跳转地址
     */
    public String url;

    /**
     * Leaves every field at its default (null or 0), so a banner built this way and never filled
     * prints those defaults in toString.
     */
    public BannerBean() {
    }

    /**
     * Assigns all ten fields straight through without checks, so null strings and a null newsId
     * are kept as given.
     */
    public BannerBean(int type, Long newsId, String title, int categoryId, String categoryName, String source, long timeStamp, int attitude, String picture, String url) {
        this.type = type;
        this.newsId = newsId;
        this.title = title;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.source = source;
        this.timeStamp = timeStamp;
        this.attitude = attitude;
        this.picture = picture;
        this.url = url;
    }

    public int getAttitude() {
        return attitude;
    }

    public int getCategoryId() {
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
     * Returns the value read from the JSON "timestamp" key; no unit conversion is applied here.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public void setCategoryId(int categoryId) {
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

    /**
     * Writes the same field that Gson fills from "timestamp", so a later deserialization into this
     * object would overwrite it.
     */
    public void setTimeStamp(long timaStamp) {
        this.timeStamp = timaStamp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Lists all ten fields, quoting the strings; null fields print as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "BannerBean{" +
                "type=" + type +
                ", newsId=" + newsId +
                ", title='" + title + '\'' +
                ", categoryId=" + categoryId +
                ", categoryName='" + categoryName + '\'' +
                ", source='" + source + '\'' +
                ", timeStamp=" + timeStamp +
                ", attitude=" + attitude +
                ", picture='" + picture + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
