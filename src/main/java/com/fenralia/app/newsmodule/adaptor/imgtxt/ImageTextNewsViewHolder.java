/*
 * Holds the views of one image-text collection row: the default layout, the short-video layout,
 * the extra layout and the CMS field style collection. The base layout and the short-video layout
 * may start as ViewStubs. defaultStyleHolder and shanShiPinBaseStyle stay null until
 * initBaseStyleHolder or initShanShiPinStyle has run after inflation. Holders for the extra and
 * base layouts are cached in those views' tags, so a new row holder built over the same views
 * reuses them.
 */
package com.fenralia.app.newsmodule.adaptor.imgtxt;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinBaseStyle;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class ImageTextNewsViewHolder extends BaseCollectionStyleHolder {
    public View baseImgTxtLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;

    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public View defaultImgTxtStyle;//普通默认图标模式
    public View shanShiPinStyle;  //短视频样式的布局
    public ShanShiPinBaseStyle shanShiPinBaseStyle;  //短视频样式的holder
    public View extraImgTxtStyle;
    public ImageTextNewsExtraStyleHolder extraStyleHolder;


    public ImageTextNewsViewHolder(View itemView) {
        super(itemView);

        defaultImgTxtStyle = itemView.findViewById(R.id.defaultImgTxtStyle);
        baseImgTxtLayout = itemView.findViewById(R.id.baseImgTxtLayout);
        // When the tenantid string equals the tenant_keqiao string, the base layout comes from
        // baseImgTxtLayout_keqiao. Otherwise baseImgTxtLayout is used.
        Resources resources = getContext().getResources();
        if (resources.getString(R.string.tenantid).equals(resources.getString(R.string.tenant_keqiao))) {
            baseImgTxtLayout = itemView.findViewById(R.id.baseImgTxtLayout_keqiao);
        }
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);

        extraImgTxtStyle = itemView.findViewById(R.id.extraImgTxtStyle);
        // A new extra holder is created only when the tag is empty. The field is then read back
        // from the tag, so a holder already on that view is reused.
        if (extraImgTxtStyle != null && extraImgTxtStyle.getTag() == null) {
            extraStyleHolder = new ImageTextNewsExtraStyleHolder(extraImgTxtStyle);
            extraImgTxtStyle.setTag(extraStyleHolder);
        }

        if (extraImgTxtStyle != null) {
            extraStyleHolder = (ImageTextNewsExtraStyleHolder) extraImgTxtStyle.getTag();
        }

        // The CMS holder is built over cmsStyleCollection, with null as the second argument.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null);
    }

    /**
     * Call this after baseImgTxtLayout has been inflated; it uses the same tag caching as the
     * extra holder.
     */
    public void initBaseStyleHolder() {

        if (baseImgTxtLayout.getTag() == null) {
            defaultStyleHolder = new ImageTxtListViewDefaultStyleHolder(baseImgTxtLayout);
            baseImgTxtLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (ImageTxtListViewDefaultStyleHolder) baseImgTxtLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {
        // Only direct children are hidden; nested views keep their own visibility.
        for (int i = 0; i < ((ViewGroup) defaultImgTxtStyle).getChildCount(); i++) {
            View view = ((ViewGroup) defaultImgTxtStyle).getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化短视频新样式
     */
    public void initShanShiPinStyle() {
        // Only the first call inflates and creates the holder. Later calls find the inflated view
        // and keep the existing shanShiPinBaseStyle.
        if (shanShiPinStyle instanceof ViewStub) {
            shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinBaseStyle = new ShanShiPinBaseStyle(shanShiPinStyle);
        }
    }
}
