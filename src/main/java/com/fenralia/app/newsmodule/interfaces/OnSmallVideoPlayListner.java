/*
 * Callback that hands a video url, its list holder and an id to whoever plays it.
 */
package com.fenralia.app.newsmodule.interfaces;

import com.fenralia.app.newsmodule.adaptor.component.SmallVideoHolder;

public interface OnSmallVideoPlayListner {
    void onPlays(String url, SmallVideoHolder holder,String id);
}
