/*
 * Holds the views of one drama list row: a default video area, an extra-style video area and a CMS
 * field-style block. The extra-style holder is built once and kept in the extra view's tag, so a
 * recycled row gets the same holder back. The default-style holder is built lazily by
 * initDefaultStyleHolder, which the adaptor calls only after it has replaced the base layout stub
 * with its inflated view. The two hide methods collapse every child of an area before the adaptor
 * fills it.
 */
package com.fenralia.app.newsmodule.adaptor.drama;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.adaptor.video.vod.VirtualNewsDefaultStyleHolder;

public class DramaNewsListViewHolder extends BaseCollectionStyleHolder {
    public View defaultVideoStyle;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public View extraVideoStyle;
    public View baseVideoStyleLayout;
    public DramaNewsExtraStyleHolder extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public DramaNewsListViewHolder(View itemView) {
        super(itemView);
        defaultVideoStyle = itemView.findViewById(R.id.defaultVideoStyle);
        baseVideoStyleLayout = itemView.findViewById(R.id.baseVideoStyleLayout);
        extraVideoStyle = itemView.findViewById(R.id.extraVideoStyle);

        // The holder is cached in the view's tag, so a recycled row does not rebuild it.
        if (extraVideoStyle.getTag() == null) {
            extraStyleHolder = new DramaNewsExtraStyleHolder(extraVideoStyle);
            extraVideoStyle.setTag(extraStyleHolder);
        }
        // Reading the tag back keeps the field pointing at the holder bound to this view, whether
        // it was just created or was already there.
        extraStyleHolder = (DramaNewsExtraStyleHolder) extraVideoStyle.getTag();
        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection), null);
    }

    /**
     * Call this only after baseVideoStyleLayout holds the inflated view; the cast fails if its tag
     * holds some other type.
     */
    public void initDefaultStyleHolder() {
        if (baseVideoStyleLayout.getTag() == null) {
            defaultStyleHolder = new VirtualNewsDefaultStyleHolder(baseVideoStyleLayout);
            baseVideoStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (VirtualNewsDefaultStyleHolder) baseVideoStyleLayout.getTag();
    }

    /**
     * defaultVideoStyle must be a ViewGroup or the cast throws; each child is set GONE, not just
     * hidden, so it takes no space.
     */
    public void hideDefaultStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) defaultVideoStyle).getChildCount(); i++) {
            ((ViewGroup) defaultVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public void hideExtraStyleAllChildView() {
        for (int i = 0; i < ((ViewGroup) extraVideoStyle).getChildCount(); i++) {
            ((ViewGroup) extraVideoStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }
}
