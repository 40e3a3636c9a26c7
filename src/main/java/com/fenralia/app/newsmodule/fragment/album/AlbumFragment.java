/*
 * Shows one album's articles in a paged pull-to-refresh list and keeps the article the user last
 * picked in `item`. The like badge, comment bar, share popup and comment screen all act on that
 * article. Bundle arguments supply the album id, the row to pre-select and the title. initView
 * binds the views, builds the share popup, takes the click callback from the host activity and
 * starts the first page load. getAlbumDetail either replaces or appends adapter data, depending on
 * isLoadMore. Adapter clicks arrive in clickItem, which refreshes the comment and like views and
 * forwards the article to the host. Like results come back through updateLikesSuccess or
 * updateLikesFault.
 */
package com.fenralia.app.newsmodule.fragment.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenralia.app.analytics.AppAgent;
import com.fenralia.app.assembly.interfaces.LoadNetworkBack;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.news.TopicDetailDataReciver;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.AlbumAudioActivity;
import com.fenralia.app.newsmodule.activity.AlbumPlayActivity;
import com.fenralia.app.newsmodule.adaptor.album.AlbumListAdapter;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentActivity;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.interfaces.AlbumClickCall;
import com.fenralia.app.newsmodule.utils.SBShareUtils;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.BadgeView;
import com.fenralia.app.newsmodule.view.CommentInputView;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.utils.ShareGridDataUtil;
import com.fenralia.app.share.view.SharePopGridWindow;
import com.fenralia.app.user.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumFragment extends BaseFragment implements AlbumClickCall, ILikesNumUpdate, AdapterView.OnItemClickListener {

    /**
     * Article last picked in the list; null until the first clickItem. While it is null, the share
     * button does nothing and like() disables the badge.
     */
    public ArticleItem item;

    private TextView albumTitle;
    /**
     * Album id taken from the "id" argument and sent as the topic id with every page request.
     */
    private String id_2;
    /**
     * Id of the row to mark as chosen; it is -1 when the argument is absent, so no real article
     * matches.
     */
    private int lastItemid;
    private AlbumClickCall call;
    private AlbumListAdapter adapter;

    private XRefreashListView listView;
    /**
     * One-based page number; a refresh resets it to 1 and each load-more adds one.
     */
    private int pageIndex = 1;
    private int perPageSize = 6;

    private View letmeSaybtn;
    private BadgeView badgeView;
    private View bottomCommentLayout;
    private CommentInputView commentInputView;
    private TextView letmeSay;

    private TextView albumPlaying;//正在播放字样

    /**
     * Chooses whether a successful response is appended to the adapter (true) or replaces its data
     * (false).
     */
    private boolean isLoadMore = false;

    private String title;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopGridWindow;
    
    /**
     * Cleared after the first replacing load, so later pull-to-refresh loads never mark the row
     * again.
     */
    private boolean checkPosition = true;//判断是否是第一次刷新，如果是，获取摘取position

    
    @Override
    public int getLayoutResID() {
        return R.layout.album_fragment_layout;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        id_2 = createBundle.getString("id");
        lastItemid = createBundle.getInt("lastItemid",-1);
        title= createBundle.getString("title","");
    }

    @Override
    public void initView() {
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        bottomCommentLayout = Utility.findViewById(mRootView, R.id.bottomCommentLayout);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = Utility.findViewById(mRootView, R.id.letmeSaybtn);
        mBtn_share = (ImageButton) Utility.findViewById(mRootView, R.id.btn_share);
        albumTitle = (TextView) Utility.findViewById(mRootView, R.id.albumTitle);
        albumLikeBadgeView = (LikeBadgeView) Utility.findViewById(mRootView, R.id.album_like_badgeView);
        albumLikeBadgeView.setNeedNewIcon(false);
        initShare();
        // True only when the server config has an other-function block with a support value above
        // zero; clickItem repeats the same test before calling like().
        boolean s = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null
                && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0;
        if (!s) {//判断是否有点赞功能
            albumLikeBadgeView.setVisibility(View.GONE);
        } else {
            albumLikeBadgeView.setVisibility(View.VISIBLE);
        }
        // Hides sharing when the tenant id resource equals the other tenant resource compared
        // here.
        if (getResources().getString(R.string.tenantid).equals(getResources().getString(R.string.tenant_jiangxi))) {
            mBtn_share.setVisibility(View.GONE);
        }
        mBtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Comment entry is dropped when the article disallows comments ("0"). Grid
                // data is pushed again before initLike so the like entry shows this article's
                // current support state and count.
                if (item != null) {
                    if ("0".equals(item.getIsComment())) {
                        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
                    }
                    sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                    shareGridDataUtil.initLike(ShareGridDataUtil.Likes, item.getIsSupport(), item.getSupportCount());
                    sharePopGridWindow.show(mRootView);
                }
            }
        });
        albumPlaying = (TextView) Utility.findViewById(mRootView, R.id.album_playingTitle);
        listView = (XRefreashListView) Utility.findViewById(mRootView, R.id.albumListView);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        albumTitle.setText(title);
        // The callback comes from the host activity's public call field; hosts of any other type
        // leave call unset.
        if (getActivity() instanceof AlbumPlayActivity) {
            AlbumPlayActivity ctx = (AlbumPlayActivity) getActivity();
            call = ctx.call;
        } else if (getActivity() instanceof AlbumAudioActivity) {
            AlbumAudioActivity ctx = (AlbumAudioActivity) getActivity();
            call = ctx.call;
        }
        // Passing this as the listener routes the presenter's like results to updateLikesSuccess
        // and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(getActivity(),this);
        initListView();
    }
    /**
     * Builds the share grid without the Comment and Collection entries; grid taps reach
     * onItemClick because this fragment is the grid listener.
     */
    protected void initShare() {
        shareGridDataUtil =new SBShareUtils();
        sharePopGridWindow = new SharePopGridWindow(getActivity());
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(getActivity());
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Collection);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }
    NewsLikePresenter newsLikePresenter;
    @Override
    protected void initOther() {
        super.initOther();
        badgeView = new BadgeView(getActivity());

        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });

        // After a successful submit the input closes and the bottom bar comes back; on failure the
        // input stays open so the text is kept.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {

            @Override
            public void success() {

                hideInputComment();

            }

            @Override
            public void failed() {

            }
        };

        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputComment();

            }
        });

        // Swaps the bottom comment bar for the inline input view; hideInputComment reverses both
        // visibility changes.
        letmeSay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomCommentLayout.setVisibility(View.GONE);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();

            }
        });
    }

    protected void initListView() {

        // The header row inflated here is tinted with the config's main color and sits above the
        // article rows.
        View inflate = View.inflate(getActivity(), R.layout.album_wangqi_layout, null);

        View viewLine = inflate.findViewById(R.id.viewLine);
        // The main color parsed from the configuration, its default when malformed.
        viewLine.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());

        listView.addHeaderView(inflate);
        listView.setPullRefreshEnable(true);
        // Load-more stays off until a response reports that more pages exist.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XRefreashListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                isLoadMore = false;
                getAlbumDetail();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is rolled back on failure, so a failed load-more asks for that page
                // again on the next try.
                pageIndex++;
                isLoadMore = true;
                getAlbumDetail();
            }
        });

        adapter = new AlbumListAdapter(getActivity(), this);

        listView.setAdapter(adapter);

        getAlbumDetail();
    }

    /****
     * 获取详情数据
     *
     */
    protected void getAlbumDetail() {

        // Requests page pageIndex of perPageSize (6) articles for album id_2. All three callbacks
        // stop both the refresh and load-more indicators, because either gesture may have started
        // the request.
        DataInvokeUtil.getTopicDetailById(id_2, pageIndex, perPageSize, new LoadNetworkBack<TopicDetailDataReciver>() {
            @Override
            public void Suceess(TopicDetailDataReciver reciver) {
                listView.stopLoadMore();
                listView.stopRefresh();
                // A response with more == false turns off the load-more footer, so the last page
                // cannot be requested past its end.
                listView.setPullLoadEnable(reciver.more);
                if (isLoadMore) {
                    adapter.addDatas(reciver.articleList);
                } else {
                    if (checkPosition){
                        // Runs before setDatas, so the chosen index is already set on the adapter
                        // when the first page is shown.
                        checkPosition(reciver.articleList);
                        checkPosition = false;
                    }
                    adapter.setDatas(reciver.articleList);
                }
            }
            @Override
            public void Failure(Object d) {
                // The pageIndex > 1 guard keeps the index from falling below 1; a failed refresh
                // leaves it at 1.
                if (isLoadMore && pageIndex > 1) pageIndex--;
                listView.stopLoadMore();
                listView.stopRefresh();
            }

            @Override
            public void otherData(String retObj) {
                // Leaves both the list and pageIndex as they were; only the indicators are
                // stopped.
                listView.stopLoadMore();
                listView.stopRefresh();
            }
        },new TopicDetailDataReciver());
    }


    protected void checkPosition(List<ArticleItem> items){

        // Example: lastItemid 42 with page ids [10, 42, 7] calls setChose(1). If several ids
        // match, the last one wins; if none match, nothing is chosen. Only the first loaded page
        // is searched.
        for (int i = 0;i<items.size();i++){//查询摘取的位置
            if (lastItemid==items.get(i).getId()){
                adapter.setChose( i);
            }
        }


    }

    /***
     * 隐藏当前评论框输入框
     */
    protected void hideInputComment() {
        bottomCommentLayout.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /***
     * 进入评论
     */
    protected void intoComment() {
        Intent intent = new Intent();
        // The current article goes to the comment screen under the "data" extra.
        intent.putExtra("data", item);
        intent.setClass(getActivity(), XCommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void clickItem(Parcelable obj) {
        // The adapter must pass an ArticleItem, or the cast throws ClassCastException.
        item = (ArticleItem) obj;
        int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport();
        // With cancelSupport 0 the article is always treated as not yet liked, so the badge never
        // starts in the selected state.
        if (cancelSupport == 0) {
            item.setIsSupport(0);
        }
        setCommentView();
        albumPlaying.setText(item.getTitle());//正在播放
        // Fetches this article's like status through the presenter and applies it to the like
        // badge.
        LikeRefreshUtils.INSTANCE.getLikeStatus(getActivity(),item.getId(),newsLikePresenter,1,new View[]{albumLikeBadgeView});

        // Hands the article to the host activity's callback.
        call.clickItem(item);

        boolean s = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null
                && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0;

        if (s) {
            like();
        }
    }
    
    /**
     * Returns at once unless user-behavior tracking is on. Otherwise it reports the tenant id, the
     * article id and the user id, which is "0" when nobody is logged in.
     */
    private void fenraliaAppAgent(Context mContext, ArticleItem mDataItem) {
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior) {
            return;
        }
        UserInfo user = UserInfo.getUserInfo(mContext);
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put("tenant", mContext.getResources().getString(R.string.tenantid));
        extraMap.put("act_obj", "" + mDataItem.getId());
        if (UserInfo.isLogin(mContext)) {
            extraMap.put("user_id", user.getUserid());
        } else {
            extraMap.put("user_id", "0");
        }
        AppAgent.onHaiHeEvent(mContext, extraMap);
    }

    private LikeBadgeView albumLikeBadgeView;
    public void like() {

        if (item == null) {
            albumLikeBadgeView.setEnabled(false);
            return;
        } else {
            albumLikeBadgeView.setEnabled(true);
        }

        int isSupport = item.getIsSupport();
        // The presenter is given the article's current support flag before initLikes wires the
        // badge to this article.
        newsLikePresenter.setIsSupport(isSupport);


        AddLikeDataInvoke addLikeDataInvoke = newsLikePresenter.addLikeDataInvoke;

        NewsLikePresenter.initLikes(addLikeDataInvoke,albumLikeBadgeView,albumLikeBadgeView.getBadgeTextView(),item,getActivity());

    }


    private void setCommentView() {
        badgeView.setText("");
        // The comment bar appears only when the article allows comments ("1") and the config's
        // is_member value is above zero. The badge shows the comment count, and the input view
        // gets the article so a submitted comment goes to it.
        if ("1".equals(item.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
            badgeView.setTargetView(letmeSaybtn);
            badgeView.setBadgeCount(-7);
            badgeView.setText(item.getCommentCount() + "");
            commentInputView.articleItem = item;
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver bean) {

        try{
            TextView badgeTextView = albumLikeBadgeView.getBadgeTextView();

            // Starts from the count shown on the badge. Non-numeric text throws
            // NumberFormatException, which the catch below swallows, leaving everything unchanged.
            int num = Integer.parseInt(badgeTextView.getText().toString());
            // An unselected badge means this was a like. Example: badge "5", state true gives "6".
            // With cancelSupport 0 the badge stays unselected, so the next tap likes again and
            // counts again.
            if (!albumLikeBadgeView.isSelected()) {
                if (bean.state) {
                    num++;
                    albumLikeBadgeView.setBadgeText(String.valueOf(num));
                    ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_true);
                    int cancelSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getCancelSupport();
                    if (cancelSupport == 0) {
                        albumLikeBadgeView.setSelected(false);
                        item.setIsSupport(0);
                    } else {
                        albumLikeBadgeView.setSelected(true);
                        item.setIsSupport(1);
                    }
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {
                // A selected badge means this was a cancel. Example: badge "6", state true gives
                // "5", and the badge and article become unsupported.
                if (bean.state) {
                    num--;
                    albumLikeBadgeView.setBadgeText(String.valueOf(num));
                    ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_fase);
                    albumLikeBadgeView.setSelected(false);
                    item.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            // At zero or below the number is hidden rather than shown.
            if (num <= 0) {
                albumLikeBadgeView.showBadgeText(false);
            } else {
                albumLikeBadgeView.showBadgeText(true);
            }
            // Writes the new count and support flag back to both the article and the presenter, so
            // the next tap and the share grid's like entry use them.
            item.setSupportCount(num);
            newsLikePresenter.setIsSupport(item.getIsSupport());
        }catch (Exception e){

            e.printStackTrace();
        }

    }



    @Override
    public void updateLikesFault(Object data) {
        // The badge has not changed yet on failure, so its selected state tells whether a cancel
        // or a like failed and picks the message.
        if (albumLikeBadgeView.isSelected()) {

            ToastUtil.show(albumLikeBadgeView.getContext(), R.string.cancel_dianzan_fase);
        } else {

            ToastUtil.show(albumLikeBadgeView.getContext(), R.string.dianzan_fail);
        }
    }

    protected ImageButton mBtn_share;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the grid position, the current article and an empty CatalogItem on;
        // ShareGridClickUtil decides what each position does.
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil,position,item,new CatalogItem(),getActivity(),newsLikePresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void updateLikesNum(int isSupport) {

    }
}
