/*
 * Builds a share event: a base model of type share whose payload holds the article and the
 * platform name.
 */
package com.fenralia.app.reslib.analysis;

import android.content.Context;

import com.fenralia.app.model.news.ArticleItem;

/**
 * The article of a share event and the platform it went to.
 */
public class ShareAnalysisContent extends BaseNewsAnalysisContent {
    public String media_type;

    /**
     * Returns null for a null article; mediaType is stored exactly as it is passed, and may be
     * null.
     */
    public static AnalysisModel createShareAnalysisModel(Context context, String mediaType, ArticleItem articleItem) {
        if (articleItem == null) {
            return null;
        }
        AnalysisModel model = AnalysisModel.CreateBaseModel(context, IAnalysisModel.MessageType.share);
        ShareAnalysisContent content = new ShareAnalysisContent();
        content.fill(articleItem);
        content.media_type = mediaType;
        model.content = content;
        return model;
    }
}
