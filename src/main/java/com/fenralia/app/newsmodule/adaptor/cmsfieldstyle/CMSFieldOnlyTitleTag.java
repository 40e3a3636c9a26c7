/*
 * Binds an article to a title-only row: a two-line title with a pay label, a comment or
 * interaction badge, a type label, an optional source name with a network icon, a publish date and
 * a hit count. setCMSStyleItemData reads the mShowSwitch flags and the server config to decide
 * which labels appear. getView finds the views. The comment badge's visibility is settled before
 * the publish-date step, which reads it to choose the right-hand date layout.
 */
package com.fenralia.app.newsmodule.adaptor.cmsfieldstyle;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle{
    TextView newsTitile;
    TextView newsCommentLabel;
    public TextView newsPubdateLabel;
    public TextView newsHitCountLabel;
    public TextView newsTypeLabel;

    public TextView newsReferNameLabel;
    public View hitContainer;

    TextView rightPublishDate;


    public CMSFieldOnlyTitleTag(View itemView) {
        super(itemView);
    }

    @Override
    public void setCMSStyleItemData(ArticleItem item) {


        // inflate() is called before any view field below is used.
        inflate();

        // Caps the title at two lines before payTips is applied to it.
        newsTitile.setMaxLines(2);
        PayTipsUtilsKt.payTips(newsTitile,
                itemView.getResources().getText(R.string.pay_a_pei),
                item,
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),
                itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));


        boolean showComment = (item.mShowSwitch != null && item.mShowSwitch.allowShowComment);
        String commentText = serializeCommentNum(item.getCommentCount(), item);
        newsCommentLabel.setText(commentText);
        // Unlike the multi-image row, an empty formatted text does not hide the label here; it
        // needs only a non-null mShowSwitch with allowShowComment and an isComment of "1".
        showComment = showComment && ("1".equals(item.getIsComment()));
        boolean showInteract = (item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount);
        // Without the interaction switch the label follows showComment. With it, the label is
        // forced visible with "count + label" text and a rect background when
        // setInteractSpecialIcon returns false; when it returns true, visibility is left unchanged
        // here.
        if (!showInteract) {
            newsCommentLabel.setVisibility(showComment ? View.VISIBLE : View.GONE);
            if (showComment) {
                //可以显示评论数, 以一些图标显示评论数
                setInteractSpecialIcon(newsCommentLabel, item.getCommentCount());
            }

        } else {
            if (!setInteractSpecialIcon(newsCommentLabel, item.getInteractionCount())) {
                newsCommentLabel.setVisibility(View.VISIBLE);
                newsCommentLabel.setText(item.getInteractionCount() + view.getResources().getString(R.string.interact_label));
                newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
            }
        }

        setNewsTypeLabel(newsTypeLabel, item);

        // The source label needs a non-empty refer name and the allowShowSource switch; otherwise
        // it is hidden.
        if (!TextUtils.isEmpty(item.getReferName()) && item.mShowSwitch != null && item.mShowSwitch.allowShowSource) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            boolean isRound = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();

            // Icons from an earlier bind are cleared first, so an item without a network icon
            // shows none.
            newsReferNameLabel.setCompoundDrawablesRelative(null,null,null,null);

            if(isRound && URLUtil.isNetworkUrl(item.getSourceImage())){
                // The Glide target is built once and reused; it puts the loaded icon at the start
                // of the label, sized by sizeArr.
                if(textViewTarget==null){
                        textViewTarget = new TextViewTarget(newsReferNameLabel,
                                sizeArr, TextViewTarget.DrawableDirection.START);
                }

                GlideUtils.loadUrl(item.getSourceImage(),newsReferNameLabel.getContext(),textViewTarget,sizeArr,null,AppFactoryGlobalConfig.getDefaultImageLoadDrawable(),false,false,null);
                // The leading space separates the icon from the name.
                newsReferNameLabel.setText(" "+item.getReferName());
            }else {
                newsReferNameLabel.setText(item.getReferName());
            }
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        if (item.mShowSwitch != null && item.mShowSwitch.allowShowPublishDate) {
            boolean round = AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound();
            if (round) {
                // In round mode the right-hand date's layout depends on whether the comment label
                // ended up gone. Without layout params, the update is deferred to a one-shot
                // pre-draw listener that removes itself first.
                if (newsCommentLabel.getVisibility() == View.GONE) {
                    if(rightPublishDate.getLayoutParams()==null){
                        rightPublishDate.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                rightPublishDate.getViewTreeObserver().removeOnPreDrawListener(this);
                                updateRightPublishDateLp(rightPublishDate, true, R.id.newsCommentLabel);

                                return true;
                            }
                        });
                    }else {
                        updateRightPublishDateLp(rightPublishDate, true, R.id.newsCommentLabel);
                    }

                } else {
                    updateRightPublishDateLp(rightPublishDate, false, R.id.newsCommentLabel);
                }
                // In round mode only the right-hand date is shown; otherwise only newsPubdateLabel
                // is shown. Both are hidden when the switch is off.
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
        // The hit count needs the allowShowHitCount switch and a reading-count flag of 1; "" +
        // converts the count to text.
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowHitCount && item.getShowreadingcountflag() == 1) {
            newsHitCountLabel.setText("" + item.getHitCount());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getView() {
        newsTitile = Utility.findViewById(view, R.id.newsTitile);
        newsCommentLabel = Utility.findViewById(view, R.id.newsCommentLabel);
        newsPubdateLabel = Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
        newsTypeLabel = Utility.findViewById(view, R.id.newsTypeLabel);
        rightPublishDate=view.findViewById(R.id.rightPublishDate);
    }
}
