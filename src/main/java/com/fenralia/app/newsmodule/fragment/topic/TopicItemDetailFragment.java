/*
 * Builds a topic detail page on top of NewsListWidthBannerFragment. initOther reads the topic
 * article from the saved arguments and prepares the like presenter and a share grid without the
 * comment entry. addBanner puts a half-screen-height image banner and a lead-text view into the
 * list header. getNewsListData loads either the topic by its cid or the article by its id.
 * TopicDataInvokeCallBack fills the header on page 1, appends articles on every page and toggles
 * the empty state. The share popup is opened by showSharePanel and closed first by onBackPressed,
 * and onDestroy releases the like invoke.
 */
package com.fenralia.app.newsmodule.fragment.topic;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenralia.app.assembly.banner.NetImageBanner;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.BaseNewsListFragment;
import com.fenralia.app.newsmodule.fragment.newslist.NewsListWidthBannerFragment;
import com.fenralia.app.newsmodule.utils.CollectionUtils;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.TopicListDataInvoker;
import com.fenralia.app.newsmodule.view.ResizeLoadImageBanner;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

public class TopicItemDetailFragment extends NewsListWidthBannerFragment implements ILikesNumUpdate {


    protected TextView mTopicLeadTxt;
    protected ArticleItem articleItem;

    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    /**
     * Passed to ShareGridClickUtil on each share-grid tap, and its invoke is released in
     * onDestroy.
     */
    NewsLikePresenter newsLikePresenter;

    @Override
    protected void initOther() {
        super.initOther();
        newsLikePresenter = new NewsLikePresenter(getActivity(), this);
        // The topic article read here is needed by getNewsListData, showSharePanel and the
        // share-grid clicks.
        articleItem =  saveInstanceArguments.getParcelable("topic");
        sharePopWindow = new SharePopGridWindow(getActivity());
        sharePopWindow.setShareGirdListener(new ShareGirdItemListener());

        shareGridDataUtil = new SBShareUtils();
        shareGridDataUtil.initBaseShareGridData(getActivity());
        // Removes the comment entry from the share grid, so the panel never offers it.
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
    }


    @Override
    protected void addBanner() {
        // Inflated with no parent, and added to the header container only after the banner.
        View leadView = LayoutInflater.from(getActivity()).inflate(R.layout.topicheader_leadtxt, null);
        mTopicLeadTxt = (TextView) Utility.findViewById(leadView, R.id.mTopicLeadTxt);
        banner = new ResizeLoadImageBanner(getActivity());
        // The main colour parsed from the configuration, its default when malformed.
        int colorInt = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
        ((ResizeLoadImageBanner) banner).currentFocusItemColor = colorInt;
        ((ResizeLoadImageBanner) banner).defaultLoadBackground = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        ((ResizeLoadImageBanner) banner).DefaultDelta = 0.5F;
        int width = getResources().getDisplayMetrics().widthPixels;
        // The banner height is screen width times DefaultDelta (0.5); for example, a 1080 px wide
        // screen gives a 540 px banner.
        int height = (int) (width * ((ResizeLoadImageBanner) banner).DefaultDelta);
        ((ResizeLoadImageBanner) banner).defaultHeight = height;
        headerViewContainer.addView(banner);
        // The label strip under the banner is hidden, and the banner items built in the callback
        // carry an empty title.
        banner.bottomLabelLayout.setVisibility(View.GONE);
        headerViewContainer.addView(leadView);
    }

    @Override
    protected void addLBSChosoeHeader() {

    }


