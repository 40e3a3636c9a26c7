/*
 * Finds the default-row and CMS containers once per row and builds one holder for each, so the
 * adaptor can switch between them per item without new lookups.
 */
package com.fenralia.app.newsmodule.adaptor.audio.vod;

import android.view.View;

import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseCollectionStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldStyleHolder;

/**
 * Row of an audio (type 11) item: the default news row layout, or one of the CMS field styles.
 */
public class AudioVodNewsViewHolder extends BaseCollectionStyleHolder {
    public View defaultAudioStyle;
    public NewsListViewBaseStyleHolder defaultStyleHolder;
    public CMSFieldStyleHolder cmsFieldStyleHolder;

    public AudioVodNewsViewHolder(View view) {
        super(view);
        defaultAudioStyle = view.findViewById(R.id.defaultAudioStyle);
        // The default-style holder looks up its views inside defaultAudioStyle, not the whole row.
        defaultStyleHolder = new NewsListViewBaseStyleHolder(defaultAudioStyle);
        cmsFieldStyleHolder = new CMSFieldStyleHolder(view.findViewById(R.id.cmsStyleCollection), null);
    }
}
