/*
 * Loads the comments of one article with a signed GET and shows them in a list. The article id
 * from the "data" extra becomes part of the URL path. The sign map carries type and, when the user
 * is signed in, uid, and both also go into the query. The response is parsed with fastjson into a
 * CommentResponse and handed to CommentsAdapter. An empty or missing list shows one toast, and a
 * failed request shows another.
 */
package com.fenralia.appcloud.project.gxapp.view.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenralia.app.newsmodule.R;
import com.fenralia.appcloud.project.gxapp.GXConfig;
import com.fenralia.appcloud.project.gxapp.model.api.params.MyRequestParams;
import com.fenralia.appcloud.project.gxapp.model.beans.CommentResponse;
import com.fenralia.appcloud.project.gxapp.model.utils.MyUtils;
import com.fenralia.appcloud.project.gxapp.view.adapter.CommentsAdapter;
import com.fenralia.appcloud.project.gxapp.view.base.BaseActivity;

import org.xutils.common.Callback;
import org.xutils.x;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * All comments of an article (id as a String under "data"), from the app-factory api/comment/{id}.
 */
public class CommentAllActivity extends BaseActivity {
    private ListView listView;
    private String articleId;

    @Override
    protected int getLayout() {
        return R.layout.gx_activity_comment_all;
    }

    @Override
    public void initView() {
        setTitle("全部评论");
        listView = findViewById(R.id.gx_comment_list);
        // initData puts this id into the URL path, so it has to be set before the request is
        // built.
        articleId = getIntent().getStringExtra("data");
    }

    @Override
    public void initData() {
        MyRequestParams params = new MyRequestParams(GXConfig.getAppFactoryUrl("api/comment/" + articleId));
        // A TreeMap keeps its keys sorted, so the sign is built from "type" then "uid" whatever
        // the insertion order.
        SortedMap<Object, Object> map = new TreeMap<>();
        map.put("type", 1);
        // uid goes into both the signed map and the query, so the two stay in step; type does the
        // same further down, as 1 in the map and "1" in the query.
        if (MyUtils.getUserInfo(this).isLogin()) {
            map.put("uid", MyUtils.getUserInfo(this).getUserid());
            params.addParameter("uid", MyUtils.getUserInfo(this).getUserid());
        }
        params.setSign(map);
        params.addParameter("type", "1");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommentResponse response = JSONObject.parseObject(result, CommentResponse.class);
                // The adapter is set before the emptiness check, so an empty result still replaces
                // any rows shown before.
                listView.setAdapter(new CommentsAdapter(response.getData(), CommentAllActivity.this));
                if (response.getData() == null || response.getData().isEmpty()) mToast("暂无评论");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mToast("评论加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
