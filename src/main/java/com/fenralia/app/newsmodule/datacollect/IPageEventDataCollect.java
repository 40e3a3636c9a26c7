package com.fenralia.app.newsmodule.datacollect;

/**
 * The page events a detail page reports: shown, closed and the periodic beat while visible.
 */
public interface IPageEventDataCollect {
    void collectPageStart();

    void collectPageDestroy();

    void collectPageBeat();

    void stopCollectPageBeat();
}
