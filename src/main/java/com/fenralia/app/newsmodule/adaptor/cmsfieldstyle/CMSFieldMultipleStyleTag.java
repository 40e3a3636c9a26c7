/*
 * Binds one article to a three-image list row: a title with a pay label, a comment or interaction
 * badge, three thumbnails each a third of the screen width, an optional source name with an icon,
 * a publish date and a hit count. setCMSStyleItemData does all of this. It reads the server config
 * and the item's mShowSwitch flags to choose which views are visible. getView binds the view
 * fields. resizeItemImage fixes each thumbnail's height, either at once or from a pre-draw
 * listener when the image has not been measured yet. The comment badge's visibility is settled
 * before the publish-date step, which reads it to choose a layout.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {
    TextView photoNewsTitile, photoNewsTitileBottom;
    TextView photoNewsComment;
    NetImageViewX img1, img2, img3;
    /**
     * Only one of these two title containers is visible per bind, and the server config's
     * getThree() value chooses which.
     */
    View topTitleContainer,bottomTitleContainer;


    /**
     * Publish date shown on the right in round mode; newsPubdateLabel is used otherwise, and this
     * class never makes both visible at once.
     */
    TextView rightPublishDate;
    public TextView newsPubdateLabel;
    public TextView newsHitCountLabel;
    public TextView newsTypeLabel;

    public TextView newsReferNameLabel;
    public View hitContainer;



    public CMSFieldMultipleStyleTag(View itemView) {
        super(itemView);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {
        // inflate() is called before any view field below is used.
        inflate();
        // A getThree() value of 1 puts the title in the top container; any other value uses the
        // bottom one.
        int isround = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getThree();
        if (isround == 1) {
            bottomTitleContainer.setVisibility(View.GONE);
            topTitleContainer.setVisibility(View.VISIBLE);
            PayTipsUtilsKt.payTips(photoNewsTitile,
                    itemView.getResources().getText(R.string.pay_a_pei),
                    item,
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        } else {
            bottomTitleContainer.setVisibility(View.VISIBLE);
            topTitleContainer.setVisibility(View.GONE);
            // Only the bottom path sets the title text before payTips; the top path calls payTips
            // without setting the text first.
            photoNewsTitileBottom.setText(item.getTitle());

            PayTipsUtilsKt.payTips(photoNewsTitileBottom,
                    itemView.getResources().getText(R.string.pay_a_pei),
                    item,
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                    itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        }

        String commentText = serializeCommentNum(item.getCommentCount(), item);
        photoNewsComment.setText(commentText);

        boolean showComment = (item.mShowSwitch != null && item.mShowSwitch.allowShowComment
        );
        // The comment count shows only if the switch allows it, isComment is "1" and the formatted
        // text is non-empty; a null mShowSwitch counts as not allowed.
        showComment = showComment && ("1".equals(item.getIsComment()) && !TextUtils.isEmpty(commentText));

        boolean showInteract = (item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount);
        // Without the interaction switch the label follows showComment. With it, the label is
        // forced visible with "count + label" text and a rect background whenever
        // setInteractSpecialIcon returns false; when it returns true, visibility is not changed
        // here.
        if (!showInteract) {
            photoNewsComment.setVisibility(showComment ? View.VISIBLE : View.GONE);
            if (showComment) {
                //可以显示评论数, 以一些图标显示评论数
                setInteractSpecialIcon(photoNewsComment, item.getCommentCount());
            }
        } else {
            if (!setInteractSpecialIcon(photoNewsComment, item.getInteractionCount())) {
                photoNewsComment.setVisibility(View.VISIBLE);
                photoNewsComment.setText(item.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                photoNewsComment.setBackgroundResource(R.drawable.interact_comment_rect);
            }
        }

        // Slots are handled in index order, so slot i maps to image path i.
        NetImageViewX[] netImageViewXES = new NetImageViewX[]{img1, img2, img3};
        for (int i = 0; i < netImageViewXES.length; i++) {
                NetImageViewX itemImageViewX = netImageViewXES[i];
            netImageViewXES[i].defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
            netImageViewXES[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // A view that is already measured is resized now. Otherwise a pre-draw listener waits
            // until the view has a width, removes itself and then resizes. It returns true so each
            // frame still draws while it waits.
            if (itemImageViewX.getMeasuredWidth() > 0) {
                resizeItemImage(itemImageViewX);
            } else {
                // Wait for layout pass to get the right size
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
            // Slots past the end of the image list show the default image. For example, with two
            // paths img1 and img2 load and img3 gets setDefaultRes(true). getCmsCustomStyle() and
            // getImgPath() must be non-null here.
            boolean loaded = i < item.getCmsCustomStyle().getImgPath().size();
            if(!loaded)
            {
                netImageViewXES[i].loaded = false;
                netImageViewXES[i].setDefaultRes(true);
            }
            if(loaded) netImageViewXES[i].load(item.getCmsCustomStyle().getImgPath().get(i),
                    AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
        }

        // The source label needs a non-empty refer name, a non-null mShowSwitch and the
        // allowShowSource switch.
        if (!TextUtils.isEmpty(item.getReferName()) && item.mShowSwitch != null && item.mShowSwitch.allowShowSource) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();


            // Clearing compound drawables first stops a source icon from an earlier bind of this
            // row from staying on an item that gets no icon.
            newsReferNameLabel.setCompoundDrawablesRelative(null,null,null,null);

            if(isRound && URLUtil.isNetworkUrl(item.getSourceImage())){

                // The Glide target is created once and reused on later binds; it puts the loaded
                // icon at the start of the label, sized by sizeArr.
                if(textViewTarget==null){
                        textViewTarget = new TextViewTarget(newsReferNameLabel,
                                sizeArr, TextViewTarget.DrawableDirection.START);
                }

               GlideUtils.loadUrl(item.getSourceImage(),newsReferNameLabel.getContext(),textViewTarget,sizeArr,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,false,null);
               // The leading space separates the loaded icon from the name.
               newsReferNameLabel.setText(" "+item.getReferName());
            }else {
                newsReferNameLabel.setText(item.getReferName());
            }
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        setNewsTypeLabel(newsTypeLabel, item);

        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate) {
            boolean round = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            if (round) {
                // In round mode the right-hand date's layout depends on whether the comment badge
                // is gone, so this must run after the comment logic above. If layout params are
                // missing, the update waits for the next pre-draw. That listener removes itself
                // before updating, so it runs once.
                if (photoNewsComment.getVisibility() == View.GONE) {

                    if (rightPublishDate.getLayoutParams() == null) {
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, true, R.id.photoNewsComment);

                                return true;
                            }
                        });
                    } else {
                        updateRightPublishDateLp(rightPublishDate, true, R.id.photoNewsComment);
                    }

                } else {
                    updateRightPublishDateLp(rightPublishDate, false,R.id.photoNewsComment);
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

        boolean round = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
        // The hit count needs both the allowShowHitCount switch and a reading-count flag of 1; ""
        // + turns the number into text.
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount && item.getShowreadingcountflag() == 1) {
            newsHitCountLabel.setText("" + item.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public void getView() {
        photoNewsTitile = view.findViewById(R.id.photoNewsTitile);
        photoNewsTitileBottom = view.findViewById(R.id.photoNewsTitileBottom);
        topTitleContainer=view.findViewById(R.id.topTitleContainer);
        bottomTitleContainer=view.findViewById(R.id.bottomTitleContainer);


        photoNewsComment = view.findViewById(R.id.photoNewsComment);
        img1 = view.findViewById(R.id.img1);
        img2 = view.findViewById(R.id.img2);
        img3 = view.findViewById(R.id.img3);
        rightPublishDate = view.findViewById(R.id.rightPublishDate);
        newsPubdateLabel = Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
        newsTypeLabel = Utility.findViewById(view, R.id.newsTypeLabel);

    }


    /**
     * Sets a thumbnail's height for three images in a row. The width is the screen width minus two
     * dividers and two side margins, divided by three; the height is that width divided by about
     * 4/3. For example, a 1080 px screen with a 10 px divider and a 30 px margin gives (1080 - 20
     * - 60) / 3 = 333, so the height is 249. Only the height is written; requestLayout and
     * postInvalidate then redraw the row.
     */
    protected void resizeItemImage(NetImageViewX image1) {
        int width;
        int height;
        ViewGroup.LayoutParams lp = image1.getLayoutParams();
        int pixel9_30 = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int marLr = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
        width = (view.getResources().getDisplayMetrics().widthPixels - pixel9_30 * 2 - marLr * 2) / 3;
        height = (int) ((float) width / 1.3333334f);
        lp.height = height;

        image1.setLayoutParams(lp);
        image1.requestLayout();
        view.postInvalidate();
    }
}
