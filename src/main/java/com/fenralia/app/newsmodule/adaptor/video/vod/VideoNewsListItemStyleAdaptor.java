/*
 * List adaptor for video articles that reuses a VideoNewsViewHolder cached in each row's tag and
 * binds it in one of several presentations. A positive catalog style from the catalog item picks
 * the extra styles. Otherwise a CMS custom style is used when the item carries one and the CMS
 * holder accepts it. Failing that, the ShanShiPin style is used when the video list style is "5"
 * outside essence lists, and the default style in all other cases. ViewStubs are inflated on first
 * use, and the inflated view replaces the stub in the holder field, so later binds skip inflation.
 * The play listener given at construction is passed to every holder the adaptor creates.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class VideoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    /**
     * Null unless the four-argument constructor is used; holders created meanwhile then get a null
     * listener.
     */
    PlayClickListener playClickListener;

    public VideoNewsListItemStyleAdaptor() {
    }

    public VideoNewsListItemStyleAdaptor(Context mContext) {
        super(mContext);
    }

    public VideoNewsListItemStyleAdaptor(Context mContext, CatalogItem catalogItem) {
        super(mContext, catalogItem);
    }

    public VideoNewsListItemStyleAdaptor(Context mContext, CatalogItem catalogItem, PlayClickListener onStartPlayListener) {
        super(mContext, catalogItem);
        this.playClickListener = onStartPlayListener;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup parent, ArticleItem item, int i) {
        // The holder is cached on the row view, so a recycled row builds it once and keeps the
        // listener it was built with.
        VideoNewsViewHolder vNewsHolder = (VideoNewsViewHolder) parent.getTag();
        if (vNewsHolder == null) {
            vNewsHolder = new VideoNewsViewHolder(parent, playClickListener);
            parent.setTag(vNewsHolder);
        }
        setViewHolderData(parent, vNewsHolder, item);
    }

    public void setViewHolderData(View parent, VideoNewsViewHolder vNewsHolder, ArticleItem item) {
        // Hidden up front so a CMS style left from a previous item does not linger; it is shown
        // again only when setCMSFieldStyle accepts the new item.
        vNewsHolder.cmsFieldStyleHolder.hide();
        // A missing catalog counts as style 0 and falls to the non-catalog path; a style above 2
        // shows the extra container but binds nothing into it.
        int catalogStyle = 0;
        if (catalogItem != null) {
            catalogStyle = catalogItem.getCatalogStyle();
        }
        if (catalogStyle > 0) {
            vNewsHolder.extraVideoStyle.setVisibility(View.VISIBLE);
            vNewsHolder.defaultVideoStyle.setVisibility(View.GONE);
            if (catalogStyle == 1) {
                // True only on the first style-1 bind of this holder; after inflate the field
                // holds the real view.
                if (vNewsHolder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                    vNewsHolder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) vNewsHolder.extraStyleHolder.extraVideoStyleLayout1).inflate();
                    if (playClickListener != null) {
                        vNewsHolder.extraStyleHolder.initExtraVideoStyle1Holder(playClickListener);
                    } else {
                        vNewsHolder.extraStyleHolder.initExtraVideoStyle1Holder();
                    }
                }

                setExtraStyleNewsItemData((ViewGroup) vNewsHolder.extraStyleHolder.extraVideoStyleLayout1, vNewsHolder.extraStyleHolder.extraVideoStyle1Holder, item);
            } else if (catalogStyle == 2) {
                // Called on every style-2 bind, not only the first.
                vNewsHolder.extraStyleHolder.setSpBigImgstyle(playClickListener);
                vNewsHolder.extraStyleHolder.spysholder.update(item);
            }
        } else {
            // When the CMS holder takes the item, the method returns before any other container is
            // touched.
            if (item.getCmsCustomStyle() != null && item.getCmsCustomStyle().getType() != 0 && vNewsHolder.cmsFieldStyleHolder.setCMSFieldStyle(item)) {
                return;
            }
            vNewsHolder.extraVideoStyle.setVisibility(View.GONE);
            // In essence lists style "5" falls through to the default presentation.
            if (!isEssenceList && "5".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_video())) {
                vNewsHolder.defaultVideoStyle.setVisibility(View.GONE);
                vNewsHolder.initShanShiPinVideoStyle(playClickListener);
                vNewsHolder.shanShiPinStyle.setVisibility(View.VISIBLE);
                // No switch object means comments are allowed; showComment is a shared field, so
                // the value stays set after this bind.
                if (item.mShowSwitch == null) {
                    showComment = true;
                } else {
                    showComment = item.mShowSwitch.allowShowComment;
                }

                vNewsHolder.shanShiPinVideoStyle.setBaseNewsItemData(item, showComment, isLeftImgMode);
            } else {
                // Inflated once, then the cached default holder is fetched or created from the new
                // view's tag.
                if (vNewsHolder.baseVideoStyleLayout instanceof ViewStub) {
                    vNewsHolder.baseVideoStyleLayout = ((ViewStub) vNewsHolder.baseVideoStyleLayout).inflate();
                    vNewsHolder.initDefaultStyleHolder();
                }
                vNewsHolder.defaultVideoStyle.setVisibility(View.VISIBLE);
                vNewsHolder.shanShiPinStyle.setVisibility(View.GONE);
                // Every child of the default container is hidden before rebinding, so pieces from
                // the previous item are not left showing.
                vNewsHolder.hideDefaultStyleAllChildView();
                setBaseNewsItemData((ViewGroup) vNewsHolder.baseVideoStyleLayout, vNewsHolder.defaultStyleHolder, item);
            }

        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        // Types 10086 and 1001011 use the base class's layout choice; types 5 and 9, and every
        // other type, use the video collection layout.
        int resultId;
        switch (articleItem.getType()) {
            case 5:
            case 9:
                resultId = R.layout.aappfactory_itemliststyle_video_collection;
                break;
            case 10086:
            case 1001011:
                resultId = super.getLayoutResID(articleItem);
                break;
            default:
                resultId = R.layout.aappfactory_itemliststyle_video_collection;
        }
        return resultId;
    }
}
