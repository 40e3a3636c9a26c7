/*
 * Copies the identifying fields of an article into an event payload and attaches that payload to a
 * base event model. fill is protected so that subclasses, such as the share payload, can reuse the
 * same copying.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/**
 * The article of a read / comment / like event.
 */
public class BaseNewsAnalysisContent {
    public String news_id;
    public String title;
    public int news_type;
    public int catalog_id;
    public String url;
    public String from_system;
    /**
     * How many times the event counts.
     */
    public long virtualIncrement = AnalysisUtils.DefaultVirtualIncrement;

    public void setVirtualIncrement(long virtualIncrement) {
        this.virtualIncrement = virtualIncrement;
    }

    public long getVirtualIncrement() {
        return virtualIncrement;
    }

    /**
     * articleItem must not be null; the factory methods check for it before calling. news_id is
     * the numeric id as text, and from_system is derived from the article type.
     */
    protected void fill(ArticleItem articleItem) {
        news_id = String.valueOf(articleItem.getId());
        title = articleItem.getTitle();
        news_type = articleItem.getType();
        catalog_id = articleItem.getCatalogId();
        url = articleItem.getUrl();
        from_system = AnalysisModel.getNewsFromSystem(articleItem.getType());
    }

    /**
     * The event model for the current user and the given article; null without an article.
     */
    public static AnalysisModel createBaseNewsAnalysisModel(Context context, ArticleItem articleItem, IAnalysisModel.MessageType type) {
        if (articleItem == null) {
            return null;
        }
        // The message type only shapes the base model; the payload is the same for read, comment
        // and like events.
        AnalysisModel model = AnalysisModel.CreateBaseModel(context, type);
        BaseNewsAnalysisContent content = new BaseNewsAnalysisContent();
        content.fill(articleItem);
        model.content = content;
        return model;
    }
}
