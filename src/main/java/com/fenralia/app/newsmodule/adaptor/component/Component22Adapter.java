/*
 * Adapts a list of articles into cards whose width is a fixed share of the screen width. small_pic
 * selects both the card layout and the card width, so it must be set before holders are created.
 * Each bound card carries its article in its view tag. The shared click handler reads that article
 * back and opens it with catalogItem, after renaming that catalog to the component's sname.
 */
package com.fenralia.app.newsmodule.adaptor.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.topic.HorionalTopicItemHolder;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class Component22Adapter extends BaseRecyclerAdapter<ArticleItem> implements View.OnClickListener {
    /**
     * The value 1 selects the small-picture layout and 38% width. Any other value selects the full
     * layout and 85%.
     */
    private int small_pic = 0;
    public CatalogItem catalogItem;
    public ComponentItem componentItem;
    public Component22Adapter(Context context) {
        super(context);
    }

    public Component22Adapter(List<ArticleItem> data,Context context) {
        super(data,context);

    }

    public void setSmall_pic(int small_pic) {
        this.small_pic = small_pic;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        HorionalTopicItemHolder holder = small_pic==1?new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.cpt22_htopicstyleitem_small_pic,viewGroup,false)):
                new HorionalTopicItemHolder(LayoutInflater.from(context).inflate(R.layout.cpt22_htopicstyleitem,viewGroup,false));
        // The holder is told which layout it received, and every card shares this adapter as its
        // click listener.
        holder.isSmall = small_pic==1;
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HorionalTopicItemHolder horionalTopicItemHolder = (HorionalTopicItemHolder)holder;
        // onClick reads this tag to find the article.
        holder.itemView.setTag(getItem(position));
        horionalTopicItemHolder.setData(getItem(position));
        // Without layout params the width cannot be set yet. The pre-draw listener removes itself,
        // so it sets the width only once, just before the next draw.
        if(holder.itemView.getLayoutParams()==null){
            //布局参数尚未设置时，等到预渲染回调中再设置宽度
            ViewTreeObserver treeObserver = holder.itemView.getViewTreeObserver();
            treeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    holder.itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                    setItemWidth(holder.itemView);
                    //返回true，继续本次绘制
                    return true;
                }
            });
        }else {
            setItemWidth(holder.itemView);
        }
    }
    /**
     * The width is a share of the screen width: on a 1080 px screen it is 410 px for small
     * pictures and 918 px otherwise.
     */
    protected void setItemWidth(View itemView){
        if(small_pic==1){
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width =(int)(Utility.getScreenSize(context)[0]*0.38f);
            itemView.setLayoutParams(lp);
            itemView.requestLayout();
        }else{
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width =(int)(Utility.getScreenSize(context)[0]*0.85f);
            itemView.setLayoutParams(lp);
            itemView.requestLayout();
        }
    }
    @Override
    public void onClick(View v) {
        // catalogItem and componentItem must be set before any click. The rename changes
        // catalogItem itself, so the new name stays on it for later clicks.
        ArticleItem articleItem = (ArticleItem)v.getTag();
        // isBigImageStyle is set on the clicked article from the server config at click time, not
        // when the card is bound.
        articleItem.isBigImageStyle = AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images().equals("4");
        //组件名称带进catalogItem
        catalogItem.setCatname(componentItem.sname);

        NewsItemClickUtils.OpenItemNewsHandle(context,articleItem.getType(),articleItem,catalogItem);

    }

}
