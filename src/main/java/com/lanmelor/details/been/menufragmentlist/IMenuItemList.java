/*
 * Declares the paired getters and setters for a menu-list row's counts, title, author, logo, type,
 * address, date and display flags. The interface adds them on top of ILanmeLor2ListItemInfo.
 */
package com.lanmelor.details.been.menufragmentlist;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.Spider;
import com.fenralia.app.model.adaptor.ILanmeLor2ListItemInfo;

/**
 * A row of a self-media author's menu list: an article or a community post, read and bound the same way by
 * LanmeLorMenuItemFragmentListAdapter.
 */
public interface IMenuItemList extends ILanmeLor2ListItemInfo {
    long getCommentCount();
    /**
     * This is the only member here with no setter, so each implementation decides where the
     * ArticleItem comes from.
     */
    ArticleItem getGetArticleItem();
    long getHitCount();
    long getId();
    int getImage_counts();
    String getLivetype();
    String getLogo();
    String getProp4();
    String getPublishDate_format();
    Spider getSpider_user();
    long getSupportCount();
    String getTitle();
    int getType();
    String getUrl();
    boolean isShanShiPinVideoStyle();
    void setCommentCount(long data);
    void setHitCount(long data);
    void setId(long id);
    void setImage_counts(int counts);
    void setLivetype(String data);
    void setLogo(String value);
    void setProp4(String data);
    void setPublishDate_format(String value);
    void setShanShiPinVideoStyle(boolean data);
    void setSpider_user(Spider spider);
    void setSupportCount(long data);
    void setTitle(String title);
    void setType(int type);
    void setUrl(String url);
}
