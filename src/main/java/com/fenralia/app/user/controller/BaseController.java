package com.fenralia.app.user.controller;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Keeps the subscriptions of a controller's requests so that destory() cancels whatever is still
 * running; BaseObserver adds its subscription to the list by itself.
 */
public class BaseController implements IDispose {
    protected final List<Disposable> disposableList = new ArrayList<>();

    /**
     * Requests that parse into a caller-chosen type need that type.
     */
    protected <T> void checkClassRef(Class<T> classType) {
        if (classType == null) {
            throw new IllegalArgumentException("classType must not be null");
        }
    }

    @Override
    public void destory() {
        for (Disposable disposable : disposableList) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        disposableList.clear();
    }

    public abstract class BaseObserver<T> implements Observer<T> {
        @Override
        public void onSubscribe(Disposable d) {
            disposableList.add(d);
        }

        @Override
        public void onComplete() {
        }
    }
}
