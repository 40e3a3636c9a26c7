package com.fenralia.app.newsmodule.interfaces;

import android.os.Parcelable;

/**
 * An album entry was chosen (the ArticleItem to play).
 */
public interface AlbumClickCall {
    void clickItem(Parcelable item);
}
