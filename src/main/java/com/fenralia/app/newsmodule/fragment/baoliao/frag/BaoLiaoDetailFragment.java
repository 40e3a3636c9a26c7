/*
 * Loads and shows one tip-off post whose id and status come from the fragment arguments. The
 * detail request is sent once the view exists, and its meta fills the title, author, time,
 * content, location, reply, read count, a media grid and a list of components. The host must be
 * BaoLiaoDetailActivity: the fragment writes the loaded meta into the activity's article item,
 * reads it back, and binds the activity's like badge alongside its own so likes update both
 * through NewsLikePresenter. Grid taps open the video detail screen or the image gallery. Adapter
 * playback follows onResume and onPause and is released when the view and the fragment are
 * destroyed.
 */
package com.fenralia.app.newsmodule.fragment.baoliao.frag;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.collect.AcquisitionManager;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.fragment.BaseFragment;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaoLiaoMeta;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.XdNineGridDivider;
import com.fenralia.app.newsmodule.addnewslike.LikeRefreshUtils;
import com.fenralia.app.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.fenralia.app.newsmodule.addnewslike.p.NewsLikePresenter;
import com.fenralia.app.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.fenralia.app.newsmodule.fragment.baoliao.OnItemClickListener;
import com.fenralia.app.newsmodule.fragment.baoliao.TransUtils;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.activity.BaoLiaoVideoDetailActivity;
import com.fenralia.app.newsmodule.fragment.baoliao.adapter.BaoLiaoDetailAdapter;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailData;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.BaoLiaoDetailModel;
import com.fenralia.app.newsmodule.fragment.baoliao.model.detail.ImageGridItem;
import com.fenralia.app.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.ReadStatusInvoker;
import com.fenralia.app.newsmodule.utils.ShareGridClickUtil;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.ShareComponent;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.share.model.ShareGridItem;
import com.fenralia.app.user.controller.BaseController;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.user.utils.RxUtils;
import com.zly.widget.CollapsedTextView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆料详细页面
 */
public class BaoLiaoDetailFragment extends BaseFragment implements OnItemClickListener , ILikesNumUpdate {
    /**
     * Set by a cast in onCreateView, so any host other than BaoLiaoDetailActivity throws
     * ClassCastException there.
     */
    BaoLiaoDetailActivity activity;
    private TextView mTitle;
    private TextView mNickName;
    private TextView mContent;
    private TextView tvReads;
    private TextView mAddTime;
    private TextView mLocation;
    private ImageView ImageLocation;
    private BaoLiaoDetailAdapter adapter;
    private LikeBadgeView likeBadgeView;
    private RecyclerView mRecyclerView;
    GridLayoutManager gridLayoutManager;
    private BaoLiaoMeta meta;
    protected CollapsedTextView mReply;
    private TextView mReplyUser;
    private LinearLayout mLocationLayout;
    private LinearLayout mReplyLayout;
    /**
     * Optional hook assigned from outside; setData passes it the server status and meta once per
     * successful load, and any exception it throws is printed and swallowed.
     */
    public Consumer<Pair<Integer,BaoLiaoMeta>> consumer;
    private View viewLine;
    /**
     * Built in initView around the activity's like badge; onDestroy destroys its
     * addLikeDataInvoke.
     */
    public NewsLikePresenter newsLikePresenter;
    /**
     * Starts from the "status" argument (default 1) and is replaced by the server status in
     * setData; appfac shows the like badge only when it equals 2.
     */
    int status;
    /**
     * Share payload filled in setData from the meta's title, summary, logo and share HTML and used
     * by the share grid handler; it is a separate object from the activity's article item.
     */
    ArticleItem articleItem = new ArticleItem();

    @Override
    public int getLayoutResID() {
        return R.layout.baoliao_detail_frag_layout;
    }


