package com.fenralia.app.newsmodule.activity.microlive;

import com.fenralia.app.newsmodule.microlive.LivesType3;

import java.util.List;

/**
 * The micro live screen (MicroLiveDetailActivity) as seen by its pages: they hand it the live
 * video streams and tell it when loading ended or failed.
 */
public interface IMicroLiveView extends BasePresenter.IBaseView {

    void updateVideoLiveStream(List<LivesType3> list);

    void errorCall();

    void hideLoadingView();
}
