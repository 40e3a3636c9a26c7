/*
 * Shows the comment list for the article passed in the "data" extra by placing a
 * NewsCommentFragment into the commentContent container. The fragment receives the article, a
 * "tag" flag that is always true, and the "type" extra, which defaults to 1. Before the fragment
 * is added, initShunYiOpen queues a browse-comment statistics report for articles with a positive
 * id. That report is sent only when the tenantid string resource equals "sydst".
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.fragment.comment.NewsCommentFragment;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.http.UarStatisticsUtils;

@Deprecated
public class CommentActivity extends BaseBackActivity {
    private NewsCommentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new NewsCommentFragment();
        Bundle bundle = new Bundle();
        ArticleItem item = getIntent().getParcelableExtra("data");
        // The item is null when the extra is absent. It is still put into the bundle as null, so
        // the statistics call is the only step this check guards.
        if (item != null && item.getId() > 0) {
            initShunYiOpen(item);
        }
        bundle.putParcelable("data", item);
        bundle.putBoolean("tag", true);
        bundle.putInt("type", getIntent().getIntExtra("type", 1));
        fragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.commentContent, fragment);
        transaction.show(fragment);
        // This commits synchronously, so the fragment is attached before setTitle runs. It also
        // does not throw if the activity state has already been saved.
        transaction.commitNowAllowingStateLoss();

        setTitle(R.string.comment);
    }

    /**
     * 顺义打开【回复】
     */
    protected final void initShunYiOpen(ArticleItem item) {
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            //浏览评论统计
            PageInfoBean pageInfoBean = new PageInfoBean();
            String navigateColumnName = getIntent().getStringExtra("navigate_id");
            // The channel id comes from "navigate_id" and falls back to the article's catalog id.
            // For example, with no extra and catalog 12 the channel is "12".
            if (TextUtils.isEmpty(navigateColumnName)) navigateColumnName = "" + item.getCatalogId();
            pageInfoBean.setChannelId(TextUtils.isEmpty(navigateColumnName) ? "0" : navigateColumnName);
            pageInfoBean.setContentId("" + item.getId());
            pageInfoBean.setContentType(item.getType());
            pageInfoBean.setPubTime(item.getPublishDate_format());
            pageInfoBean.setTitle(item.getTitle());
            pageInfoBean.setUrl(item.getUrl());
            // The bean is filled in completely before the task is queued, and the lambda only
            // reads it.
            SdkRun.addTask(() -> {
                UarStatisticsUtils.statisticsBrowseComment(pageInfoBean);
            });
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }

}
