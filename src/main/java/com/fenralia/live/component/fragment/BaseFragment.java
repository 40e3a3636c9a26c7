/*
 * Base for androidx fragments that pair a layout with a controller of type T. On attach it runs
 * dagger-android support injection and then initController. The view is inflated from
 * getLayoutResId, and initView runs once the view exists. On detach the controller, if set, is
 * disposed. Subclasses can rely on this order: controller first, then view, then initView.
 */
package com.fenralia.live.component.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.live.sdk.controller.BaseController;

import dagger.android.support.AndroidSupportInjection;

public abstract class BaseFragment<T extends BaseController> extends Fragment {
    protected View mRootView;
    protected T controller;
    /**
     * pageIndex starts at 1 and pageSize is fixed at 10, for subclasses that page through lists.
     */
    protected int pageIndex = 1;
    protected final int pageSize = 10;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A failed injection is printed and ignored so that initController still runs, even though
        // injected fields may then be unset.
        try {
            AndroidSupportInjection.inject(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initController();
    }

    public abstract void initController();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null);
        return mRootView;
    }

    public abstract int getLayoutResId();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Searches only mRootView, so a call made before onCreateView has set it throws
     * NullPointerException.
     */
    protected <T extends View> T findViewById(int resId) {
        return mRootView.findViewById(resId);
    }

    public abstract void initView();

    @Override
    public void onDetach() {
        if (controller != null) {
            controller.dispose();
        }
        super.onDetach();
    }
}
