/*
 * Lets the user pick a hot topic while publishing a post. It requests the first six topics of the
 * group id saved in preferences and shows them in a non-scrolling list with load-more turned off.
 * A tapped row is handed back to the calling activity as a RESULT_OK intent carrying HOT_ID and
 * HOT_NAME, and then the page closes. Refresh repeats the same single-page request, and its reply
 * arrives in dataBack with code 1.
 */
package com.example.circleandburst.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.example.circleandburst.R;
import com.example.circleandburst.adapter.JHCommunityHotDiscussSelectAdapter;
import com.example.circleandburst.bean.JHCommunityMainHotBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.utils.JHPreferencesUtils;
import com.example.circleandburst.view.JHNotScrollListView;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 热门发帖时选择话题的列表
 */
public class JHCommunityHotDiscussSelectFragment extends JHABaseFragment {
    private ViewHolder mViewHolder;
    /**
     * Extra key under which the calling activity reads the chosen topic id.
     */
    public static final String HOT_ID = "hot_discuss_id";
    /**
     * Extra key under which the calling activity reads the chosen topic title.
     */
    public static final String HOT_NAME = "hot_discuss_name";
    private JHCommunityHotDiscussSelectAdapter mGridAdapter;

    @Override
    protected int getLayout() {
        return R.layout.jh_fragment_hot_discuss_title;
    }

    @Override
    protected void init() {
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onBaseRefresh() {
        super.onBaseRefresh();
        requestHotDiscuss();
    }

    @Override
    public void onClickShare(JHShareGridBean type) {

        // The share content is fixed: constant link, image, title and text, with nothing taken
        // from the topics.
        SocialShareInfo share =new SocialShareInfo();
        share.shareUrl = "https://app.example/download";//分享的url地址
        share.imageUrl = "http://img.example/share_default.jpg";//分享图片的地址
        share.shareTitle = "\u5206\u4eab\u6807\u9898";//分享标题内容
        share.shareContent = "\u5206\u4eab\u5185\u5bb9";//分内容
        SocialShareControl.share(getActivity(), type.getType(), share);
    }

    /**
     * 初始化各个控件
     */
    class ViewHolder {
        View view;
        JHNotScrollListView mLvMyDynamic;

        ViewHolder( View view) {
            this.view = view;
            mLvMyDynamic = view.findViewById(R.id.lv_my_dynamic);
        }
    }


    private void initView() {
        // The title bar is hidden and load-more is disabled, since only page 1 of the topics is
        // requested.
        setTitleLayVisibile(View.GONE);
        getRefresh().setEnableLoadMore(false);

        mViewHolder = new ViewHolder(mRootView);

        mGridAdapter = new JHCommunityHotDiscussSelectAdapter(getContext());
        mViewHolder.mLvMyDynamic.setAdapter(mGridAdapter);
    }


    private void initData() {
        requestHotDiscuss();

    }

    private void initEvent() {
        mViewHolder.mLvMyDynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                JHCommunityMainHotBean.DataBean.PageRecordsBean data = (JHCommunityMainHotBean.DataBean.PageRecordsBean) mGridAdapter.getItem(position);

                // No result is set when the activity is gone or already finishing.
                if(getActivity()==null || getActivity().isFinishing()){
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(HOT_ID,data.getCircleHotId());
                intent.putExtra(HOT_NAME,data.getTitle());
                // The caller receives the id and title in onActivityResult with RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK, intent);
                finishPage();

            }
        });

    }
    /**
     * 热门话题
     */
    private void requestHotDiscuss() {
        // groupId is read from preferences on each request, so a changed group applies at the next
        // refresh.
        String GroupId =  JHPreferencesUtils.getString(getActivity(), "groupId");
        HashMap<String, String> params = new HashMap<>();
        // Always page 1 of 6 topics, so a group with more topics shows only the first six.
        params.put("pageSize", 6 + "");//分页数量
        params.put("pageNumber", 1 + "");
        params.put("groupId", GroupId);

        showLoading();
        // Code 1 routes the reply to dataBack.
        JHHttpRequest.getInstance(getContext()).requestHotDiscuss(this, params, 1);


    }

    @Override
    public void dataBack(String rep, int ptl) {
        super.dataBack(rep, ptl);
        switch (ptl) {
            case 1:
                JHCommunityMainHotBean discussBean = JSONObject.parseObject(rep, JHCommunityMainHotBean.class);
                if (discussBean != null && discussBean.getData() != null && discussBean.getData().getPageRecords() != null && discussBean.getData().getPageRecords().size() > 0) {

                        mGridAdapter.setListData(discussBean.getData().getPageRecords());

                        mGridAdapter.notifyDataSetChanged();

                } else {

                    // An empty reply, or one that does not parse, replaces the rows with an empty
                    // list, so old topics do not stay on screen.
                    mGridAdapter.setListData(new ArrayList<>());
                    mGridAdapter.notifyDataSetChanged();
                }

                break;
        }
    }



}
