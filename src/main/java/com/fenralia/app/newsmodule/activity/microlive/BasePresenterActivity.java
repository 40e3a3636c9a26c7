package com.fenralia.app.newsmodule.activity.microlive;

import android.os.Bundle;

import com.fenralia.app.newsmodule.activity.StyleSetActivity;

/**
 * Detail activity driven by a presenter: the presenter comes from createPresenter() when the
 * activity is created; subclasses destroy it when they go away.
 */
public abstract class BasePresenterActivity<P extends BasePresenter> extends StyleSetActivity {

    protected P presenter;

    abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }
}
