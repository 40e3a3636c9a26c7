/*
 * Picks which of several style layouts shows the article in each row of a topic list. A catalog
 * style above zero selects extra style 3. Otherwise, a CMS custom style other than 0, 8 or 9 may
 * send the row through the CMS field holder. Failing that, when isEssenceList is false, the
 * server's content_list_special value "4" or "5" shows a horizontal or pull-more strip. Every
 * remaining case falls to the default style, where CMS types 8 and 9 force list style "1" or "2".
 * Row holders are cached in the container's tag, and stub layouts are inflated on first use.
 */
package com.fenralia.app.newsmodule.adaptor.topic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class TopicNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {

    public TopicNewsListItemStyleAdaptor() {
        super();
    }

    public TopicNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public TopicNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup container, ArticleItem newsItem, int position) {
        // The holder lives in the container's tag, so it is built once per container and reused
        // whenever that container is bound again.
        TopicNewsViewHolder viewHolder = (TopicNewsViewHolder) container.getTag();
        if (null == viewHolder) {
            viewHolder = new TopicNewsViewHolder(container);
            container.setTag(viewHolder);
        }
        setViewHolderData(container, viewHolder, newsItem);
    }


    public void setViewHolderData(View viewGroup, TopicNewsViewHolder viewHolder, ArticleItem newsItem) {

        //优先判断是否为扩展样式
        viewHolder.cmsFieldStyleHolder.hide();
        // A null catalogItem counts as style 0, which takes the non-extra path.
        int catalogyStyle = (catalogItem != null ? catalogItem.getCatalogStyle() : 0);
        if (catalogyStyle > 0) {//只要有值就是extra样式
            viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.defaultTopicStyle.setVisibility(View.GONE);
            viewHolder.hideExtraStyleAllChildView();
            // Inflates the stub only once; afterwards the field holds the real view, so the holder
            // is created only on that first pass.
            if (viewHolder.extraStyleHolder.extraTopicStyleLayout3 instanceof ViewStub) {
                viewHolder.extraStyleHolder.extraTopicStyleLayout3 = ((ViewStub) viewHolder.extraStyleHolder.extraTopicStyleLayout3).inflate();
                viewHolder.extraStyleHolder.initExtraTopicStyle3Holder();
            }
            setExtraStyleNewsItemData((ViewGroup) viewHolder.extraStyleHolder.extraTopicStyleLayout3, viewHolder.extraStyleHolder.extraTopicStyle3Holder, newsItem);
        } else {
            // Only types other than 0, 8 and 9 try the CMS field style. When setCMSFieldStyle
            // returns true the row is done, and when it returns false the bind continues below.
            // Example: type 5 calls setCMSFieldStyle, while type 9 skips it.
            if ((newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType()!=0)
                    && (newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType()!=8)
                    && (newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType()!=9)
            ) {
                if (viewHolder.cmsFieldStyleHolder.setCMSFieldStyle(newsItem)) {
                    return;
                }
            }

            // Types 8 and 9 set the mapping here and bypass the horizontal and pull-more branches;
            // the value is set again below, once the default holder is sure to exist.
            if (newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType() == 8) {
                if (viewHolder.defaultStyleHolder != null) {
                    viewHolder.defaultStyleHolder.cmsMappingStyle = "1";
                }
            }else if(newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType() == 9){
                if (viewHolder.defaultStyleHolder != null) {
                    viewHolder.defaultStyleHolder.cmsMappingStyle = "2";
                }
            }else {
                //若为4则显示横版列表
                if (!isEssenceList && "4".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) {
                    viewHolder.hideDefaultStyleAllChildView();
                    viewHolder.extraTopicStyle.setVisibility(View.VISIBLE);
                    viewHolder.cmsFieldStyleHolder.hide();
                    //横版列表
                    viewHolder.extraStyleHolder.initHorzionalStyle();
                    // catalogItem must be assigned before setData, which copies it into the
                    // strip's adapter for child clicks.
                    viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.catalogItem = catalogItem;
                    viewHolder.extraStyleHolder.topicNewsHorizonalStyleHolder.setData(newsItem);
                    return;
                } else if (!isEssenceList && "5".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getContent_list_special())) {
                    viewHolder.hideDefaultStyleAllChildView();
                    viewHolder.extraTopicStyle.setVisibility(View.GONE);
                    viewHolder.cmsFieldStyleHolder.hide();
                    // Style 5 hides extraTopicStyle and binds through topicHorionalPullMoreHolder
                    // instead.
                    viewHolder.topicHorionalPullMoreHolder.inflate();
                    viewHolder.topicHorionalPullMoreHolder.setCMSStyleItemData(newsItem);
                    return;
                }
            }

            //这个使用默认样式
            viewHolder.extraTopicStyle.setVisibility(View.GONE);
            viewHolder.defaultTopicStyle.setVisibility(View.VISIBLE);
            viewHolder.hideDefaultStyleAllChildView();
            //最终实例化类型全部为NewsListViewBaseStyleHolder,可以直接显示对应的视图进行赋值
            if (viewHolder.baseTopicStyleLayout instanceof ViewStub) {
                // Runs only once; afterwards baseTopicStyleLayout holds the inflated view and
                // initDefaultStyleHolder is not called again.
                viewHolder.baseTopicStyleLayout = ((ViewStub) viewHolder.baseTopicStyleLayout).inflate();
                //基础样式赋值
                viewHolder.initDefaultStyleHolder();
            }

            // The reset to null for other types matters because the holder is reused. A row once
            // bound with type 9 would otherwise keep "2" and show a two-line title without a
            // description.
            if (newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType() == 8) {
                if (viewHolder.defaultStyleHolder != null) {
                    viewHolder.defaultStyleHolder.cmsMappingStyle = "1";
                }
            }else if(newsItem.getCmsCustomStyle()!=null && newsItem.getCmsCustomStyle().getType() == 9){
                if (viewHolder.defaultStyleHolder != null) {
                    viewHolder.defaultStyleHolder.cmsMappingStyle = "2";
                }
            }else if (viewHolder.defaultStyleHolder != null) {
                viewHolder.defaultStyleHolder.cmsMappingStyle = null;
            }
            setBaseNewsItemData((ViewGroup) viewHolder.baseTopicStyleLayout, viewHolder.defaultStyleHolder, newsItem);
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_topic_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem item) {

        // Type 8 and any unlisted type use the topic collection layout; only 10086 and 1001011
        // defer to the base adaptor's choice.
        switch (item.getType()) {
            case 8:
                //专题或合辑
                return R.layout.aappfactory_itemliststyle_topic_collection;
            case 10086:
            case 1001011:
                return super.getLayoutResID(item);
        }

        return R.layout.aappfactory_itemliststyle_topic_collection;
    }

}
