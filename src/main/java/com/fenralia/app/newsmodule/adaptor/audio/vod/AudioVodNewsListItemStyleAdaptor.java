/*
 * Fills audio rows by caching an AudioVodNewsViewHolder on the row view's tag and switching, per
 * item, between the CMS field style and the default news row. getLayoutResID(ArticleItem) returns
 * the audio collection layout for every type except 10086 and 1001011, which go to the base class.
 */
package com.fenralia.app.newsmodule.adaptor.audio.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

/**
 * List adaptor for audio items (type 11): a CMS custom style when the item has one, else the
 * default news row. Ads and components use the base class layouts.
 */
public class AudioVodNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public AudioVodNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public AudioVodNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup parent, ArticleItem item, int position) {
        AudioVodNewsViewHolder holder = (AudioVodNewsViewHolder) parent.getTag();
        if (holder == null) {
            holder = new AudioVodNewsViewHolder(parent);
            // isEssenceList is copied only when the holder is created, so a later change of the
            // adaptor's flag does not reach rows already tagged.
            holder.isEssenceList = isEssenceList;
            parent.setTag(holder);
        }
        setViewHolderData(parent, holder, item);
    }

    public void setViewHolderData(View parent, AudioVodNewsViewHolder holder, ArticleItem item) {
        // The CMS block is hidden first, so a recycled row shows at most one of the two styles.
        holder.cmsFieldStyleHolder.hide();
        // The CMS style wins only when the item has a custom style of non-zero type and
        // setCMSFieldStyle reports success; in any other case the default row is shown, so a
        // failed CMS bind falls back to it.
        if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0
                && holder.cmsFieldStyleHolder.setCMSFieldStyle(item)) {
            holder.defaultAudioStyle.setVisibility(View.GONE);
            return;
        }
        holder.defaultAudioStyle.setVisibility(View.VISIBLE);
        setBaseNewsItemData((ViewGroup) holder.defaultAudioStyle, holder.defaultStyleHolder, item);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_audiovod_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                return super.getLayoutResID(articleItem);
            default:
                return R.layout.aappfactory_itemliststyle_audiovod_collection;
        }
    }
}
