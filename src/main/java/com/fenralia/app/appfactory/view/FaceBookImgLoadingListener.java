package com.fenralia.app.appfactory.view;

/**
 * Result of a FaceBookImage load, on the main thread.
 */
public interface FaceBookImgLoadingListener {
    void onComplete();

    void loadFailed();
}
