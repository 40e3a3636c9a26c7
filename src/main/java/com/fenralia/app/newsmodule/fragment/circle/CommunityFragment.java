/*
 * Hosts a JHCommunityMainFragment as a child inside the container view of the same community
 * layout that the circle host uses.
 */
package com.fenralia.app.newsmodule.fragment.circle;

import androidx.fragment.app.FragmentTransaction;

import com.example.circleandburst.fragment.JHCommunityMainFragment;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;

public class CommunityFragment extends HqyNavFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.community_fragment_layout;
    }

    @Override
    public void initView() {
        FragmentTransaction fts = getChildFragmentManager().beginTransaction();
        JHCommunityMainFragment fragment = new JHCommunityMainFragment();
        fts.add(R.id.container, fragment);
        // Unlike commitNow, this only schedules the add, so the child attaches after initView
        // returns; saved-state loss is tolerated rather than thrown.
        fts.commitAllowingStateLoss();
    }


}
