package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.BadgeView;
import com.fenralia.app.assembly.views.LikeBadgeView;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.config.NewsDetailStyleConfig;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Detail page with the configurable bottom bar ("let me say" box, comment, collect, like and
 * share buttons). Which buttons show comes from the server's news_detail_config
 * (NewsDetailStyleConfig); an empty button list shows them all. Taps go to the on*Click hooks.
 */
public abstract class StyleSetActivity extends HandleDataCollectActivity {

    protected NewsDetailStyleConfig newsDetailStyleConfig;

    protected ViewGroup bottomBarLayout;
    protected View bottomBack;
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
        if (openTitleBarSetting()) {
            toggleTitleBar(newsDetailStyleConfig.isShowTopBar());
        }
    }

    /** Whether the page's top bar follows the configuration's showTopBar; pages opt in. */
    protected boolean openTitleBarSetting() {
        return false;
    }

    /** Shows or hides the top title bar (the bottom bar's back button stands in when it is hidden). */
    protected void toggleTitleBar(boolean show) {
        if (mTitileBar != null) {
            mTitileBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Puts the configured (unselected-state) icons on the comment and share buttons. */
    protected void setCustomIcom() {
        NewsDetailStyleConfig.ShowIcon icon = newsDetailStyleConfig != null ? newsDetailStyleConfig.getShowIcon() : null;
        if (icon == null) return;
        if (commentBadgeView != null && commentBadgeView.getBadgeImageView() != null && icon.comment_button_un_icon != null) {
            ImageView iv = commentBadgeView.getBadgeImageView();
            com.fenralia.app.assembly.util.GlideUtils.loadUrl(icon.comment_button_un_icon, iv, null, iv.getDrawable());
        }
        if (bottomShareBtn != null && icon.share_button_un_icon != null) {
            com.fenralia.app.assembly.util.GlideUtils.loadUrl(icon.share_button_un_icon, bottomShareBtn, null, bottomShareBtn.getDrawable());
        }
    }

    private void initBottomBar() {
        bottomBarLayout = Utility.findViewById(mRootView, R.id.bottomBarLayout);
        tvLetmeSay = Utility.findViewById(mRootView, R.id.tvLetmeSay);
        commentRelativeView = Utility.findViewById(mRootView, R.id.commentRelativeView);
        commentBadgeView = Utility.findViewById(mRootView, R.id.commentBadgeView);
        bottomCollectionBtn = Utility.findViewById(mRootView, R.id.bottomCollectionBtn);
        likeBadgeView = Utility.findViewById(mRootView, R.id.likeBadgeView);
        bottomShareBtn = Utility.findViewById(mRootView, R.id.bottomShareBtn);
        bottomBack = Utility.findViewById(mRootView, R.id.bottomBack);

        if (tvLetmeSay != null) tvLetmeSay.setOnClickListener(v -> onLetMeSayClick());
        if (commentRelativeView != null) commentRelativeView.setOnClickListener(v -> onCommentClick());
        if (commentBadgeView != null) commentBadgeView.setOnClickListener(v -> onCommentClick());
        if (bottomCollectionBtn != null) bottomCollectionBtn.setOnClickListener(v -> onCollectClick());
        if (bottomShareBtn != null) bottomShareBtn.setOnClickListener(v -> onShareClick());
        if (bottomBack != null) bottomBack.setOnClickListener(v -> onBackPressed());

        if (bottomBarLayout != null) orderView();
        showBottomBack(!newsDetailStyleConfig.isShowTopBar());
        showLetMeSayWithConfig(true);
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

    /** The "let me say" box; the other bar items are laid out around it. */
    public void showLetMeSayWithConfig(boolean show) {
        showCommentBoxWithConfig(show);
        layoutBottomView(tvLetmeSay != null && tvLetmeSay.getVisibility() == View.VISIBLE);
    }

    /** The back button in the bottom bar, shown when the configuration hides the top bar. */
    public void showBottomBack(boolean show) {
        showView(show, bottomBack);
    }

    protected void showView(boolean show, View view) {
        setShown(view, show);
    }

    /**
     * Without the "let me say" box the remaining bar items share the bar's width equally;
     * with it the box takes the free width.
     */
    protected void layoutBottomView(boolean laymeSayShow) {
        if (bottomBarLayout == null || laymeSayShow) return;
        for (int i = 0; i < bottomBarLayout.getChildCount(); i++) {
            View child = bottomBarLayout.getChildAt(i);
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) child.getLayoutParams();
                lps.width = 0;
                lps.weight = 1;
                child.setLayoutParams(lps);
            }
        }
    }

    /**
     * The bar items as direct children of bottomBarLayout, by their configuration key
     * (NewsDetailStyleConfig), in the bar's layout order.
     */
    protected Map<String, View> prepareOriginalViewMap() {
        Map<String, View> map = new LinkedHashMap<>();
        putBarItem(map, NewsDetailStyleConfig.COMMENT_BOX, tvLetmeSay);
        putBarItem(map, NewsDetailStyleConfig.COMMENT_BUTTON, commentRelativeView != null ? commentRelativeView : commentBadgeView);
        putBarItem(map, NewsDetailStyleConfig.LIKE_BUTTON, likeBadgeView);
        putBarItem(map, NewsDetailStyleConfig.COLLECT_BUTTON, bottomCollectionBtn);
        putBarItem(map, NewsDetailStyleConfig.SHARE_BUTTON, bottomShareBtn);
        return map;
    }

    private void putBarItem(Map<String, View> map, String key, View view) {
        View item = view;
        while (item != null) {
            ViewParent parent = item.getParent();
            if (parent == bottomBarLayout) {
                map.put(key, item);
                return;
            }
            item = parent instanceof View ? (View) parent : null;
        }
    }

    /** Puts the bar items in the configured order; with no configured list the layout order stays. */
    protected void orderView() {
        Set<String> buttons = newsDetailStyleConfig != null ? newsDetailStyleConfig.getLinkedHashSet() : null;
        if (buttons == null || buttons.isEmpty()) return;
        Map<String, View> map = prepareOriginalViewMap();
        for (View v : map.values()) {
            bottomBarLayout.removeView(v);
        }
        for (String id : buttons) {
            View v = map.remove(id);
            if (v != null) {
                bottomBarLayout.addView(v);
            }
        }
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
