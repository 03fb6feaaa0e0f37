package cn.galnorex.finance.model.bean.news;

import cn.galnorex.finance.base.greendao.dao.DaoSession;
import cn.galnorex.finance.base.greendao.dao.OptionalNewsItemBeanDao;
import cn.galnorex.finance.base.greendao.dao.RelatedStocksDao;
import cn.galnorex.finance.framework.bean.BaseBean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.DaoException;

import java.util.List;

/**
 * 自选新闻的一条, 缓存在数据库里(按自选分类categoryId), 相关股票在RelatedStocks表里(按newsId)
 */
public class OptionalNewsItemBean extends BaseBean {

    public Long newsId;

    public String title;

    public String source;

    @SerializedName("timestamp")
    public long timeStamp;

    public int attitude;

    public String picture;

    /** 自选分类ID */
    public Long categoryId;

    public List<RelatedStocks> relatedStocks;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient OptionalNewsItemBeanDao myDao;

    public OptionalNewsItemBean() {
    }

    public OptionalNewsItemBean(Long newsId, String title, String source, long timeStamp, int attitude, String picture,
                                Long categoryId) {
        this.newsId = newsId;
        this.title = title;
        this.source = source;
        this.timeStamp = timeStamp;
        this.attitude = attitude;
        this.picture = picture;
        this.categoryId = categoryId;
    }

    public Long getNewsId() {
        return this.newsId;
    }

    public void setNewsId(Long newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getAttitude() {
        return this.attitude;
    }

    public void setAttitude(int attitude) {
        this.attitude = attitude;
    }

    public String getPicture() {
        return this.picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Long getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<RelatedStocks> getRelatedStocks() {
        if (relatedStocks == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RelatedStocksDao targetDao = daoSession.getRelatedStocksDao();
            List<RelatedStocks> relatedStocksNew = targetDao._queryOptionalNewsItemBean_RelatedStocks(newsId);
            synchronized (this) {
                if (relatedStocks == null) {
                    relatedStocks = relatedStocksNew;
                }
            }
        }
        return relatedStocks;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOptionalNewsItemBeanDao() : null;
    }
}
