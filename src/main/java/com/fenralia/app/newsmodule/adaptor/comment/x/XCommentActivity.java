/*
 * Hosts the comment list for one article. onCreate reads the article from the intent extra "data"
 * and reports a comment-page view when the article id is positive. It then passes the article, a
 * flag that hides the comment icon, and the intent's "type" (default 1) to a new XCommentFragment
 * placed in R.id.commentContent. The title is set after the fragment is committed.
 */
package com.fenralia.app.newsmodule.adaptor.comment.x;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.http.UarStatisticsUtils;

public class XCommentActivity extends BaseBackActivity {
    /**
     * A new instance is created on every onCreate, so a recreated activity replaces the fragment
     * instead of reusing the old one.
     */
    private XCommentFragment fragment;
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_comment;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new XCommentFragment();
        Bundle bundle = new Bundle();
        // This may be null. A null article is still put into the bundle, and only the statistics
        // report is skipped.
        ArticleItem extra = getIntent().getParcelableExtra("data");
        if(extra!=null){
            if(extra.getId()>0){
                initShunYiOpen(extra);
            }
        }
        bundle.putParcelable("data", extra);
        bundle.putBoolean("HIDE_COMMENT_ICO", true);
        bundle.putInt("type", getIntent().getIntExtra("type", 1));

        fragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.commentContent, fragment);
        ft.show(fragment);
        // Commits synchronously, so the fragment is attached before setTitle runs. Allowing state
        // loss keeps the commit from throwing if state has already been saved.
        ft.commitNowAllowingStateLoss();
        setTitle(R.string.comment);
    }

    /**
     * 评论页面查看数据
     */
    protected final void initShunYiOpen(ArticleItem item) {
        // Reporting happens only when the tenantid resource equals "sydst". For any other tenant
        // this method does nothing.
        if ("sydst".equals(getResources().getString(R.string.tenantid))) {
            PageInfoBean bean = new PageInfoBean();
            String channelId = getIntent().getStringExtra("navigate_id");
            // Falls back to the article's catalog id when no navigate_id extra was given. For
            // example, catalog id 12 gives channel "12".
            if (TextUtils.isEmpty(channelId)) {
                channelId = item.getCatalogId() + "";
            }
            bean.setChannelId(TextUtils.isEmpty(channelId)?"0":channelId);
            bean.setContentId(item.getId() + "");
            bean.setContentType(item.getType());
            bean.setPubTime(item.getPublishDate_format());
            bean.setTitle(item.getTitle());
            bean.setUrl(item.getUrl());
            // The bean is fully filled before the lambda captures it. The report is then queued
            // through SdkRun.addTask instead of being called inline.
            SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseComment(bean));
        }
    }
}
