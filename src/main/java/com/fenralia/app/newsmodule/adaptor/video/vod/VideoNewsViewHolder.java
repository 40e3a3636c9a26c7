/*
 * Row holder that finds the containers for each video presentation once and exposes them as fields
 * for the adaptor. The base layout and the ShanShiPin style may still be ViewStubs, and their init
 * methods inflate on demand, replacing the field with the inflated view. The extra-style and
 * default-style sub-holders are cached in their view's tag, so a second holder built over the same
 * view reuses them. The CMS holder is created anew with each holder.
 */
package com.fenralia.app.newsmodule.adaptor.video.vod;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class VideoNewsViewHolder extends BaseCollectionStyleHolder {

    public View defaultVideoStyle;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;
    public View shanShiPinStyle;
    public View baseVideoStyleLayout;
    public View extraVideoStyle;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public VideoNewsExtraStyleHolder extraStyleHolder;

    public VideoNewsViewHolder(View view, PlayClickListener playClickListener) {
        super(view);
        defaultVideoStyle = view.findViewById(R.id.defaultVideoStyle);
        shanShiPinStyle = view.findViewById(R.id.shanShiPinStyle);
        baseVideoStyleLayout = view.findViewById(R.id.baseVideoStyleLayout);
        // When the tenantid string resource equals the tenant_keqiao resource, the keqian layout
        // id replaces the regular base layout.
        if (getContext().getResources().getString(R.string.tenantid).equals(getContext().getResources().getString(R.string.tenant_keqiao))) {
            baseVideoStyleLayout = view.findViewById(R.id.baseVideoStyleLayout_keqian);
        }
        extraVideoStyle = view.findViewById(R.id.extraVideoStyle);
        // The tag check means an already tagged extra container keeps its existing holder rather
        // than getting a new one.
        if (extraVideoStyle.getTag() == null) {
            extraStyleHolder = new VideoNewsExtraStyleHolder(extraVideoStyle);
            extraVideoStyle.setTag(extraStyleHolder);
        }
        extraStyleHolder = (VideoNewsExtraStyleHolder) extraVideoStyle.getTag();

        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection), playClickListener);

    }

    /**
     * Must run only after baseVideoStyleLayout has been inflated; the adaptor calls it right after
     * inflating. Any tag on that view must be a VirtualNewsDefaultStyleHolder for the cast below
     * to succeed.
     */
    public void initDefaultStyleHolder() {
        if (baseVideoStyleLayout.getTag() == null) {
            defaultStyleHolder = new VirtualNewsDefaultStyleHolder(baseVideoStyleLayout);
            baseVideoStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (VirtualNewsDefaultStyleHolder) baseVideoStyleLayout.getTag();
    }

    public void hideDefaultStyleAllChildView() {
        // Hides the children of the default container but leaves the container itself visible.
        int childCount = ((ViewGroup) defaultVideoStyle).getChildCount();
        for (int k = 0; k < childCount; k++) {
            ((ViewGroup) defaultVideoStyle).getChildAt(k).setVisibility(View.GONE);
        }
    }

    public void initShanShiPinVideoStyle(PlayClickListener playClickListener) {
        // Only the first call inflates and builds the style; a listener passed in later calls is
        // ignored.
        if (shanShiPinStyle instanceof ViewStub) {
            shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle, playClickListener);
        }
    }

    public void hideExtraStyleAllChildView() {
        // Same as the default-container version but for the extra container; the adaptor shown
        // does not call it.
        int childCount = ((ViewGroup) extraVideoStyle).getChildCount();
        for (int k = 0; k < childCount; k++) {
            ((ViewGroup) extraVideoStyle).getChildAt(k).setVisibility(View.GONE);
        }
    }
}
