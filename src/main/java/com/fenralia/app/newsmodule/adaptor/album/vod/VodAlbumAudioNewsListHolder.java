package com.fenralia.app.newsmodule.adaptor.album.vod;

import android.view.View;

/**
 * One on-demand album row of the audio group: the same fields as the video row, laid out around a
 * square cover (aappfactory_itemliststyle_album_audiostyle_collection).
 */
public class VodAlbumAudioNewsListHolder extends VodAlbumVideoNewsListHolder {

    public VodAlbumAudioNewsListHolder(View itemView) {
        super(itemView);
    }
}
