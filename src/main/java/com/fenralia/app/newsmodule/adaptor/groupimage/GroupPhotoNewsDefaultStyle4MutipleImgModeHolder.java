/*
 * Binds a multi-image article row: a title placed above or below a strip of up to three images,
 * plus comment, source, date and hit count labels. The constructor looks up the child views once,
 * and setPhotoGroupBaseStyleOnlyTitle fills them for each item. It reads the image list from the
 * item's JSON image string and sets each image view's height from the screen width once that view
 * has been measured. The server config's three and isRound values choose the title position, the
 * avatar and the date label, while the item's mShowSwitch gates the source, date, hit and
 * interaction display.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder {

    /**
     * Date label used in round mode; its layout rules are rewritten on each bind so it sits either
     * at the parent's end or just before the comment label.
     */
    public TextView rightPublishDate;//右侧样式发布日期标签

    /**
     * Only one of the two title views is filled per bind, chosen by the server config's three
     * value, and the other's container is hidden.
     */
    public TextView photoNewsTitile;//组图新闻标题
    public TextView photoNewsTitileBottom;//组图新闻标题
    View topTitleContainer,bottomTitleContainer;

    public TextView photoNewsComment;//组图新闻评论数


    public NetImageViewX img1;//左侧图片
    public NetImageViewX img2;//中间图片
    public NetImageViewX img3;//右侧图片
    public TextView newsPubdateLabel;//新闻副标题中发布时间
    public TextView newsReferNameLabel;//新闻副标题中记者
    public TextView newsTypeLabel;//新闻副标题中类型

    public TextView newsHitCountLabel;//点击数
    public View hitContainer;

    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View itemView) {
        super(itemView);
        rightPublishDate = itemView.findViewById(R.id.rightPublishDate);
        photoNewsTitile = itemView.findViewById(R.id.photoNewsTitile);
        photoNewsTitileBottom = itemView.findViewById(R.id.photoNewsTitileBottom);
        topTitleContainer =  itemView.findViewById(R.id.topTitleContainer);
        bottomTitleContainer =  itemView.findViewById(R.id.bottomTitleContainer);
        photoNewsComment = itemView.findViewById(R.id.photoNewsComment);

        img1 = itemView.findViewById(R.id.img1);
        img2 = itemView.findViewById(R.id.img2);
        img3 = itemView.findViewById(R.id.img3);

        // The bind method uses these labels without null checks, so the layout is expected to
        // contain all of them.
        newsPubdateLabel = Utility.findViewById(itemView, R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(itemView, R.id.newsReferNameLabel);
        newsTypeLabel = Utility.findViewById(itemView, R.id.newsTypeLabel);

        newsHitCountLabel = Utility.findViewById(itemView, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(itemView, R.id.hitContainer);
    }

    /**
     * Created on the first avatar load and reused for later binds of this holder.
     */
    protected TextViewTarget textViewTarget;

    /**
     * Binds one item. A malformed image JSON is logged and treated like an empty image field, so
     * the images, source, date and hit count are still updated for this item.
     */
    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem newsItemBean, Context context, boolean showComment) {

        // The normal type mark is applied only when setSpecialCustomMark returns false, so a
        // special mark takes priority.
        if (!setSpecialCustomMark(newsItemBean, newsTypeLabel)) {
            setNewsTypeMarkAndBordColor(newsItemBean, newsTypeLabel);
        }





        //set News title
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree() == 1) {
            // A three value of 1 puts the title above the images; any other value puts it below
            // them.
            bottomTitleContainer.setVisibility(View.GONE);
            topTitleContainer.setVisibility(View.VISIBLE);
            PayTipsUtilsKt.payTips(photoNewsTitile, itemView.getResources().getText(R.string.pay_a_pei), newsItemBean, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        } else {
            bottomTitleContainer.setVisibility(View.VISIBLE);
            topTitleContainer.setVisibility(View.GONE);
            PayTipsUtilsKt.payTips(photoNewsTitileBottom, itemView.getResources().getText(R.string.pay_a_pei), newsItemBean, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        }
        String commentNum = serializeCommentNum(newsItemBean.getCommentCount(), newsItemBean);
        photoNewsComment.setText(commentNum);
        // Besides the comment flags, an empty serialized count also hides the comment label; this
        // result later decides where the right date is placed.
        boolean allowshowComment = showComment && "1".equals(newsItemBean.getIsComment()) && !TextUtils.isEmpty(commentNum);
        boolean interactionAllow = newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowInteractionCount;//互动总数是否显示
        if (!interactionAllow) {
            photoNewsComment.setVisibility(allowshowComment ? View.VISIBLE : View.GONE);
            if (allowshowComment) {
                photoNewsComment.setText("" + newsItemBean.getCommentCount());
                setInteractSpecialIcon(photoNewsComment, newsItemBean.getCommentCount());
            }
        } else {
            // If setInteractSpecialIcon returns true, the label is left as that helper set it;
            // otherwise the interaction total and localized suffix are shown.
            if (!setInteractSpecialIcon(photoNewsComment, newsItemBean.getInteractionCount())) {
                photoNewsComment.setVisibility(View.VISIBLE);
                photoNewsComment.setText(newsItemBean.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
            }
        }


        // A null array means no images: an empty image string and a parse failure both turn every
        // slot into a placeholder.
        JSONArray jsonarr = null;
        try {
            if (!TextUtils.isEmpty(newsItemBean.getImage())) {
                jsonarr = new JSONArray("" + newsItemBean.getImage());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonarr = null;
        }
            // Always binds three slots; entries past the third are ignored, and slots past the
            // array's length become placeholders.
            final NetImageViewX[] imageViews = {img1, img2, img3};
            for (int i = 0; i < imageViews.length; i++) {

                final NetImageViewX itemImageViewX = imageViews[i];

                imageViews[i].defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
                imageViews[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
                // An unmeasured view has width 0, so resizing waits for the first pre-draw pass
                // that has a width and then removes the listener; returning true lets that draw go
                // ahead.
                if (itemImageViewX.getMeasuredWidth() > 0) {
                    resizeItemImage(itemImageViewX);
                } else {
                    itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            if (itemImageViewX.getMeasuredWidth() > 0) {
                                itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);

                                resizeItemImage(itemImageViewX);
                            }
                            return true;
                        }
                    });
                }
                JSONObject itemJsonObject = null;
                if (jsonarr != null && i < jsonarr.length()) {
                    // optJSONObject returns null for an entry that is not an object, so that entry
                    // also falls through to the placeholder branch.
                    itemJsonObject = jsonarr.optJSONObject(i);
                }

                if (itemJsonObject != null) {
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].load(itemJsonObject.optString("src"), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
                } else {//占位
                    // INVISIBLE rather than GONE keeps the slot's space, so rows with one or two
                    // images keep the same positions as rows with three.
                    imageViews[i].setVisibility(View.INVISIBLE);
                    imageViews[i].setDefaultRes(true);
                }

            }

            // A missing mShowSwitch hides the source, even when a name is present.
            if (!TextUtils.isEmpty(newsItemBean.getReferName()) && newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowSource) {

                newsReferNameLabel.setVisibility(View.VISIBLE);
                //头像
                boolean headCircle = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
                newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
                if (headCircle && URLUtil.isNetworkUrl(newsItemBean.getSourceImage())) {
                    if (textViewTarget == null) {
                        textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                    }
                    GlideUtils.loadUrl(newsItemBean.getSourceImage(), newsReferNameLabel.getContext(), textViewTarget, sizeArr, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);
                    newsReferNameLabel.setText(" " + newsItemBean.getReferName());
                } else {
                    newsReferNameLabel.setText(newsItemBean.getReferName());
                }


            } else {
                newsReferNameLabel.setVisibility(View.GONE);
            }


            // A missing mShowSwitch hides both date labels; otherwise round mode uses
            // rightPublishDate and other modes use newsPubdateLabel, so at most one of them is
            // visible.
            boolean showPublishdate = (newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowPublishDate);
            if (!showPublishdate) {
                newsPubdateLabel.setVisibility(View.GONE);
                rightPublishDate.setVisibility(View.GONE);
            } else {
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
                    newsPubdateLabel.setVisibility(View.GONE);
                    rightPublishDate.setVisibility(View.VISIBLE);
                    rightPublishDate.setText(newsItemBean.getPublishdate_format());
                } else {
                    rightPublishDate.setVisibility(View.GONE);
                    newsPubdateLabel.setVisibility(View.VISIBLE);
                    newsPubdateLabel.setText(newsItemBean.getPublishdate_format());
                }
            }


            AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            // The cast requires RelativeLayout params. Without a visible comment the date is
            // pinned to the parent's end, and with one it sits just before the comment label. The
            // opposite rule is removed first so the two never conflict after the holder is reused.
            RelativeLayout.LayoutParams currParams = (RelativeLayout.LayoutParams) rightPublishDate.getLayoutParams();

            if (!allowshowComment) {
                currParams.removeRule(RelativeLayout.START_OF);
                currParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                currParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                currParams.addRule(RelativeLayout.START_OF, R.id.photoNewsComment);
            }
            rightPublishDate.setLayoutParams(currParams);


            //hit count
            if (newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowHitCount && newsItemBean.getShowreadingcountflag() == 1) {
                newsHitCountLabel.setText("" + newsItemBean.getHitCount());
                hitContainer.setVisibility(View.VISIBLE);
            } else {
                hitContainer.setVisibility(View.GONE);
            }


    }

    /**
     * Derives the height from the screen width, not the view's own width: the screen width minus
     * two dividers and both side margins, split in three with integer division, then divided by
     * 1.3333334. For example, 1080 px with 10 px dividers and 30 px margins gives (1080-20-60)/3 =
     * 333, then 333/1.3333334 = 249.75, truncated to 249 px.
     */
    protected void resizeItemImage(final NetImageViewX itemImageViewX) {
        ViewGroup.LayoutParams currentParams = itemImageViewX.getLayoutParams();
        int paddingSize = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int marginLr = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        int imgWidth = (int) (((view.getResources().getDisplayMetrics().widthPixels - paddingSize * 2 - marginLr * 2) / 3) / 1.3333334f);
        currentParams.height = imgWidth;
        itemImageViewX.setLayoutParams(currentParams);
        itemImageViewX.requestLayout();
        view.postInvalidate();
    }


}
