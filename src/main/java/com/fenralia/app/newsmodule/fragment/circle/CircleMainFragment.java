/*
 * Hosts a JHCircleMainFragment as a child inside the container view of the shared community
 * layout, adding it when the host view is initialised.
 */
package com.fenralia.app.newsmodule.fragment.circle;

import androidx.fragment.app.FragmentTransaction;

import com.example.circleandburst.fragment.JHCircleMainFragment;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;

public class CircleMainFragment extends HqyNavFragment {
    @Override
    public int getLayoutResID() {
        return R.layout.community_fragment_layout;
    }

    @Override
    public void initView() {
        FragmentTransaction fts = getChildFragmentManager().beginTransaction();
        JHCircleMainFragment fragment = new JHCircleMainFragment();
        fts.add(R.id.container, fragment);
        // The add runs at once, so the child is attached before initView returns, and it does not
        // throw if state was already saved.
        fts.commitNowAllowingStateLoss();
    }
}
