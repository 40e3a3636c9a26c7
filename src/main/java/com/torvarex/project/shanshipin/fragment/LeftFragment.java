/*
 * Shows the comments tab: its whole view is the inflated shanshipin_weizhibo_left layout, with no
 * state or logic of its own.
 */
package com.torvarex.project.shanshipin.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenralia.app.newsmodule.R;

/**
 * The 评论 (comments) tab of ShanShiPinWeiZhiBoActivity.
 */
public class LeftFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // false: the fragment manager adds the returned view to container itself.
        return inflater.inflate(R.layout.shanshipin_weizhibo_left, container, false);
    }
}
