package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.Set;

/**
 * Detail page with the configurable bottom bar ("let me say" box, comment, collect, like and
 * share buttons). Which buttons show comes from the server's news_detail_config
 * (NewsDetailStyleConfig); an empty button list shows them all. Taps go to the on*Click hooks.
 */
public abstract class StyleSetActivity extends HandleDataCollectActivity {

    protected NewsDetailStyleConfig newsDetailStyleConfig;

    protected View bottomBarLayout;
    protected TextView tvLetmeSay;
    protected View commentRelativeView;
    protected BadgeView commentBadgeView;
    protected ImageView bottomCollectionBtn;
    protected LikeBadgeView likeBadgeView;
    protected ImageView bottomShareBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsDetailStyleConfig = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getNewsDetailConfig();
        if (newsDetailStyleConfig == null) {
            newsDetailStyleConfig = new NewsDetailStyleConfig();
            newsDetailStyleConfig.setShowIcon(new NewsDetailStyleConfig.ShowIcon());
        }
        initBottomBar();
    }

    private void initBottomBar() {
        bottomBarLayout = Utility.findViewById(mRootView, R.id.bottomBarLayout);
        tvLetmeSay = Utility.findViewById(mRootView, R.id.tvLetmeSay);
        commentRelativeView = Utility.findViewById(mRootView, R.id.commentRelativeView);
        commentBadgeView = Utility.findViewById(mRootView, R.id.commentBadgeView);
        bottomCollectionBtn = Utility.findViewById(mRootView, R.id.bottomCollectionBtn);
        likeBadgeView = Utility.findViewById(mRootView, R.id.likeBadgeView);
        bottomShareBtn = Utility.findViewById(mRootView, R.id.bottomShareBtn);

        if (tvLetmeSay != null) tvLetmeSay.setOnClickListener(v -> onLetMeSayClick());
        if (commentRelativeView != null) commentRelativeView.setOnClickListener(v -> onCommentClick());
        if (commentBadgeView != null) commentBadgeView.setOnClickListener(v -> onCommentClick());
        if (bottomCollectionBtn != null) bottomCollectionBtn.setOnClickListener(v -> onCollectClick());
        if (bottomShareBtn != null) bottomShareBtn.setOnClickListener(v -> onShareClick());

        showCommentBoxWithConfig(true);
        showCommentButtonWithConfig(true);
        showCollectWithConfig(true);
        showShareWithConfig(true);
        NewsDetailStyleConfig.ShowIcon icon = newsDetailStyleConfig.getShowIcon();
        if (icon != null && bottomShareBtn != null && icon.share_button_un_icon != null) {
            com.fenralia.app.assembly.util.GlideUtils.loadUrl(icon.share_button_un_icon, bottomShareBtn, null, bottomShareBtn.getDrawable());
        }
    }

    /**
     * Whether the server configuration lets the given bottom-bar item show.
     */
    protected boolean configAllows(String button) {
        Set<String> buttons = newsDetailStyleConfig != null ? newsDetailStyleConfig.getLinkedHashSet() : null;
        return buttons == null || buttons.isEmpty() || buttons.contains(button);
    }

    /**
     * Whether the page offers comments for the article: only an article whose isComment is "1".
     */
    protected boolean isShowComment(ArticleItem articleItem) {
        return articleItem != null && articleItem.canComment();
    }

    private static void setShown(View view, boolean show) {
        if (view != null) view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Comment count button with its badge. */
    public void showCommentRelativeView(boolean show) {
        setShown(commentRelativeView != null ? commentRelativeView : commentBadgeView, show && configAllows(NewsDetailStyleConfig.COMMENT_BUTTON));
    }

    public void showCommentButtonWithConfig(boolean show) {
        showCommentRelativeView(show);
    }

    public void showCommentBoxWithConfig(boolean show) {
        setShown(tvLetmeSay, show && configAllows(NewsDetailStyleConfig.COMMENT_BOX));
    }

    public void showCollectWithConfig(boolean show) {
        setShown(bottomCollectionBtn, show && configAllows(NewsDetailStyleConfig.COLLECT_BUTTON));
    }

    public void showShareWithConfig(boolean show) {
        setShown(bottomShareBtn, show && configAllows(NewsDetailStyleConfig.SHARE_BUTTON));
    }

    public void showLikeButtonWithConfig(boolean show) {
        setShown(likeBadgeView, show && configAllows(NewsDetailStyleConfig.LIKE_BUTTON));
    }

    protected abstract void onCommentClick();

    protected abstract void onLetMeSayClick();

    protected abstract void onShareClick();

    protected abstract void onCollectClick();

    /** The like badge handles its own taps; pages may add to it. */
    protected void onLikeClick() {
    }
}
