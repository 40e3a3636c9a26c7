package com.fenralia.app.newsmodule.activity.microlive;

import com.fenralia.app.newsmodule.microlive.Lives;
import com.fenralia.app.newsmodule.microlive.LivesType3;

import java.util.List;

/**
 * View of MicroLiveDetailPresenter: a page that shows the entries of a micro live.
 */
public interface IMicroLiveDetailView extends BasePresenter.IBaseView {

    void updateVideoLiveStream(List<LivesType3> list);

    void errorCall();

    /**
     * @param lives         entries of this page (null when the request failed)
     * @param topLives      pinned entries
     * @param isAutoRefresh true for a periodic refresh (newest entries only)
     * @param hasMore       whether a further page exists
     */
    void updateLiveItemData(List<Lives> lives, List<Lives> topLives, boolean isAutoRefresh, boolean hasMore);
}
