/*
 * Finds the containers of one live list item and holds the sub-holders that bind them. The
 * constructor looks up the default, short-video, base and extra containers by id. It takes the
 * extra style holder from the extra container's tag, creating and tagging one only when the tag is
 * empty, and builds the CMS field holder with the given PlayClickListener. The base and
 * short-video fields may start as ViewStubs, and the default style holder and short-video style
 * exist only after their init methods run.
 */
package com.fenralia.app.newsmodule.adaptor.video.live;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoStyle;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;

public class LiveNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultLiveStyle,shanShiPinStyle, extraLiveStyle,baseLiveStyleLayout;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public LiveNewsExtraStyleHolder extraStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;
    public ShanShiPinVideoStyle shanShiPinVideoStyle;
    /**
     * The tag must be null or a LiveNewsDefaultStyleHolder, or the cast throws; the field is
     * declared with the base holder type but is always given this subclass here.
     */
    public void initDefaultStyleHolder() {
        if (baseLiveStyleLayout.getTag() == null) {
            defaultStyleHolder = new LiveNewsDefaultStyleHolder(baseLiveStyleLayout);
            baseLiveStyleLayout.setTag(defaultStyleHolder);
        }
        defaultStyleHolder = (LiveNewsDefaultStyleHolder) (baseLiveStyleLayout.getTag());
    }

    /**
     * Hides only the direct children of defaultLiveStyle, which must be a ViewGroup.
     */
    public void hideDefaultStyleAllChildView(){
        for (int i = 0; i < ((ViewGroup)defaultLiveStyle).getChildCount(); i++) {
            ((ViewGroup)defaultLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }


    public void hideExtraStleAllChildView(){
        for (int i = 0; i < ((ViewGroup)extraLiveStyle).getChildCount(); i++) {
            ((ViewGroup)extraLiveStyle).getChildAt(i).setVisibility(View.GONE);
        }
    }

    public LiveNewsViewHolder(View itemView, PlayClickListener playClickListener) {
        super(itemView);

        defaultLiveStyle = itemView.findViewById(R.id.defaultLiveStyle);
        shanShiPinStyle = itemView.findViewById(R.id.shanShiPinStyle);

        baseLiveStyleLayout = itemView.findViewById(R.id.baseLiveStyleLayout);
        extraLiveStyle = itemView.findViewById(R.id.extraLiveStyle);
        if (extraLiveStyle.getTag() == null) {
            extraStyleHolder = new LiveNewsExtraStyleHolder(extraLiveStyle);
            extraLiveStyle.setTag(extraStyleHolder);

        }

        extraStyleHolder = (LiveNewsExtraStyleHolder)extraLiveStyle.getTag();


        cmsFieldStyleHolder = new CMSFieldStyleHolder(itemView.findViewById(R.id.cmsStyleCollection),playClickListener);


    }
    /**
     * Works only while shanShiPinStyle is still a stub; later calls do nothing, so the listener
     * from the first call stays with the style.
     */
    public void initShanShiPinVideoStyle(PlayClickListener playClickListener){
        if(shanShiPinStyle instanceof ViewStub){
           shanShiPinStyle = ((ViewStub) shanShiPinStyle).inflate();
            shanShiPinVideoStyle = new ShanShiPinVideoStyle(shanShiPinStyle,playClickListener);
        }
    }
}
