/*
 * Shows a list of ArticleMeta rows in a RecyclerView, with one layout and one binding style for
 * the whole adapter, chosen by the type passed to the constructor. Callers replace the rows with
 * setListData or append to them with addListData, and either call redraws the whole list.
 * onBindViewHolder fills in the title, logo and publish time and stores the row position as the
 * item view's tag. The adapter is also its own click listener, so onClick reads that tag back to
 * find the row and hands its id, title and type to NewsItemClickUtils to open it.
 */
package com.lanmelor.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.lanmelor.details.been.article.ArticleMeta;

import java.util.ArrayList;
import java.util.List;

/**
 * getItemViewType is not overridden, so every row shares one view type and one layout, and the
 * layout follows only the adapter-wide type field.
 */
public class SelfMediaDetailListAdapter<T> extends RecyclerView.Adapter<MViewHolder> implements View.OnClickListener {
    private Context mContext;
    public static final int TYPE_ARTICLE = 1;
    public static final int TYPE_PHOTO = 2;
    public static final int TYPE_VIDEO = 5;
    /**
     * Fixed at construction. TYPE_ARTICLE and TYPE_PHOTO pick the text-and-image layout; any other
     * value, including TYPE_VIDEO and the default 0, picks the video layout.
     */
    private int type = 0;
    private List<ArticleMeta> datas = new ArrayList<>();


    public SelfMediaDetailListAdapter(Context mContext, int type) {
        this.mContext = mContext;
        this.type = type;
    }

    /**
     * Clears the rows and then appends through addListData, so a single full refresh is issued.
     * mData must be non-null, because addAll throws on null.
     */
    public void setListData(List<ArticleMeta> mData) {
        datas.clear();
        addListData(mData);

    }

    public void addListData(List<ArticleMeta> mData) {
        datas.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With type 5 this branch fails and the video layout is inflated; with type 1 or 2 both
        // kinds of row share the left-text, right-image layout.
        if (type == TYPE_ARTICLE || type == TYPE_PHOTO) {
            return new MViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lanmelor2_adapter_lefttxt_rigntimg_item, parent, false));
        } else {
            return new MViewHolder(LayoutInflater.from(mContext).inflate(R.layout.lanmelor2_adapter_video_content_detail, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(MViewHolder holder, int position) {
        if (type == TYPE_ARTICLE) {
            holder.photoFlag.setVisibility(View.GONE);
        } else if (type == TYPE_PHOTO) {
            // The photo count is turned into text by string concatenation with a suffix. With
            // image_counts 3 the label reads "3" followed by that suffix.
            holder.photoNumb.setText(datas.get(position).getImage_counts() + "图");
        } else if (type == TYPE_VIDEO) { //短视频
            //视频的发表时间的布局组织
            ConstraintLayout parent = (ConstraintLayout) holder.mPublishTime.getParent();
            ConstraintSet set = new ConstraintSet();
            set.connect(holder.mPublishTime.getId(), ConstraintSet.START, holder.mLogo.getId(), ConstraintSet.START);
            set.connect(holder.mPublishTime.getId(), ConstraintSet.TOP, holder.mLogo.getId(), ConstraintSet.BOTTOM, Utility.dpToPx(mContext, 10));
            set.constrainHeight(holder.mPublishTime.getId(), ViewGroup.LayoutParams.WRAP_CONTENT);
            set.constrainWidth(holder.mPublishTime.getId(), 0);
            set.applyTo(parent);
        }
        holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getLogo on the row may work out the image address lazily the first time it is called, so
        // the first bind of a row can do that work.
        GlideUtils.loadUrl(datas.get(position).getLogo(), holder.mLogo, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable());
        holder.mTitle.setText(datas.get(position).getTitle());
        holder.mPublishTime.setVisibility(View.VISIBLE);
        holder.mPublishTime.setText(datas.get(position).getPublishDate_format());
        // The position saved here is the one onClick later uses to index datas. It stays in step
        // because every data change goes through notifyDataSetChanged, which rebinds the rows.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onClick(View v) {
        // This cast assumes the tag is always an Integer, which holds because onBindViewHolder
        // sets the tag on every bound item view.
        int position = (int) v.getTag();

        // Only the id and title are copied into the ArticleItem, and an empty CatalogItem is
        // passed. The row's own type value decides how NewsItemClickUtils opens it.
        ArticleItem articleItem = new ArticleItem();
        articleItem.setId(datas.get(position).getId());
        articleItem.setTitle(datas.get(position).getTitle());

        NewsItemClickUtils.OpenItemNewsHandle(mContext, datas.get(position).getType(),
                articleItem, new CatalogItem());

    }
}
