/*
 * Shows the detail page of one tip-off post: a comment list, an image grid, a video thumbnail and
 * a comment input, all placed inside the base fragment's shell. init runs initView, initData and
 * initEvent in that order. The ViewHolder must exist before initData attaches the adapters and
 * calls requestData, which fills both lists with fixed local items instead of making a network
 * call. Taps on the comment, like, share and video views all go through one onClick that switches
 * on view id.
 */
package com.example.circleandburst.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.app.bean.AppCircleItem;
import com.example.app.bean.AppCircleItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.activity.JHPlayVideoActivity;
import com.example.circleandburst.adapter.JHBurstDetailEvaluateAdapter;
import com.example.circleandburst.adapter.JHShowImgBigAdapter;
import com.example.circleandburst.bean.JHBurstDetailEvaluateBean;
import com.example.circleandburst.bean.JHShareGridBean;
import com.example.circleandburst.utils.JHGlideUtils;
import com.example.circleandburst.view.JHNotScrollGridView;
import com.example.circleandburst.view.JHNotScrollListView;
import com.fenralia.app.share.SocialShareControl;
import com.fenralia.app.share.SocialShareInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 爆料详情
 */
public class JHBurstDetailFragment extends JHABaseFragment implements View.OnClickListener {
    private ViewHolder mViewHolder;
    private JHBurstDetailEvaluateAdapter mEvaluateAdapter;
    private List<JHBurstDetailEvaluateBean> mEvaluateDataList;
    private List<AppCircleItem> mImgDataList;
    private JHShowImgBigAdapter mImgAdapter;


    @Override
    protected int getLayout() {
        // The base fragment adds this layout to its fl_root frame, so its views can be found from
        // mRootView.
        return R.layout.jh_fragment_burst_detail;
    }

    @Override
    protected void init() {
        // Order matters: initView creates mViewHolder, and initData uses it to attach adapters.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onBaseRefresh() {
        // The base call schedules the refresh indicator to close after 3000 ms. The toast is the
        // only extra effect, since no data is reloaded here.
        super.onBaseRefresh();
        showToast("刷新");
    }

    @Override
    public void onClickShare(JHShareGridBean bean) {
        // The share content is fixed. Only the platform, taken from the tapped item's type,
        // changes between taps.
        SocialShareInfo info = new SocialShareInfo();
        info.shareUrl = "https://app.example/download";
        info.imageUrl = "http://avatar.example/avatar.jpg";
        info.shareTitle = "分享标题";
        info.shareContent = "分享内容";
        SocialShareControl.share(getActivity(), bean.getType(), info);
    }

    private void initView() {
        getTvTitle().setText("爆料详情");
        // Only pull-to-refresh stays active on this page.
        getRefresh().setEnableLoadMore(false);
        // The ViewHolder searches the whole base root, including the shell's title bar, not only
        // this fragment's own layout.
        mViewHolder = new ViewHolder(mRootView);
        mViewHolder.mTvCommentRead.setOnClickListener(this);
        mViewHolder.mLinZan.setOnClickListener(this);
        mViewHolder.mInCommentShare.setOnClickListener(this);
        mViewHolder.mIvVideo.setOnClickListener(this);
    }

    private void initData() {
        mEvaluateDataList = new ArrayList<>();
        mEvaluateAdapter = new JHBurstDetailEvaluateAdapter(this);
        mViewHolder.mLvComment.setAdapter(mEvaluateAdapter);

        mImgDataList = new ArrayList<>();
        mImgAdapter = new JHShowImgBigAdapter(getContext());
        mViewHolder.mGridImg.setAdapter(mImgAdapter);

        JHGlideUtils.loadNetImg(mViewHolder.mIvVideo, "http://p.qpic.cn/videoyun/0/2449_43b6f696980311e59ed467f22794e792_1/640");
        // Runs after both adapters are attached, so setListData inside requestData reaches views
        // that are already bound.
        requestData();
    }

    private void initEvent() {
        mViewHolder.mEdtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled and returns true to consume it. Any other action
                // returns false, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Empty input triggers a prompt instead of a send.
                    if (v.getText().toString().length() > 0) {
                        //TODO 点击发送
                        showToast("点击发送");
                    } else {
                        showToast("请输入搜索内容");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_comment_read) {
            showToast("评论");
        } else if (v.getId() == R.id.lin_zan) {
            showToast("点赞");
        } else if (v.getId() == R.id.in_comment_share) {
            // The in-page share icon reuses the title bar's right-icon action, so both open the
            // same share dialog.
            onClickImRight();
        } else if (v.getId() == R.id.iv_video) {
            // The video thumbnail opens the playback screen with no extras attached.
            openActivity(JHPlayVideoActivity.class);
        }
    }

