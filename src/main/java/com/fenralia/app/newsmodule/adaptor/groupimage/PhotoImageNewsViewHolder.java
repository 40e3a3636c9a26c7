/*
 * Holds the views of a group photo row: a default container with single-image and multiple-image
 * layouts, an extra-style container, a percent big image section and a CMS field section. The
 * single and multiple layouts may start as ViewStubs. After the adapter inflates one, it calls
 * initSingleImgLayoutHolder or initMutipleImgHolder, which build the sub-holder once and keep it
 * in the inflated view's tag. The two hide methods collapse every direct child of a container
 * before the adapter shows the one layout it needs.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

public class PhotoImageNewsViewHolder extends BaseCollectionStyleHolder {
    public View basePhotoGroupSingleImgLayout;
    public NewsListViewBaseStyleHolder defaultSingleImgStyleHolder;
    public View basePhotoGroupMutilpleImgLayout;
    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder defaultStyle4MutipleImgModeHolder;
    public View extraPhotoGroupStyle;
    public GroupPhotoNewsExtraStyleHolder extraStyleHolder;
    public View defaultPhotoGroupStyle;
    public PhotoBigImgHolder photoBigImgHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public PhotoImageNewsViewHolder(View view) {
        super(view);
        defaultPhotoGroupStyle = view.findViewById(R.id.defaultPhotoGroupStyle);
        photoBigImgHolder = new PhotoBigImgHolder(view.findViewById(R.id.bigImagePercent));
        basePhotoGroupSingleImgLayout = view.findViewById(R.id.basePhotoGroupSingleImgLayout);
        basePhotoGroupMutilpleImgLayout = view.findViewById(R.id.basePhotoGroupMutilpleImgLayout);
        extraPhotoGroupStyle = view.findViewById(R.id.extraPhotoGroupStyle);
        // The extra-style holder is cached in the container's tag, so a later holder built on the
        // same row view reuses it.
        if (extraPhotoGroupStyle.getTag() == null) {
            extraStyleHolder = new GroupPhotoNewsExtraStyleHolder(extraPhotoGroupStyle);
            extraPhotoGroupStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (GroupPhotoNewsExtraStyleHolder) extraPhotoGroupStyle.getTag();
        // The big image and CMS sections get new holders each time this constructor runs.
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection), null);
    }

    public void initSingleImgLayoutHolder() {
        // Called after inflation so the holder wraps the real layout, not the stub; the tag makes
        // repeat calls return the same holder.
        if (basePhotoGroupSingleImgLayout.getTag() == null) {
            defaultSingleImgStyleHolder = new GroupPhotoDefaultStyleHolder(basePhotoGroupSingleImgLayout);
            basePhotoGroupSingleImgLayout.setTag(defaultSingleImgStyleHolder);
        }
        defaultSingleImgStyleHolder = (GroupPhotoDefaultStyleHolder) basePhotoGroupSingleImgLayout.getTag();
    }

    public void initMutipleImgHolder() {
        if (basePhotoGroupMutilpleImgLayout.getTag() == null) {
            defaultStyle4MutipleImgModeHolder = new GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(basePhotoGroupMutilpleImgLayout);
            basePhotoGroupMutilpleImgLayout.setTag(defaultStyle4MutipleImgModeHolder);
        }
        defaultStyle4MutipleImgModeHolder = (GroupPhotoNewsDefaultStyle4MutipleImgModeHolder) basePhotoGroupMutilpleImgLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {
        // Only direct children are hidden; the container's own visibility is left to the caller,
        // and the cast requires it to be a ViewGroup.
        for (int i = 0; i < ((ViewGroup) defaultPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) defaultPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraPhotoGroupStyle).getChildCount(); i++) {
            ((ViewGroup) extraPhotoGroupStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