    /**
     * Read with getLong("id"), so a missing key gives 0; the request sends it as a decimal string.
     */
    private long articleId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before delegating to the base class, so articleId and status are set
        // before anything that call triggers.
        activity = (BaoLiaoDetailActivity) getActivity();
        articleId = getArguments().getLong("id");
        status=getArguments().getInt("status",1);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after the view exists, because setData writes into views looked
        // up in initView and uses getView().
        getDetail();
    }

    @Override
    public void initView() {
        initView(mRootView);


    }

    /**
     * Status 2 shows the fragment's like badge; every other value hides it.
     */
    void appfac(){
        if (status!=2){
            likeBadgeView.setVisibility(View.GONE);
        }else  likeBadgeView.setVisibility(View.VISIBLE);
    }

    public void initView(View rootView) {
        // The presenter gets the activity's badge, while likeBadgeView below is this fragment's
        // own; updateSupporyCount later binds both.
        newsLikePresenter=new NewsLikePresenter(getActivity(),this,activity.getLikeBadgeView());
        likeBadgeView= rootView.findViewById(R.id.likeBadgeView_baoLiao_detail);
        likeBadgeView.setResDiss();
        viewLine=rootView.findViewById(R.id.viewLine);
        mTitle = rootView.findViewById(R.id.title);
        mNickName = rootView.findViewById(R.id.nickName);
        mContent = rootView.findViewById(R.id.content);
        mAddTime = rootView.findViewById(R.id.addTime);
        mLocationLayout=rootView.findViewById(R.id.locationLayout);
        tvReads=rootView.findViewById(R.id.tv_bao_liao_detail_reads);
        mLocation = rootView.findViewById(R.id.location);
        ImageLocation = rootView.findViewById(R.id.image_baoliao_location);
        mReplyLayout = rootView.findViewById(R.id.replyLayout);
        mReply = rootView.findViewById(R.id.mReplyText);
        mReplyUser = rootView.findViewById(R.id.replyUser);
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        // Looked up through getView() rather than rootView; getView() is null until onCreateView
        // has returned, so initView must run after that point.
        View rootScroll = getView().findViewById(R.id.rootScroll);
        adapter = new BaoLiaoDetailAdapter(getActivity(), this,rootScroll);
        // Three columns is only the starting layout; setData resets the span count from the number
        // of media items.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new XdNineGridDivider(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen5)));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * adapter.ondestory also runs in onDestroyView, so it can be called twice for one fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.ondestory();
        }
        if (newsLikePresenter!=null)
            newsLikePresenter.addLikeDataInvoke.destory();
    }

    private void getDetail() {
        // The id string goes to the tip-off detail endpoint, and the body is parsed into
        // BaoLiaoDetailModel. The result is only treated as content when state is true and both
        // data and meta are non-null; otherwise the activity shows "noContent", and a request or
        // parse error shows "network".
        DataInvokeUtil.getLanmeLorApi().getTipOffDetail(articleId+"")
                .compose(TransUtils.fastJSonTransform(BaoLiaoDetailModel.class))
                .compose(RxUtils.schedulersTransformer())
                .subscribe(new BaseController().new BaseObserver<BaoLiaoDetailModel>() {
                    @Override
                    public void onNext(BaoLiaoDetailModel tipOffListModel) {
                        if (tipOffListModel.isState()&&tipOffListModel.getData()!=null&&tipOffListModel.getData().getMeta()!=null){
                            setData(tipOffListModel.getData());
                            closeActivityshowStateView();
                        }else {
                            showActivityStateView("noContent");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showActivityStateView("network");
                    }
                });
    }

    /**
     * Does nothing if the fragment is detached or hosted elsewhere, since getActivity() then fails
     * the instanceof check.
     */
    private void showActivityStateView(String action){
        FragmentActivity activity = getActivity();
        if (activity instanceof BaoLiaoDetailActivity) {
            ((BaoLiaoDetailActivity) activity).showStateView(action,false);
        }
    }

    private void closeActivityshowStateView(){
        FragmentActivity activity = getActivity();
        if (activity instanceof BaoLiaoDetailActivity) {
            ((BaoLiaoDetailActivity) activity).closeStateView();
        }

    }

    /**
     * Every step below reads data.getMeta() directly, so it depends on getDetail having already
     * checked that meta is non-null.
     */
    private void setData(BaoLiaoDetailData data) {
        meta = data.getMeta();
        if(data.getMeta()!=null){
            articleItem.setTitle(data.getMeta().getTitle());
            articleItem.setSummary(data.getMeta().getSummary());
            articleItem.setLogo(data.getMeta().getLogo());
            articleItem.setUrl(data.getMeta().getShareHtml());
        }
        // Server status replaces the argument value before the consumer sees it.
        status=data.getMeta().getStatus();
        if (consumer!=null){
            try {
                consumer.accept(Pair.create(status,data.getMeta()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows "0" when the formatted hit count is empty; addReads may later replace it with the
        // server's updated count.
        String reads=TextUtils.isEmpty(data.getMeta().getHitCount_format())?"0":data.getMeta().getHitCount_format();
        tvReads.setText(reads);
        ((BaoLiaoDetailActivity)getActivity()).setArticleItem(data.getMeta());
        updateSupporyCount(true);

        commentList(data,activity.getArticleItem());

        // Grid order is the video poster first, then the images. Only the first video entry is
        // used, parsed as a JSON string for its "poster" field, and a parse failure just leaves
        // the video cell out.
        List<ImageGridItem> gridList = new ArrayList<>();
        if (data.getMeta().getVideo() !=null && data.getMeta().getVideo().size() > 0 ) {
            try {
                JSONObject jsonObject = new JSONObject(data.getMeta().getVideo().get(0));
                String video_poster = jsonObject.optString("poster");
                gridList.add(new ImageGridItem(video_poster, true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (data.getMeta().getImage()!=null) {
            for (String str : data.getMeta().getImage()) {
                gridList.add(new ImageGridItem(str, false));
            }
        }
        String catalogName = data.getMeta().getCatalogName();
        String title = data.getMeta().getTitle() ;

        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // Catalog name, three tabs, then the title. With a two-character catalog such as "AB", the
        // bold size span covers indexes 0 to 2, and the ImageSpan covers index 3, the second tab,
        // which is drawn as the vertical-line drawable.
        spannable.append(catalogName).append("\t\t\t").append(title);
        // 设置栏目字体大小
        spannable.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.dimen20), false), 0, catalogName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD),0, catalogName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置图片
        Drawable drawable = getResources().getDrawable(R.drawable.vertical_line);
        // ImageSpan needs explicit bounds; without them the drawable would render with zero size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannable.setSpan(new ImageSpan(drawable), catalogName.length() + 1, catalogName.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        mTitle.setText(spannable);
        mNickName.setText(data.getMeta().getNickName());
        mAddTime.setText(data.getMeta().getAddTime_format());
        mContent.setText(data.getMeta().getContent());

        // One item uses one full-width column; two or four items use two columns, so four items
        // form a 2x2 block. Any other count, including zero, uses three columns; for example, five
        // items give rows of 3 and 2.
        if  (gridList.size() == 1) {
            gridLayoutManager.setSpanCount(gridList.size());
        } else if (gridList.size() == 2 || gridList.size() == 4){
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(3);
        }
        // The adapter is told the span count before it receives the data so it can size cells for
        // that layout.
        adapter.setSpancount(gridLayoutManager.getSpanCount());
        adapter.setGridList(gridList,meta);
        // Hidden when there is no media; nothing here makes it visible again.
        if (gridList.size()==0){
            mRecyclerView.setVisibility(View.GONE);
        }
        viewLine.setVisibility(View.VISIBLE);
        // When there is no location only the pin icon is hidden, and mLocationLayout keeps
        // whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(data.getMeta().getLocation())) {
            mLocation.setText(data.getMeta().getLocation());
            mLocationLayout.setVisibility(View.VISIBLE);
            ImageLocation.setVisibility(View.VISIBLE);
        } else {
            ImageLocation.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getMeta().getReplyContent())) {
            mReply.setText(data.getMeta().getReplyContent());
            mReplyLayout.setVisibility(View.VISIBLE);
        } else {
            mReplyLayout.setVisibility(View.GONE);
        }

        // Reports a click for this post with its id, title and content, passing empty strings for
        // the two middle fields.
        UserInfo userInfo = UserInfo.getUserInfo(getContext());
        AcquisitionManager.getInstance().click(userInfo, articleId + "", "", "", data.getMeta().getTitle(), data.getMeta().getContent());
        addReads(data.getMeta());
    }
    /**
     * Posts read statistics for the meta id with the arguments 1 and 5. On a successful reply it
     * takes data.reads and overwrites the read count only if it is non-empty. A missing data
     * object throws inside the try block and is just printed.
     */
    private void addReads(BaoLiaoMeta item) {
        ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
            @Override
            public void success(BaseMessageReciver message) {
                Log.d(TAG, "readStatusInvoker  success");
                if (message.state){
                    try {
                        JSONObject jsonObject = message.orginData.optJSONObject("data");
                        String reads = jsonObject.optString("reads");
                        if(!TextUtils.isEmpty(reads)) tvReads.setText(reads);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fault(Object err) {
                Log.d(TAG, "readStatusInvoker  fault");
            }
        });
        readStatusInvoker.readStatistics(item.getId()+"",1,5);
    }

    /**
     * A video cell opens BaoLiaoVideoDetailActivity with the activity's catalog id and the
     * parcelled meta. An image cell rebuilds a gallery array from every non-video cell, each entry
     * pairing the post content as "info" with the image path as "src".
     */
    @Override
    public void onClick(final int position) {
        if (adapter.getItem(position).isVideo()) {
            Intent intent = new Intent(getActivity(), BaoLiaoVideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("catalog_id", activity.getArticleItem().getCatalogId());
            bundle.putParcelable("meta", meta);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            //跳转到图片newsdetail
            try {
                List<ImageGridItem> list = adapter.getData();
                JSONArray imgs = new JSONArray();
                for (int i = 0; i < list.size(); i++) {
                    if(!list.get(i).isVideo()) {
                        JSONObject temp = new JSONObject();
                        temp.put("info", meta.getContent());
                        temp.put("src", list.get(i).getPath());
                        imgs.put(temp);
                    }
                }
                final ArticleItem item = new ArticleItem();
                item.setTitle(meta.getCatalogName());
                item.setImage(imgs.toString());
                // Type 2 routes OpenItemNewsHandle to the image gallery. The grid position is
                // reduced by the skipped video cells, so the index matches the image's place in
                // imgs.
                item.setType(2);
                // Example: for cells [video, image A, image B] and a tap at position 2, there are
                // 3 cells and 2 images, so the index is 2 - 1 = 1, which is image B.
                final int imageIndex = position - (list.size() - imgs.length());

                // Activity is re-checked inside the runnable because the fragment may have been
                // detached by the time it runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity()!=null){
                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(),2,item,new CatalogItem(), imageIndex,true);
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Each component arrives as a JSON string and is parsed into a ComponentItem. The first one
     * that fails ends the loop silently, so items already parsed are kept and the rest are
     * dropped. The list, even if empty, is then added to the contentView container with type 5,
     * the catalog id and the scroll view.
     */
    private void commentList(BaoLiaoDetailData data,ArticleItem articleItem) {
        ArrayList<ComponentItem> comments = new ArrayList<>();
        if(data.getComponents()!=null&&data.getComponents().size()>0) {

            try {
                for (int i = 0; i < data.getComponents().size(); i++) {
                    String temp = data.getComponents().get(i);
                    JSONObject jsonObject = new JSONObject(temp);
                    ComponentItem componentItem = new ComponentItem();
                    componentItem.parse(jsonObject);
                    comments.add(componentItem);

                }
            } catch (Exception e) {
            }
        }
      View rootView = getView().findViewById(R.id.rootScroll);
        NewsDetailComponentUtils.addComponentList(((ViewGroup)findViewById(R.id.contentView)), comments,
                articleItem, getActivity(),getChildFragmentManager(), 5,BaoLiaoDetailFragment.this,data.getMeta().getCatalogId(),rootView);

    }

    /**
     * The adapter is null until initView has run, hence the check before resuming playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.playResume();
        }
    }

    /**
     * The current count is parsed from the badge text, so a non-numeric badge throws, gets
     * printed, and leaves everything unchanged. An unselected badge means this was a like and a
     * selected one means an unlike. A successful like adds one, for example 12 becomes 13, and a
     * successful unlike subtracts one. When the server config's cancelSupport is 0 the badge stays
     * unselected and isSupport is 0; otherwise it becomes selected with isSupport 1. A failed
     * state shows the failure toast and returns before the count and presenter are updated.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            int supportConunt = Integer.parseInt(likeBadgeView.getBadgeTextView().getText().toString());
            if (!likeBadgeView.isSelected()) {
                if (data.state) {//点赞成功
                    supportConunt=supportConunt+1;
                    likeBadgeView.setBadgeText(String.valueOf(supportConunt));

                    ToastUtil.show(activity, R.string.dianzan_true);
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
                        likeBadgeView.setSelected(false);
                        activity.getArticleItem().setIsSupport(0);
                    } else {
                        likeBadgeView.setSelected(true);
                        activity.getArticleItem().setIsSupport(1);
                    }
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {//取消点赞
                if (data.state) {
                    supportConunt=supportConunt-1;
                    likeBadgeView.setBadgeText(String.valueOf(supportConunt));
                    ToastUtil.show(activity, R.string.dianzan_fase);
                    likeBadgeView.setSelected(false);
                    activity.getArticleItem().setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            activity.getArticleItem().setSupportCount(supportConunt);
            newsLikePresenter.setIsSupport(activity.getArticleItem().getIsSupport());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object error) {
        if (likeBadgeView.isSelected()) {
            ToastUtil.show( activity, R.string.cancel_dianzan_fase);

        } else {
            ToastUtil.show( activity, R.string.dianzan_fail);
        }
    }


    /**
     * Support counts as enabled only when the server config has an other-function block with
     * support above 0. Index 0 of both arrays is this fragment's badge and index 1 is the
     * activity's, so initLikes drives both from the activity's article item. When aBoolean is true
     * the current like status is also fetched for type 5. When support is disabled only the
     * fragment's badge is hidden.
     */
    protected void updateSupporyCount(boolean aBoolean){
        boolean hasSupport = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction() != null &&
                AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getOtherFunction().getSupport() > 0;

        if(hasSupport ){

            ImageView[] imageViews=new ImageView[2];
            imageViews[0]=likeBadgeView.getBadgeImageView();
            imageViews[1]=activity.getLikeBadgeView().getBadgeImageView();
            TextView[] textView=new TextView[2];
            textView[0]=likeBadgeView.getBadgeTextView();
            textView[1]=activity.getLikeBadgeView().getBadgeTextView();
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke,imageViews,textView, activity.getArticleItem(),activity,true);
            if (aBoolean)
                LikeRefreshUtils.INSTANCE.getLikeStatus(activity,articleId,newsLikePresenter,5,new View[]{likeBadgeView,activity.getLikeBadgeView()});

        }else {
            likeBadgeView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pausePlay();
        }
    }

    /**
     * Releases adapter resources with the view; onDestroy repeats the call.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.ondestory();
        }
    }



    /**
     * Reached through the ShareComponent annotation. It shares the articleItem field, which holds
     * only empty fields until setData has run.
     */
    @ShareComponent.AdapterViewItemClicked
    public void onItemClick(AdapterView<?> parent, View view, int position, long id, ShareGridItem item) {
        Log.i(TAG, "@ShareComponent.AdapterViewItemClicked onItemClick" + parent + "view " + view + "position " + position + "id " + id);
        ShareGridClickUtil.ShareGridClickHandle(item.label,articleItem,new CatalogItem(),getActivity(),null);
    }

    /**
     * Left empty; count changes are handled in updateLikesSuccess.
     */
    @Override
    public void updateLikesNum(int num) {
    }
}