    private void requestData() {
        // Four comment items with only their names set are added to the list and handed to the
        // adapter in one call.
        JHBurstDetailEvaluateBean bean = new JHBurstDetailEvaluateBean();
        bean.setName("测试用户");
        mEvaluateDataList.add(bean);
        JHBurstDetailEvaluateBean bean1 = new JHBurstDetailEvaluateBean();
        bean1.setName("嘿嘿嘿哈哈哈哈");
        mEvaluateDataList.add(bean1);
        JHBurstDetailEvaluateBean bean2 = new JHBurstDetailEvaluateBean();
        bean2.setName("嘿嘿嘿哈哈哈哈");
        mEvaluateDataList.add(bean2);
        JHBurstDetailEvaluateBean bean3 = new JHBurstDetailEvaluateBean();
        bean3.setName("嘿嘿嘿哈哈哈哈");
        mEvaluateDataList.add(bean3);
        mEvaluateAdapter.setListData(mEvaluateDataList);


        // The image list is cleared first, so calling this again replaces the eight image items
        // instead of adding to them.
        mImgDataList.clear();
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgDataList.add(new AppCircleItemImpl("http://media.example/cms/upload/Tipoff/2018/07/10/11620f3d753649449b0cc694de601f17.png", "", false, false));
        mImgAdapter.setListData(mImgDataList);
        // An explicit refresh is requested after setListData so the grid redraws with the new
        // items.
        mImgAdapter.notifyDataSetChanged();


    }

    /**
     * Holds the views of the detail layout, looked up once from the root passed in, so later code
     * does not have to search again.
     */
    class ViewHolder {
        TextView mTvModular;          //模块
        TextView mTvTitle;            //标题
        CheckBox mCkTitleZan;         //标题点赞
        TextView mTvPublishName;      //发布人
        TextView mTvPublishTime;      //发布的时间
        TextView mTvPublishContent;   //发布的内容
        JHNotScrollGridView mGridImg;          //展示的图片
        ImageView mIvVideo;
        FrameLayout mFlVideoLayout;
        TextView mTvPublishLocation;  //发布的所在地
        ImageView mCkPublishVideo;    //上传视频
        ImageView mCkPublishVoice;    //上传语音
        TextView mTvPublishStatus; //发布的状态

        TextView mTvCommentNum;       //评论的数量
        JHNotScrollListView mLvComment;        //评论集合
        EditText mEdtComment;         //发布的评论
        TextView mTvCommentRead;
        CheckBox mCkZan;

        LinearLayout mLinZan;
        ImageView mInCommentShare;
        View view;

        ViewHolder(View view) {
            this.view = view;
            mTvModular = view.findViewById(R.id.tv_modular);
            mTvTitle = view.findViewById(R.id.tv_title);
            mCkTitleZan = view.findViewById(R.id.ck_title_zan);
            mTvPublishName = view.findViewById(R.id.tv_publish_name);
            mTvPublishTime = view.findViewById(R.id.tv_publish_time);
            mTvPublishContent = view.findViewById(R.id.tv_publish_content);
            mGridImg = view.findViewById(R.id.grid_img);
            mIvVideo = view.findViewById(R.id.iv_video);
            mFlVideoLayout = view.findViewById(R.id.fl_video_layout);
            mTvPublishLocation = view.findViewById(R.id.tv_publish_location);
            mCkPublishVideo = view.findViewById(R.id.ck_publish_video);
            mCkPublishVoice = view.findViewById(R.id.ck_publish_voice);
            mTvPublishStatus = view.findViewById(R.id.tv_publish_status);
            mTvCommentNum = view.findViewById(R.id.tv_comment_num);
            mLvComment = view.findViewById(R.id.lv_comment);
            mEdtComment = view.findViewById(R.id.edt_comment);
            mTvCommentRead = view.findViewById(R.id.tv_comment_read);
            mCkZan = view.findViewById(R.id.ck_zan);
            mLinZan = view.findViewById(R.id.lin_zan);
            mInCommentShare = view.findViewById(R.id.in_comment_share);
        }
    }
}
