package com.example.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.app.adapter.GiveScoreItemAdapter;
import com.example.app.adapter.ScoreItem;
import com.example.app.adapter.ScoreItemImpl;
import com.example.circleandburst.R;
import com.example.circleandburst.bean.JHCirclePostDetailBean;
import com.example.circleandburst.bean.JHRequestResultBean;
import com.example.circleandburst.net.JHHttpRequest;
import com.example.circleandburst.net.JHRequestCallBack;
import com.example.circleandburst.user.JHUserInfoBean;
import com.example.circleandburst.utils.JHToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward (打赏) of a circle post's author with points: the user picks one of the amounts, which
 * must not exceed the points the user holds (JHUserInfoBean.redites), and confirms; the reward is
 * sent to circle/circleReward/rpc/save.
 */
public class GiveScoreDialog extends Dialog implements JHRequestCallBack {

    /**
     * Amounts offered, in points.
     */
    static final int[] SCORES = {1, 5, 10, 20, 50, 100};
    private static final int REQUEST_GIVE_SCORE = 1;

    private final Activity mActivity;
    private final JHUserInfoBean mUser;
    private final JHCirclePostDetailBean.DataBean mPost;
    private final GiveScoreItemAdapter mAdapter;

    public GiveScoreDialog(Activity activity, JHUserInfoBean user, JHCirclePostDetailBean.DataBean post) {
        super(activity);
        mActivity = activity;
        mUser = user;
        mPost = post;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.jh_dialog_give_score);
        ((TextView) findViewById(R.id.tv_give_score_title)).setText("打赏 " + (post.getCreateName() == null ? "" : post.getCreateName()));
        ((TextView) findViewById(R.id.tv_my_score)).setText("我的积分：" + user.getRedites());
        List<ScoreItem> items = new ArrayList<>();
        for (int score : SCORES) {
            items.add(new ScoreItemImpl(score));
        }
        mAdapter = new GiveScoreItemAdapter(activity);
        mAdapter.setData(items);
        RecyclerView recyclerView = findViewById(R.id.rv_give_score);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.tv_give_score_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_give_score_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giveScore();
            }
        });
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Sends the chosen amount; nothing chosen or more than the user holds only shows a toast.
     */
    void giveScore() {
        if (mAdapter.getSelectIndex() < 0) {
            JHToastUtils.showToast(mActivity, "请选择打赏积分");
            return;
        }
        int score = mAdapter.getItem(mAdapter.getSelectIndex()).getScoreValue();
        if (score > mUser.getRedites()) {
            JHToastUtils.showToast(mActivity, "积分不足");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("userId", mUser.getUserid());
            json.put("nickname", mUser.getNickname());
            json.put("toUserId", mPost.getCreateId());
            json.put("toNickname", mPost.getCreateName());
            json.put("circlePostId", mPost.getCirclePostId());
            json.put("score", score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JHHttpRequest.getInstance(mActivity).giveAuthorScore(this, json, REQUEST_GIVE_SCORE);
    }

    @Override
    public void dataBack(String json, int requestCode) {
        JHRequestResultBean result = null;
        try {
            result = com.alibaba.fastjson.JSONObject.parseObject(json, JHRequestResultBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null && result.isSuccess() && result.getState() == 200) {
            JHToastUtils.showToast(mActivity, "打赏成功");
            dismiss();
        } else {
            JHToastUtils.showToast(mActivity, result != null && result.getMessage() != null ? result.getMessage() : "打赏失败");
        }
    }

    @Override
    public void errorBack(String error, int requestCode) {
        JHToastUtils.showToast(mActivity, error);
    }

    @Override
    public void finishBack() {
    }
}
