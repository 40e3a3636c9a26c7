/*
 * Binds one ArticleItem into a big-image recommendation row. The constructor finds the views under
 * rootView and saves the comment view's starting background. setItemViewData then fills the label
 * through payTips and sets the publish date, the comment or interaction count, the type label and
 * the cover image. For types 3 and 5 it also wires a play button, whose clicks go through a login
 * check before reaching playClickListener. The visibility flags come from item.mShowSwitch, and
 * when that is null the date is hidden and the count is in comment mode.
 */
package com.fenralia.app.newsmodule.adaptor.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.component.BaseViewHolder;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsTypeTitle;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.user.model.UserInfo;

public class RecommentBigImgDefaultStyleHolder extends BaseViewHolder {

    TextView itemLable;
    NetImageViewX itemIcon;
    TextView bigimg_tiem_text;
    TextView bigimg_comment;
    TextView newsTypeLabel;
    ImageView playView;
    FrameLayout playLayout;
    private PlayClickListener playClickListener;
    private ViewGroup parent;
    /**
     * This background is restored in comment mode, because interaction mode swaps in
     * interact_comment_rect and a recycled row would otherwise keep that look.
     */
    private android.graphics.drawable.Drawable commentDefaultBackground;


    public RecommentBigImgDefaultStyleHolder(View view, PlayClickListener playClickListener) {
        super(view);
        this.playClickListener = playClickListener;
        itemLable = (TextView) Utility.findViewById(rootView, R.id.itemLable);
        itemIcon = (NetImageViewX) Utility.findViewById(rootView, R.id.itemIcon);
        bigimg_tiem_text = (TextView) Utility.findViewById(rootView, R.id.bigimg_tiem_text);
        bigimg_comment = (TextView) Utility.findViewById(rootView, R.id.bigimg_comment);
        commentDefaultBackground = bigimg_comment.getBackground();
        newsTypeLabel = (TextView) Utility.findViewById(rootView, R.id.newsTypeLabel);
        playView = (ImageView) Utility.findViewById(rootView, R.id.videoPlayView);
        playLayout = (FrameLayout) Utility.findViewById(rootView, R.id.itemLayout);
        parent = (ViewGroup) Utility.findViewById(rootView, R.id.root_view);
    }



    public void setItemViewData(ArticleItem item) {
        PayTipsUtilsKt.payTips(itemLable,itemView.getResources().getText(R.string.pay_a_pei), item, itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        boolean allowShowInteractionCount = item.mShowSwitch != null && item.mShowSwitch.allowShowInteractionCount;
        boolean allowShowPublishDate = item.mShowSwitch == null ? false : item.mShowSwitch.allowShowPublishDate;



        // This is 1 only when the switch allows comments and isComment is "1". For example,
        // allowShowComment true with isComment "0" leaves it 0, and the comment view is then
        // hidden.
        int showCommentCount = 0;
        if (item.mShowSwitch != null && item.mShowSwitch.allowShowComment && "1".equals(item.getIsComment())) {
            showCommentCount = 1;
        }


        // The date view is set to GONE when the date is disallowed or empty, so a recycled row
        // never shows an older item's date.
        if (allowShowPublishDate && !TextUtils.isEmpty(item.getPublishdate_format())) {
            String publishText = item.getPublishdate_format();
            bigimg_tiem_text.setText(publishText);
            bigimg_tiem_text.setVisibility(View.VISIBLE);
        } else {
            bigimg_tiem_text.setVisibility(View.GONE);
        }

        // In comment mode the text is the comment count followed by the comment_one string, shown
        // only when showCommentCount is set. In interaction mode the interaction count is always
        // visible, whatever showCommentCount says.
        if (!allowShowInteractionCount) {
            bigimg_comment.setText(item.getCommentCount() + getContext().getResources().getString(R.string.comment_one));
            bigimg_comment.setBackground(commentDefaultBackground);
            bigimg_comment.setVisibility(showCommentCount != 0 ? View.VISIBLE : View.GONE);
        } else {
            bigimg_comment.setVisibility(View.VISIBLE);
            bigimg_comment.setText(item.getInteractionCount() + getContext().getResources().getString(R.string.interact_label));
            bigimg_comment.setBackgroundResource(R.drawable.interact_comment_rect);
        }



        String typeTitle = NewsTypeTitle.newstypetitle(item.getType(), rootView.getContext());
        // When setSpecialCustomMark returns true, the label is left as that call set it, and
        // typeTitle goes unused.
        if (!setSpecialCustomMark(item, newsTypeLabel)) {
            if (!TextUtils.isEmpty(typeTitle)) {
                newsTypeLabel.setVisibility(View.VISIBLE);
                if (item.getType() == 8) {
                    newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.commentitem_biankuang_zhuanti));
                    newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.zhuanti_color));
                } else if (item.getType() == 9) {
                    newsTypeLabel.setText("");
                    newsTypeLabel.setBackgroundResource(R.drawable.virtual_normal_video_list_label);
                } else {
                    // For types other than 8 and 9, setNewsTagLabelBg styles the label first. Only
                    // when it returns false does the label get the default frame and text color.
                    if (!setNewsTagLabelBg(newsTypeLabel, item.getType())) {
                        newsTypeLabel.setBackground(getContext().getResources().getDrawable(R.drawable.type_item_biankuang));
                        newsTypeLabel.setTextColor(getContext().getResources().getColor(R.color.type_label_text_color));
                    }
                }
                newsTypeLabel.setText(typeTitle);
            } else {
                newsTypeLabel.setVisibility(View.GONE);
            }
        }


        // The fallback background and drawable are set on itemIcon before load() is given the logo
        // URL.
        itemIcon.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
        itemIcon.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        itemIcon.load(item.getLogo());

        // only video item types show the play button
        switch (item.getType()) {
            case 3:
            case 5:
                playView.setVisibility(View.VISIBLE);
                // Each bind sets a new listener in place of the old one, so a click always acts on
                // the item bound most recently.
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playClickListener != null) {
                            // When login_play is 1 and the user is not logged in, the click opens
                            // login instead of playing. When playClickListener is null, the click
                            // does nothing.
                            if (AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.login_play == 1 && !UserInfo.isLogin(itemView.getContext())
                            ) {

                                LoginUtils.invokeLogin(itemView.getContext());
                                return;
                            }

                            // The listener receives the row's root_view and itemLayout views along
                            // with the item.
                            playClickListener.onPlayIcoClick(parent, playLayout, item);
                        }
                    }
                });
                break;
            default:
                playView.setVisibility(View.GONE);
                break;
        }


    }
}
