/*
 * Lists saved articles read from local storage through CollectionUtils, keyed by the user id, or
 * by the fixed id "UserInfo" when nobody is signed in. initView builds a NewsListItemStyleAdaptor
 * around a placeholder catalog item. onResume and each swipe delete call getCollectionData, which
 * pushes the full list through setCollectionData and switches the loading and empty views. The
 * delete menu is installed only when the activity's slideEdit extra is true (or absent) and the
 * list view is a SwipeMenuListView. Tapping a row opens it through the news opener after
 * subtracting header rows.
 */
package com.fenralia.app.appfactory.fragment.collection;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.fragment.BaseNavigateFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

import java.util.List;

/**
 * 我的收藏
 */
public class CollectionListFragment_bak extends BaseNavigateFragment implements AdapterView.OnItemClickListener {

    protected BaseAdaptor<ArticleItem> adaptor;
    /**
     * 启动传递的参数
     */
    protected Bundle arguments = null;
    /**
     * listview 显示内容
     */
    public ListView mCatalogContentItemListView;
    /**
     * 加载中显示
     */
    public View mLoadingView;
    /**
     * 暂无内容时显示
     */
    public View mEmptyContent;

    protected TextView emptyTipsText;

    protected CatalogItem catalogItem;

    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";

    public void setAdaptor(BaseAdaptor<ArticleItem> adaptor) {
        this.adaptor = adaptor;
    }

    /**
     * 查询数据库，获取收藏数据
     */
    protected void getCollectionData() {
        UserInfo info = UserInfo.getUserInfo(getActivity());
        if (!info.isLogin()) {
            // The fixed id is written into the UserInfo object, so signed-out reads here and
            // deletes in the swipe handler share one key.
            info.setUserid("UserInfo");
        }
        List<ArticleItem> clients = CollectionUtils.getCollectionNewsList(getActivity(), info.getUserid());

        // The list is handed over before the empty check; the tip text is only changed when there
        // are no items and the text view exists.
        setCollectionData(clients);

        if (clients.size() == 0) {
            if (this.emptyTipsText != null) {
                this.emptyTipsText.setText(R.string.nocollectionnews);
            }
        }
    }

    /**
     * resume 会数据重新加载，填充至之前的活动数据不可见
     * 需要单独设置数据
     */
    public void setCollectionData(List<ArticleItem> data) {

        // Before initView has set the adaptor, the data is dropped silently.
        if (adaptor == null) {
            return;
        }
        // The first call hands over the list. Later calls clear and refill the list the adaptor
        // already holds, so the adaptor keeps that same list object.
        if (adaptor.getListContentData() == null) {
            adaptor.setListContentData(data);
        } else {
            adaptor.getListContentData().clear();
            adaptor.getListContentData().addAll(data);
        }
        adaptor.notifyDataSetChanged();

        //加载完成内容后，正在加载显示隐藏
        mLoadingView.setVisibility(View.GONE);

        //判断是否有内容
        if (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) { //加载内容为空
            mEmptyContent.setVisibility(View.VISIBLE);
        } else { //加载成功
            mEmptyContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        mLoadingView = findViewById(R.id.mLoadingView);//加载中显示
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // getBooleanExtra defaults to true, so the delete menu appears unless the caller passes
        // slideEdit as false.
        if (getActivity().getIntent().getBooleanExtra("slideEdit", true)
                && mCatalogContentItemListView instanceof SwipeMenuListView) {

            // Swipe direction is -1 under that language config and 1 otherwise.
            if (Utility.isBirdLanguageConfig(getActivity())) {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(-1);
            } else {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(1);
            }
            ((SwipeMenuListView) mCatalogContentItemListView).setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(new ColorDrawable(0xFFFF3A30));
                    deleteItem.setWidth(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen60));
                    deleteItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                    deleteItem.setTitleSize(Utility.px2DP(getActivity(), getActivity().getResources().getDimensionPixelSize(R.dimen.dimen16)));
                    deleteItem.setTitleColor(0xFFFFFFFF);
                    menu.addMenuItem(deleteItem);
                }
            });
            ((SwipeMenuListView) mCatalogContentItemListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, com.baoyz.swipemenulistview.SwipeMenu menu, int index) {
                    switch (index) {
                        case 0: // 删除收藏
                            // The swipe position is not reduced by header views, unlike
                            // onItemClick.
                            ArticleItem item = adaptor.getItem(position);
                            UserInfo info = UserInfo.getUserInfo(getActivity());
                            if (!info.isLogin()) {
                                info.setUserid("UserInfo");
                            }
                            //删除
                            CollectionUtils.deleteCollectionNewsItem(getActivity(), info.getUserid(), item);

                            // After a delete the whole list is read again from storage, rather
                            // than removing one row.
                            getCollectionData();
                            break;
                    }
                    return false;
                }
            });
        }
        mEmptyContent = findViewById(R.id.mEmptyContent);//暂无内容布局

        // Arguments are copied only when present; otherwise the field stays null.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
        }

        // Placeholder catalog whose id, type and code are all "0" and whose name is the collection
        // string; the adaptor uses it for its row style.
        catalogItem = new CatalogItem();
        catalogItem.setCatid("0");
        catalogItem.setCatalog_type("0");
        catalogItem.setCatalogCode("0");
        catalogItem.setCatname(getResources().getString(R.string.collection));
        setAdaptor(new NewsListItemStyleAdaptor(getActivity(), catalogItem));
        // If the adaptor is not a NewsListItemBaseAdaptor, the ClassCastException is caught and
        // printed, and setup goes on without setting the field.
        try {
            ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        //设置adapter
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getCollectionData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Positions include header rows. With one header, position 3 maps to item 2, and a tap on
        // a header gives a negative index, which is ignored.
        int headerSize = mCatalogContentItemListView.getHeaderViewsCount();

        int listPositon = position - headerSize;

        if(listPositon < 0){
            return;
        }


        final ArticleItem item = adaptor.getItem(listPositon);

        //新闻信息
        CatalogItem mNavigator = new CatalogItem();
        mNavigator.setCatname(getResources().getString(R.string.collection));
        // The item's extend field becomes the catalog id as a string, and the catalog name is
        // fixed to the collection label.
        mNavigator.setCatid(String.valueOf(""+item.getExtendField()));
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, mNavigator);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }
}
