package com.fenralia.app.newsmodule.activity.microlive;

/**
 * Presenter of MicroLiveDetailActivity; the data itself is loaded by the pages' own presenters.
 */
public class MicroLivePrestener extends BasePresenter<IMicroLiveView> {

    public MicroLivePrestener(IMicroLiveView view) {
        super(view);
    }
}
