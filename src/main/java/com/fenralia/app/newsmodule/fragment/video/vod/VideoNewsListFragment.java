/*
 * A fragment that lists video articles and plays them inline within the list. initView picks the
 * row adaptor by catalog style, and the fragment passes itself to that adaptor as the play-click
 * listener. The player helper is created on the first play-icon click and then reused. onPause,
 * onResume, hiding, losing visibility, item clicks and onDestroy all act on that helper, but only
 * once it exists.
 */
package com.fenralia.app.newsmodule.fragment.video.vod;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.video.vod.VideoNewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.HistoryInvoker;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.user.model.UserInfo;

/**
 * 文章列表
 */
public class VideoNewsListFragment extends NewsListWidthBannerFragment implements PlayClickListener {

    /**
     * Null until the first onPlayIcoClick, so every lifecycle callback checks it before use.
     */
    VideoListPlayerUtil mVideoListPlayerUtil;
    HistoryInvoker historyInvoker;
    /**
     * Set in onPause to the value of UserInfo.isLogin at that moment.
     */
    boolean beforPauseIsNoLogin;

    /**
     * 初始化listview的UI
     */
    @Override
    public void initView() {
        super.initView();
        // The video style adaptor is the default, and catalog style 51 replaces it with the
        // big-image adaptor.
        adaptor = new VideoNewsListItemStyleAdaptor(getActivity(), catalogItem, this);
        if (catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        }
        mCatalogContentItemListView.setAdapter(adaptor);
    }


    /**
     * 获取文章列表数据
     */
    protected void getNewsListData() {

        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        // Catalog style 2 loads articles by catalogID after matchLBSCataglogId runs, passing the
        // current user id, pageNum and pageSize. Every other style, including a null catalogItem
        // (style 0), uses the parent loader.
        if (catalogStyle == 2) {
            matchLBSCataglogId();
            // Skips the request when there is no invoker or no catalog id.
            if (null == dataInvoker || catalogID == null) return;
            dataInvoker.getArticleListById(catalogID, UserInfo.getUserInfo(getActivity()).getUserid(), pageNum, pageSize);
        } else {
            super.getNewsListData();
        }

    }

    protected void addBanner() {
        int catalogStyle = catalogItem != null ? catalogItem.getCatalogStyle() : 0;

        // Any positive style, such as 2 or 51, drops the banner, while style 0 or a null
        // catalogItem keeps the parent banner.
        if (catalogStyle > 0) {
            haveBanner = false;
        } else {
            super.addBanner();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        if (mVideoListPlayerUtil != null) {
            // Stops inline playback before the opened item takes over and marks the player as
            // left, and onResume clears that mark.
            mVideoListPlayerUtil.stopPlay();
            mVideoListPlayerUtil.setLeave(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }

    }


    @Override
    public void onPlayIcoClick(View playIcon, ViewGroup viewParent, ArticleItem article) {

        if (historyInvoker == null) {
            historyInvoker = new HistoryInvoker();
        }
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }
        // The boolean is true when the article has a non-empty goods ID. The click listener opens
        // the article with its parentId set to catalogID.
        mVideoListPlayerUtil.setPlayerContainer(playIcon, viewParent, !TextUtils.isEmpty(article.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //jump
                article.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), article.getType(), article, catalogItem);
            }
        });

        // String concatenation turns a null catalogID into "null".
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, article);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoListPlayerUtil != null) {
            // pagePause is set before pause() is called.
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }

        beforPauseIsNoLogin = UserInfo.isLogin(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.setLeave(false);
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops playback, and showing again does not restart it.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }
    }
}
