/*
 * Binds one article's details onto the second-floor header: the paid label, the comment or
 * interaction counter, the source name with an optional network icon, the publish date and the hit
 * count. Most parts are shown or hidden from the article's mShowSwitch flags. The app's server
 * config picks between two layouts: getBig() == 1 chooses the top label, and isRound() turns on
 * the icon counter, the source icon and the right-side publish date. The counter's icon and size
 * come from the two overrides at the end.
 */
package com.fenralia.app.fbnavsk;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.newsmodule.adaptor.cmsfieldstyle.CMSFieldBigImgTag;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class SecondFloorNewsDesHolder extends CMSFieldBigImgTag {


    @Override
    protected boolean setInteractSpecialIcon(TextView textView, long count) {
        // Returning false leaves the TextView untouched, so callers such as the interaction branch
        // below apply their own text, background and icon instead.
        if (!AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound()) {
            return false;
        }
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setVisibility(View.VISIBLE);
        // Shows the raw number, e.g. 12 becomes "12", and replaces any formatted text set before
        // the call.
        textView.setText("" + count);
        if (appfacSpecialIcon == null) {
            // newDrawable() gives this holder its own instance, so setBounds does not change other
            // users of the resource's shared state. The icon is built and sized once, then reused
            // on every later bind.
            appfacSpecialIcon = ContextCompat.getDrawable(itemView.getContext(), getInteractDrawableId())
                    .getConstantState().newDrawable();
            int dwSize = getInteractDrawableSize();
            appfacSpecialIcon.setBounds(0, 0, dwSize, dwSize);
        }
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setCompoundDrawablesRelative(appfacSpecialIcon, null, null, null);
        return true;
    }

    public SecondFloorNewsDesHolder(View view) {
        super(view, null);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem articleItem) {
        // Only one of the two pay labels is visible at a time; both get the same pay tips text and
        // sizes. The null checks allow layouts that lack either label.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getBig() == 1) {
            if (itemLable != null) {
                itemLable.setVisibility(View.GONE);
            }
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.VISIBLE);
                com.fenralia.app.model.news.PayTipsUtilsKt.payTips(itemLableTop, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }
        } else {
            if (itemLableTop != null) {
                itemLableTop.setVisibility(View.GONE);
            }
            if (itemLable != null) {
                itemLable.setVisibility(View.VISIBLE);
                PayTipsUtilsKt.payTips(itemLable, itemView.getResources().getText(R.string.pay_a_pei), articleItem, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
            }

        }
        // 是否允许显示评论
        boolean openComment = articleItem.mShowSwitch == null ? false : articleItem.mShowSwitch.allowShowComment;
        // The same pixel size is used for the round-style icon and the interaction icon.
        int dwSize = getInteractDrawableSize();

        // When interaction counts are not allowed, the comment count shows only if all three
        // conditions hold: e.g. comments allowed, isComment "1" and a non-empty formatted count.
        // When the config is not round, the special-icon call changes nothing and the formatted
        // text stays.
        bigimg_comment.setTextColor(Color.WHITE);
        String commentCount = serializeCommentNum(articleItem.getCommentCount(), articleItem);
        boolean showCmtView = openComment && "1".equals(articleItem.getIsComment()) && !TextUtils.isEmpty(commentCount);
        boolean allowComment = articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowInteractionCount ? true : false;
        if (!allowComment) {
            bigimg_comment.setText(commentCount);
            bigimg_comment.setVisibility(showCmtView ? View.VISIBLE : View.GONE);
            if (showCmtView)
                setInteractSpecialIcon(bigimg_comment, articleItem.getCommentCount());
        } else {
            // The fallback runs only when the config is not round: it shows the count plus the
            // interact label, a rectangle background and the hudong icon.
            if (!setInteractSpecialIcon(bigimg_comment, articleItem.getInteractionCount())) {
                bigimg_comment.setVisibility(View.VISIBLE);
                bigimg_comment.setText(articleItem.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
                Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.second_floor_hudong);
                drawable.setBounds(0, 0, dwSize, dwSize);
                bigimg_comment.setCompoundDrawablesRelative(drawable, null, null, null);
            }
        }

        setNewsTypeLabel(newsTypeLabel, articleItem);
        if (!TextUtils.isEmpty(articleItem.getReferName())
                && articleItem.mShowSwitch != null
                && articleItem.mShowSwitch.allowShowSource) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean useAppearance = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            // Clears any icon left from an earlier bind, so the source name has no stale image
            // when no network image is loaded.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
            if (useAppearance && URLUtil.isNetworkUrl(articleItem.getSourceImage())) {
                // The Glide target is created once and reused, so repeated binds load into the
                // same target.
                if (textViewTarget == null) {
                    textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                }
                GlideUtils.loadUrl(articleItem.getSourceImage(), newsReferNameLabel.getContext(),
                        textViewTarget, sizeArr, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);
                // The leading space separates the name from the loaded start icon.
                newsReferNameLabel.setText(" " + articleItem.getReferName());
            } else {
                newsReferNameLabel.setText(articleItem.getReferName());
            }

        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }
        newsReferNameLabel.setTextColor(Color.WHITE);

        // 是否允许显示发布时间
        if (articleItem.mShowSwitch != null && articleItem.mShowSwitch.allowShowPublishDate) {
            // With a round config the date moves to rightPublishDate, placed relative to
            // bigimg_comment, and the inline label is hidden; otherwise only the inline label is
            // used.
            boolean useAppearance = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            if (useAppearance) {
                if (bigimg_comment.getVisibility() != View.VISIBLE) {
                    // Layout params can be null before the view is attached to a parent, so the
                    // update is deferred to the first pre-draw. The listener removes itself first,
                    // so it runs only once.
                    if (rightPublishDate.getLayoutParams() == null) {
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                                return true;
                            }

                        });
                    } else {
                        updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                    }

                } else {
                    updateRightPublishDateLp(rightPublishDate, false, R.id.bigimg_comment);
                }
                newsPubdateLabel.setVisibility(View.GONE);
                rightPublishDate.setVisibility(View.VISIBLE);
                rightPublishDate.setText(articleItem.getPublishdate_format());
            } else {
                rightPublishDate.setVisibility(View.GONE);
                newsPubdateLabel.setVisibility(View.VISIBLE);
                newsPubdateLabel.setText(articleItem.getPublishdate_format());
            }
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
            rightPublishDate.setVisibility(View.GONE);
        }
        newsPubdateLabel.setTextColor(Color.WHITE);
        rightPublishDate.setTextColor(Color.WHITE);
        AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

        // The hit count needs all three: a non-null switch, showreadingcountflag == 1 and
        // allowShowHitCount. The null check comes first, so a missing switch hides the container
        // instead of throwing.
        if (articleItem.mShowSwitch != null && articleItem.getShowreadingcountflag() == 1 && articleItem.mShowSwitch.allowShowHitCount) {
            newsHitCountLabel.setText(articleItem.getHitCount() + "");
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getInteractDrawableId() {
        // Icon used by setInteractSpecialIcon for the round-style counter.
        return R.drawable.second_floor_comment;
    }

    @Override
    protected int getInteractDrawableSize() {
        // Pixel size, from dimen14, used as both width and height of the counter icons.
        return itemView.getContext().getResources().getDimensionPixelSize(R.dimen.dimen14);
    }
}
