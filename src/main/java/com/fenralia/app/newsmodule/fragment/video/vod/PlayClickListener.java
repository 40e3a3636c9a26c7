package com.fenralia.app.newsmodule.fragment.video.vod;

import android.view.View;
import android.view.ViewGroup;

import com.fenralia.app.model.news.ArticleItem;

/**
 * Play icon of a list row tapped: the host plays the item's video inside the row's container.
 */
public interface PlayClickListener {
    void onPlayIcoClick(View playIcon, ViewGroup container, ArticleItem item);
}
