/*
 * Binds one article item into a list row that shows a single guide image beside a title, a summary
 * and meta labels, using view fields and helpers inherited from NewsListViewBaseStyleHolder.
 * setBaseNewsItemData first forces the row and image visible and hides the video and type
 * decorations. It then fills the title, image, summary and comment or interaction label. Last, it
 * decides whether the source, hit count and publish date show, from the item's mShowSwitch and the
 * server config. The list style string from getNewsTypeListStyle decides whether the summary shows
 * and how many lines the title may take.
 */
package com.fenralia.app.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.fenralia.app.assembly.util.GlideUtils;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.fenralia.app.newsmodule.adaptor.basenews.TextViewTarget;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder {
    public GroupPhotoDefaultStyleHolder(View view) {
        super(view);
    }

    @Override
    public String getNewsTypeListStyle(Context context) {
        // The style comes from the server config's list-images setting, so every row bound by this
        // holder follows one app-wide value rather than a per-item one.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
    }


    @Override
    public void setBaseNewsItemData(ViewGroup parent, ArticleItem newsItemBean, boolean isShowComment, boolean imageRight) {
        // Set visible without condition, so a row hidden while this holder showed an earlier item
        // shows again.
        parent.setVisibility(View.VISIBLE);
        imgLayout.setVisibility(View.VISIBLE);

        newsTypeLabel.setVisibility(View.GONE);
        // hide play icon layout on video
        videoPlayIcon.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);

        // These date labels may be absent from the layout, hence the null checks; the date is
        // shown through newsPubdate further down.
        if (videoappfacPublishDateOnImage != null) {
            videoappfacPublishDateOnImage.setVisibility(View.GONE);
        }
        if (appfacStylePublishDate != null) {
            appfacStylePublishDate.setVisibility(View.GONE);
        }
        judgeHit();
        //set News title
        PayTipsUtilsKt.payTips(newsTitile, itemView.getResources().getText(R.string.pay_a_pei), newsItemBean, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size), itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));
        // The placeholder background and drawable are assigned before load is called, so they are
        // in place when loading starts.
        guideImg.defaultBackGroundResId = DefaultBgUtil.getDefaultImageBg(itemView.getContext());
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();

        guideImg.load(newsItemBean.getLogo(), AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound());
        newsDescription.setText(newsItemBean.getSummary());
        newsCommentLabel.setText(serializeCommentNum(newsItemBean.getCommentCount(), newsItemBean));
        // The comment count shows only when the caller allows comments and the item's isComment
        // value is exactly "1"; any other value, null included, hides it.
        boolean allowshowComment = isShowComment && "1".equals(newsItemBean.getIsComment());
        boolean interactionAllow = newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowInteractionCount;//互动总数是否显示
        // Without the interaction switch, the label shows the raw comment number, overwriting the
        // serialized text set above. With the switch, it shows the interaction total plus a
        // localized suffix and a rectangle background, unless setInteractSpecialIcon returns true,
        // which leaves the label as that helper set it.
        if (!interactionAllow) {
            newsCommentLabel.setVisibility(allowshowComment ? View.VISIBLE : View.GONE);
            if (allowshowComment) {
                newsCommentLabel.setText("" + newsItemBean.getCommentCount());
                setInteractSpecialIcon(newsCommentLabel, newsItemBean.getCommentCount());
            }
        } else {
            if (!setInteractSpecialIcon(newsCommentLabel, newsItemBean.getInteractionCount())) {
                newsCommentLabel.setVisibility(View.VISIBLE);
                newsCommentLabel.setText(newsItemBean.getInteractionCount() + parent.getResources().getString(R.string.interact_label));
                newsCommentLabel.setBackgroundResource(R.drawable.interact_comment_rect);
            }
        }

        //reporter's name show or gone
        if (newsReferNameLabel != null) {
            // Clears any start drawable left from an earlier item, so an avatar is not carried
            // over to an item without one.
            newsReferNameLabel.setCompoundDrawablesRelative(null, null, null, null);
        }
        if (!TextUtils.isEmpty(newsItemBean.getReferName()) && newsItemBean.mShowSwitch != null && newsItemBean.mShowSwitch.allowShowSource) {
            if (newsReferNameLabel != null) {
                newsReferNameLabel.setVisibility(View.VISIBLE);
                // An avatar loads into the label's start drawable only in round mode and only when
                // the source image is an http or https URL; the leading space separates the avatar
                // from the name.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).isRound() && URLUtil.isNetworkUrl(newsItemBean.getSourceImage())) {//头像
                    // Created once and reused for later binds of this holder.
                    if (textViewTarget == null) {
                        textViewTarget = new TextViewTarget(newsReferNameLabel, sizeArr, TextViewTarget.DrawableDirection.START);
                    }
                    GlideUtils.loadUrl(newsItemBean.getSourceImage(), newsReferNameLabel.getContext(), textViewTarget, sizeArr, null, AppFactoryGlobalConfig.getDefaultImageLoadDrawable(), false, false, null);
                    newsReferNameLabel.setText(" " + newsItemBean.getReferName());
                } else {
                    newsReferNameLabel.setText(newsItemBean.getReferName());
                }
            }
        } else {
            if (newsReferNameLabel != null) {
                newsReferNameLabel.setVisibility(View.GONE);
            }
        }
        setNewsTypeMarkAndBordColor(newsItemBean, newsTypeLabel);

        setImageDirection(imageRight);


        // With list style "2", the summary is hidden and the title may wrap to two lines; any
        // other value, null included, shows the summary and keeps the title to one line.
        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }

        if ("2".equals(getNewsTypeListStyle(contentView.getContext()))) {
            newsDescription.setVisibility(View.GONE);
        } else {
            newsDescription.setVisibility(View.VISIBLE);
        }


        // Items without mShowSwitch fall back to the server config: the hit count shows only if
        // content_show_hit_count is above 1 (for example 2) and the item's reading flag equals 1.
        if (newsItemBean.mShowSwitch == null) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(itemView.getContext()).content_show_hit_count > 1 && hitContainer != null && newsItemBean.getShowreadingcountflag() == 1) {
                hitContainer.setVisibility(View.VISIBLE);
                if (newsHitCountLabel != null) {
                    newsHitCountLabel.setText("" + newsItemBean.getHitCount());
                }

            } else if (hitContainer != null) {
                hitContainer.setVisibility(View.GONE);
            }
        } else {
            // With a switch present, the item's allowShowHitCount replaces the server setting, but
            // the reading flag must still be 1.
            if (newsItemBean.mShowSwitch.allowShowHitCount && newsItemBean.getShowreadingcountflag() == 1) {
                if (hitContainer != null) {
                    if (newsHitCountLabel != null) {
                        newsHitCountLabel.setText("" + newsItemBean.getHitCount());
                    }
                    hitContainer.setVisibility(View.VISIBLE);
                }

            } else {
                if (hitContainer != null) {
                    hitContainer.setVisibility(View.GONE);
                }
            }
        }
        // The date is set here only when setappfacStyleLabel returns false; with no mShowSwitch
        // the date always shows, otherwise allowShowPublishDate decides.
        if (!setappfacStyleLabel(newsItemBean)) {
            if (newsItemBean.mShowSwitch != null) {
                if (newsItemBean.mShowSwitch.allowShowPublishDate) {
                    if (newsPubdate != null) {
                        newsPubdate.setText(newsItemBean.getPublishdate_format());
                        newsPubdate.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (newsPubdate != null) {
                        newsPubdate.setVisibility(View.GONE);
                    }
                }
            } else {
                if (newsPubdate != null) {
                    newsPubdate.setText(newsItemBean.getPublishdate_format());
                    newsPubdate.setVisibility(View.VISIBLE);
                }

            }
        }


    }
}
