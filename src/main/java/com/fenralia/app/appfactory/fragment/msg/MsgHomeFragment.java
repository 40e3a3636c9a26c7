/*
 * Hosts the message centre as catalog tabs. It picks a system or personal message page for each
 * catalog item by its type, and passes the item to that page as an argument. It hides the tab bar
 * area when there is only one page.
 */
package com.fenralia.app.appfactory.fragment.msg;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.model.UserMessageItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心主页面
 */
public class MsgHomeFragment extends TableCatalogItemsFragmentBase<CatalogItem> {

    /**
     * Only SYSTEM is compared against a catalog type here.
     */
    public final static String SYSTEM = "source", PERSON = "person";

    @Override
    public void initView() {
        super.initView();
        // Runs after the base setup so the white background is applied to the container the base
        // class has already prepared.
        topContainer.setBackgroundColor(Color.WHITE);
    }

    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        BaseFragment baseFragment;

        // Calling equals on the constant also handles a null catalog type, which falls to the
        // personal message page like any other value.
        if (SYSTEM.equals(catalogItem.getCatalog_type())) {
            baseFragment = new SystemMsgFragment();
        } else {
            baseFragment = new PersonMsgFragment();
        }

        List<UserMessageItem> mData = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            mData.add(new UserMessageItem("这是一条消息中心的消息", "12-17 13:56", "this is a test message content"));
        }
        // Each page receives the catalog item under "catalog" and the fixed id "bendi".
        Bundle args = new Bundle();
        args.putParcelable("catalog", catalogItem);
        args.putString("id", "bendi");
        baseFragment.setArguments(args);
        return baseFragment;
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fm, ArrayList<Fragment> mCatalogItemDataList) {
        // With a single page the whole top container is removed from layout; otherwise the catalog
        // container is made visible before the base class builds the pages.
        if (mCatalogItemDataList.size() == 1) {
            topContainer.setVisibility(View.GONE);
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fm, mCatalogItemDataList);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }
}