    @Override
    protected Class<? extends BaseNewsListFragment.BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return TopicDataInvokeCallBack.class;
    }

    @Override
    protected void initDataInvoker() {
        // getNewsListData casts dataInvoker to TopicListDataInvoker, which relies on the invoker
        // created here.
        dataInvoker = new TopicListDataInvoker(dataCallback);
    }

    @Override
    protected void getNewsListData() {
        // A positive cid loads the topic by cid, while 0 or less loads it by article id with the
        // current user id and the parent id.
        if (articleItem.getCid() > 0) {
            ((TopicListDataInvoker) dataInvoker).getTopicDetailById(String.valueOf(articleItem.getCid()), pageNum, pageSize);

        } else {
            ((TopicListDataInvoker) dataInvoker).getArticleById(String.valueOf(articleItem.getId()), UserInfo.getUserInfo(getActivity()).getUserid(), articleItem.getParentId(), pageNum, pageSize);
        }
    }

    public void showSharePanel(View view) {
        if (sharePopWindow != null) {
            UserInfo user = UserInfo.getUserInfo(getActivity());
            // When not logged in, the user id is set to the literal "UserInfo" for the collection
            // lookup below.
            if (!user.isLogin()) {
                user.setUserid("UserInfo");
            }
            // The collection entry's label is recomputed each time the panel opens: it reads
            // CancelCollection when the article is already collected and Collection otherwise.
            if (CollectionUtils.hadCollectionNewsItem(getActivity(), user.getUserid(), articleItem)) {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.CancelCollection);

            } else {
                shareGridDataUtil.setGridItemLable(ShareGridDataUtil.Collection, ShareGridDataUtil.Collection);
            }
            sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
            sharePopWindow.show(view);
        }
    }

    /**
     * The like callbacks are left empty, so this page shows no like count.
     */
    @Override
    public void updateLikesNum(int likes) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {

    }

    @Override
    public void updateLikesFault(Object msg) {

    }

    public class TopicDataInvokeCallBack extends BaseNewsListFragment.BaseDataInvokeCallBack<TopicDetailDataReciver> {


        @Override
        public void success(TopicDetailDataReciver messageReciver) {
            // With no adapter, the response is dropped and isLoading is not reset.
            if (adaptor == null) return;
            isLoading = false;
            // On page 1 the refresh is finished and the banner is rebuilt as a single item holding
            // the response logo.
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                bannerData.clear();
                ArticleItem article = new ArticleItem();
                article.setLogo(messageReciver.logo);
                article.setTitle("");
                bannerData.add(article);
                if (!TextUtils.isEmpty(messageReciver.prop1)) {
                    // Uses prop1 as the lead text when present, otherwise the catalog name.
                    mTopicLeadTxt.setText(messageReciver.prop1);
                } else mTopicLeadTxt.setText(catalogItem.getCatname());
                refreshBanner();
                if (adaptor.getListContentData() != null) {
                    adaptor.getListContentData().clear();
                }
            }
            // The server's more flag decides whether further loading is offered or marked as
            // exhausted.
            if (messageReciver.more) {
                mXSmartRefreshLayout.finishLoadMore();
            } else {
                mXSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
            // When the adapter has no list yet, it takes the response list itself; otherwise the
            // articles are appended to its existing list.
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(messageReciver.articleList);
            } else adaptor.getListContentData().addAll(messageReciver.articleList);

            adaptor.notifyDataSetChanged();
            // When state is false, the no-content view is shown and the banner is made invisible
            // while keeping its space; otherwise the state view is closed and the banner shown.
            if (!messageReciver.state) {
                showStateView("noContent", false);
                banner.setVisibility(View.INVISIBLE);
            } else {

                closeStateView();
                banner.setVisibility(View.VISIBLE);
            }

        }
    }

    class ShareGirdItemListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position indexes BaseShareGridData as set in showSharePanel.
            ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, getActivity(), newsLikePresenter);

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareControl.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false when a back press only dismissed the open share popup, and true when no popup
     * is showing.
     */
    public boolean onBackPressed() {
        if (sharePopWindow != null && sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            return false;
        } else return true;
    }

    @Override
    protected void refreshBanner() {
        // Nothing is drawn when there are no banner items or the fragment is not attached.
        if (bannerData.size() == 0 || !attached) return;
        ((NetImageBanner) banner).cleanAll();
        // Each item is added with its logo URL, a pay-tip label and the default placeholder, and
        // the layout is updated once after the loop.
        for (ArticleItem newsitem : bannerData) {
            String imageUrl = newsitem.getLogo();
            ((NetImageBanner) banner).addItem(imageUrl, PayTipsUtilsKt.payTips(newsitem, getActivity(), getActivity().getResources().getString(R.string.pay_a_pei),
                    getActivity().getResources().getDimension(R.dimen.pay_label_size), (int) getActivity().getResources().getDimension(R.dimen.pay_label_bgradius)), AppFactoryGlobalConfig.getDefaultImageLoadDrawable());

        }
        ((NetImageBanner) banner).updateLayout();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Delegates unchanged to the base list handling.
        super.onItemClick(parent, view, position, id);

    }

    @Override
    public void onClick(NetImageBanner netImageBanner, int position, Object item) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (newsLikePresenter != null) {
            // Releases the like invoke held by the presenter.
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }
}
