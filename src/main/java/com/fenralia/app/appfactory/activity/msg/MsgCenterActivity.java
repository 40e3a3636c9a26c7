/*
 * Builds the message center screen. On creation it makes a two-entry catalog list: system notices
 * with catalog type "source" and user messages with type "person". It hands that list to a
 * MsgHomeFragment placed in the layout's msgFragmentContainer.
 */
package com.fenralia.app.appfactory.activity.msg;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.msg.MsgHomeFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.msgcenter);
        MsgHomeFragment msgHomeFragment = new MsgHomeFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.msgFragmentContainer,msgHomeFragment);
        // The arguments are attached after replace() but before the commit, which still works
        // because the transaction only runs when it is committed.
        Bundle data = new Bundle();
        ArrayList<CatalogItem> catalogItems = new ArrayList<>();
        CatalogItem systemItem = new CatalogItem();
        systemItem.setCatname(getString(R.string.sysnotice));
        systemItem.setCatalog_type("source");
        catalogItems.add(systemItem);
        CatalogItem userItem = new CatalogItem();
        userItem.setCatname(getString(R.string.usermsg));
        userItem.setCatalog_type("person");
        catalogItems.add(userItem);
        // The list is passed under the "catalogs" key in the order built here, so system notices
        // come first and user messages second.
        data.putParcelableArrayList("catalogs", catalogItems);
        msgHomeFragment.setArguments(data);
        fragmentTransaction.show(msgHomeFragment);
        // Commits synchronously and tolerates state loss, so the fragment is attached before
        // onCreate returns, even if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_msg_center;
    }
}
