/*
 * Extends the back-navigating activity base with analytics hooks for article pages, feeding three
 * reporting paths: the data-collect page events and heartbeat, StatisticsMainInit logs, and, when
 * the tenantid resource is "sydst", UAR browse events queued through SdkRun. Lifecycle callbacks
 * drive the page flow: onCreate stamps the entry time and may build pageInfoBean, start/resume and
 * stop/pause register and unregister the heartbeat, and onDestroy sends the close events. Comment,
 * forward, like and attention callbacks check enableCollect and, for most of them, the login
 * state. The UAR share, like and comment events depend on pageInfoBean, which stays null unless
 * initShunYiOpen built it.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.fenralia.app.SdkRun;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.datacollect.IButtonClickDataCollect;
import com.fenralia.app.newsmodule.datacollect.IPageEventDataCollect;
import com.fenralia.app.newsmodule.utils.HQYDataCollectUtils;
import com.fenralia.app.newsmodule.view.CommentPopupWindow;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequest;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;
import com.fenralia.datacollect.collect.IPageBeatDataProvider;
import com.solmelio.module_uar.bean.param.PageInfoBean;
import com.solmelio.module_uar.http.UarStatisticsUtils;
import com.elnonia.analysisSDK.ElnoniaAnalytics;
import com.utils.read.ReadNewsObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public abstract class HandleDataCollectActivity extends BaseBackActivity implements IButtonClickDataCollect, IPageEventDataCollect, CommentPopupWindow.OnCommentListener {
    /**
     * Starts as an empty ArticleItem, and onCreate does not replace it with the intent's article,
     * so all reports built from it carry whatever a subclass sets here.
     */
    public ArticleItem articleItem = new ArticleItem();
    protected CommentPopupWindow commentDialogFram;

    protected void onPageStart() {
        collectPageStart();
    }

    /**
     * When false, the data-collect calls are skipped, but the StatisticsMainInit logs in
     * onDestroy, collectComment and collectLike still run.
     */
    protected boolean enableCollect = true;

    protected PageInfoBean pageInfoBean;

    /**
     * The same instance is passed to register and unregister, so the heartbeat can be removed
     * later; each beat rebuilds its parameters from the current articleItem.
     */
    protected IPageBeatDataProvider iPageBeatDataProvider = new IPageBeatDataProvider() {
        @Override
        public Map<String, String> getPageBeatData() {

            return HQYDataCollectUtils.buildDataCollectParamsMap(articleItem);
        }

        @Override
        public String getPageName() {
            // Uses the runtime subclass name, so each concrete article page reports under its own
            // name.
            return HandleDataCollectActivity.this.getClass().getName();
        }
    };

    /**
     * nextInt(6) yields 0 to 5, so the starting value is one of 0.5, 0.6 … 1.0; a reported scroll
     * depth only counts once it reaches this floor.
     */
    protected float scrollProp = (new Random().nextInt(6) + 5) / 10f;
    public void setScrollProp(float currentScrollProportion) {

        // Rounds the reported proportion to at most two decimals before comparing, e.g. 0.4567
        // becomes 0.46; the format always uses a dot as the decimal separator so the parse
        // works under any default locale.
        float tmp = Float.valueOf(decimalFormat.format(currentScrollProportion));
        Log.w("Appfac","setScrollProp value:"+tmp);
        // Only raises the value, so it holds the deepest scroll seen, e.g. with 0.7 stored a
        // report of 0.65 is ignored and 0.82 replaces it.
        if(tmp < scrollProp) return;

        // Caps overscroll reports at 1, e.g. 1.3 is stored as 1.
        scrollProp = tmp > 1 ? 1 : tmp;

    }
    DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Entry time in milliseconds, set in onCreate and read by setShunyiCloseBrower to work out the
     * read time.
     */
    double inTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inTime = System.currentTimeMillis();
        commentDialogFram = new CommentPopupWindow(this);
        commentDialogFram.setOnCommentListener(this);
        // Only an article with a positive id triggers the read-news report and the UAR open event.
        ArticleItem currentArt = getIntent().getParcelableExtra("data");
        if (currentArt != null && currentArt.getId() > 0) {
            ElnoniaAnalytics.getInstance().readNews("" + currentArt.getId());
            initShunYiOpen(currentArt);
        }
    }

    /**
     * 为顺义专属
     * */
    protected final void initShunYiOpen(ArticleItem currentArt) {
        if("sydst".equals(getResources().getString(R.string.tenantid))) {
            pageInfoBean = new PageInfoBean();
            String navigate_id = getIntent().getStringExtra("navigate_id");
            // Falls back to the article's catalog id when the launching intent carries no
            // navigate_id.
            if(TextUtils.isEmpty(navigate_id)) navigate_id = "" + currentArt.getCatalogId();
            if(TextUtils.isEmpty(navigate_id)) navigate_id = "0";
            pageInfoBean.setChannelId(navigate_id);
            pageInfoBean.setContentId(currentArt.getId() + "");
            pageInfoBean.setContentType(currentArt.getType());
            pageInfoBean.setPubTime(currentArt.getPublishDate_format());
            pageInfoBean.setTitle(currentArt.getTitle());
            pageInfoBean.setUrl(currentArt.getUrl());
            // Queued on SdkRun rather than sent inline; the later share, like, comment and close
            // events reuse this same pageInfoBean.
            SdkRun.addTask(()-> UarStatisticsUtils.statisticsBrowseOpen(pageInfoBean, null));
        }
    }

    protected void setShunyiCloseBrower() {
        if("sydst".equals(getResources().getString(R.string.tenantid))) {
            SdkRun.addTask(()-> {
                // The end time is read when the queued task runs, not when it is queued.
                double currentTime = System.currentTimeMillis();
                double duration = currentTime - inTime;
                // Milliseconds become seconds truncated to two decimals, e.g. 12345.6 ms gives
                // 12.34.
                double readTime = new BigDecimal(duration / 1000).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
                UarStatisticsUtils.statisticsBrowseClose(pageInfoBean,scrollProp,readTime);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the open-article marker held by ReadNewsObject for this context.
        ReadNewsObject.Companion.getInstance(this).setOpenArticleId(0L);
        setShunyiCloseBrower();
        super.onDestroy();

        collectPageDestroy();
        //缺少一个持续时间
        StatisticsMainInit.newsInfoVisit(UserInfo.getUserInfo(this).mobile,articleItem.getId()+"",
                articleItem.getTitle(), articleItem.getAttribute(),"1");

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both onStart and onResume register the heartbeat, and onStop and onPause unregister it,
        // so it runs only while the page is in the foreground.
        collectPageBeat();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCollectPageBeat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        collectPageBeat();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopCollectPageBeat();
    }

    @Override
    public void collectComment(String comment, String reporterName, String reporterUserId) {

        // Logged before the enableCollect and login checks, so it is sent for every comment.
        StatisticsMainInit.commentaryLog(UserInfo.getUserInfo(this).mobile,articleItem.getId()+"",
                articleItem.getTitle(), comment);

        if (!enableCollect) {
            return;
        }
        UserInfo info = UserInfo.getUserInfo(this);
        // The operateComment event needs the user's nickname and id, so it is dropped for guests.
        if (!info.isLogin()) {
            Log.e(TAG, "user is not login why collect comment!");
            return;
        }

        DataCollectRequestButtonClickExpansion.operateComment(this.getClass().getName(), 1, articleItem.getCatalogId() + "", articleItem.getId() + "", comment, info.getNickname(), reporterName, info.getUserid(), reporterUserId);
    }

    @Override
    public void collectForward(String channelId, String channelName, String shareType, String shareContent, String shareMsg, String articleId) {
        if (!enableCollect) {
            return;
        }
        // The UAR share event is sent only when pageInfoBean exists, so only for the "sydst"
        // tenant with a valid article.
        if(!(pageInfoBean == null)) SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseShare(pageInfoBean));

        DataCollectRequestButtonClickExpansion.forward(this.getClass().getName(), channelId, channelName, shareType, shareContent, shareMsg, articleId);
    }

    // 点赞， 点踩
    @Override
    public void collectLike(boolean isLike, String articleId, String channelId) {
        // Like maps to 1 and dislike to 2 here, while operateLike below uses 1 and -1.
        StatisticsMainInit.thumbsUpLog(UserInfo.getUserInfo(this).mobile,articleItem.getId()+"",
                articleItem.getTitle(), isLike?1:2);
        if (!enableCollect) {
            return;
        }
        // Queued before the login check, so guests still produce the UAR like event.
        if(!(pageInfoBean == null)) SdkRun.addTask(() -> UarStatisticsUtils.statisticsBrowseLike(isLike, pageInfoBean));

        UserInfo info = UserInfo.getUserInfo(this);
        if (!info.isLogin()) {
            Log.e(TAG, "user is not login why collect like !");
            return;
        }
        Log.d(TAG, "collect like praise");

        int likeType = isLike ? 1 : -1;
        DataCollectRequestButtonClickExpansion.operateLike(this.getClass().getName(), likeType, articleId, channelId, info.getNickname(), info.getUserid());
    }

    @Override
    public void collectAttention(boolean isAttention, String mediaId, String mediaName) {
        if (!enableCollect) {
            return;
        }
        UserInfo info = UserInfo.getUserInfo(this);
        if (!info.isLogin()) {
            Log.e(TAG, "user is not login why collect attention !");
            return;
        }

        // Following is reported as 1 and unfollowing as -1.
        int attentionType = isAttention ? 1 : -1;
        DataCollectRequestButtonClickExpansion.operateMeidaAttention(this.getClass().getName(), mediaId, mediaName, attentionType, info.getUserid(), info.getNickname());
    }

    @Override
    public void collectPageStart() {
        if (!enableCollect) {
            return;
        }

        DataCollectRequest.onPageStartEvent(this.getClass().getName(), HQYDataCollectUtils.buildDataCollectParamsMap(articleItem));
    }

    @Override
    public void collectPageDestroy() {
        if (enableCollect)
            DataCollectRequest.onPageCloseEvent(this.getClass().getName(), HQYDataCollectUtils.buildDataCollectParamsMap(articleItem));
    }

    @Override
    public void collectPageBeat() {
        if (enableCollect)
            DataCollectRequest.registerPageBeat(iPageBeatDataProvider);
    }

    @Override
    public void stopCollectPageBeat() {
        if (enableCollect)
            DataCollectRequest.unRegisterPageBeat(iPageBeatDataProvider);

    }

    @Override
    public void initButtonClick() {

    }

    @Override
    public void onComment(String comment, String commentID, String userID) {
        // commentID and userID are passed on as collectComment's reporterName and reporterUserId
        // arguments.
        collectComment(comment, commentID, userID);
        if(!(pageInfoBean == null)) SdkRun.addTask(()->UarStatisticsUtils.statisticsBrowseComment(pageInfoBean));
    }
}
