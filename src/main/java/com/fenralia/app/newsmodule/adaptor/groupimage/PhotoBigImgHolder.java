/*
 * Fills the percent-style big image row of a group photo item: title with pay tag, cover image,
 * comment or interaction count, source name with optional icon, publish date and hit count.
 * setCMSStyleItemData calls the base inflate() before touching any view, then sets each label's
 * visibility from the item's mShowSwitch flags, treating a null switch as all off. When the server
 * config reports isRound, the date moves to a right-side label positioned against the comment
 * label, and the source name may carry a network icon. hide collapses the whole view.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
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
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.BaseCMSStyleTag;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSStyleItemHandle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class PhotoBigImgHolder extends BaseCMSStyleTag implements CMSStyleItemHandle {

    protected TextView title;
    protected NetImageViewX itemIcon;
    protected TextView bigimg_comment;
    protected TextView newsTypeLabel;
    protected TextView rightPublishDate;
    public TextView newsPubdateLabel;
    public TextView newsReferNameLabel;
    public TextView newsHitCountLabel;
    public View hitContainer;

    public PhotoBigImgHolder(View view) {
        super(view);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem viewItem) {
        inflate();
        PayTipsUtilsKt.payTips(title, itemView.getResources().getText(R.string.pay_a_pei), viewItem,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        final boolean allowShowComment = viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowComment;
        String commentCountLabel = serializeCommentNum(viewItem.getCommentCount(), viewItem);
        // The comment label needs all three: the switch allows comments, the item has comments
        // enabled as "1", and the formatted count is not empty.
        boolean hasComment = allowShowComment && "1".equals(viewItem.getIsComment()) && !TextUtils.isEmpty(commentCountLabel);
        boolean isShowSocialization = viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowInteractionCount;
        // Without the interaction switch the label shows the comment count; with it, the
        // interaction count is shown instead and comments are not used.
        if (!isShowSocialization) {
            bigimg_comment.setText(commentCountLabel);
            bigimg_comment.setVisibility(hasComment ? View.VISIBLE : View.GONE);
            if (hasComment) {
                setInteractSpecialIcon(bigimg_comment, viewItem.getCommentCount());
            }
        } else {
            // If setInteractSpecialIcon returns true, the label is left as that call set it; only
            // on false are the count and interact suffix written on a transparent background.
            if (!setInteractSpecialIcon(bigimg_comment, viewItem.getInteractionCount())) {
                bigimg_comment.setVisibility(View.VISIBLE);
                bigimg_comment.setText(viewItem.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                bigimg_comment.setBackgroundColor(Color.TRANSPARENT);
                setInteractSpecialIcon(bigimg_comment, viewItem.getInteractionCount());
            }
        }
        setNewsTypeLabel(newsTypeLabel, viewItem);
        if (itemIcon != null) {
            // Default background and placeholder are set before load so the load call has them for
            // this item.
            itemIcon.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
            itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            final String imageUrl = viewItem.getLogo();
            itemIcon.load(imageUrl, true);
        }
        if (!TextUtils.isEmpty(viewItem.getReferName()) &&
                (viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowSource)
                ) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean isSfcn = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            // Drawables are cleared first so a recycled row does not keep the source icon of the
            // item it held before.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
            if (isSfcn && URLUtil.isNetworkUrl(viewItem.getSourceImage())) {
                // The Glide target is created once per holder and reused, so each new load
                // replaces the icon on the same label.
                if (textViewTarget == null) {
                    textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                }
                GlideUtils.loadUrl(viewItem.getSourceImage(), newsReferNameLabel.getContext(),
                        textViewTarget, sizeArr, null,
                        AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),
                        false, false, null);
                // The leading space separates the name from the start icon.
                newsReferNameLabel.setText(" " + viewItem.getReferName());
            } else {
                newsReferNameLabel.setText(viewItem.getReferName());
            }
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        if ((viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowPublishDate)) {
            boolean isSfcn = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            if (isSfcn) {
                // The right date is positioned relative to bigimg_comment with true when the
                // comment label is gone, false otherwise; this relies on the comment branch above
                // having set its visibility first.
                if (bigimg_comment.getVisibility() == View.GONE) {
                    // With no layout params yet, the update waits until just before the next draw;
                    // the listener removes itself so it runs only once.
                    if (rightPublishDate.getLayoutParams() == null) {
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, true, R.id.bigimg_comment);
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
                rightPublishDate.setText(viewItem.getPublishdate_format());
            } else {
                rightPublishDate.setVisibility(View.GONE);
                newsPubdateLabel.setVisibility(View.VISIBLE);
                newsPubdateLabel.setText(viewItem.getPublishdate_format());
            }
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
            rightPublishDate.setVisibility(View.GONE);
        }

        // The hit count needs both the switch and the item's own reading-count flag equal to 1.
        if (viewItem.mShowSwitch != null && viewItem.mShowSwitch.allowShowHitCount
                && viewItem.getShowreadingcountflag() == 1) {
            newsHitCountLabel.setText(viewItem.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        // Most views are found through Utility.findViewById; rightPublishDate is looked up
        // directly on the view.
        title = Utility.findViewById(view, R.id.title);
        itemIcon = Utility.findViewById(view, R.id.itemIcon);
        bigimg_comment = Utility.findViewById(view, R.id.bigimg_comment);
        newsTypeLabel = Utility.findViewById(view, R.id.newsTypeLabel);
        newsPubdateLabel = Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
        rightPublishDate = view.findViewById(R.id.rightPublishDate);
    }

    /**
     * Only the root is hidden; child visibility is left for the next setCMSStyleItemData.
     */
    public void hide() {
        view.setVisibility(View.GONE);
    }
}
