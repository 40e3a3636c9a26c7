/*
 * Binds a catalog's article items into movie-style list rows. setNewsTypeViewHolderData reuses the
 * MovieViewHolder stored in the row view's tag, or creates one, and then setViewHolderData fills
 * it from the item at the given position. getLayoutResID(ArticleItem) keeps the base class layout
 * for types 10086 and 1001011 and gives every other type the movie row layout. Rows get the
 * timeline look (left lines, ring and title layout) only when the catalog type is "23"; otherwise
 * the title layout is hidden and the row's container is made shorter.
 */
package com.fenralia.app.newsmodule.adaptor.movie;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;

public class MovieDataListAdapter extends BaseNewsListStyleItemAdaptor {


    public MovieDataListAdapter(Context context, CatalogItem catalog) {
        super(context, catalog);
    }


    /**
     * A tag that is missing or holds some other object is replaced by a new MovieViewHolder, so a
     * view is looked up by id only the first time it is bound here.
     */
    @Override
    protected void setNewsTypeViewHolderData(ViewGroup view, ArticleItem articleItem, int position) {
        MovieViewHolder holder;
        if (view.getTag() != null && view.getTag() instanceof MovieViewHolder) {
            holder = (MovieViewHolder) view.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new MovieViewHolder(view);
            view.setTag(holder);
        }
        setViewHolderData(view, holder, position);
    }

    public void setViewHolderData(View parentView, MovieViewHolder holder, int position) {
        // The item comes from the base adapter's list, so position must be a valid index into it.
        ArticleItem item = getItem(position);
        holder.movieTime_online.setText("最新上线  " + item.getPublishdate_format());
        // payTips fills the cnName view from the item, using the pay label text and the label size
        // and corner radius dimensions.
        PayTipsUtilsKt.payTips(holder.movieTime_cnName,mContext.getResources().getText(R.string.pay_a_pei), item, mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_size),mContext.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));


        // When there is no movie, the English name, year and duration are cleared so a recycled
        // row does not show text from its last bind.
        if (item.getMovie() != null) {
            holder.movieTime_enName.setText(item.getMovie().getEnName());
            holder.movieTime_year.setText(item.getMovie().getYear());
            holder.movieTime_mvTime.setText(item.getMovie().getMvTime() + "分钟");
        } else {
            holder.movieTime_enName.setText("");
            holder.movieTime_year.setText("");
            holder.movieTime_mvTime.setText("");
        }

        // This drawable is passed to GlideUtils.loadUrl together with a GlideRoundTransform built
        // from the dime_five dimension, so the logo is loaded with rounded corners.
        Drawable drawable = ContextCompat.getDrawable(mContext,R.drawable.new_user_logo_login);

        GlideUtils.loadUrl(item.getLogo(), holder.movieTime_TitleImg,null,drawable,false,false,
                new GlideRoundTransform(mContext, mContext.getResources().getDimensionPixelSize(R.dimen.dime_five)));
        holder.movieTime_RedOverLeftLine.setVisibility(View.INVISIBLE);

        // Calling equals on the constant keeps a null catalog type from throwing. A null
        // catalogItem goes to the plain branch.
        if (catalogItem != null && "23".equals(catalogItem.getCatalog_type())) {
            holder.movieTime_TitleRLayout.setVisibility(View.VISIBLE);
            holder.listDivider.setVisibility(View.GONE);

            // The upper line is hidden only on the first row, so the timeline starts at the first
            // ring. For example, position 0 hides it, and positions 1, 2 and later show it.
            if(position != 0){
                holder.movieTime_RedUpLeftLine.setVisibility(View.VISIBLE);
            }else {
                holder.movieTime_RedUpLeftLine.setVisibility(View.GONE);
            }
            holder.movieTime_RedOverLeftLine.setVisibility(View.VISIBLE);
            holder.movieTiem_RedRing.setVisibility(View.VISIBLE);
            holder.movieTime_TitleRLayout.setVisibility(View.VISIBLE);
        } else {
            holder.movieTime_TitleRLayout.setVisibility(View.GONE);
            // In this branch the container's height is set to dimen157 minus dime_19.
            holder.updateNotNavigateItemHeight();
            holder.movieTime_RedOverLeftLine.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.yod_moivelist_item;
    }

    /**
     * For example, an item of type 10086 uses the base class layout, while type 0 gets
     * yod_moivelist_item.
     */
    @Override
    public int getLayoutResID(ArticleItem articleItem) {
        int resId;
        switch (articleItem.getType()) {
            case 10086:
            case 1001011:
                resId = super.getLayoutResID(articleItem);
                break;
            default:
                resId = getLayoutResID();
                break;
        }
        return resId;
    }


}
