package com.fenralia.app.newsmodule.activity.microlive;

/**
 * Base of the micro live presenters: holds the view it reports to until destory(), which marks it
 * disposed (late network answers are dropped) and lets the view release its own resources.
 */
public abstract class BasePresenter<V extends BasePresenter.IBaseView> {

    /** A view that a presenter reports to. */
    public interface IBaseView {
        /** Called once by the presenter's destory(); the view drops its data and listeners. */
        void destory();
    }

    private V view;
    protected boolean isDispose = false;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public boolean isDispose() {
        return isDispose;
    }

    public void destory() {
        if (isDispose) return;
        isDispose = true;
        V v = view;
        view = null;
        if (v != null) {
            v.destory();
        }
    }
}
