/*
 * Shows a community feed: a three-column grid of hot discussions sits as a header above a paged
 * list of posts. Both are filled by two asynchronous requests whose answers come back through
 * dataBack, with tag 1 for the hot grid and tag 2 for the posts. Pull-to-refresh and the logout
 * broadcast reload both, load-more asks for the page after the last one loaded, and each page-1
 * answer rebuilds the list adapter and its header over one shared record list. Sharing is two
 * steps: a row's share tap stores the post, and the chosen share type later reads it.
 */
package com.example.circleandburst.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHCommunityPostDetailActivity;
import com.example.circleandburst.activity.JHHotDiscussActivity;
import com.example.circleandburst.adapter.JHCommunityMainHotAdapter;
import com.example.circleandburst.adapter.JHCommunityMainMyAdapter;
import com.example.circleandburst.bean.JHCommunityMainHotBean;
import com.example.circleandburst.bean.JHCommunityMainMyBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.receiver.BroadCastManager;
import com.example.circleandburst.recycler.BaseDecoration;
import com.example.circleandburst.user.JHUserInfoManger;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JHCommunityMainFragment extends JHABaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Post picked by the last share tap, read when a share type is chosen; null until a row's
     * share control is tapped.
     */
    private JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean mCurShareBean;
    /**
     * One-based page number sent with the next post request.
     */
    private int mCurIndex=1;
    /**
     * Page of the last post answer that parsed, so a failed request does not advance paging: with
     * page 2 loaded and the request for 3 failing, the next load-more asks for 3 again.
     */
    private int mLoadedIndex=1;
    private int mPageSize=6;
    private JHCommunityMainMyAdapter mListAdapter;
    /**
     * Created once in initView; every list adapter wraps this same instance, so it is cleared for
     * page 1 and appended to for later pages.
     */
    private List<JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean> mListDataList;
    private boolean mIsShowLoading=true;
    /**
     * Latest parsed page result; its next-page flag decides whether load-more sends a request.
     */
    private JHCommunityMainMyBean.DataBean.PageResultBean mEntity;
    private SmartRefreshLayout mRefreshLayout;
    private JHCommunityMainHotAdapter mGridAdapter;
    /**
     * Hot records from the latest hot answer, null until one arrives; initHeader hands whatever it
     * holds to the new grid adapter.
     */
    private List<JHCommunityMainHotBean.DataBean.PageRecordsBean> mPageBean;

    private RecyclerView mHot;
    private LogoutReceiver mLogoutReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Both requests go out before the view is inflated; their answers use the refresh layout
       // and recycler view that initView sets up.
       requestHotDiscuss();
        requestMyPost();
        // The null check registers the receiver only once per fragment instance, even if the view
        // is created again.
        if (mLogoutReceiver==null){
            IntentFilter filter=new IntentFilter("logout_receiver");
            mLogoutReceiver=new LogoutReceiver();
            BroadCastManager.getInstance().registerReceiver(getContext(),mLogoutReceiver,filter);
        }
        // Inflated with a null parent, so the root's layout attributes are not resolved against
        // the container.
        View rootView = inflater.inflate(R.layout.jh_fragment_community_main, null);
        initView(rootView);
        return rootView;

    }
    /**
     * Reacts to broadcasts with the logout_receiver action registered in onCreateView.
     */
    private class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // This reloads both sections, and the posts are requested again from page 1.
            mCurIndex=1;
            initData();

        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the once-per-instance
        // registration.
        BroadCastManager.getInstance().unregisterReceiver(getContext(),mLogoutReceiver);
    }
    @Override
    public void onClickShare(JHShareGridBean bean) {
        // A null post means no row's share tap came first, so a toast is shown instead.
        if (mCurShareBean!=null){
            SocialShareInfo shareInfo=new SocialShareInfo();
         shareInfo.shareUrl=mCurShareBean.getShareUrl();
         // The post's first image is the share image; a post with no images gets a fixed default.
         if (mCurShareBean.getImgList()!=null&&mCurShareBean.getImgList().size()>0){
             shareInfo.imageUrl=mCurShareBean.getImgList().get(0);
         }else{
             shareInfo.imageUrl="http://images.example/default_share.jpg";
         }
         shareInfo.shareTitle=mCurShareBean.getTitle();
         shareInfo.shareContent=mCurShareBean.getContent();
            // The type of the chosen grid item selects the share target.
            SocialShareControl.share(getActivity(),bean.getType(),shareInfo);
        }else{
            showToast("\u5e16\u5b50\u4fe1\u606f\u83b7\u53d6\u5931\u8d25");
        }
    }
    private void initView(View rootView) {
        mRefreshLayout=rootView.findViewById(R.id.refreshLayout);
        mRecyclerView=rootView.findViewById(R.id.rv_my_dynamic);
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(BaseDecoration.create(getResources().getColor(R.color.jh_gray_light),1));
        // The one list all list adapters share.
        mListDataList=new ArrayList<>();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes dataBack replace the list instead of appending.
                mCurIndex=1;
                requestHotDiscuss();
                requestMyPost();

            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mEntity is null before the first post answer, so load-more does nothing then.
                if (mEntity!=null&&mEntity.isHasNextPage()){
                    // Counted from the last loaded page, not from mCurIndex, so a failed page is
                    // asked for again.
                    mCurIndex=mLoadedIndex+1;
                    requestMyPost();
                    // The load-more spinner closes after a fixed delay, not when the answer
                    // arrives.
                    mRefreshLayout.finishLoadMore(1000,true,mEntity.isHasNextPage());
                }else{
                    mRefreshLayout.finishLoadMore();
                    showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
                }

            }
        });

    }
    /**
     * Builds a fresh header with the hot grid and attaches it to the given adapter; it runs for
     * every new list adapter, so the grid adapter is replaced each time.
     */
    private void initHeader(JHCommunityMainMyAdapter listAdapter){
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.jh_community_header, null);
        mHot=headerView.findViewById(R.id.rv_hot);
        // Three columns; the hot request asks for six items, at most two full rows.
        GridLayoutManager manager=new GridLayoutManager(getContext(),3);
        mHot.setLayoutManager(manager);
        mHot.addItemDecoration(BaseDecoration.create(getResources().getColor(R.color.jh_white),20));
         // mPageBean is read here; a later hot answer replaces the data of the grid in dataBack.
         mGridAdapter = new JHCommunityMainHotAdapter(R.layout.jh_item_community_main_hot, mPageBean);
        mHot.setAdapter(mGridAdapter);
        mGridAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                JHCommunityMainHotBean.DataBean.PageRecordsBean item = mGridAdapter.getItem(position);
                Bundle bundle=new Bundle();
                // The grid item's hot id goes to the discussion screen under discuss_hot_id.
                bundle.putString("discuss_hot_id",item.getCircleHotId());
                openActivity(JHHotDiscussActivity.class,bundle);

            }
        });
        listAdapter.addHeaderView(headerView);

    }

    @Override
    protected int getLayout() {
        // A zero layout and an empty init, because this fragment builds its view in onCreateView.
        return 0;
    }

    @Override
    protected void init() {

    }
    /**
     * Same requests as a refresh, but it keeps the page number; the receiver resets it first.
     */
    private void  initData(){
        requestHotDiscuss();
        requestMyPost();
    }
    /**
     * Called from a row's share control; stores the post and opens the dialog, whose choice
     * arrives in onClickShare(JHShareGridBean).
     */
    public void  onClickShare(final JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean bean){
        mCurShareBean=bean;
        showShareDialog();
    }

    private void requestHotDiscuss() {
       // The stored groupId scopes both requests.
       String groupId =JHPreferencesUtils.getString(getActivity(),"groupId");
        HashMap<String,String> params=new HashMap<>();
        // Hot discussions are not paged: always the first page of six.
        params.put("pageSize","6");
        params.put("pageNumber","1");
        params.put("groupId",groupId);
        // Tag 1 sends this answer to the hot branch of dataBack.
        JHHttpRequest.getInstance(getContext()).requestHotDiscuss(this,params,1);

    }
    private void requestMyPost(){
        String groupId =  JHPreferencesUtils.getString(getActivity(),"groupId");
        HashMap<String,String> params=new HashMap<>();
        // When the stored user id is empty, nowId is sent as 0; otherwise it is the id itself.
        if ("".equals(JHUserInfoManger.getUserInfo(getContext()).getUserid())){
            params.put("nowId","0");
        }else{
            params.put("nowId",JHUserInfoManger.getUserInfo(getContext()).getUserid());
        }

        params.put("pageSize",""+mPageSize);
        params.put("pageNumber",""+mCurIndex);
        params.put("groupId",groupId);
        showLoading();
        // Tag 2 sends this answer to the post branch of dataBack.
        JHHttpRequest.getInstance(getContext()).requestMyPost(this,params,2);

    }

    @Override
    public void dataBack(String result, int tag) {
        super.dataBack(result, tag);
       // tag 1: hot discussions, tag 2: post list
       switch (tag){
           case 1:
               JHCommunityMainHotBean hotBean=null;
               try {
                   // A parse failure leaves hotBean null, so the grid keeps its data, but the
                   // spinner below still stops.
                   hotBean = JSONObject.parseObject(result, JHCommunityMainHotBean.class);
               } catch (Exception e) {
                   e.printStackTrace();
               }
               if (hotBean!=null&&hotBean.getData()!=null) {
                 if (hotBean.getData().getPageRecords()!=null){
                     mPageBean=hotBean.getData().getPageRecords();
                     // The grid adapter is null until the first page-1 post answer builds the
                     // header, which then reads mPageBean.
                     if (mGridAdapter!=null){
                         mGridAdapter.setNewData(mPageBean);
                     }
                 }


               }
               // The pull-to-refresh spinner is stopped by any hot discussion answer, not by the
               // post answer.
               mRefreshLayout.finishRefresh();

               break;
           case 2:
               JHCommunityMainMyBean bean=null;
               try {
                   bean= JSONObject.parseObject(result,JHCommunityMainMyBean.class);
               } catch (Exception e) {
                   e.printStackTrace();
               }
               if (bean!=null&&bean.getData()!=null&&bean.getData().getPageResult()!=null){
                   // Replaced even when the page has no records, so the next-page flag always
                   // comes from the latest answer.
                   mEntity = bean.getData().getPageResult();
                   // Recorded only after a successful parse, which keeps failed pages retryable.
                   mLoadedIndex=mCurIndex;
                  if (mEntity.getPageRecords()!=null&&mEntity.getPageRecords().size()>0){
                      // Page 1 replaces the list and later pages append: six records on page 1,
                      // then four on page 2, give ten rows.
                      if (mCurIndex==1){
                          mListDataList.clear();
                      }
                      mListDataList.addAll(mEntity.getPageRecords());
                      // A later page only updates the existing adapter; page 1 makes a new adapter
                      // over the same shared list.
                      if (mCurIndex>1&&mListAdapter!=null){
                          mListAdapter.notifyDataSetChanged();
                          break;
                      }
                      // Each page-1 answer makes a new adapter with new listeners and a new
                      // header.
                      mListAdapter = new JHCommunityMainMyAdapter(R.layout.jh_item_community_main_my, mListDataList);
                      mListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                          @Override
                          public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                             JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item = mListAdapter.getItem(position);
                              Bundle bundle =new Bundle();
                              // The post's id goes to the detail screen under hot_post_id.
                              bundle.putString("hot_post_id",item.getCircleHotPostId());

                              openActivity(JHCommunityPostDetailActivity.class,bundle);

                          }
                      });
                      // A click on a child view in a row starts sharing that row's post.
                      mListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                          @Override
                          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                             JHCommunityMainMyBean.DataBean.PageResultBean.PageRecordsBean item = mListAdapter.getItem(position);
                              onClickShare(item);
                          }
                      });
                      // The header is attached before the adapter is set on the recycler view.
                      initHeader(mListAdapter);
                      mRecyclerView.setAdapter(mListAdapter);

                  }else if (mCurIndex==1){
                      // With no records on page 1 the list is emptied, and this adapter has no
                      // click or share listeners.
                      mListDataList.clear();
                      // This branch runs only when the records are null or empty, so the list
                      // stays empty.
                      if (mEntity.getPageRecords()!=null){
                          mListDataList.addAll(mEntity.getPageRecords());
                      }
                      mListAdapter = new JHCommunityMainMyAdapter(R.layout.jh_item_community_main_my, mListDataList);
                      initHeader(mListAdapter);
                      mRecyclerView.setAdapter(mListAdapter);
                  }
               }
               break;
       }
    }

    @Override
    public void errorBack(String json, int tag) {
        // Only hot-request failures are handled here; a failed post request leaves the list,
        // mEntity and mLoadedIndex as they were.
        super.errorBack(json, tag);
        // A failed hot discussion request stops the pull-to-refresh spinner as well.
        if (tag==1&&mRefreshLayout!=null){
            mRefreshLayout.finishRefresh();
        }
    }
}
