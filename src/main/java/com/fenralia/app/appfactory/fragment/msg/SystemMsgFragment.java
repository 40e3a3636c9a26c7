/*
 * System message page that inflates the shared item layout and adds no setup of its own.
 */
package com.fenralia.app.appfactory.fragment.msg;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.model.fragment.BaseFragment;

public class SystemMsgFragment extends BaseFragment {

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_usermsg_itemcontent;
    }

    @Override
    public void initView() {
    }
}
