/*
 * Shows a feed entry announcing a published article by embedding the standard image-text news row
 * in the publishList container. setData reuses an ArticleItem cached in the list item's otherUse
 * map under key 10086, or else builds one from the item's business type, business id and JSON
 * dynamic content and caches it. It then fills the embedded row and hides that row's meta labels.
 * Taps on the container open the article through NewsItemClickUtils, and other taps go to the base
 * holder.
 */
package com.lanmelor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.imgtxt.ImageTxtListViewDefaultStyleHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.json.JSONObject;

public class LanmeLorAttentionPublishDynamicHolder extends BaseLanmeLorDynamicViewHolder {

    ViewGroup publishList;
    ImageTxtListViewDefaultStyleHolder imageTextNewsViewHolder;
    ArticleItem articleItem;
    public LanmeLorAttentionPublishDynamicHolder(View itemView) {
        super(itemView);
        publishList = itemView.findViewById(R.id.publishList);
        //底色设置白色
        publishList.setBackgroundColor(Color.WHITE);
        // The embedded holder finds its views inside publishList, and the container sends its taps
        // to onClick below.
        imageTextNewsViewHolder = new ImageTxtListViewDefaultStyleHolder(publishList);
        publishList.setOnClickListener(this);
    }

    @Override
    public void setData(LanmeLorListItem lanmeLorListItem, int position) {
        super.setData(lanmeLorListItem, position);
        // The cache lives on the list item rather than the holder, so a recycled holder gets the
        // article of the row it is now bound to.
        articleItem = (ArticleItem) lanmeLorListItem.otherUse.get(10086);
        // An article is built only for a non-empty id other than "0"; otherwise articleItem stays
        // null, the filling below is skipped and onClick ignores taps.
        if(articleItem == null && !TextUtils.isEmpty(lanmeLorListItem.getBussnissId()) && !"0".equals(lanmeLorListItem.getBussnissId())){
            articleItem = new ArticleItem();
            try {
                int type = lanmeLorListItem.getBussnissType();
                articleItem.setType(type);
                // A non-numeric id throws here, leaving a partly filled article that is shown for
                // this bind but not cached. A negative id such as -5 parses but is not set.
                long id = Long.valueOf(lanmeLorListItem.getBussnissId());
                if(id > 0){
                    articleItem.setId(id);
                }
                // Missing keys give optLong's 0 and optString's empty string.
                JSONObject object  = new JSONObject(lanmeLorListItem.getDynamicContent());
                articleItem.setCommentCount(object.optLong("commentCount"));
                articleItem.setLogo(object.optString("logo"));
                articleItem.setTitle(object.optString("title"));
                lanmeLorListItem.otherUse.put(10086, articleItem);
            } catch (Exception e){
                e.printStackTrace();
            }

        }
        if(articleItem != null) {
            //动态文本内容为空，显示已经发表新闻字样
            if(TextUtils.isEmpty(lanmeLorListItem.getDynamicContentDto().getContent())){
                dynamicTitle.setVisibility(View.VISIBLE);
                dynamicTitle.setText(itemView.getContext().getResources().getString(R.string.publish_news));
            }
            boolean showPubdate = "1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).getContent_list());
            imageTextNewsViewHolder.setBaseNewsItemData(publishList, articleItem, false, showPubdate);
            // These changes come after the fill so they are the last ones applied; INVISIBLE hides
            // each label but keeps its space, unlike GONE on the divider.
            imageTextNewsViewHolder.listDivider.setVisibility(View.GONE);
            imageTextNewsViewHolder.hitContainer.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsCommentLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsDescription.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsHitCountLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsPubdate.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsReferNameLabel.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsTypeCommentNum.setVisibility(View.INVISIBLE);
            imageTextNewsViewHolder.newsTypeLabel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if ( v == publishList) {
            //没有可打开的新闻时不处理
            if (articleItem == null) {
                return;
            }
            articleItem.setParentId(this.catalogItem != null ? this.catalogItem.getCatid() : null);
            // With no catalog item, the parent id is null and an empty CatalogItem is passed, so
            // the opener always gets a non-null catalog.
            NewsItemClickUtils.OpenItemNewsHandle(itemView.getContext(), articleItem.getType(), articleItem, this.catalogItem != null ? this.catalogItem : new CatalogItem());
        }  else {
            super.onClick(v);

        }
    }
}
