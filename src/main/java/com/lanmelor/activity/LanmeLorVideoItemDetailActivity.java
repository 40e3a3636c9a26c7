/*
 * Shows one video post and lets the viewer like it, follow its author and open its comments.
 * onCreate reads the list item from the "data" extra and asks LanmeLorDetailController for the
 * detail. The controller answers through the ILanmeLorDetail callbacks: getVideoContent fills the
 * screen and starts autoplay, and the like, follow and error callbacks set the icons again. A
 * LoginEvent on EventBus loads the detail again with isRefresh set, so the labels are refreshed
 * but playback is not restarted. releaseDetail tears down the EventBus registration, the
 * controller and the player; it runs from finish() or onDestroy(), and only its first call does
 * any work.
 */
package com.lanmelor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.CircularImageViewX;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.eventbus.event.LoginEvent;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.comment.x.XCommentFragment;
import com.fenralia.app.newsmodule.datacollect.IButtonClickAttention;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.datacollect.collect.DataCollectRequestButtonClickExpansion;
import com.lanmelor.controler.LanmeLorDetailController;
import com.lanmelor.interfaces.ILanmeLorDetail;
import com.lanmelor.model.itemdetail.DynamicVideoDtoList;
import com.lanmelor.model.itemdetail.LanmeLorItemDetail;
import com.lanmelor.model.listitem.LanmeLorListItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LanmeLorVideoItemDetailActivity extends BaseBackActivity implements ILanmeLorDetail, View.OnClickListener, Animation.AnimationListener, IButtonClickAttention {
    /**
     * Set up in onCreate to autoplay with most of its controls hidden, paused in onPause and
     * stopped in releaseDetail.
     */
    VideoPlayer player;

    View commentFragmentContainer;
    TextView commentText;
    TextView likeText;
    TextView attentionText;
    TextView videoIntroduce;
    ImageView attentionIcon;
    ImageView likeIcon;
    ImageView commentIcon;
    TextView userName;
    CircularImageViewX userIcon;
    /**
     * Only hideAnimation gets this activity as its listener, so onAnimationEnd runs only when the
     * comment panel finishes closing.
     */
    Animation showAnimation;
    Animation hideAnimation;

    /**
     * Not null only from the moment the comment icon is tapped until the hide animation ends and
     * removes the fragment.
     */
    XCommentFragment commentFragment;

    LanmeLorDetailController lanmeLorDetailController;
    LanmeLorListItem lanmeLorListItem;
    /**
     * Read from UserInfo at the end of onCreate and replaced by updateAccess_Token; like, unlike
     * and the comment fragment use this cached value, while follow and unfollow read the token
     * from UserInfo again.
     */
    String access_token;
    /**
     * False for the first load; loginEvent sets it to true so that getVideoContent then refreshes
     * labels only and leaves the current playlist and playback alone.
     */
    boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A fully transparent colour (alpha 0) lets the video show through the title bar.
        mTitileBar.setBackgroundColor(0x00000000);
        player = (VideoPlayer) mRootView.findViewById(R.id.player);
        commentFragmentContainer = mRootView.findViewById(R.id.commentFragmentContainer);
        commentFragmentContainer.setOnClickListener(this);

        commentText = (TextView) mRootView.findViewById(R.id.commentText);
        likeText = (TextView) mRootView.findViewById(R.id.likeText);

        attentionText = (TextView) mRootView.findViewById(R.id.attentionText);
        videoIntroduce = (TextView) mRootView.findViewById(R.id.videoIntroduce);
        userName = (TextView) mRootView.findViewById(R.id.userName);
        attentionIcon = (ImageView) mRootView.findViewById(R.id.attentionIcon);
        likeIcon = (ImageView) mRootView.findViewById(R.id.likeIcon);
        commentIcon = (ImageView) mRootView.findViewById(R.id.commentIcon);
        commentIcon.setOnClickListener(this);
        userIcon = (CircularImageViewX) mRootView.findViewById(R.id.userIcon);
        lanmeLorDetailController = new LanmeLorDetailController(this);
        lanmeLorListItem = getIntent().getParcelableExtra("data");
        // A missing extra is replaced with an empty item so the getters used later do not act on
        // null.
        if (lanmeLorListItem == null) {
            lanmeLorListItem = new LanmeLorListItem();
        }
        player.hideButtonBack();

        player.toggleFullScreenEnable(false);
        player.setFullScreenBtnVisible(View.GONE);
        player.setShareBtnVisible(false);
        player.setCollectionBtnVisible(false);
        player.setTopControlViewVisible(View.GONE);
        player.setvideoQualityTitleViseble(View.GONE);
        player.setAutoPlay(true);
        // The show and hide animations slide the comment panel in and out; see onClick and
        // onAnimationEnd.
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_share_hide);
        hideAnimation.setAnimationListener(this);
        userName.setText(lanmeLorListItem.getUserNickName());
        View topContainer = mRootView.findViewById(R.id.topContainer);
        ViewTreeObserver vto = topContainer.getViewTreeObserver();
        // The listener removes itself on its first pre-draw, so the status bar height is added to
        // the top padding once; if it stayed registered, every frame would push the bar lower.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver obs = topContainer.getViewTreeObserver();
                obs.removeOnPreDrawListener(this);
                // push the top bar below the status bar
                topContainer.setPaddingRelative(
                        topContainer.getPaddingStart(), topContainer.getPaddingTop() + getStatusbar_height(),
                        topContainer.getPaddingEnd(), topContainer.getPaddingBottom()
                );
                return true;
            }
        });
        attentionIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        // Registered here and unregistered in finish(), or in onDestroy() when the screen is
        // destroyed without finish(); a login raised while this screen is open reloads the detail.
        EventBus.getDefault().register(this);
        updateData();

        UserInfo userInfo = UserInfo.getUserInfo(this);
        access_token = userInfo.getCmsAccessToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        // Runs on the main thread, so getVideoContent can touch views when the reload answers.
        isRefresh = true;
        updateData();
    }

    protected void updateData() {
        // UserInfo is read fresh on each call, so a reload after login passes the user as now
        // stored.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        lanmeLorDetailController.getLanmeLorDetail(userInfo, lanmeLorListItem.getDynamicId());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pagePause is set only when the player was really playing. onResume does not resume
        // playback.
        if (player != null) {
            if (player.isPlaying()) {
                player.pagePause = true;
                player.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.actvity_lanmelor_detail;
    }

    /**
     * Returning false lets the layout extend under the status bar, which is why onCreate adds the
     * status bar height to topContainer.
     */
    @Override
    protected boolean getFitSystemWindow() {
        return false;
    }

    @Override
    public void finish() {
        // After finish() the activity is still destroyed later, so releaseDetail runs again from
        // onDestroy; the null check at its start makes that second call do nothing.
        super.finish();
        releaseDetail();
    }

    @Override
    protected void onDestroy() {
        releaseDetail();
        super.onDestroy();
    }

    private void releaseDetail() {
        // A null controller means the teardown has already run, so EventBus is not unregistered
        // twice and the player is not stopped twice.
        if (lanmeLorDetailController == null) {
            return;
        }
        EventBus.getDefault().unregister(this);
        lanmeLorDetailController.destory();
        lanmeLorDetailController = null;
        // Errors from unregistering the player's receiver or stopping it are swallowed so the
        // teardown can finish.
        try {
            player.onUnregisterReceiver();
            player.stop();
        } catch (Exception e) {
        }
    }

    @Override
    public void getVideoContent(LanmeLorItemDetail zmtbaseinfo) {
        // Placeholder avatar handed to GlideUtils along with the author's image URL.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.new_user_logo_login);
        // A response missing data or meta has nothing to show, so it is ignored here; the checks
        // further down guard the playback block.
        if (zmtbaseinfo.getData() == null || zmtbaseinfo.getData().getMeta() == null) {
            return;
        }
        GlideUtils.loadUrl(zmtbaseinfo.getData().getMeta().getUserImage(), userIcon, null, drawable, true);
        // The counts are turned into strings here; updateLike later parses likeText back into a
        // number to add or remove one.
        commentText.setText(zmtbaseinfo.getData().getMeta().getCommentNumber() + "");
        likeText.setText(zmtbaseinfo.getData().getMeta().getPressNumber() + "");
        player.setProgressSeekBarStyle(R.drawable.lanmelor_seekbarstyle);
        player.setProgressSeekBarThumb(R.drawable.lanmelor_seekthumb);

        updateAttention(zmtbaseinfo.getData().getMeta().getHasAttention());
        // needVote is false because the server count was just written into likeText and must not
        // be changed by one.
        updateLike(zmtbaseinfo.getData().getMeta().getHasPress(), false);
        if (zmtbaseinfo.getData().getMeta().getDynamicContentDto() != null) {
            videoIntroduce.setText(zmtbaseinfo.getData().getMeta().getDynamicContentDto().getContent()
            );
        }
        // Only the first load builds the playlist; after a login reload (isRefresh true) the video
        // already playing keeps going.
        if (!isRefresh) {
            if (zmtbaseinfo.getData() != null && zmtbaseinfo.getData().getMeta() != null && zmtbaseinfo.getData().getMeta().getDynamicContentDto() != null) {
                if (zmtbaseinfo.getData().getMeta().getDynamicContentDto() != null && zmtbaseinfo.getData().getMeta().getDynamicContentDto().getDynamicVideoDtoList() != null) {
                    if (zmtbaseinfo.getData().getMeta().getDynamicContentDto().getDynamicVideoDtoList().size() > 0) {
                        VideoPlayObj vpo = new VideoPlayObj();
                        vpo.setTitle("");
                        vpo.setVID(zmtbaseinfo.getData().getMeta().getDynamicId());
                        // Each video entry becomes one line item of a single VideoPlayObj. The
                        // poster is set on each pass, so the poster of the last entry is the one
                        // left on the player.
                        for (int i = 0; i < zmtbaseinfo.getData().getMeta().getDynamicContentDto().getDynamicVideoDtoList().size(); i++) {
                            DynamicVideoDtoList dynamicVideoDtoList = zmtbaseinfo.getData().getMeta().getDynamicContentDto().getDynamicVideoDtoList().get(i);
                            player.setPoster(dynamicVideoDtoList.getPoster());
                            VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                            videoLineItem.setAddress(dynamicVideoDtoList.getVideoUrl());
                            vpo.getMediaItem().add(videoLineItem);
                        }
                        // Clearing first leaves the player holding only this post's object, and
                        // playVideobj(0) starts its first line.
                        player.getMediaObjs().clear();
                        player.addMediaObjs(vpo);
                        if (vpo.getMediaItem().size() > 0) {
                            player.showLoadingView();
                            player.playVideobj(0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void updateAttention(boolean isAttention) {
        attentionIcon.setSelected(isAttention);
        // Turns the icon back on after onClick turned it off. The selected state set here is what
        // onClick reads later to pick follow or unfollow.
        attentionIcon.setEnabled(true);
        // The app's main colour from the server config tints the "followed" icon and text; the
        // "not followed" state uses white text and the untinted icon.
        int appColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        if (isAttention) {
            attentionText.setTextColor(appColor);
            attentionText.setText(R.string.hadAttention);
            Drawable drawable = Utility.tintDrawable(appColor, (getResources().getDrawable(R.drawable.publish_lanmelor)));
            attentionIcon.setImageDrawable(drawable);
        } else {
            attentionText.setText(R.string.guanzhu);
            attentionText.setTextColor(0xffffffff);
            Drawable drawable = (getResources().getDrawable(R.drawable.lanmelor_attention));
            attentionIcon.setImageDrawable(drawable);
        }
    }

    @Override
    public void noData() {
        ToastUtil.show(this, R.string.no_lanmelor_data);
    }

    @Override
    public void updateAttentionError() {
        ToastUtil.show(this, R.string.updateAttentionError);
        attentionIcon.setEnabled(true);
    }

    @Override
    public void updateAccess_Token(String access_token) {
        this.access_token = access_token;
        UserInfo userInfo = UserInfo.getUserInfo(this);
        userInfo.setCmsAccessToken(this.access_token);
        userInfo.saveUserInfo(this);
    }

    @Override
    public void updateAccessTokenError(String message) {
    }


    @Override
    public void updateLike(boolean isLike) {
        // Controller callback after a like or unlike succeeds: needVote is true, so the shown
        // count moves by one.
        updateLike(isLike, true);
    }

    /**
     * isLike sets the selected state, the tint and the icon; needVote decides whether the number
     * in likeText is also changed.
     */
    public void updateLike(boolean isLike, boolean needVote) {
        int appColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        likeIcon.setSelected(isLike);
        likeIcon.setEnabled(true);
        if (isLike) {
            likeText.setTextColor(appColor);
            Drawable drawable = Utility.tintDrawable(appColor, (ContextCompat.getDrawable(this, R.drawable.lanmelor_like)));
            likeIcon.setImageDrawable(drawable);
            if (needVote) {
                try {
                    // Example: "12" becomes "13". A negative number is first raised to 0, so "-3"
                    // becomes "1". Text that is not a number throws, the exception is printed, and
                    // the count is left as it was.
                    long like = Long.valueOf(likeText.getText().toString());
                    like = like >= 0 ? like : 0;
                    likeText.setText((like + 1 + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            likeText.setTextColor(0xffffffff);
            likeIcon.setImageResource(R.drawable.lanmelor_unlike);
            if (needVote) {
                try {
                    long like = Long.valueOf(likeText.getText().toString());
                    // Example: "12" becomes "11", while "1" and "0" both become "0", so the count
                    // never drops below zero.
                    like = like - 1 > 0 ? like - 1 : 0;
                    likeText.setText((like + ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updateLikeError() {
        // Uses the same error string as a failed follow, then turns the like icon back on so the
        // user can try again.
        ToastUtil.show(this, R.string.updateAttentionError);
        likeIcon.setEnabled(true);
    }

    @Override
    public void updateAttentionError(String message) {
        ToastUtil.show(this, message);
        attentionIcon.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (v == likeIcon) {
            // A guest is sent to login instead. The icon stays off until updateLike or
            // updateLikeError turns it back on, so a second tap can't send a second request.
            if (userInfo.isLogin()) {
                likeIcon.setEnabled(false);
                // A selected icon means already liked, so the tap undoes the like; otherwise it
                // adds one.
                if (likeIcon.isSelected()) {
                    lanmeLorDetailController.unlike(access_token, lanmeLorListItem.getDynamicId(), this);
                } else {
                    lanmeLorDetailController.like(access_token, lanmeLorListItem.getDynamicId(), this);
                }
            } else {
                LoginUtils.invokeLogin(this);
            }
        } else if (v == attentionIcon) {
            if (userInfo.isLogin()) {
                attentionIcon.setEnabled(false);
            }
            if (userInfo.isLogin()) {
                // Follow requests use the author's user id and the token freshly read from
                // UserInfo.
                if (attentionIcon.isSelected()) {
                    lanmeLorDetailController.unAttention(userInfo.getCmsAccessToken(), lanmeLorListItem.getUserId(), this);
                } else {
                    lanmeLorDetailController.attention(userInfo.getCmsAccessToken(), lanmeLorListItem.getUserId(), this);
                }
            } else {
                LoginUtils.invokeLogin(this);
                return;
            }
            // At this point the request has been sent but the icon has not changed yet, so
            // !isSelected() is the state just asked for: a tap on an unselected icon reports a
            // follow.
            collectAttention(!attentionIcon.isSelected(), lanmeLorListItem.getUserId(), lanmeLorListItem.getUserNickName());
        } else if (v == commentIcon) {
            // Kept off until the hide animation ends, so the panel can't be opened again while it
            // is already open.
            commentIcon.setEnabled(false);
            showAnimation.reset();
            commentFragment = new XCommentFragment();
            Bundle args = new Bundle();
            String originalArticleId = lanmeLorListItem.getDynamicId();
            ArticleItem articleItem = new ArticleItem();
            // The dynamic id must be numeric text, because Long.parseLong throws on anything else.
            articleItem.setId(Long.parseLong(originalArticleId));
            articleItem.setUrl("");
            articleItem.setTitle("");
            args.putParcelable("data", articleItem);
            args.putBoolean("HIDE_COMMENT_ICO", true);
            args.putBoolean("isSpider", true);
            args.putString("access_token", access_token);
            commentFragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.commentFragment, commentFragment);
            fragmentTransaction.show(commentFragment);
            // Committing right away attaches the fragment before the container is shown and
            // animated; the state-loss variant lets the commit go through even after the activity
            // state has been saved.
            fragmentTransaction.commitNowAllowingStateLoss();

            commentFragmentContainer.setVisibility(View.VISIBLE);
            commentFragmentContainer.startAnimation(showAnimation);
        } else if (v == commentFragmentContainer) {
            // Tapping the open panel stops any show animation still running and plays the hide
            // animation; onAnimationEnd then hides the container and removes the fragment.
            showAnimation.cancel();
            showAnimation.reset();
            hideAnimation.reset();
            commentFragmentContainer.startAnimation(hideAnimation);
        }
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the hide animation reaches here, so the comment icon is turned back on and the
        // panel is hidden.
        commentIcon.setEnabled(true);
        commentFragmentContainer.setVisibility(View.GONE);
        if (commentFragment != null) {
            try {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The fragment is removed right away and the field cleared; if the commit throws,
                // the exception is printed and the field keeps its old fragment.
                fragmentTransaction.remove(commentFragment);
                fragmentTransaction.commitNowAllowingStateLoss();
                commentFragment = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void collectAttention(boolean isAttention, String targetId, String targetName) {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // Guests are only logged, because the report needs the current user's id and nickname.
        if (!userInfo.isLogin()) {
            Log.e(TAG, "user is not login why collect attention !");
            return;
        }
        // 1 reports a follow and -1 an unfollow, sent with this class's name, the author as target
        // and the current user as source.
        int operation = isAttention ? 1 : -1;
        //sourceUserId, sourceUserName
        DataCollectRequestButtonClickExpansion.operateMeidaAttention(
                this.getClass().getName(),
                targetId, targetName,
                operation, userInfo.getUserid(), userInfo.getNickname());
    }


}
