/*
 * Binds an article to a single wide banner image with an optional type badge. setCMSStyleItemData
 * sets the image height from the screen width and loads the first image path through Glide. It
 * then shows a tinted icon for three article types and hides the badge for all others. getView
 * finds the two image views.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldOnlyImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    public ImageView mImageView;
    public ImageView typeLogo;
    public CMSFieldOnlyImgTag(View itemView) {
        super(itemView);
    }


    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        inflate();
        float screenWidth = (float) view.getResources().getDisplayMetrics().widthPixels;// 屏幕宽度（像素）
        float height = 4.5f;
        // The height is the screen width divided by 4.5, so a 1080 px wide screen gives a 240 px
        // banner; only the height is set.
        mImageView.getLayoutParams().height = (int) (screenWidth / height);
        mImageView.requestLayout();

        // Nothing is loaded here when the item has no image paths.
        if (item.getCmsCustomStyle().getImgPath().size() > 0)
            GlideUtils.loadUrl(item.getCmsCustomStyle().getImgPath().get(0), mImageView,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getMainColor();
        // Types 8, 16 and 18 each get their own icon, tinted with the server config's main colour
        // after it is set; any other type hides the badge.
        if (item.getType() == 8) {
            typeLogo.setImageResource(R.drawable.cms_topic);
            Drawable drawable=Utility.tintDrawable( mainColor,typeLogo.getDrawable());
            typeLogo.setImageDrawable(drawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else if(item.getType()==16){
            typeLogo.setImageResource(R.drawable.cms_activity);
            Drawable drawable= Utility.tintDrawable( mainColor,typeLogo.getDrawable());
            typeLogo.setImageDrawable(drawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else if(item.getType()==18){
            typeLogo.setImageResource(R.drawable.cms_liveshow);
            Drawable drawable= Utility.tintDrawable( mainColor,typeLogo.getDrawable());
            typeLogo.setImageDrawable(drawable);
            typeLogo.setVisibility(View.VISIBLE);
        }else {
            typeLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        mImageView = Utility.findViewById(view,R.id.onlyImageView);
        typeLogo = Utility.findViewById(view,R.id.typeLogo);
    }
}
