/*
 * Binds an ArticleItem into a big-image CMS row. After inflating the layout it picks one of two
 * pay labels from server config, shows either comment or interaction counts, and sets the type
 * label. For types 3 and 5 it shows a play overlay and forwards taps to the PlayClickListener. It
 * also sizes the cover image by a ratio taken from the CMS custom style type, and shows the source
 * name with an optional icon, the publish date in one of two places, and the hit count.
 * bindVideoData separately parses a video JSON into VideoPlayObj lines for a VideoPlayer.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.GlideRoundTransform;
import com.fenralia.app.barrage.until.ScreenUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.VideoPlayer;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.model.VideoPlayObj;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.view.RatioFrameLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class CMSFieldBigImgTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

    protected TextView itemLable;//子标签
    protected TextView itemLableTop;//标签
    protected ImageView itemIcon;  //图片
    protected TextView bigimg_comment;
    protected TextView newsTypeLabel;
    protected TextView rightPublishDate;
    protected RatioFrameLayout iconLayout;
    protected ImageView videoPlayView;
    public TextView newsPubdateLabel;
    public TextView newsReferNameLabel;
    public TextView newsHitCountLabel;
    public View hitContainer;

    private PlayClickListener playerListener;
    /**
     * Width-to-height ratio used when the custom style type is neither 7 nor 11.
     */
    public final float DEFAULT_SIZE = 2.4f;

    final float C16_9 = 16f / 9f;
    final float C1_1 = 1f;

    /**
     * Holds the ratio chosen by the latest bind; it is reassigned on every bind that has an
     * itemIcon.
     */
    public float sizeP = DEFAULT_SIZE;

    public CMSFieldBigImgTag(View view, PlayClickListener playClickListener) {
        super(view);
        playerListener = playClickListener;
    }

    @Override
    public void setCMSStyleItemData(final ArticleItem item) {
        // Must run first, because the view fields stay null until inflate() reaches getView().
        inflate();
        // When getBig() is 1 the pay label goes on itemLableTop, otherwise on itemLable; the other
        // label is hidden so a recycled row never shows both.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
            if (itemLable != null) {
                itemLable.setVisibility(View.GONE);
            }
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.VISIBLE);
                PayTipsUtilsKt.payTips(itemLableTop, itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }
        } else {
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.GONE);
            }
            if (itemLable != null) {
                itemLable.setVisibility(View.VISIBLE);
                PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }
        }
        // The comment count shows only when the switch allows it, getIsComment() is "1" and the
        // serialized count is non-empty.
        boolean hasComment = item.mShowSwitch != null && item.mShowSwitch.allowShowComment;
        String commentNum = serializeCommentNum(item.getCommentCount(), item);
        hasComment = hasComment && "1".equals(item.getIsComment()) && !TextUtils.isEmpty(commentNum);


        // === 互动交互 start ===
        if (!(item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount)) {
            bigimg_comment.setText(commentNum);
            bigimg_comment.setVisibility(hasComment ? View.VISIBLE : View.GONE);
            if (hasComment)
                setInteractSpecialIcon(bigimg_comment, item.getCommentCount());
        } else {
            // When setInteractSpecialIcon returns false, the badge shows the interaction count
            // followed by interact_label on the rect background.
            if (!setInteractSpecialIcon(bigimg_comment, item.getInteractionCount())) {
                bigimg_comment.setVisibility(View.VISIBLE);
                bigimg_comment.setText(item.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                // Clears any background color before applying the drawable resource.
                bigimg_comment.setBackgroundColor(0);
                bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
                setInteractSpecialIcon(bigimg_comment, item.getInteractionCount());
            }
        }
        // === 互动交互 end ===

        setNewsTypeLabel(newsTypeLabel, item);
        int type = item.getType();
        item.getVideo();
        // Only types 3 and 5 get the play overlay and a tap handler on the image.
        if (type == 3 || type == 5) {
            videoPlayView.setVisibility(View.VISIBLE);
            // The listener is only set for types 3 and 5 and is cleared for other types, so a
            // recycled holder does not keep its last handler.
            itemIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerListener != null) {
                        //登入后可播放判断
                        if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.getContext())) {
                            LoginUtils.invokeLogin(itemView.getContext());
                            return;
                        }
                        // Passes the holder's view, the image container and the item, so the
                        // listener can place playback over this row.
                        playerListener.onPlayIcoClick(view, iconLayout, item);
                    }
                }
            });
        } else {
            videoPlayView.setVisibility(View.GONE);
            itemIcon.setOnClickListener(null);
            itemIcon.setClickable(false);
        }

        if (itemIcon != null) {
            //样式控制
            if (item.getCmsCustomStyle().type == 7) {
                sizeP = C16_9;
            } else if (item.getCmsCustomStyle().type == 11) {
                sizeP = C1_1;
            } else {
                sizeP = DEFAULT_SIZE;
            }
            //重置图片展示比例
            iconLayout.setRatio(sizeP);
            //动态设置图片展示尺寸
            final float screenWith = view.getResources().getDisplayMetrics().widthPixels;
            final float defaultSizeP_ = sizeP;
            ViewGroup.LayoutParams layoutParams = itemIcon.getLayoutParams();
            // Worked example: at 1080px width and a density where 24dp is 72px and 15dp is 45px,
            // with sizeP 2.4, width = 1080 − 72 = 1008 and height = 1080 / 2.4 − 45 = 405; the
            // height divides the full screen width, not the reduced width.
            layoutParams.width = (int) (screenWith - ScreenUtils.dpToPx(getContext(), 24));
            layoutParams.height = (int) (screenWith / defaultSizeP_ - ScreenUtils.dpToPx(getContext(), 15));
            itemIcon.setLayoutParams(layoutParams);
            itemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //采用圆角弧度控制
            GlideRoundTransform glideRoundTransform = null;
            // Rounded corners apply only when server config says isRound(); otherwise the
            // transform passed to Glide is null.
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
                glideRoundTransform = new GlideRoundTransform(itemView.getContext(), itemView.getContext().getResources().getDimension(R.dimen.defaultloading_roundradius));
            }

            //加载图片
            if (item.getCmsCustomStyle().getImgPath().size() > 0) {
                GlideUtils.loadUrl(item.getCmsCustomStyle().getImgPath().get(0), itemIcon, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, glideRoundTransform);
            }

        }

        // The source label needs a non-empty refer name and the allowShowSource switch.
        if (!TextUtils.isEmpty(item.getReferName()) && item.mShowSwitch != null && item.mShowSwitch.allowShowSource) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            // Clears earlier compound drawables so an icon from a previous item does not stay when
            // this item has none.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
            if (isRound && URLUtil.isNetworkUrl(item.getSourceImage())) {
                // Created once per holder and reused by later binds.
                if (textViewTarget == null) {
                    textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                }
                GlideUtils.loadUrl(item.getSourceImage(), newsReferNameLabel.getContext(), textViewTarget, sizeArr, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);
                // The leading space separates the loaded start drawable from the name.
                newsReferNameLabel.setText(" " + item.getReferName());
            } else {
                newsReferNameLabel.setText(item.getReferName());
            }
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
                // With the comment badge GONE the date aligns to the parent end; otherwise it sits
                // before bigimg_comment.
                if (bigimg_comment.getVisibility() == View.GONE) {
                    // layout params may not exist before the first draw
                    if (rightPublishDate.getLayoutParams() == null) {
                        // The listener removes itself on the first pre-draw, so the layout update
                        // runs once.
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, true, R.id.bigimg_comment);
                                // Returning true lets that frame draw go ahead.
                                return true;
                            }
                        });
                    } else {
                        updateRightPublishDateLp(rightPublishDate, true, R.id.bigimg_comment);
                    }
                } else {
                    updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                }
                newsPubdateLabel.setVisibility(View.GONE);
                rightPublishDate.setVisibility(View.VISIBLE);
                rightPublishDate.setText(item.getPublishdate_format());
            } else {
                rightPublishDate.setVisibility(View.GONE);
                newsPubdateLabel.setVisibility(View.VISIBLE);
                newsPubdateLabel.setText(item.getPublishdate_format());
            }
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
            rightPublishDate.setVisibility(View.GONE);
        }
        // The hit count shows only when allowShowHitCount is set and getShowreadingcountflag() is
        // 1; otherwise the whole container is hidden.
        if (!(item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount && item.getShowreadingcountflag() == 1)) {
            hitContainer.setVisibility(View.GONE);
        } else {
            // Concatenating with an empty string turns the count into text before setText.
            newsHitCountLabel.setText("" +item.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void getView() {
        // Caches child views from the inflated layout; inflate() calls it once per holder.
        itemLable = (TextView) Utility.findViewById(view, R.id.itemLable);
        itemLableTop = (TextView) Utility.findViewById(view, R.id.itemLableTop);
        itemIcon = (ImageView) Utility.findViewById(view, R.id.itemIcon);
        bigimg_comment = (TextView) Utility.findViewById(view, R.id.bigimg_comment);
        newsTypeLabel = (TextView) Utility.findViewById(view, R.id.newsTypeLabel);
        newsPubdateLabel = (TextView) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextView) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextView) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
        rightPublishDate = view.findViewById(R.id.rightPublishDate);
        videoPlayView = view.findViewById(R.id.videoPlayView);
        iconLayout = view.findViewById(R.id.iconLayout);
    }

    private void bindVideoData(String video, VideoPlayer live_player_,
                               Context context) {
        // An empty video string returns without touching the player.
        if (TextUtils.isEmpty(video)) return;

        try {
            JSONObject videoJsonObj = new JSONObject(video);
            VideoPlayObj newVideoObj = null;

            //视频海报图，用于展位
            live_player_.setPoster(videoJsonObj.optString("poster", ""));

            JSONArray videoObjs = null;
            String tenantId = context.getResources().getString(R.string.tenantid);
            // The line array is read under "android" when tenantid equals tenant_jiangxi, and
            // under "ANDROID" otherwise.
            if (tenantId.equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                videoObjs = videoJsonObj.optJSONArray("android");
            } else {
                videoObjs = videoJsonObj.optJSONArray("ANDROID");
            }

            // With no lines the method returns and leaves the player's current media as it was.
            if (videoObjs == null || videoObjs.length() == 0) return;
            newVideoObj = new VideoPlayObj();
            String cdnConfigEncrypt = videoJsonObj.optString("cdnConfigEncrypt");
            // The CDN iv and key come from global config, and each line also gets the
            // cdnConfigEncrypt value.
            newVideoObj.setCdn_iv(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_iv);
            newVideoObj.setCdn_key(AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.vms_cdn_key);

            for (int l = 0; l < videoObjs.length(); l++) {
                JSONObject linevideoObj = videoObjs.optJSONObject(l);
                String title = null;
                if (tenantId.equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    title = linevideoObj.optString("title");
                } else {
                    title = linevideoObj.optString("title");
                }

                String address = "";
                if (tenantId.equals(context.getResources().getString(R.string.tenant_jiangxi))) {
                    // For the tenant_jiangxi tenant the address is read from liveStream, otherwise
                    // from url.
                    address = linevideoObj.optString("liveStream");
                } else {
                    address = linevideoObj.optString("url");
                }
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(address);
                lineItem.setQuality(title);
                lineItem.setCdnEncypt(cdnConfigEncrypt);
                // Lines with an empty address are dropped.
                if (!TextUtils.isEmpty(lineItem.getAddress())) {
                    newVideoObj.getMediaItem().add(lineItem);
                }

            }
            // Old media is cleared before the new object is added, and playback of index 0 starts
            // only if at least one line was kept.
            live_player_.getMediaObjs().clear();
            live_player_.addMediaObjs(newVideoObj);
            if (newVideoObj.getMediaItem().size() > 0) {
                live_player_.playVideobj(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            live_player_.setErrorViewVisible(View.VISIBLE);
        }
    }

}
