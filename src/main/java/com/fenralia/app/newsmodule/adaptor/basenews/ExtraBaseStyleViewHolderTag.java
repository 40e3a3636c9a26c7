/*
 * Binds an ArticleItem into an extra-style row with a large image. It hides the video-only views,
 * sizes the image box to half the usable screen width, loads the logo, and sets the title and
 * duration text. It also fills the news and video count labels. The constructor caches each count
 * label's original background and compound drawables, so every bind can restore them after an
 * earlier bind of the same holder swapped them for the interaction look. Both labels always get
 * the same text and the same mode, comment count or interaction count, chosen from the item's show
 * switch.
 */
package com.fenralia.app.newsmodule.adaptor.basenews;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenralia.app.assembly.views.NetImageViewX;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.PayTipsUtilsKt;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

public class ExtraBaseStyleViewHolderTag extends BaseExtraStyleViewHolder {

    public TextView newsTitile;
    public TextView newsCommentLabel;

    public TextView videoDurationTxt;
    public TextView playedTime;
    public TextView videoCommentLabel;
    public ImageView videoPlayIcon;

    public NetImageViewX guideImg;
    public RelativeLayout imgLayout;
    public View bottomVideoContentLayout;
    public View virtualLabel;

    /**
     * Captured once from the inflated layout; comment mode puts these back because interaction
     * mode clears the background to color 0 and replaces the start icon.
     */
    private final Drawable newsCommentBg;
    /**
     * Start, top, end and bottom drawables, in the order getCompoundDrawablesRelative returns them
     * and setCompoundDrawablesRelative takes them back.
     */
    private final Drawable[] newsCommentIcons;
    private final Drawable videoCommentBg;
    private final Drawable[] videoCommentIcons;

    public ExtraBaseStyleViewHolderTag(View itemView) {
        super(itemView);

        newsTitile =  itemView.findViewById(R.id.newsTitile);
        newsCommentLabel =  itemView.findViewById(R.id.newsCommentLabel);
        videoDurationTxt =  itemView.findViewById(R.id.videoDurationTxt);

        playedTime =  itemView.findViewById(R.id.playedTime);
        videoCommentLabel =  itemView.findViewById(R.id.videoCommentLabel);

        videoPlayIcon =  itemView.findViewById(R.id.videoPlayIcon);
        guideImg =  itemView.findViewById(R.id.guideImg);
        imgLayout =  itemView.findViewById(R.id.imgLayout);
        bottomVideoContentLayout = itemView.findViewById(R.id.bottomVideoContentLayout);
        virtualLabel = itemView.findViewById(R.id.virtualLabel);

        newsCommentBg = newsCommentLabel.getBackground();
        newsCommentIcons = newsCommentLabel.getCompoundDrawablesRelative();
        // The photo group rows have no video comment label; they never call setExtraStyleNewsItemData.
        videoCommentBg = videoCommentLabel != null ? videoCommentLabel.getBackground() : null;
        videoCommentIcons = videoCommentLabel != null ? videoCommentLabel.getCompoundDrawablesRelative() : null;
    }


    public void setExtraStyleNewsItemData(ArticleItem newsItem, boolean enableComment){
        // A reused holder may still show views from an earlier item, so the video-only views start
        // hidden. Only the duration text can be shown again below; the others stay gone for every
        // item bound here.
        videoPlayIcon.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);
        playedTime.setVisibility(View.GONE);
        bottomVideoContentLayout.setVisibility(View.GONE);

        ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
        int padding = view.getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr) * 2;

        // Half of the screen width minus both side margins, with integer division: a 1080 px
        // screen with a 30 px margin gives (1080 - 60) / 2 = 510 px.
        layoutParams.height = (view.getContext().getResources().getDisplayMetrics().widthPixels - padding) / 2;
        imgLayout.setLayoutParams(layoutParams);

        // The placeholder resources are set and applied before load, so the box shows the default
        // while the logo is fetched.
        guideImg.defaultBackGroundResId = R.drawable.defaultloading_rectbg;
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();
        guideImg.load(newsItem.getLogo());

        PayTipsUtilsKt.payTips(newsTitile,itemView.getResources().getText(R.string.pay_a_pei),newsItem,itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_size),itemView.getResources().getDimensionPixelSize(R.dimen.pay_label_bgradius));

        String comment = "" + newsItem.getCommentCount();
        playedTime.setText("");

        videoDurationTxt.setText(newsItem.getProp4());

        if(TextUtils.isEmpty(newsItem.getProp4())){
            videoDurationTxt.setVisibility(View.GONE);
        }else{

            videoDurationTxt.setVisibility(View.VISIBLE);
        }

        // Interaction mode needs a show switch with allowShowInteractionCount set; with no switch
        // the labels fall back to the comment count.
        boolean forInteract = ( newsItem.mShowSwitch!=null) && newsItem.mShowSwitch.allowShowInteractionCount;
        // Comments count as shown only when the caller enables them and the item's comment flag is
        // exactly the string 1.
        boolean validComment = enableComment && "1".equals( newsItem.getIsComment());

        // Comment mode first restores the cached background and icons, undoing any interaction
        // styling a previous item left on this holder.
        if(! forInteract){
            newsCommentLabel.setText(comment);
            newsCommentLabel.setBackground(newsCommentBg);
            newsCommentLabel.setCompoundDrawablesRelative(newsCommentIcons[0], newsCommentIcons[1], newsCommentIcons[2], newsCommentIcons[3]);
            newsCommentLabel.setVisibility(validComment && !TextUtils.isEmpty(comment) ? View.VISIBLE :View.GONE);

            videoCommentLabel.setText(comment);
            videoCommentLabel.setBackground(videoCommentBg);
            videoCommentLabel.setCompoundDrawablesRelative(videoCommentIcons[0], videoCommentIcons[1], videoCommentIcons[2], videoCommentIcons[3]);
            videoCommentLabel.setVisibility(validComment && !TextUtils.isEmpty(comment) ? View.VISIBLE :View.GONE);

        }else{

            newsCommentLabel.setText(  newsItem.getInteractionCount() + "");
            Drawable drawable = ContextCompat.getDrawable( itemView.getContext(),getInteractDrawableId());
            // Each label gets its own Drawable built from the constant state, so the two labels do
            // not hold the same Drawable object when intrinsic bounds are applied.
            drawable = drawable.getConstantState().newDrawable() ;
            newsCommentLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            // In interaction mode the label is visible on every item, whatever enableComment or
            // the comment flag say, and has a transparent background.
            newsCommentLabel.setBackgroundColor(0);
            newsCommentLabel.setVisibility(View.VISIBLE);

            videoCommentLabel.setText(  newsItem.getInteractionCount() + "");
            videoCommentLabel.setVisibility(View.VISIBLE);
            videoCommentLabel.setBackgroundColor(0);
            Drawable videoDrawable = ContextCompat.getDrawable( itemView.getContext(),getInteractDrawableId());
            videoDrawable = videoDrawable.getConstantState().newDrawable() ;
            videoCommentLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(videoDrawable, null, null, null);

        }
    }
}
